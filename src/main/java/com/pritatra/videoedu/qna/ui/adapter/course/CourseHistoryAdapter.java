/*
 * Lists past courses with a rounded image, the title, a counterpart line, the lesson's time span,
 * and two actions. The span runs from the reserved start to a computed end of fifty minutes per
 * period. The screenshot action gathers the files saved for that course under the app's
 * whiteboardsdk/whiteboardshots folder and opens ViewImageActivity with their paths, or shows a
 * toast when there are none. setCourses replaces the list and addCourses appends to it, both
 * notifying the view; getCourses hands out that same list.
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import util.base.ApplicationUtil;
import util.base.StringUtil;
import util.base.TimeUtil;
import util.image.BitmapDecodeEntity;
import util.selectimage.ViewImageActivity;
import util.widget.DynamicImageView;
import util.widget.ToastUtil;

/**
 * 历史课程Adapter
 *
 */
public class CourseHistoryAdapter extends BaseAdapter {
    /**
     * Empty until setCourses runs. After that it is the caller's list object, so addCourses
     * appends into it and getCourses returns it, letting outside code read and change the rows
     * directly.
     */
    private List<CourseEntity> courses = new ArrayList<CourseEntity>();
    private Context context = null;
    private LayoutInflater layoutInflater = null;

    public CourseHistoryAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    /****************************************************************************************************
     * Public
     ****************************************************************************************************/
    public List<CourseEntity> getCourses() {
        // Returns the live list, not a copy; changes made through it reach the view only after a
        // later notify.
        return courses;
    }

    /**
     * 设置课程
     */
    public void setCourses(List<CourseEntity> courses) {
        this.courses = courses;
        notifyDataSetChanged();
    }

    /**
     * Appends into whichever list is held now, which after setCourses is the caller's list. That
     * list must allow addAll, because an unmodifiable list throws UnsupportedOperationException.
     */
    public void addCourses(List<CourseEntity> courses) {
        this.courses.addAll(courses);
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
        // Only a newly inflated row has its views looked up; recycled rows keep their ViewHolder
        // in the tag.
        if (convertView == null) {
            final ViewHolder holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.course_layout_history, null);
            holder.div = (DynamicImageView) convertView.findViewById(R.id.div);
            holder.tvTitle = (AppCompatTextView) convertView.findViewById(R.id.tv_title);
            holder.tvTypeName = (AppCompatTextView) convertView.findViewById(R.id.tv_type_name);
            holder.tvTime = (AppCompatTextView) convertView.findViewById(R.id.tv_time);
            holder.tvShot = (AppCompatTextView) convertView.findViewById(R.id.tv_shot);
            holder.tvFeedback = (AppCompatTextView) convertView.findViewById(R.id.tv_feedback);
            convertView.setTag(holder);
        }
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        final CourseEntity item = courses.get(position);
        holder.div.setImageType(BitmapDecodeEntity.ImageType.ROUND);
        holder.div.setDefaultSrcResId(R.mipmap.course_buy_default);
        holder.div.requestImage("http://media.example/" + item.getImage(), ApplicationUtil.getAppFilePath(context) + "/renrarix/sxh/image/");
        holder.tvTitle.setText(item.getTitle());
        // Teachers see "name|grade" for the student, others "name|school" for the teacher. The bar
        // is added only when both parts are non-empty, and no period count follows, unlike the
        // scheduled-course row.
        if (GlobalManager.isTeacher(context)) {
            StudentEntity student = item.getStudent();
            String name = student.getName();
            if (!StringUtil.isEmpty(name) && !StringUtil.isEmpty(student.getGradeName())) {
                name += "|";
            }
            name += student.getGradeName();
            holder.tvTypeName.setText(name);
        } else {
            UserEntity user = item.getTeacher();
            String name = user.getName();
            if (!StringUtil.isEmpty(name) && !StringUtil.isEmpty(user.getSchoolName())) {
                name += "|";
            }
            name += user.getSchoolName();
            holder.tvTypeName.setText(name);
        }
        // The end time is the start plus 50 minutes (3,000,000 ms) per period. Example: a 14:00
        // start with 2 periods adds 6,000,000 ms, or 100 minutes, so the end reads 15:40. The end
        // shows only HH:mm, so an end after midnight carries no date.
        holder.tvTime.setText(context.getString(R.string.course_history_time, TimeUtil.getFormatTimeByTimeMillis(item.getReserveStartTime(), "yyyy-MM-dd HH:mm") + "",
                TimeUtil.getFormatTimeByTimeMillis(item.getReserveStartTime() + 50 * 60 * 1000 * item.getPeriodNum(), "HH:mm") + ""));

        // Reattached on each bind so the captured item, and so the folder looked up, match the
        // course the recycled row now shows.
        holder.tvShot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Screenshots are kept in a folder named after the course id, for example id 42
                // gives .../whiteboardsdk/whiteboardshots/42/.
                String path = ApplicationUtil.getAppFilePath(context) + "/whiteboardsdk/whiteboardshots/" + item.getId() + "/";
                File file = new File(path);
                // listFiles returns null when the folder does not exist or is not a directory, so
                // the null check covers a course that never saved screenshots. Paths are collected
                // in whatever order listFiles returns, with no sorting.
                File[] files = file.listFiles();
                if (files != null && files.length > 0) {
                    ArrayList<String> urls = new ArrayList<String>();
                    for (int i = 0; i < files.length; i++) {
                        urls.add(files[i].getPath());
                    }
                    Intent intent = new Intent(context, ViewImageActivity.class);
                    intent.putStringArrayListExtra("extra_urls", urls);
                    context.startActivity(intent);
                } else {
                    ToastUtil.showToast(context, R.string.course_history_shot_none);
                }
            }
        });
        // Shows the course_none_function toast only; the row's item is not read.
        holder.tvFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showToast(context, R.string.course_none_function);
            }
        });

        return convertView;
    }

    /**
     * View Holder
     */
    public final static class ViewHolder {
        public DynamicImageView div;
        public AppCompatTextView tvTitle;
        public AppCompatTextView tvTypeName;
        public AppCompatTextView tvTime;
        public AppCompatTextView tvShot;
        public AppCompatTextView tvFeedback;
    }
}
