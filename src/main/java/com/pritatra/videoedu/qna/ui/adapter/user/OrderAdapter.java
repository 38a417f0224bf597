/*
 * Shows purchased course orders, one row per OrderEntity, with a rounded course image, the course
 * name, amount, period, order id and payment time. setOrders swaps in a new list and addOrders
 * appends a further page. Each notifies the list view, so getView rebinds rows from the shared
 * orders list. Row text comes from format string resources through the stored Context.
 */
package com.pritatra.videoedu.qna.ui.adapter.user;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pritatra.videoedu.qna.R;
import com.pritatra.videoedu.qna.entity.user.OrderEntity;

import java.util.ArrayList;
import java.util.List;

import util.base.ApplicationUtil;
import util.base.TimeUtil;
import util.image.BitmapDecodeEntity;
import util.widget.DynamicImageView;

public class OrderAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;

    private Context context;

    private List<OrderEntity> orders = new ArrayList<>();

    public OrderAdapter(Context context) {
        this.context = context;

        layoutInflater = LayoutInflater.from(context);
    }

    public List<OrderEntity> getOrders() {
        return orders;
    }

    /**
     * Keeps the passed list itself, not a copy. It must be non-null, because getCount reads its
     * size.
     */
    public void setOrders(List<OrderEntity> orders) {
        this.orders = orders;
        notifyDataSetChanged();
    }

    public void addOrders(List<OrderEntity> orders) {
        this.orders.addAll(orders);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return orders.size();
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
        // Only a fresh row is inflated and has its views looked up. Recycled rows reuse the
        // ViewHolder stored in their tag.
        if (convertView == null) {
            ViewHolder holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.user_layout_order, null);
            holder.div = (DynamicImageView) convertView.findViewById(R.id.div);
            holder.tvName = (AppCompatTextView) convertView.findViewById(R.id.tv_name);
            holder.tvPrice = (AppCompatTextView) convertView.findViewById(R.id.tv_price);
            holder.tvPeriod = (AppCompatTextView) convertView.findViewById(R.id.tv_period);
            holder.tvOrderId = (AppCompatTextView) convertView.findViewById(R.id.tv_order_id);
            holder.tvTime = (AppCompatTextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        OrderEntity orderEntity = orders.get(position);
        // The image settings are applied again on every bind, because a recycled row may have been
        // set up for another order. Each order must have a course product, since its fields are
        // read without a null check.
        holder.div.setScaleTypes(ImageView.ScaleType.CENTER_CROP);
        holder.div.setImageType(BitmapDecodeEntity.ImageType.ROUND);
        holder.div.setDefaultSrcResId(R.mipmap.course_buy_default);
        // The remote address is the image host prefix followed by the product's image path. The
        // second argument is a directory under the app's file path.
        holder.div.requestImage("http://images.example/" + orderEntity.getCourseProductEntity().getImgUri(),
                ApplicationUtil.getAppFilePath(context) + "/renrarix/sxh/image/");
        holder.tvName.setText(orderEntity.getCourseProductEntity().getName());
        holder.tvPrice.setText(context.getString(R.string.course_money, "" + orderEntity.getAmount()));
        holder.tvPeriod.setText(context.getString(R.string.course_period, "" + orderEntity.getCourseProductEntity().getPeriod()));
        holder.tvOrderId.setText(context.getString(R.string.user_order_id, orderEntity.getId()));
        // The payment time in milliseconds is formatted with the pattern yyyy-MM-dd HH:mm, so
        // seconds are dropped.
        holder.tvTime.setText(context.getString(R.string.user_order_time, "" + TimeUtil.getFormatTimeByTimeMillis(orderEntity.getPayTime(),"yyyy-MM-dd HH:mm")));
        return convertView;
    }

    public static final class ViewHolder {
        public DynamicImageView div;
        public AppCompatTextView tvName;
        public AppCompatTextView tvPrice;
        public AppCompatTextView tvPeriod;
        public AppCompatTextView tvOrderId;
        public AppCompatTextView tvTime;
    }
}
