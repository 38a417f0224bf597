/*
 * Lists the files of the currently checked courseware for one course by reading them from WBCache
 * on every call rather than keeping its own list. getCount and getView both look the list up with
 * the course id and the id from WBCache.getCheckPPTId, so rows follow whatever WBCache returns at
 * that moment. The row whose id equals WBCache.getCheckId is highlighted. Taps go to the
 * CoursewareFileClickListener given at construction.
 */
package com.pritatra.videoedu.qna.ui.adapter.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritatra.videoedu.qna.R;
import com.pritatra.videoedu.qna.entity.course.CourseEntity;
import com.pritatra.videoedu.qna.entity.course.CoursewareFileEntity;
import com.pritatra.videoedu.qna.manager.GlobalManager;

import renrarix.whiteboard.manager.WBCache;

import java.util.List;

import util.base.ApplicationUtil;
import util.widget.DynamicImageView;

public class CoursewareFileAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private CourseEntity courseEntity;
    private CoursewareFileClickListener coursewareFileClickListener;

    public CoursewareFileAdapter(Context context, CourseEntity courseEntity, CoursewareFileClickListener coursewareFileClickListener) {
        this.context = context;
        this.courseEntity = courseEntity;
        layoutInflater = LayoutInflater.from(context);
        this.coursewareFileClickListener = coursewareFileClickListener;
    }

    @Override
    public int getCount() {
        // With no course, or no cached list for it, the count is 0 and no rows are shown.
        if (courseEntity != null) {
            List<CoursewareFileEntity> coursewareFiles = WBCache.getCourseFiles(courseEntity.getId(), WBCache.getCheckPPTId(courseEntity.getId()));
            if (coursewareFiles != null) {
                return coursewareFiles.size();
            }
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;

        if (view == null) {
            viewHolder = new ViewHolder();

            view = layoutInflater.inflate(R.layout.course_layout_courseware_file, null);

            viewHolder.rlCoursewareFile = (RelativeLayout) view.findViewById(R.id.rl_courseware_file);
            viewHolder.divPPT = (DynamicImageView) view.findViewById(R.id.div_ppt);
            viewHolder.tvName = (TextView) view.findViewById(R.id.tv_name);

            view.setTag(viewHolder);
        }

        viewHolder = (ViewHolder) view.getTag();

        // The list is fetched again for each row, so index i is valid only while WBCache still
        // returns a list of the size that getCount reported.
        final CoursewareFileEntity courseWareFile = WBCache.getCourseFiles(courseEntity.getId(), WBCache.getCheckPPTId(courseEntity.getId())).get(i);

        // Only the row that matches the checked id gets the blue background. The else branch
        // resets a recycled view that was highlighted for an earlier row.
        if (courseWareFile.getId().equals(WBCache.getCheckId(courseEntity.getId()))) {
            viewHolder.rlCoursewareFile.setBackgroundColor(context.getResources().getColor(R.color.whiteboard_pen_blue));
        } else {
            viewHolder.rlCoursewareFile.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }
        // An id containing "whiteboard" has no thumbnail to load, so the image is cleared.
        // Otherwise the page image is requested with the file id and the user's token, and stored
        // under the app file path.
        if (!courseWareFile.getId().contains("whiteboard")) {
            viewHolder.divPPT.requestImage("https://m.courseware-host.example:8443/MathOk/v1/api/tutor/courseware/loadPic?id=" + courseWareFile.getId() + "&token=" + GlobalManager.getToken(context), ApplicationUtil.getAppFilePath(context) + "/renrarix/sxh/image/");
        } else {
            viewHolder.divPPT.setImageBitmapNull();
        }
        // Whiteboard pages put Pxh into the whiteboard_wb_index string, and other files show Pxh
        // alone, turned into a string.
        if (courseWareFile.isWhiteboard()) {
            viewHolder.tvName.setText(context.getString(R.string.whiteboard_wb_index, courseWareFile.getPxh() + ""));
        } else {
            viewHolder.tvName.setText(courseWareFile.getPxh() + "");
        }

        // A new listener is set on each bind, so a recycled view reports the entity it now shows
        // and not the one it was first built for.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (coursewareFileClickListener != null) {
                    coursewareFileClickListener.coursewareFileClick(courseWareFile);
                }
            }
        });


        return view;
    }

    public final static class ViewHolder {
        public RelativeLayout rlCoursewareFile;
        public DynamicImageView divPPT;
        public TextView tvName;
    }

    /**
     * Implemented by the owner to react when a file row is tapped.
     */
    public interface CoursewareFileClickListener {
        public void coursewareFileClick(CoursewareFileEntity courseWareFile);
    }
}
