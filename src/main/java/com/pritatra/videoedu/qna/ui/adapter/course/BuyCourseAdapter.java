/*
 * Shows one list row per course product: a rounded product image, its name, preferential price,
 * period, and a buy label that only shows a toast when tapped. setCourseProducts swaps in the list
 * and notifies the view, and getCount and getView then read that list by position. getView
 * inflates a row layout only when no recycled view is offered. It caches the child views in a
 * ViewHolder stored as the view's tag, so recycled rows skip the findViewById lookups.
 */
package com.pritatra.videoedu.qna.ui.adapter.course;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pritatra.videoedu.qna.R;
import com.pritatra.videoedu.qna.entity.course.CourseProductEntity;

import java.util.ArrayList;
import java.util.List;

import util.base.ApplicationUtil;
import util.image.BitmapDecodeEntity;
import util.widget.DynamicImageView;
import util.widget.ToastUtil;

/**
 * 购买课程Adapter
 *
 */
public class BuyCourseAdapter extends BaseAdapter {
    /**
     * Starts as an empty list, so getCount returns 0 and the view shows no rows before any
     * products are set.
     */
    private List<CourseProductEntity> courseProducts = new ArrayList<CourseProductEntity>();
    private Context context = null;
    private LayoutInflater layoutInflater = null;

    public BuyCourseAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    /****************************************************************************************************
     * Public
     ****************************************************************************************************/
    /**
     * 设置课程产品
     */
    public void setCourseProducts(List<CourseProductEntity> courseProducts) {
        // Keeps the caller's list reference rather than a copy. The argument must not be null,
        // because getCount calls size() on it right after the notify.
        this.courseProducts = courseProducts;
        notifyDataSetChanged();
    }

    /****************************************************************************************************
     * Implementation of BaseAdapter
     ****************************************************************************************************/

    @Override
    public int getCount() {
        return courseProducts.size();
    }

    @Override
    public Object getItem(int i) {
        // Rows expose no item object and no stable id (every id is 0); getView reads the product
        // straight from the list by position instead.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a freshly inflated row gets its views looked up; a recycled row already carries its
        // filled ViewHolder in its tag, which the next line reads back either way.
        if (convertView == null) {
            final ViewHolder holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.course_layout_buy_course, null);
            holder.div = (DynamicImageView) convertView.findViewById(R.id.div);
            holder.tvName = (AppCompatTextView) convertView.findViewById(R.id.tv_name);
            holder.tvPrice = (AppCompatTextView) convertView.findViewById(R.id.tv_price);
            holder.tvPeriod = (AppCompatTextView) convertView.findViewById(R.id.tv_period);
            holder.tvBuy = (AppCompatTextView) convertView.findViewById(R.id.tv_buy);
            convertView.setTag(holder);
        }
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        CourseProductEntity cp = courseProducts.get(position);
        holder.div.setImageType(BitmapDecodeEntity.ImageType.ROUND);
        holder.div.setScaleTypes(ImageView.ScaleType.CENTER_CROP);
        holder.div.setDefaultSrcResId(R.mipmap.course_buy_default);
        // The image source is a fixed media prefix with the product's image URI appended; a
        // directory under the app's file path goes in as the second argument to requestImage.
        holder.div.requestImage("http://media.example/" + cp.getImgUri(), ApplicationUtil.getAppFilePath(context) + "/renrarix/sxh/image/");
        holder.tvName.setText(cp.getName());
        // Price and period become strings by appending an empty string, and are then filled into
        // the formatted resources course_money and course_period.
        holder.tvPrice.setText(context.getString(R.string.course_money, cp.getPreferentialPrice() + ""));
        holder.tvPeriod.setText(context.getString(R.string.course_period, cp.getPeriod() + ""));
        // A new listener is attached on each bind; it only shows the course_none_function toast
        // and never reads the product.
        holder.tvBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showToast(context, R.string.course_none_function);
            }
        });
        return convertView;
    }

    /**
     * View Holder
     */
    public final static class ViewHolder {
        public DynamicImageView div;
        public AppCompatTextView tvName;
        public AppCompatTextView tvPrice;
        public AppCompatTextView tvPeriod;
        public AppCompatTextView tvBuy;
    }
}
