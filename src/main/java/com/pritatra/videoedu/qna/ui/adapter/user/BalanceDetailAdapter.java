/*
 * Shows a list of balance transactions in a BaseAdapter, with one row per BalanceDetailEntity
 * showing its transaction type name, its time and a signed amount. Callers replace the whole list
 * with setBalanceDetails or append a page with addBalanceDetails. Both notify the view, so getView
 * rebinds the rows from the current list.
 */
package com.pritatra.videoedu.qna.ui.adapter.user;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pritatra.videoedu.qna.R;
import com.pritatra.videoedu.qna.entity.user.BalanceDetailEntity;

import java.util.ArrayList;
import java.util.List;

public class BalanceDetailAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;

    private Context context;

    private List<BalanceDetailEntity> balanceDetails = new ArrayList<>();

    public BalanceDetailAdapter(Context context) {
        this.context = context;

        layoutInflater = LayoutInflater.from(context);
    }

    public List<BalanceDetailEntity> getBalanceDetails() {
        return balanceDetails;
    }

    /**
     * Stores the given list itself rather than a copy, so later addBalanceDetails calls append
     * into the caller's list. It must not be null, because getCount calls size() on it.
     */
    public void setBalanceDetails(List<BalanceDetailEntity> balanceDetails) {
        this.balanceDetails = balanceDetails;
        notifyDataSetChanged();
    }

    public void addBalanceDetails(List<BalanceDetailEntity> balanceDetails) {
        this.balanceDetails.addAll(balanceDetails);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return balanceDetails.size();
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
        // Only a new row is inflated and has its three text views looked up into a ViewHolder. A
        // recycled convertView already carries its holder as its tag.
        if (convertView == null) {
            ViewHolder holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.user_layout_balance_detail, null);
            holder.tvName = (AppCompatTextView) convertView.findViewById(R.id.tv_name);
            holder.tvTime = (AppCompatTextView) convertView.findViewById(R.id.tv_time);
            holder.tvPrice = (AppCompatTextView) convertView.findViewById(R.id.tv_price);
            convertView.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        BalanceDetailEntity balanceDetailEntity = balanceDetails.get(position);
        holder.tvName.setText("" + balanceDetailEntity.getTransTypeName());
        holder.tvTime.setText("" + balanceDetailEntity.getCurrTime());
        String price = "";
        // Type 0 is shown as a deduction. Type 0 with amount 30 yields "-30", and any other type
        // with the same amount yields "+30".
        if (balanceDetailEntity.getType() == 0) {
            price = "-";
        } else {
            price = "+";
        }
        price += balanceDetailEntity.getAmount();
        holder.tvPrice.setText(price);
        return convertView;
    }

    public static final class ViewHolder {
        public AppCompatTextView tvName;
        public AppCompatTextView tvTime;
        public AppCompatTextView tvPrice;
    }
}
