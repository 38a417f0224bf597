/*
 * Feeds a list view with one row per reservation time slot. Each row shows the slot's time name
 * and whether a student holds it. A range label appears only at the start of each run of rows that
 * share the same range. setReservations swaps in the whole list and triggers a redraw, and getView
 * then compares each row with the row before it, so slots of one range must sit next to each other
 * in the list to share a single label. Rows are recycled through a ViewHolder kept in each view's
 * tag.
 */
package com.pritatra.videoedu.qna.ui.adapter.reservation;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pritatra.videoedu.qna.R;
import com.pritatra.videoedu.qna.entity.reservation.ReservationEntity;

import java.util.ArrayList;
import java.util.List;

public class ReservationAdapter extends BaseAdapter
{
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    /**
     * Starts empty, so getCount returns 0 before any data arrives; setReservations stores the
     * caller's list by reference, so later changes to that list show on the next redraw.
     */
    private List<ReservationEntity> mReservations = new ArrayList<>();

    public ReservationAdapter(Context context)
    {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Replacing the list and calling notifyDataSetChanged is how rows get refreshed; passing null
     * makes the next getCount throw NullPointerException.
     */
    public void setReservations(List<ReservationEntity> reservations)
    {
        mReservations = reservations;
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return mReservations.size();
    }

    @Override
    public Object getItem(int i)
    {
        // No item object is exposed, so getItem always yields null and getItemId always 0; row
        // data is read only inside getView.
        return null;
    }

    @Override
    public long getItemId(int i)
    {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup)
    {
        // Inflation and child lookups happen only when no recycled view is offered, because a
        // recycled view already carries its filled holder in the tag.
        if (view == null)
        {
            ViewHolder holder = new ViewHolder();
            view = mLayoutInflater.inflate(R.layout.reservation_layout, null);
            holder.ll = (LinearLayout) view.findViewById(R.id.ll);
            holder.ivPot = (ImageView) view.findViewById(R.id.iv_pot);
            holder.tvRange = (AppCompatTextView) view.findViewById(R.id.tv_range);
            holder.rlContent = (RelativeLayout) view.findViewById(R.id.rl_content);
            holder.tvTime = (AppCompatTextView) view.findViewById(R.id.tv_time);
            holder.tvPrompt = (AppCompatTextView) view.findViewById(R.id.tv_prompt);

            view.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        final ReservationEntity item = mReservations.get(position);
        // show the range header only on the first item of each range
        boolean showHeader = false;
        if (position == 0)
        {
            showHeader = true;
        }
        else
        {
            ReservationEntity preItem = mReservations.get(position - 1);
            // Both ranges must be non-null. Comparing with the previous row means a range that
            // reappears later gets another header; e.g. ranges AM, AM, PM, AM put headers on rows
            // 0, 2 and 3.
            if (!preItem.getTimeslotEntity().getRange().equals(item.getTimeslotEntity().getRange()))
            {
                showHeader = true;
            }
        }
        int size8 = mContext.getResources().getDimensionPixelSize(R.dimen.size8);
        int size16 = mContext.getResources().getDimensionPixelSize(R.dimen.size16);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.ll.getLayoutParams();
        // Row 0 and non-header rows get size8, and a header row after the first gets size16, which
        // spaces the groups apart; it is set on every bind so a recycled view never keeps the
        // previous row's margin.
        layoutParams.topMargin = (position == 0 || !showHeader) ? size8 : size16;
        // Any range other than the three known values keeps this AM label as a fallback.
        int rangeStr = R.string.reservation_am;
        if ("AM".equals(item.getTimeslotEntity().getRange()))
        {
            rangeStr = R.string.reservation_am;
        }
        else if ("PM".equals(item.getTimeslotEntity().getRange()))
        {
            rangeStr = R.string.reservation_pm;
        }
        else if ("night".equals(item.getTimeslotEntity().getRange()))
        {
            rangeStr = R.string.reservation_night;
        }
        holder.tvRange.setText(rangeStr);
        // INVISIBLE rather than GONE keeps the label and dot's space in the layout whether or not
        // they are shown.
        holder.tvRange.setVisibility(showHeader ? View.VISIBLE : View.INVISIBLE);
        holder.ivPot.setVisibility(showHeader ? View.VISIBLE : View.INVISIBLE);
        holder.tvTime.setText(item.getTimeslotEntity().getName());
        // A slot with a student attached is drawn as taken on yellow; a null student means the
        // slot is still open and is drawn on blue.
        if (item.getStudentEntity() != null)
        {
            holder.rlContent.setBackgroundResource(R.mipmap.reservation_bg_yellow);
            holder.tvPrompt.setText(R.string.reservation_busy);
        }
        else
        {
            holder.rlContent.setBackgroundResource(R.mipmap.reservation_bg_blue);
            holder.tvPrompt.setText(R.string.reservation_free);
        }
        return view;
    }

    public static final class ViewHolder
    {
        public LinearLayout ll;
        public ImageView ivPot;
        public AppCompatTextView tvRange;
        public RelativeLayout rlContent;
        public AppCompatTextView tvTime;
        public AppCompatTextView tvPrompt;
    }
}
