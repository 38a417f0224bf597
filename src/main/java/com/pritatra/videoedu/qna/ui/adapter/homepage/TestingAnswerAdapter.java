/*
 * Shows answer pictures as a grid of square thumbnails and supports a selection mode toggled by
 * changeEdit. In edit mode a tap flips the picture's checked flag; otherwise it opens the
 * full-size viewer on the whole list, starting at the tapped index. refreshButton keeps the
 * activity's tv_edit label in step with the mode and selection, and it is called after every
 * toggle and check change. Callers read the selection with isChecked or getCheckedItems and remove
 * it with deleteCheckedItems.
 */
package com.pritatra.videoedu.qna.ui.adapter.homepage;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritatra.videoedu.qna.R;
import com.pritatra.videoedu.qna.entity.hp.AnswerPicEntity;

import java.util.ArrayList;
import java.util.List;

import util.base.ApplicationUtil;
import util.selectimage.ViewImageActivity;
import util.widget.DynamicImageView;

public class TestingAnswerAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater layoutInflater;

    /**
     * True while taps select pictures instead of opening the viewer; only changeEdit flips it.
     */
    private boolean edit = false;
    private List<AnswerPicEntity> answerPics = new ArrayList();

    public TestingAnswerAdapter(Activity activity) {
        this.activity = activity;
        layoutInflater = LayoutInflater.from(activity);
    }

    public void setAnswerPics(List<AnswerPicEntity> answerPics) {
        this.answerPics = answerPics;
        notifyDataSetChanged();
    }

    public void changeEdit() {
        edit = !edit;
        refreshButton();
        notifyDataSetChanged();
    }

    public boolean isEdit() {
        return edit;
    }

    /**
     * Stops at the first checked picture; an empty list gives false.
     */
    public boolean isChecked() {
        boolean bChecked = false;
        for (int i = 0; i < answerPics.size(); i++) {
            if (answerPics.get(i).isChecked()) {
                bChecked = true;
                break;
            }
        }
        return bChecked;
    }

    public void deleteCheckedItems() {
        // After a removal the next element shifts into index i, so i is stepped back to test it.
        // With [A checked, B checked, C], both A and B are removed and C stays. Only the list
        // changes here; the label and the displayed views are left as they are.
        for (int i = 0; i < answerPics.size(); i++) {
            if (answerPics.get(i).isChecked()) {
                answerPics.remove(i);
                i--;
            }
        }
    }

    /**
     * Returns the checked entities themselves, in list order, gathered into a new list.
     */
    public List<AnswerPicEntity> getCheckedItems() {
        List<AnswerPicEntity> checkItems = new ArrayList();
        for (int i = 0; i < answerPics.size(); i++) {
            if (answerPics.get(i).isChecked()) {
                checkItems.add(answerPics.get(i));
            }
        }
        return checkItems;
    }

    private void refreshButton() {
        // The label view is looked up in the hosting activity on each call, so that activity's
        // layout must contain tv_edit.
        TextView tv = (TextView)activity.findViewById(R.id.tv_edit);
        // The label reads edit outside edit mode, confirm in edit mode with at least one picture
        // checked, and cancel in edit mode with none checked.
        if (isEdit()) {
            if (isChecked()) {
                tv.setText(R.string.hp_test_confirm);
            } else {
                tv.setText(R.string.hp_test_cancel);
            }
        } else {
            tv.setText(R.string.hp_test_edit);
        }
    }

    @Override
    public int getCount() {
        return answerPics.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.hp_layout_testing_answer,null);
            holder.div = (DynamicImageView) convertView.findViewById(R.id.div);
            holder.ivCheck = (ImageView)convertView.findViewById(R.id.iv_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final AnswerPicEntity item = answerPics.get(position);

        int space = activity.getResources().getDimensionPixelSize(R.dimen.ssize5);
        // Five thumbnails per row. A 1080 pixel parent with a 10 pixel space gives 206 pixel
        // squares, each followed by a 10 pixel right margin that the check mark also uses.
        int width = parent.getWidth() / 5 - space;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.div.getLayoutParams();
        lp.width = width;
        lp.height = width;
        lp.rightMargin = space;
        RelativeLayout.LayoutParams checkLp = (RelativeLayout.LayoutParams) holder.ivCheck.getLayoutParams();
        checkLp.rightMargin = space;
        // INVISIBLE hides the check icon while keeping its layout space.
        holder.ivCheck.setVisibility(item.isChecked() ? View.VISIBLE : View.INVISIBLE);

        // The remote URL is the image host plus the entity's uri; the second argument is a
        // directory under the app's file path handed to the image view.
        holder.div.requestImage("http://images.example/" + item.getUri(), ApplicationUtil
                .getAppFilePath(activity) + "/renrarix/sxh/image/");
        holder.div.setScaleTypes(ImageView.ScaleType.CENTER_CROP);
        holder.div.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (edit) {
                    // Checking flips the flag, then the label and the grid are refreshed so the
                    // button text and check icon match the new selection.
                    item.changeChecked();
                    refreshButton();
                    notifyDataSetChanged();
                } else {
                    // Rebuilds URLs for every picture so the viewer can page through all of them,
                    // opening at the tapped position.
                    ArrayList<String> urls = new ArrayList<>();
                    for (int i = 0; i < answerPics.size(); i++) {
                        urls.add("http://images.example/" + answerPics.get(i).getUri());
                    }
                    Intent intent = new Intent(activity, ViewImageActivity.class);
                    intent.putExtra("extra_urls", urls);
                    intent.putExtra("extra_pos", position);
                    activity.startActivity(intent);
                }
            }
        });
        return convertView;
    }


    public final static class ViewHolder {
        public DynamicImageView div;
        public ImageView ivCheck;
    }
}
