/*
 * Lists finished courses, one row each with a rounded course image, the curriculum name, the
 * counterpart's name, and when the last lesson ended. For a teacher the row names the student;
 * otherwise it names the teacher of the last lesson, chosen by GlobalManager.isTeacher on each
 * bind. setcourseResidues replaces the list and notifies the view. getView then binds by position
 * and reuses child views through a ViewHolder kept in the row's tag.
 */
package com.pritatra.videoedu.qna.ui.adapter.course;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pritatra.videoedu.qna.R;
import com.pritatra.videoedu.qna.entity.course.CourseResidueEntity;
import com.pritatra.videoedu.qna.manager.GlobalManager;

import java.util.ArrayList;
import java.util.List;

import util.base.ApplicationUtil;
import util.base.TimeUtil;
import util.image.BitmapDecodeEntity;
import util.widget.DynamicImageView;

/**
 * 已结束课程Adapter
 *
 */
public class CourseFinishedAdapter extends BaseAdapter {
    /**
     * Empty until setcourseResidues runs, so the list starts with no rows.
     */
    private List<CourseResidueEntity> courseResidues = new ArrayList<CourseResidueEntity>();
    private Context context = null;
    private LayoutInflater layoutInflater = null;

    public CourseFinishedAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    /****************************************************************************************************
     * Public
     ****************************************************************************************************/
    /**
     * 设置课程
     */
    public void setcourseResidues(List<CourseResidueEntity> courseResidues) {
        // Stores the caller's list without copying; it must not be null, since getCount calls
        // size() on it.
        this.courseResidues = courseResidues;
        notifyDataSetChanged();
    }


    /****************************************************************************************************
     * Implementation of BaseAdapter
     ****************************************************************************************************/

    @Override
    public int getCount() {
        return courseResidues.size();
    }

    @Override
    public Object getItem(int i) {
        // No item object or stable id is exposed; rows are bound straight from the list by
        // position.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are looked up only for a newly inflated row; recycled rows reuse the ViewHolder
        // from their tag.
        if (convertView == null) {
            final ViewHolder holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.course_layout_course_finished, null);
            holder.div = (DynamicImageView) convertView.findViewById(R.id.div);
            holder.tvTitle = (AppCompatTextView) convertView.findViewById(R.id.tv_title);
            holder.tvPerson = (AppCompatTextView) convertView.findViewById(R.id.tv_person);
            holder.tvTime = (AppCompatTextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        }
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        final CourseResidueEntity item = courseResidues.get(position);
        holder.div.setImageType(BitmapDecodeEntity.ImageType.ROUND);
        holder.div.setDefaultSrcResId(R.mipmap.course_buy_default);
        holder.div.requestImage("http://media.example/" + item.getImage(), ApplicationUtil.getAppFilePath(context) + "/renrarix/sxh/image/");
        holder.tvTitle.setText(item.getCurriculumName());
        // The string resource and the name are chosen together: course_complete_student with the
        // student name for a teacher, course_complete_teacher with the last lesson's teacher name
        // otherwise.
        if (GlobalManager.isTeacher(context)) {
            holder.tvPerson.setText(context.getString(R.string.course_complete_student, item.getStudentName()));
        } else {
            holder.tvPerson.setText(context.getString(R.string.course_complete_teacher, item.getLastCourseTeacherName()));
        }
        // The last end time arrives as a string and is parsed as milliseconds. Long.parseLong
        // throws on a null or non-numeric value, so every item must carry a decimal millisecond
        // count before it is bound.
        holder.tvTime.setText(context.getString(R.string.course_complete_time, TimeUtil.getFormatTimeByTimeMillis(Long.parseLong(item.getLastCourseEndTime()), "yyyy-MM-dd HH:mm:ss") + ""));
        return convertView;
    }

    /**
     * View Holder
     */
    public final static class ViewHolder {
        public DynamicImageView div;
        public AppCompatTextView tvTitle;
        public AppCompatTextView tvPerson;
        public AppCompatTextView tvTime;
    }
}
