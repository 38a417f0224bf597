/*
 * Builds whiteboard tool popups. Each inflates the shared whiteboard_layout_tools container, adds
 * the caller's layout inside it and shows the result as a focusable PopupWindow, centred
 * horizontally on the anchor view and shifted up from it. showToolBox also marks the pen colour
 * and eraser width currently held by ConfigManager with a checked icon. Both then hand the inner
 * layout to setOnClickListener, which wires the clickable children so that a tap first dismisses
 * the popup and then forwards the view to the caller's listener.
 */
package com.pritatra.videoedu.qna.manager;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.pritatra.videoedu.qna.R;

import renrarix.whiteboard.manager.ConfigManager;
import renrarix.whiteboard.ui.widget.WBClickView;

public class PopupWindowUtil {
    /**
     * 显示插图弹出框
     *
     * @param context
     * @param v
     * @param layoutId
     */
    public static void showGraphs(Context context, View v, int layoutId, final View.OnClickListener clickListener) {
        // Popup width and height come from dimension resources; pictureHeight is the extra upward
        // shift for each child of the inserted layout beyond the first.
        final int width = context.getResources().getDimensionPixelSize(R.dimen.size172);
        final int height = context.getResources().getDimensionPixelSize(R.dimen.size95);
        int pictureHeight = context.getResources().getDimensionPixelSize(R.dimen.size50);

        LayoutInflater inflater = LayoutInflater.from(context);
        final ViewGroup vp = (ViewGroup) inflater.inflate(R.layout.whiteboard_layout_tools, null);
        ViewGroup toolLayoutGroup = (ViewGroup) inflater.inflate(layoutId, null);
        vp.addView(toolLayoutGroup);
        // Being focusable, together with a background drawable and outside touchability, lets a
        // touch outside the popup or the Back key dismiss it.
        final PopupWindow popupWindow = new PopupWindow(vp, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        // The x offset centres the popup on the anchor: with a 172 px popup and a 60 px anchor,
        // -86 + 30 = -56. The y offset moves the popup up from the anchor's bottom edge by its
        // height plus pictureHeight for each child after the first; with 3 children, 95 px and 50
        // px give -95 - 100 = -195.
        popupWindow.showAsDropDown(v, -width / 2 + v.getWidth() / 2, -height - (toolLayoutGroup.getChildCount() - 1) * pictureHeight);
        setOnClickListener(toolLayoutGroup, popupWindow, clickListener);
    }

    /**
     * 显示工具箱弹出框
     *
     * @param context
     * @param v
     * @param layoutId
     */
    public static void showToolBox(Context context, View v, int layoutId, final View.OnClickListener clickListener) {
        final int width = context.getResources().getDimensionPixelSize(R.dimen.size247);
        final int height = context.getResources().getDimensionPixelSize(R.dimen.size242);

        LayoutInflater inflater = LayoutInflater.from(context);
        final ViewGroup vp = (ViewGroup) inflater.inflate(R.layout.whiteboard_layout_tools, null);
        ViewGroup toolLayoutGroup = (ViewGroup) inflater.inflate(layoutId, null);
        vp.addView(toolLayoutGroup);
        final PopupWindow popupWindow = new PopupWindow(vp, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        // Here the upward shift is the popup height plus the anchor's own height, which lifts the
        // popup clear of the anchor when its real height matches the dimension.
        popupWindow.showAsDropDown(v, -width / 2 + v.getWidth() / 2, -height - v.getHeight());

        // Only the ImageView for the current colour gets the checked icon, and a colour not listed
        // here leaves none marked. Each of these ids must exist in layoutId, or findViewById
        // returns null and the cast call throws.
        switch (ConfigManager.getColor()) {
            case RED:
                ((ImageView) toolLayoutGroup.findViewById(R.id.wbcv_red)).setImageResource(R.mipmap.whiteboard_ic_pen_checked);
                break;
            case BLUE:
                ((ImageView) toolLayoutGroup.findViewById(R.id.wbcv_blue)).setImageResource(R.mipmap.whiteboard_ic_pen_checked);
                break;
            case YELLOW:
                ((ImageView) toolLayoutGroup.findViewById(R.id.wbcv_yellow)).setImageResource(R.mipmap.whiteboard_ic_pen_checked);
                break;
            case BLACK:
                ((ImageView) toolLayoutGroup.findViewById(R.id.wbcv_black)).setImageResource(R.mipmap.whiteboard_ic_pen_checked);
                break;
            case PURPLE:
                ((ImageView) toolLayoutGroup.findViewById(R.id.wbcv_purple)).setImageResource(R.mipmap.whiteboard_ic_pen_checked);
                break;
            case GREEN:
                ((ImageView) toolLayoutGroup.findViewById(R.id.wbcv_green)).setImageResource(R.mipmap.whiteboard_ic_pen_checked);
                break;
        }
        // The eraser width is marked the same way; exactly one of the small, middle and large
        // views can be checked.
        switch (ConfigManager.getEraserWidth()) {
            case SMALL:
                ((ImageView) toolLayoutGroup.findViewById(R.id.wbcv_eraser_s)).setImageResource(R.mipmap.whiteboard_ic_pen_checked);
                break;
            case MIDDLE:
                ((ImageView) toolLayoutGroup.findViewById(R.id.wbcv_eraser_m)).setImageResource(R.mipmap.whiteboard_ic_pen_checked);
                break;
            case LARGE:
                ((ImageView) toolLayoutGroup.findViewById(R.id.wbcv_eraser_l)).setImageResource(R.mipmap.whiteboard_ic_pen_checked);
                break;
        }
        setOnClickListener(toolLayoutGroup, popupWindow, clickListener);
    }

    /**
     * Walks the tree depth first, recursing into nested ViewGroups. When a direct child is a
     * WBClickView, every child of that same group, whether a WBClickView or not, gets a listener
     * that dismisses the popup before calling clickListener. A group with no direct WBClickView
     * child wires nothing at its own level.
     */
    public static void setOnClickListener(ViewGroup vg, final PopupWindow popupWindow, final View.OnClickListener clickListener) {
        for (int i = 0; i < vg.getChildCount(); i++) {
            if (vg.getChildAt(i) instanceof ViewGroup) {
                ViewGroup itemVp = (ViewGroup) vg.getChildAt(i);
                setOnClickListener(itemVp, popupWindow, clickListener);
            } else if (vg.getChildAt(i) instanceof WBClickView) {
                // This runs once per WBClickView child found, so a group with several of them
                // reassigns the same kind of wrapper each time; the last assignment wins and
                // behaves identically.
                for (int j = 0; j < vg.getChildCount(); j++) {
                    vg.getChildAt(j).setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The popup is dismissed before clickListener runs, so the
                                    // caller never has to close it.
                                    popupWindow.dismiss();
                                    clickListener.onClick(view);
                                }
                            }
                    );
                }
            }
        }
    }
}
