/*
 * Shows one row per day, and each row holds that day's time slots two per line, coloured by
 * booking and check state. The data is a list of lists: each inner list is one day, and its first
 * element supplies the weekday label, so no inner list may be empty. Tapping a free slot flips its
 * check flag on the shared entity and redraws the whole list, which rebuilds every day's slot
 * views. getReservations returns the same nested list, so the caller can read which slots are
 * checked.
 */
package com.pritatra.videoedu.qna.ui.adapter.reservation;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.pritatra.videoedu.qna.R;
import com.pritatra.videoedu.qna.entity.reservation.ReservationEntity;
import com.pritatra.videoedu.qna.manager.DialogUtil;

import java.util.ArrayList;
import java.util.List;

public class SReservationAdapter extends BaseAdapter
{
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    /**
     * Outer list is one entry per day row; each inner list holds that day's slots in display
     * order.
     */
    private List<List<ReservationEntity>> mReservations = new ArrayList<>();

    public SReservationAdapter(Context context)
    {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Returns the held list itself, so check flags set by taps are readable here.
     */
    public List<List<ReservationEntity>> getReservations()
    {
        return mReservations;
    }

    public void setReservations(List<List<ReservationEntity>> reservations)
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
        if (view == null)
        {
            ViewHolder holder = new ViewHolder();
            view = mLayoutInflater.inflate(R.layout.reservation_layout_s, null);
            holder.tvRange = (AppCompatTextView) view.findViewById(R.id.tv_range);
            holder.llItems = (LinearLayout) view.findViewById(R.id.ll_items);
            holder.ll = (LinearLayout) view.findViewById(R.id.ll);

            view.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        List<ReservationEntity> item = mReservations.get(position);
        // Only the first slot's dayOfWeek is read, and it labels the whole day; it is a 1-based
        // numeric string, so "1" picks element 0, and an empty inner list throws on get(0).
        holder.tvRange.setText(mContext.getResources().getStringArray(R.array.reservation_week)[Integer.parseInt(item.get(0).getDayOfWeek()) - 1]);
        // Slot lines are rebuilt on each bind; without clearing, a recycled row would keep the
        // previous day's lines and append new ones after them.
        holder.llItems.removeAllViews();
        // two time slots per row
        int itemCount = item.size() / 2 + item.size() % 2;
        // itemCount rounds up: 5 slots give 5 / 2 + 5 % 2 = 2 + 1 = 3 lines, and 4 slots give 2.
        for (int i = 0; i < itemCount; i++)
        {
            View itemView = mLayoutInflater.inflate(R.layout.reservation_layout_s_item, null);
            holder.llItems.addView(itemView);
            AppCompatTextView tvTime1 = (AppCompatTextView) itemView.findViewById(R.id.tv_time1);
            tvTime1.setText(item.get(i * 2).getTimeslotEntity().getName());
            refreshTimeStatus(tvTime1, item.get(i * 2));
            AppCompatTextView tvTime2 = (AppCompatTextView) itemView.findViewById(R.id.tv_time2);
            // The second cell is filled on every line except the last line of an odd-sized day;
            // e.g. with 5 slots, i = 2 is the last line and 5 % 2 is 1, so index 5 is never read.
            if (i < itemCount - 1 || item.size() % 2 == 0)
            {
                tvTime2.setText(item.get(i * 2 + 1).getTimeslotEntity().getName());
                refreshTimeStatus(tvTime2, item.get(i * 2 + 1));
            }
            else
            {
                // Each line is freshly inflated, so a cell hidden here never has to be made
                // visible again on a later bind.
                tvTime2.setVisibility(View.INVISIBLE);
            }
        }
        int size8 = mContext.getResources().getDimensionPixelSize(R.dimen.size8);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.ll.getLayoutParams();
        // The first row gets no top margin and the last row gets a bottom margin; a single-row
        // list gets both.
        layoutParams.topMargin = (position == 0) ? 0 : size8;
        layoutParams.bottomMargin = (position == mReservations.size() - 1) ? size8 : 0;
        return view;
    }

    /**
     * Styles one slot cell and binds its click handler. A booked slot takes precedence over check,
     * and there is no saved state in this view.
     */
    private void refreshTimeStatus(AppCompatTextView tv, final ReservationEntity item)
    {
        if (item.getStudentEntity() != null)
        {
            tv.setBackgroundResource(R.drawable.reservation_bg_reservated);
            tv.setTextColor(mContext.getResources().getColor(R.color.reservation_tv3));
        }
        else
        {
            if (item.isCheck())
            {
                tv.setBackgroundResource(R.drawable.reservation_bg_check);
                tv.setTextColor(mContext.getResources().getColor(R.color.reservation_tv3));
            }
            else
            {
                tv.setBackgroundResource(R.drawable.reservation_bg_normal);
                tv.setTextColor(mContext.getResources().getColor(R.color.reservation_tv5));
            }
        }
        tv.setText(item.getTimeslotEntity().getName());
        tv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Booked slots are never toggled; the dialog is the only response.
                if (item.getStudentEntity() != null)
                {
                    DialogUtil.showReservationPromptDialog(mContext);
                }
                else
                {
                    // notifyDataSetChanged redraws every day row, which rebuilds all slot lines
                    // through getView with the new flag.
                    if (item.isCheck())
                    {
                        item.setCheck(false);
                        notifyDataSetChanged();
                    }
                    else
                    {
                        item.setCheck(true);
                        notifyDataSetChanged();
                    }
                }
            }
        });
    }

    public static final class ViewHolder
    {
        public AppCompatTextView tvRange;
        public LinearLayout llItems;
        public LinearLayout ll;
    }
}
