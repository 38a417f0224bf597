/*
 * Lists the chosen reservations for confirmation, with one line per slot. Each line joins the
 * weekday name, the slot's time name and the course name taken from one shared
 * CourseResidueEntity. setReservations replaces the list and redraws. setCourseResidueEntity only
 * stores the entity, so it has to be set before the first row is drawn, or getView fails on null.
 */
package com.pritatra.videoedu.qna.ui.adapter.reservation;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pritatra.videoedu.qna.R;
import com.pritatra.videoedu.qna.entity.course.CourseResidueEntity;
import com.pritatra.videoedu.qna.entity.reservation.ReservationEntity;

import java.util.ArrayList;
import java.util.List;

public class ReservationConfirmAdapter extends BaseAdapter
{
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private CourseResidueEntity mCourseResidueEntity;

    private List<ReservationEntity> mReservations = new ArrayList<>();

    public ReservationConfirmAdapter(Context context)
    {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public void setReservations(List<ReservationEntity> reservations)
    {
        mReservations = reservations;
        notifyDataSetChanged();
    }

    /**
     * Does not call notifyDataSetChanged, so rows already on screen keep showing the old course
     * name until something else redraws the list.
     */
    public void setCourseResidueEntity(CourseResidueEntity courseResidueEntity)
    {
        mCourseResidueEntity = courseResidueEntity;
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
            view = mLayoutInflater.inflate(R.layout.reservation_layout_s_confrim, null);
            holder.tvName = (AppCompatTextView) view.findViewById(R.id.tv_name);

            view.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        final ReservationEntity item = mReservations.get(position);
        // dayOfWeek is a 1-based numeric string used as an array index: "1" maps to element 0 and
        // "7" to element 6. A non-numeric value throws NumberFormatException, and a number outside
        // the array throws ArrayIndexOutOfBoundsException.
        String week = mContext.getResources().getStringArray(R.array.reservation_week)[Integer.parseInt(item.getDayOfWeek()) - 1];
        // The detail format takes three arguments in this order: weekday, slot time name, course
        // name.
        holder.tvName.setText(mContext.getString(R.string.reservation_detail, week, item.getTimeslotEntity().getName(), mCourseResidueEntity.getCurriculumName()));
        return view;
    }

    public static final class ViewHolder
    {
        public AppCompatTextView tvName;
    }
}
