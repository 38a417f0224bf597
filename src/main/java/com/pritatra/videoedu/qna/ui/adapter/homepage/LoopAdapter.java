/*
 * Feeds banner images to a LoopersView carousel. setBanners stores the list and refreshes, and
 * getView binds each banner's image into a recycled DynamicImageView found through a ViewHolder.
 * Each image's click listener routes by link type. It either opens a web page with the banner's
 * URL and title, or parses the link as key=value pairs and, for the productDetail action, opens
 * the course purchase screen once the user is logged in. Clicks are ignored while the carousel
 * reports clicks as disabled.
 */
package com.pritatra.videoedu.qna.ui.adapter.homepage;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pritatra.videoedu.qna.R;
import com.pritatra.videoedu.qna.entity.hp.BannerEntity;
import com.pritatra.videoedu.qna.manager.DialogUtil;
import com.pritatra.videoedu.qna.manager.GlobalManager;
import com.pritatra.videoedu.qna.ui.activity.app.WebViewActivity;
import com.pritatra.videoedu.qna.ui.activity.course.BuyCourseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.base.ApplicationUtil;
import util.base.MobilePhoneUtil;
import util.widget.DynamicImageView;
import util.widget.LoopersView;

public class LoopAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;

    /**
     * Starts empty so getCount returns 0 before setBanners is called; setBanners then keeps the
     * caller's list itself rather than a copy.
     */
    private List<BannerEntity> banners = new ArrayList();

    public LoopAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    public void setBanners(List<BannerEntity> banners) {
        this.banners = banners;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return banners.size();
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
    public View getView(int position, View convertView, final ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated only when no recycled view is passed in; the holder stored as the tag lets
            // later binds skip findViewById.
            convertView = layoutInflater.inflate(R.layout.hp_layout_banner,null);
            holder.div = (DynamicImageView) convertView.findViewById(R.id.div);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final BannerEntity item = banners.get(position);

        holder.div.setScaleTypes(ImageView.ScaleType.CENTER_CROP);
        // The thumbnail is requested at half the screen size, e.g. 540 by 960 on a 1080 by 1920
        // screen.
        holder.div.setThumbnailWidth(MobilePhoneUtil.getScreenWidth(context) / 2);
        holder.div.setThumbnailHeight(MobilePhoneUtil.getScreenHeight(context) / 2);
        holder.div.requestImage(item.getImgUrl(), ApplicationUtil.getAppFilePath(context) + "/renrarix/sxh/image/");
        holder.div.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The parent passed to getView is cast to the LoopersView, and its click flag
                // gates every banner action.
                LoopersView lv = (LoopersView) viewGroup;
                if (lv.isClickEnable()) {
                    // Comparing from the literal side means a null link type falls through to the
                    // query-string branch instead of throwing.
                    if ("1".equals(item.getLinkType())) {
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("extra_url", item.getLinkUrl());
                        intent.putExtra("extra_title", item.getTitle());
                        context.startActivity(intent);
                    } else {
                        // link is a query string of the form key=value&key=value
                        Map<String, String> params = new HashMap();
                        String[] pairs = item.getLinkUrl().split("&");
                        for (int i = 0; i < pairs.length; i++) {
                            String[] keyValue = pairs[i].split("=");
                            // Pieces without '=' or with nothing after it are skipped; for
                            // "action=productDetail&id=5" the map gets action and id.
                            if (keyValue.length > 1) {
                                params.put(keyValue[0], keyValue[1]);
                            }
                        }
                        // Any other action value, or no action at all, leaves the click with no
                        // effect.
                        if ("productDetail".equals(params.get("action"))) {
                            if (!GlobalManager.isLogin(context)) {
                                DialogUtil.showCheckLoginDialog(context);
                            } else {
                                Intent intent = new Intent(context, BuyCourseActivity.class);
                                context.startActivity(intent);
                            }
                        }
                    }
                }
            }
        });
        return convertView;
    }


    public final static class ViewHolder {
        public DynamicImageView div;
    }
}
