/*
 * Shows a list of messages with a ViewHolder per row view. The caller replaces the rows with
 * setMessages or appends a page with addMessages, and both refresh the list. getView fills the
 * title, content and time text and shows the unread dot from the isRead field. getMessages returns
 * the same list the adapter draws from, not a copy.
 */
package com.pritatra.videoedu.qna.ui.adapter.user;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pritatra.videoedu.qna.R;
import com.pritatra.videoedu.qna.entity.user.MessageEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one message per row: title, time, content, and a dot while it is unread.
 */
public class MessageAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;

    /**
     * Starts empty, so getCount is 0 until messages are set or added.
     */
    private List<MessageEntity> messages = new ArrayList<>();

    public MessageAdapter(Context context) {
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Returns the live backing list; a caller that changes it must call notifyDataSetChanged
     * itself for the rows to update.
     */
    public List<MessageEntity> getMessages() {
        return messages;
    }

    /**
     * The given list is kept, not copied, so addMessages later appends to the caller's list.
     */
    public void setMessages(List<MessageEntity> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    /**
     * Appends after the current rows: 20 rows plus a page of 20 gives getCount 40.
     */
    public void addMessages(List<MessageEntity> messages) {
        this.messages.addAll(messages);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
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
        // Only a newly inflated row builds its holder and stores it in the tag; a recycled row
        // already carries one.
        if (convertView == null) {
            ViewHolder holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.user_layout_message, null);
            holder.tvTitle = (AppCompatTextView) convertView.findViewById(R.id.tv_title);
            holder.tvContent = (AppCompatTextView) convertView.findViewById(R.id.tv_content);
            holder.tvTime = (AppCompatTextView) convertView.findViewById(R.id.tv_time);
            holder.vDot = convertView.findViewById(R.id.v_dot);
            convertView.setTag(holder);
        }

        // Read from the tag in both cases, so the holder made above and a recycled one are handled
        // by the same code.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        MessageEntity messageEntity = messages.get(position);
        holder.tvTitle.setText(messageEntity.getTitle());
        holder.tvContent.setText(messageEntity.getContent());
        holder.tvTime.setText(messageEntity.getCreateTime());
        // isRead "1" is read; anything else counts as unread.
        holder.vDot.setVisibility("1".equals(messageEntity.getIsRead()) ? View.INVISIBLE : View.VISIBLE);
        return convertView;
    }

    public static final class ViewHolder {
        public AppCompatTextView tvTitle;
        public AppCompatTextView tvContent;
        public AppCompatTextView tvTime;
        public View vDot;
    }
}
