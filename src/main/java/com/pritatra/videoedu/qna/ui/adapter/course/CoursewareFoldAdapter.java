/*
 * Shows courseware folders in list order, with a source header (title and parent path) above a
 * folder only when that folder starts a new group. A folder starts a group when its course parent
 * id differs from the folder before it, so folders with the same parent must sit next to each
 * other to be grouped. A tap on the name area calls coursewareFoldClick on the shared
 * CoursewarePptAdapter.CoursewareClickListener.
 */
package com.pritatra.videoedu.qna.ui.adapter.course;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.pritatra.videoedu.qna.R;
import com.pritatra.videoedu.qna.entity.course.CoursewareFolderEntity;

import java.util.ArrayList;
import java.util.List;

public class CoursewareFoldAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    /**
     * Starts empty so that getCount works before setCoursewareFolders is called. After that it
     * holds the caller's list itself.
     */
    private List<CoursewareFolderEntity> coursewareFolders = new ArrayList<CoursewareFolderEntity>();
    private CoursewarePptAdapter.CoursewareClickListener coursewareClickListener;

    public CoursewareFoldAdapter(Context context, CoursewarePptAdapter.CoursewareClickListener coursewareClickListener) {
        layoutInflater = LayoutInflater.from(context);
        this.coursewareClickListener = coursewareClickListener;
    }

    public List<CoursewareFolderEntity> getCoursewareFolders() {
        return coursewareFolders;
    }

    /**
     * Swaps the list reference and redraws. Later changes to that same list appear only after
     * another notifyDataSetChanged.
     */
    public void setCoursewareFolders(List<CoursewareFolderEntity> coursewareFolders) {
        this.coursewareFolders = coursewareFolders;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return coursewareFolders.size();
    }

    @Override
    public Object getItem(int i) {
        return coursewareFolders.get(i);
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

            view = layoutInflater.inflate(R.layout.course_layout_courseware_folder, null);

            viewHolder.tvSourceTitle = (AppCompatTextView) view.findViewById(R.id.tv_source_title);
            viewHolder.tvSource = (AppCompatTextView) view.findViewById(R.id.tv_source);
            viewHolder.rlName = (RelativeLayout) view.findViewById(R.id.rl_name);
            viewHolder.tvName = (AppCompatTextView) view.findViewById(R.id.tv_name);

            view.setTag(viewHolder);
        }

        viewHolder = (ViewHolder) view.getTag();

        final CoursewareFolderEntity coursewareFolder = coursewareFolders.get(i);

        // The first row always shows the header. For parent ids A, A, B the rows get header, no
        // header, header: row 1 matches row 0, and row 2 differs from row 1.
        if (i <= 0) {
            viewHolder.tvSourceTitle.setVisibility(View.VISIBLE);
            viewHolder.tvSource.setVisibility(View.VISIBLE);
        } else {
            CoursewareFolderEntity coursewareFolderPre = coursewareFolders.get(i - 1);

            // Visibility is set in both branches because a recycled view may come from a row that
            // was in the other state.
            if (coursewareFolderPre.getCourseParentId().equals(coursewareFolder.getCourseParentId())) {
                viewHolder.tvSourceTitle.setVisibility(View.GONE);
                viewHolder.tvSource.setVisibility(View.GONE);
            } else {
                viewHolder.tvSourceTitle.setVisibility(View.VISIBLE);
                viewHolder.tvSource.setVisibility(View.VISIBLE);
            }
        }


        viewHolder.tvSource.setText(coursewareFolder.getCourseParentPath());
        viewHolder.tvName.setText(coursewareFolder.getCourseName());
        // Only the name area is clickable, not the header. The listener is replaced on each bind
        // so that it refers to this row's folder.
        viewHolder.rlName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                coursewareClickListener.coursewareFoldClick(coursewareFolder);
            }
        });

        return view;
    }

    public final static class ViewHolder {
        public AppCompatTextView tvSourceTitle;
        public AppCompatTextView tvSource;
        public RelativeLayout rlName;
        public AppCompatTextView tvName;
    }
}
