/*
 * Shows course members by name from a list of id strings, looking each name up in a map built from
 * the course's teacher and student. addMember and removeMember change the list in place and
 * redraw, and the list order is the display order.
 */
package com.pritatra.videoedu.qna.ui.adapter.course;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pritatra.videoedu.qna.R;
import com.pritatra.videoedu.qna.entity.course.CourseEntity;
import com.pritatra.videoedu.qna.entity.user.UserEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemberAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private List<String> members = new ArrayList<String>();
    /**
     * Filled only in the constructor, with the teacher and the student keyed by user id, so names
     * can be found only for those two ids.
     */
    private Map<String, UserEntity> map = new HashMap<String, UserEntity>();

    public MemberAdapter(Context context, CourseEntity courseEntity) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        map.put(courseEntity.getTeacher().getId(), courseEntity.getTeacher());
        map.put(courseEntity.getStudent().getId(), courseEntity.getStudent());
    }

    /**
     * Keeps the caller's list itself, and addMember and removeMember then change that same list,
     * so it must allow remove and add.
     */
    public void setMembers(List<String> members) {
        this.members = members;
        notifyDataSetChanged();
    }

    public void addMember(String memberId) {
        // Removing first prevents duplicates: adding an id that is already present moves it to the
        // end, so [a, b] plus a gives [b, a].
        members.remove(memberId);
        members.add(memberId);
        notifyDataSetChanged();
    }

    /**
     * Removes only the first equal entry. An id that is not in the list leaves it unchanged, but
     * the list still redraws.
     */
    public void removeMember(String memberId) {
        members.remove(memberId);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return members.size();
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

            view = layoutInflater.inflate(R.layout.course_layout_member, null);

            viewHolder.tvName = (AppCompatTextView) view.findViewById(R.id.tv_name);

            view.setTag(viewHolder);
        }

        viewHolder = (ViewHolder) view.getTag();

        // Member entries have the form "userId#..."; the name is looked up by the user id
        String[] strs = members.get(i).split("#");
        // The else branch applies when the entry is made only of '#' characters: "#" splits into
        // zero parts, while "" gives one empty part.
        if (strs.length > 0) {
            viewHolder.tvName.setText(map.get(strs[0]).getName());
        } else {
            viewHolder.tvName.setText("");
        }

        return view;
    }

    public final static class ViewHolder {
        public AppCompatTextView tvName;
    }


}
