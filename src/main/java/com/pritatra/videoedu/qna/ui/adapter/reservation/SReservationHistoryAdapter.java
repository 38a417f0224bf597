/*
 * Lists past reservations with one row per booking, grouped under a date header shown on the first
 * row of each calendar day. Each row formats the start time in milliseconds through TimeUtil three
 * ways: the header date, the start and end clock times, and the day key compared with the previous
 * row. The list therefore has to be ordered by day for each day to get a single header. Rows also
 * show the student name and the course name, plus a label that appears only for cancelled
 * bookings.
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
import com.pritatra.videoedu.qna.manager.GlobalManager;

import java.util.ArrayList;
import java.util.List;

import util.base.TimeUtil;

public class SReservationHistoryAdapter extends BaseAdapter
{
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    private List<ReservationEntity> mReservations = new ArrayList<>();

    public SReservationHistoryAdapter(Context context)
    {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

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
        return null;
    }

    @Override
    public long getItemId(int i)
    {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup)
    {
        if (view == null)
        {
            ViewHolder holder = new ViewHolder();
            view = mLayoutInflater.inflate(R.layout.reservation_layout_history, null);
            holder.ll = (LinearLayout) view.findViewById(R.id.ll);
            holder.tvRange = (AppCompatTextView) view.findViewById(R.id.tv_range);
            holder.tvTime = (AppCompatTextView) view.findViewById(R.id.tv_time);
            holder.tvName1 = (AppCompatTextView) view.findViewById(R.id.tv_name1);
            holder.tvName2 = (AppCompatTextView) view.findViewById(R.id.tv_name2);
            holder.tvStatus = (AppCompatTextView) view.findViewById(R.id.tv_status);

            view.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        final ReservationEntity item = mReservations.get(position);
        // show the date header only on the first item of each day
        boolean showHeader = false;
        if (position == 0)
        {
            showHeader = true;
        }
        else
        {
            ReservationEntity preItem = mReservations.get(position - 1);
            // Days are compared as yyyy-MM-dd strings; e.g. 09:00 and 18:00 on one date share a
            // header, while 23:50 and 00:10 on the next date do not.
            if (!TimeUtil.getFormatTimeByTimeMillis(preItem.getReserveStartTime(), "yyyy-MM-dd").equals(TimeUtil.getFormatTimeByTimeMillis(item.getReserveStartTime(), "yyyy-MM-dd")))
            {
                showHeader = true;
            }
        }
        // Teachers see the date alone, while everyone else gets the E pattern, which appends the
        // weekday name.
        holder.tvRange.setText(TimeUtil.getFormatTimeByTimeMillis(item.getReserveStartTime(), GlobalManager.isTeacher(mContext) ? "yyyy.MM.dd" : "yyyy.MM.dd E"));
        // GONE drops the header's space entirely, so non-header rows take up no room for it.
        holder.ll.setVisibility(showHeader ? View.VISIBLE : View.GONE);
        // each period lasts 50 minutes
        String time = mContext.getString(R.string.reservation_time, TimeUtil.getFormatTimeByTimeMillis(item.getReserveStartTime(), "HH:mm"), TimeUtil.getFormatTimeByTimeMillis(item.getReserveStartTime() + 3000000 * item.getPeriodNum(), "HH:mm"));
        // e.g. a start at 14:00 with periodNum 2 adds 2 × 3,000,000 ms, which is 100 minutes, so
        // the row shows 14:00 to 15:40.
        holder.tvTime.setText(time);
        // Every history entry must carry both a student and a period entity; either being null
        // throws here.
        holder.tvName1.setText(item.getStudentEntity().getName());
        holder.tvName2.setText(item.getPeriodEntity().getCurriculumName());
        // status must be a numeric string, and only a cancelled reservation shows the status label.
        int status = Integer.parseInt(item.getStatus());
        holder.tvStatus.setVisibility(status == ReservationEntity.STATUS_CANCELED_RESERVATION ? View.VISIBLE : View.GONE);
        return view;
    }

    public static final class ViewHolder
    {
        public LinearLayout ll;
        public AppCompatTextView tvRange;
        public AppCompatTextView tvTime;
        public AppCompatTextView tvName1;
        public AppCompatTextView tvName2;
        public AppCompatTextView tvStatus;
    }
}
