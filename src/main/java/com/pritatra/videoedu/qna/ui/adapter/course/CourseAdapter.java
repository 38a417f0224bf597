/*
 * Shows one row per scheduled course: the other party's avatar and a name line, the title, the
 * formatted start time, a countdown to the start, and a start button that opens WhiteBoardActivity
 * with the course. GlobalManager.isTeacher picks the other party: teachers see the student,
 * everyone else the teacher. setCourses and clearCourses change the list and notify the view, and
 * getView binds rows by position, caching child views in a ViewHolder kept in each row's tag. The
 * countdown is taken from the clock at bind time, so it changes only when a row is bound again.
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
import com.pritatra.videoedu.qna.entity.course.CourseEntity;
import com.pritatra.videoedu.qna.entity.user.StudentEntity;
import com.pritatra.videoedu.qna.entity.user.UserEntity;
import com.pritatra.videoedu.qna.manager.GlobalManager;

import renrarix.whiteboard.ui.activity.WhiteBoardActivity;

import java.util.ArrayList;
import java.util.List;

import util.base.ApplicationUtil;
import util.base.StringUtil;
import util.base.TimeUtil;
import util.image.BitmapDecodeEntity;
import util.widget.DynamicImageView;

/**
 * 课程Adapter
 *
 */
public class CourseAdapter extends BaseAdapter {
    /**
     * Empty until setCourses runs. After that it is the caller's own list object, which
     * clearCourses later empties.
     */
    private List<CourseEntity> courses = new ArrayList<CourseEntity>();
    private Context context = null;
    private LayoutInflater layoutInflater = null;

    public CourseAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    /****************************************************************************************************
     * Public
     ****************************************************************************************************/
    /**
     * 设置课程
     */
    public void setCourses(List<CourseEntity> courses) {
        // The list must not be null, since getCount and clearCourses call methods on it.
        this.courses = courses;
        notifyDataSetChanged();
    }

    /**
     * Clears in place instead of replacing the reference, so the list the caller handed to
     * setCourses is emptied too.
     */
    public void clearCourses() {
        courses.clear();
        notifyDataSetChanged();
    }


    /****************************************************************************************************
     * Implementation of BaseAdapter
     ****************************************************************************************************/

    @Override
    public int getCount() {
        return courses.size();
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
        // A new row is inflated and its views cached only when there is no recycled view to reuse.
        if (convertView == null) {
            final ViewHolder holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.course_layout_course, null);
            holder.divAvatar = (DynamicImageView) convertView.findViewById(R.id.div_avatar);
            holder.tvTitle = (AppCompatTextView) convertView.findViewById(R.id.tv_title);
            holder.tvName = (AppCompatTextView) convertView.findViewById(R.id.tv_name);
            holder.tvTime = (AppCompatTextView) convertView.findViewById(R.id.tv_time);
            holder.tvDelay = (AppCompatTextView) convertView.findViewById(R.id.tv_delay);
            holder.tvStartCourse = (AppCompatTextView) convertView.findViewById(R.id.tv_start_course);
            convertView.setTag(holder);
        }
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        final CourseEntity item = courses.get(position);
        // Holds the person whose avatar is loaded below: the student for a teacher, the teacher
        // otherwise. getStudent's result is assigned here, so StudentEntity is a UserEntity type.
        UserEntity user;
        if (GlobalManager.isTeacher(context)) {
            user = item.getStudent();
            StudentEntity student = item.getStudent();
            String name = student.getName();
            // A bar goes between name and grade only when both are non-empty. A second bar follows
            // whenever the text so far is non-empty, then the course_period_num text. Example:
            // name A and grade B give "A|B|" plus the period text; an empty name with grade B
            // gives "B|" plus the period text.
            if (!StringUtil.isEmpty(name) && !StringUtil.isEmpty(student.getGradeName())) {
                name += "|";
            }
            name += student.getGradeName();
            if (!StringUtil.isEmpty(name)) {
                name += "|";
            }
            name += context.getString(R.string.course_period_num, item.getPeriodNum() + "");
            holder.tvName.setText(name);
        } else {
            user = item.getTeacher();
            String name = user.getName();
            // Builds "name|school|periods" the same way as the teacher branch builds
            // "name|grade|periods", from the teacher's data.
            if (!StringUtil.isEmpty(name) && !StringUtil.isEmpty(user.getSchoolName())) {
                name += "|";
            }
            name += user.getSchoolName();
            if (!StringUtil.isEmpty(name)) {
                name += "|";
            }
            name += context.getString(R.string.course_period_num, item.getPeriodNum() + "");
            holder.tvName.setText(name);
        }
        holder.divAvatar.setImageType(BitmapDecodeEntity.ImageType.CIRCLE);
        holder.divAvatar.setDefaultSrcResId(R.mipmap.user_bg_avatar_small);
        holder.divAvatar.requestImage("http://media.example/" + user.getAvatar(), ApplicationUtil.getAppFilePath(context) + "/renrarix/sxh/image/");
        holder.tvTitle.setText(item.getTitle());
        holder.tvTime.setText(context.getString(R.string.course_time, TimeUtil.getFormatTimeByTimeMillis(item.getReserveStartTime(), "yyyy-MM-dd(E) HH:mm") + ""));
        // Milliseconds left until the reserved start. Zero or below means the start time has been
        // reached, shown as course_doing.
        long delayLong = item.getReserveStartTime() - System.currentTimeMillis();
        if (delayLong <= 0) {
            holder.tvDelay.setText(R.string.course_doing);
        } else {
            // Splits the remaining time into whole days, the hours left after days, and the
            // minutes left after hours, dropping seconds. Example: 90,061,000 ms gives 1 day; the
            // remainder 3,661,000 gives 1 hour; 90,061,000 % 3,600,000 = 61,000 gives 1 minute.
            String day = delayLong / (1000 * 60 * 60 * 24) + "";
            String hour = (delayLong % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60) + "";
            String minute = (delayLong % (1000 * 60 * 60)) / (1000 * 60) + "";
            holder.tvDelay.setText(context.getString(R.string.course_delay, day, hour, minute));
        }

        // Reattached on each bind so a recycled row's button carries the course that row now
        // shows. The captured item is sent as the extra_course extra, which this putExtra overload
        // accepts only for a Serializable or Parcelable value.
        holder.tvStartCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WhiteBoardActivity.class);
                intent.putExtra("extra_course", item);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * View Holder
     */
    public static final class ViewHolder {
        public DynamicImageView divAvatar;
        public AppCompatTextView tvTitle;
        public AppCompatTextView tvName;
        public AppCompatTextView tvTime;
        public AppCompatTextView tvDelay;
        public AppCompatTextView tvStartCourse;
    }
}
