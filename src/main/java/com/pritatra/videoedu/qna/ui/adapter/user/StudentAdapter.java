/*
 * Lists students, one row per MyStudentEntity, with a circular avatar, name, title and reserved
 * lesson time span, plus three actions. The adapter holds an SXHActivity rather than a plain
 * Context because the actions need it. The answer action shows the activity's loading view and
 * starts an answer-paper request through HttpManager, and the lesson plan action shows a toast.
 * The course history action opens CourseHistoryActivity with the student. setMyStudents replaces
 * the list and refreshes the view.
 */
package com.pritatra.videoedu.qna.ui.adapter.user;

import android.content.Intent;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pritatra.videoedu.qna.R;
import com.pritatra.videoedu.qna.entity.hp.TestingAnswerEntity;
import com.pritatra.videoedu.qna.entity.user.MyStudentEntity;
import com.pritatra.videoedu.qna.http.request.hp.GetAnswerPaperRequest;
import com.pritatra.videoedu.qna.http.request.hp.GetAnswerPaperRequestEntity;
import com.pritatra.videoedu.qna.http.response.hp.GetAnswerPaperResponse;
import com.pritatra.videoedu.qna.ui.activity.SXHActivity;
import com.pritatra.videoedu.qna.ui.activity.course.CourseHistoryActivity;

import java.util.ArrayList;
import java.util.List;

import util.base.ApplicationUtil;
import util.base.TimeUtil;
import util.http.HttpManager;
import util.image.BitmapDecodeEntity;
import util.widget.DynamicImageView;
import util.widget.ToastUtil;

public class StudentAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;

    private SXHActivity sxhActivity;

    private List<MyStudentEntity> myStudents = new ArrayList<>();

    public StudentAdapter(SXHActivity sxhActivity) {
        this.sxhActivity = sxhActivity;

        layoutInflater = LayoutInflater.from(sxhActivity);
    }

    public List<MyStudentEntity> getMyStudents() {
        return myStudents;
    }

    /**
     * Keeps the caller's list itself, not a copy. A null list would make getCount fail.
     */
    public void setMyStudents(List<MyStudentEntity> myStudents) {
        this.myStudents = myStudents;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return myStudents.size();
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
        // Views are looked up once per inflated row and kept in the ViewHolder stored in the tag
        // for reuse.
        if (convertView == null) {
            ViewHolder holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.user_layout_mystudent, null);
            holder.divAvatar = (DynamicImageView) convertView.findViewById(R.id.div);
            holder.tvName = (AppCompatTextView) convertView.findViewById(R.id.tv_name);
            holder.tvTitle = (AppCompatTextView) convertView.findViewById(R.id.tv_title);
            holder.tvTime = (AppCompatTextView) convertView.findViewById(R.id.tv_time);
            holder.tvAnswer = (AppCompatTextView) convertView.findViewById(R.id.tv_answer);
            holder.tvLessonPlan = (AppCompatTextView) convertView.findViewById(R.id.tv_lesson_plan);
            holder.tvCourseHistory = (AppCompatTextView) convertView.findViewById(R.id.tv_course_history);
            convertView.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        // Declared final so the click listeners below capture this row's student.
        final MyStudentEntity student = myStudents.get(position);
        holder.divAvatar.setImageType(BitmapDecodeEntity.ImageType.CIRCLE);
        holder.divAvatar.setDefaultSrcResId(R.mipmap.user_bg_avatar_small);
        holder.divAvatar.requestImage("http://images.example/" + student.getAvatar(),ApplicationUtil.getAppFilePath(sxhActivity) + "/renrarix/sxh/image/");
        holder.tvName.setText(student.getName());
        holder.tvTitle.setText(sxhActivity.getString(R.string.user_student_title, student.getTitle()));
        // A start time of 0 gets the course_history_empty text. Any other value is shown as a span
        // from the start date and time to the end time of day. For example, a start at 09:00 with
        // periodNum 2 adds 2 × 3,600,000 ms and prints an end of 11:00.
        if (student.getReserveStartTime() == 0) {
            holder.tvTime.setText(sxhActivity.getString(R.string.course_history_empty));
        } else {
            // end time: start plus one hour per period
            holder.tvTime.setText(sxhActivity.getString(R.string.user_student_time,
                    "" + TimeUtil.getFormatTimeByTimeMillis(student.getReserveStartTime(),"yyyy-MM-dd HH:mm"),
                    "" + TimeUtil.getFormatTimeByTimeMillis(student.getReserveStartTime() + 60 * 60 * 1000 * student.getPeriodNum(),"HH:mm")));
        }
        // Listeners are set again on every bind, so a recycled row acts on its current student
        // rather than the one it first showed.
        holder.tvAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading view is shown before the request starts. The request entity carries
                // the student's id, and the response object is also given the whole student. The
                // activity is passed to HttpManager both first and as its last argument.
                sxhActivity.showLoadingView();
                GetAnswerPaperRequestEntity requestEntity = new GetAnswerPaperRequestEntity(student.getId());
                GetAnswerPaperRequest request = new GetAnswerPaperRequest(sxhActivity, requestEntity);
                GetAnswerPaperResponse response = new GetAnswerPaperResponse(sxhActivity, TestingAnswerEntity.class);
                response.setMyStudentEntity(student);
                HttpManager.startRequest(sxhActivity, request, response, sxhActivity);
            }
        });
        holder.tvLessonPlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lesson plan action does nothing but show the course_none_function toast.
                ToastUtil.showToast(sxhActivity, R.string.course_none_function);
            }
        });
        holder.tvCourseHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(sxhActivity, CourseHistoryActivity.class);
                // The student travels as an Intent extra under the key extra_student, so
                // CourseHistoryActivity must read it with that same key. For putExtra to accept
                // it, MyStudentEntity has to be Serializable or Parcelable.
                intent.putExtra("extra_student", student);
                sxhActivity.startActivity(intent);
            }
        });
        return convertView;
    }

    public static final class ViewHolder {
        public AppCompatTextView tvName;
        public DynamicImageView divAvatar;
        public AppCompatTextView tvTitle;
        public AppCompatTextView tvTime;
        public AppCompatTextView tvAnswer;
        public AppCompatTextView tvLessonPlan;
        public AppCompatTextView tvCourseHistory;
    }
}
