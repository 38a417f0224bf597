/*
 * Shows courseware items, each with a first-page thumbnail, a name and a page count. It also
 * declares CoursewareClickListener, the callback that this adapter shares with the folder and
 * package adapters. The item list starts empty and is replaced by setCoursewares, which redraws
 * the rows. Only coursewareClick is called from here, because folder and package taps come through
 * the other adapters.
 */
package com.pritatra.videoedu.qna.ui.adapter.course;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pritatra.videoedu.qna.R;
import com.pritatra.videoedu.qna.entity.course.CoursewareEntity;
import com.pritatra.videoedu.qna.entity.course.CoursewareFolderEntity;
import com.pritatra.videoedu.qna.entity.course.CoursewarePackageEntity;
import com.pritatra.videoedu.qna.manager.GlobalManager;

import java.util.ArrayList;
import java.util.List;

import util.base.ApplicationUtil;
import util.widget.DynamicImageView;

public class CoursewarePptAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private List<CoursewareEntity> coursewares = new ArrayList<CoursewareEntity>();
    /**
     * May be null, in which case item taps are ignored.
     */
    private CoursewareClickListener coursewareClickListener;

    public CoursewarePptAdapter(Context context, CoursewareClickListener coursewareClickListener) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.coursewareClickListener = coursewareClickListener;
    }

    public List<CoursewareEntity> getCoursewares() {
        return coursewares;
    }

    /**
     * Keeps the caller's list itself, so getCoursewares returns that same object.
     */
    public void setCoursewares(List<CoursewareEntity> coursewares) {
        this.coursewares = coursewares;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return coursewares.size();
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

            view = layoutInflater.inflate(R.layout.course_layout_courseware, null);

            viewHolder.divPPT = (DynamicImageView) view.findViewById(R.id.div_ppt);
            viewHolder.tvName = (AppCompatTextView) view.findViewById(R.id.tv_name);
            viewHolder.tvPages = (AppCompatTextView) view.findViewById(R.id.tv_pages);
            viewHolder.tvRemark = (AppCompatTextView) view.findViewById(R.id.tv_remark);

            view.setTag(viewHolder);
        }

        viewHolder = (ViewHolder) view.getTag();

        // The remark view is hidden on every bind, so nothing from a recycled row stays visible.
        viewHolder.tvRemark.setVisibility(View.INVISIBLE);

        final CoursewareEntity courseware = coursewares.get(i);
        // The thumbnail is requested by the courseware's first picture id plus the user's token
        // and stored in the app's image folder.
        viewHolder.divPPT.requestImage("https://m.courseware-host.example:8443/MathOk/v1/api/tutor/courseware/loadPic?id=" + courseware.getFirstPic() + "&token=" + GlobalManager.getToken(context), ApplicationUtil.getAppFilePath(context) + "/renrarix/sxh/image/");
        viewHolder.tvName.setText(courseware.getCoursewareName());
        // The page count is turned into a string and put into whiteboard_ppt_pages; for example, a
        // count of 12 fills the format with "12".
        viewHolder.tvPages.setText(context.getString(R.string.whiteboard_ppt_pages, courseware.getPicCount() + ""));

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (coursewareClickListener != null) {
                    coursewareClickListener.coursewareClick(courseware);
                }
            }
        });

        return view;
    }

    public final static class ViewHolder {
        public DynamicImageView divPPT;
        public AppCompatTextView tvName;
        public AppCompatTextView tvPages;
        public AppCompatTextView tvRemark;
    }

    /**
     * An implementation handles all three kinds of tap, and each adapter calls only the method for
     * its own row type.
     */
    public interface CoursewareClickListener {
        public void coursewareClick(CoursewareEntity courseware);

        public void coursewareFoldClick(CoursewareFolderEntity coursewareFold);

        public void coursewarePackageClick(CoursewarePackageEntity coursewarePackage);
    }
}
