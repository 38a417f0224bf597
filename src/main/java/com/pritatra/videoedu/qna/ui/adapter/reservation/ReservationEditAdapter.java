/*
 * Lets the user toggle time slots in a list with one row per slot, putting a range header on the
 * first row of each run of equal ranges. Each slot's look comes from three things on the entity:
 * an attached student (booked), the saved flag and the check flag. Taps change those flags on the
 * entity in place and call notifyDataSetChanged, so the list the caller passed in ends up holding
 * the edit result. A booked slot is never changed and only opens a prompt dialog.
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
import com.pritatra.videoedu.qna.manager.DialogUtil;

import java.util.ArrayList;
import java.util.List;

public class ReservationEditAdapter extends BaseAdapter
{
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    /**
     * Holds the caller's list by reference, so the check and saved flags written by taps are
     * visible to whoever supplied it.
     */
    private List<ReservationEntity> mReservations = new ArrayList<>();

    public ReservationEditAdapter(Context context)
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
    public View getView(final int position, View view, ViewGroup viewGroup)
    {
        if (view == null)
        {
            ViewHolder holder = new ViewHolder();
            view = mLayoutInflater.inflate(R.layout.reservation_layout_edit, null);
            holder.ivPot = (ImageView) view.findViewById(R.id.iv_pot);
            holder.tvRange = (AppCompatTextView) view.findViewById(R.id.tv_range);
            holder.tvTime = (AppCompatTextView) view.findViewById(R.id.tv_time);
            holder.ll = (LinearLayout) view.findViewById(R.id.ll);

            view.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        // item is final so the click listener built below captures this row's entity; since every
        // bind installs a fresh listener, a tap on a recycled view acts on the entity it currently
        // shows.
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
            // Both ranges must be non-null; e.g. ranges AM, AM, PM give headers on rows 0 and 2
            // only.
            if (!preItem.getTimeslotEntity().getRange().equals(item.getTimeslotEntity().getRange()))
            {
                showHeader = true;
            }
        }
        // Any range other than the three known values keeps this AM label.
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
        // INVISIBLE keeps the header's space, so header and non-header rows lay out the same apart
        // from the margin.
        holder.tvRange.setVisibility(showHeader ? View.VISIBLE : View.INVISIBLE);
        holder.ivPot.setVisibility(showHeader ? View.VISIBLE : View.INVISIBLE);
        // Drawing priority is booked, then saved, then check, then normal. saved wins even when
        // check is also set.
        if (item.getStudentEntity() != null)
        {
            holder.tvTime.setBackgroundResource(R.drawable.reservation_bg_reservated);
            holder.tvTime.setTextColor(mContext.getResources().getColor(R.color.reservation_tv3));
        }
        else
        {
            if (item.isSaved())
            {
                holder.tvTime.setBackgroundResource(R.drawable.reservation_bg_check2);
                holder.tvTime.setTextColor(mContext.getResources().getColor(R.color.reservation_tv3));
            }
            else
            {
                if (item.isCheck())
                {
                    holder.tvTime.setBackgroundResource(R.drawable.reservation_bg_check);
                    holder.tvTime.setTextColor(mContext.getResources().getColor(R.color.reservation_tv3));
                }
                else
                {
                    holder.tvTime.setBackgroundResource(R.drawable.reservation_bg_normal);
                    // Only the untouched state uses reservation_tv5; booked, saved and check all
                    // share reservation_tv3.
                    holder.tvTime.setTextColor(mContext.getResources().getColor(R.color.reservation_tv5));
                }
            }
        }
        holder.tvTime.setText(item.getTimeslotEntity().getName());
        // The listener is replaced on every bind, so it always reads the flags of the entity bound
        // at that moment.
        holder.tvTime.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (item.getStudentEntity() != null)
                {
                    // A booked slot's flags are left untouched; the dialog is the only response.
                    DialogUtil.showReservationPromptDialog(mContext);
                }
                else
                {
                    // Both saved and check clear to the unchecked state, and an unchecked slot
                    // becomes check. This handler never sets saved.
                    if (item.isSaved())
                    {
                        item.setCheck(false);
                        item.setSaved(false);
                        notifyDataSetChanged();
                    }
                    else
                    {
                        if (item.isCheck())
                        {
                            item.setCheck(false);
                            item.setSaved(false);
                            notifyDataSetChanged();
                        }
                        else
                        {
                            // The slot reached this branch with saved false, and setting only
                            // check leaves it that way.
                            item.setCheck(true);
                            notifyDataSetChanged();
                        }
                    }
                }
            }
        });
        // Row 0 and non-header rows get size8 and later header rows get size16; the margin is
        // rewritten on each bind so recycled views do not keep the last row's value.
        int size8 = mContext.getResources().getDimensionPixelSize(R.dimen.size8);
        int size16 = mContext.getResources().getDimensionPixelSize(R.dimen.size16);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.ll.getLayoutParams();
        layoutParams.topMargin = (position == 0 || !showHeader) ? size8 : size16;
        return view;
    }

    public static final class ViewHolder
    {
        public ImageView ivPot;
        public LinearLayout ll;
        public AppCompatTextView tvRange;
        public AppCompatTextView tvTime;
    }
}
