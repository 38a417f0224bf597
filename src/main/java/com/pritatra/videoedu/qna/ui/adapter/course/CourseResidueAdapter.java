/*
 * Lists remaining course packages, one row each with a progress bar over finished, booked and
 * remaining periods, the total period count, an avatar and name, the curriculum name, three
 * counts, and a booking button. For a teacher the row shows the student and hides the button.
 * Otherwise it shows the last lesson's teacher, falling back to the assigned teacher when that is
 * empty, and the button opens SReservationActivity with the item. setcourseResidues replaces the
 * list and notifies the view, and getView binds by position through a ViewHolder cached in each
 * row's tag.
 */
package com.pritatra.videoedu.qna.ui.adapter.course;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pritatra.videoedu.qna.R;
import com.pritatra.videoedu.qna.entity.course.CourseResidueEntity;
import com.pritatra.videoedu.qna.manager.GlobalManager;
import com.pritatra.videoedu.qna.ui.activity.reservation.SReservationActivity;
import com.pritatra.videoedu.qna.ui.widget.ProgressView;

import java.util.ArrayList;
import java.util.List;

import util.base.ApplicationUtil;
import util.base.StringUtil;
import util.image.BitmapDecodeEntity;
import util.widget.DynamicImageView;

/**
 * 剩余课程Adapter
 *
 */
public class CourseResidueAdapter extends BaseAdapter {
    /**
     * Empty until setcourseResidues runs; afterwards it is the caller's list, not a copy, and must
     * not be null because getCount calls size() on it.
     */
    private List<CourseResidueEntity> courseResidues = new ArrayList<CourseResidueEntity>();
    private Context context = null;
    private LayoutInflater layoutInflater = null;

    public CourseResidueAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    /****************************************************************************************************
     * Public
     ****************************************************************************************************/
    /**
     * 设置课程剩余
     */
    public void setcourseResidues(List<CourseResidueEntity> courseResidues) {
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
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are looked up only once per inflated row; recycled rows bring their ViewHolder in
        // the tag.
        if (convertView == null) {
            final ViewHolder holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.course_layout_course_residue, null);
            holder.pv = (ProgressView) convertView.findViewById(R.id.pv);
            holder.tvCount = (AppCompatTextView) convertView.findViewById(R.id.tv_course_count);
            holder.divAvatar = (DynamicImageView) convertView.findViewById(R.id.div_avatar);
            holder.tvName = (AppCompatTextView) convertView.findViewById(R.id.tv_name);
            holder.btnAppointment = (AppCompatTextView) convertView.findViewById(R.id.btn_appointment);
            holder.tvTitle = (AppCompatTextView) convertView.findViewById(R.id.tv_title);
            holder.tvAppointment = (AppCompatTextView) convertView.findViewById(R.id.tv_appointment);
            holder.tvResidue = (AppCompatTextView) convertView.findViewById(R.id.tv_residue);
            holder.tvComplete = (AppCompatTextView) convertView.findViewById(R.id.tv_complete);
            convertView.setTag(holder);
        }
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        final CourseResidueEntity item = courseResidues.get(position);
        // Passes finished, booked and remaining periods in that order. The same three fields fill
        // the count labels below, so bar and text always come from the same values.
        holder.pv.setProgress(item.getFinishNum(), item.getReadyNum(), item.getPeriodResidue());
        // The header total comes from getPeriodAll, read on its own rather than summed from the
        // three counts.
        holder.tvCount.setText(context.getString(R.string.course_count, item.getPeriodAll() + ""));
        holder.divAvatar.setImageType(BitmapDecodeEntity.ImageType.CIRCLE);
        holder.divAvatar.setDefaultSrcResId(R.mipmap.user_bg_avatar_small);
        if (GlobalManager.isTeacher(context)) {
            holder.divAvatar.requestImage("http://media.example/" + item.getStudentAvatar(), ApplicationUtil.getAppFilePath(context) + "/renrarix/sxh/image/");
            holder.tvName.setText(item.getStudentName());
            // Hidden for teachers. The click listener below is still attached, but a GONE view
            // cannot be tapped.
            holder.btnAppointment.setVisibility(View.GONE);
        } else {
            String avatar;
            // Prefers the last lesson's teacher avatar and falls back to the assigned teacher's
            // when StringUtil.isEmpty reports it empty. Example: empty last-lesson avatar and
            // assigned avatar X, so the request uses X.
            if (StringUtil.isEmpty(item.getLastCourseTeacherAvatar())) {
                avatar = item.getTeacherAvatar();
            } else {
                avatar = item.getLastCourseTeacherAvatar();
            }
            holder.divAvatar.requestImage("http://media.example/" + avatar, ApplicationUtil.getAppFilePath(context) + "/renrarix/sxh/image/");
            // The name uses the same fallback rule, but it is tested separately from the avatar
            // choice above.
            String teacher = StringUtil.isEmpty(item.getLastCourseTeacherName()) ? item.getTeacherName() : item.getLastCourseTeacherName();
            holder.tvName.setText(teacher);
            holder.btnAppointment.setVisibility(View.VISIBLE);
        }
        holder.tvTitle.setText(item.getCurriculumName());
        holder.tvAppointment.setText(context.getString(R.string.course_appointment_count, item.getReadyNum() + ""));
        holder.tvResidue.setText(context.getString(R.string.course_residue_count, item.getPeriodResidue() + ""));
        holder.tvComplete.setText(context.getString(R.string.course_complete_count, item.getFinishNum() + ""));

        // Reattached on each bind so the captured item matches the row's current position. The
        // item is passed as extra_course_residue, which this putExtra overload accepts only for a
        // Serializable or Parcelable value.
        holder.btnAppointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SReservationActivity.class);
                intent.putExtra("extra_course_residue", item);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * View Holder
     */
    public final static class ViewHolder {
        public ProgressView pv;
        public AppCompatTextView tvCount;
        public DynamicImageView divAvatar;
        public AppCompatTextView tvName;
        public AppCompatTextView btnAppointment;
        public AppCompatTextView tvTitle;
        public AppCompatTextView tvAppointment;
        public AppCompatTextView tvResidue;
        public AppCompatTextView tvComplete;
    }
}
