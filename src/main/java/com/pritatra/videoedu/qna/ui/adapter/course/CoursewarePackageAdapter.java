/*
 * Shows courseware packages as a list of names and passes each tap to coursewarePackageClick on
 * the shared CoursewarePptAdapter.CoursewareClickListener. The list starts empty and is replaced
 * as a whole by setCoursewarePackages, which redraws the rows.
 */
package com.pritatra.videoedu.qna.ui.adapter.course;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pritatra.videoedu.qna.R;
import com.pritatra.videoedu.qna.entity.course.CoursewarePackageEntity;

import java.util.ArrayList;
import java.util.List;

public class CoursewarePackageAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    /**
     * Held by reference: the list passed to the setter and the one the getter returns are the same
     * object.
     */
    private List<CoursewarePackageEntity> coursewarePackages = new ArrayList<CoursewarePackageEntity>();
    private CoursewarePptAdapter.CoursewareClickListener coursewareClickListener;

    public CoursewarePackageAdapter(Context context, CoursewarePptAdapter.CoursewareClickListener coursewareClickListener) {
        layoutInflater = LayoutInflater.from(context);
        this.coursewareClickListener = coursewareClickListener;
    }

    public List<CoursewarePackageEntity> getCoursewarePackages() {
        return coursewarePackages;
    }

    public void setCoursewarePackages(List<CoursewarePackageEntity> coursewarePackages) {
        this.coursewarePackages = coursewarePackages;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return coursewarePackages.size();
    }

    @Override
    public Object getItem(int i) {
        return coursewarePackages.get(i);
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

            view = layoutInflater.inflate(R.layout.course_layout_courseware_package, null);

            viewHolder.tvName = (AppCompatTextView) view.findViewById(R.id.tv_name);

            view.setTag(viewHolder);
        }

        viewHolder = (ViewHolder) view.getTag();

        // Kept final so that the click listener created below reports the package at this
        // position.
        final CoursewarePackageEntity coursewarePackage = coursewarePackages.get(i);

        viewHolder.tvName.setText(coursewarePackages.get(i).getPackageName());
        // The whole row is clickable. Setting the listener again on each bind keeps a recycled
        // view pointed at its current package.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                coursewareClickListener.coursewarePackageClick(coursewarePackage);
            }
        });

        return view;
    }

    public final static class ViewHolder {
        public AppCompatTextView tvName;
    }
}
