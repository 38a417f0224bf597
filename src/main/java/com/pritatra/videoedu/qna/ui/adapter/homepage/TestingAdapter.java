/*
 * Lists exam papers by name, one row each, and opens the tapped paper's details. The caller hands
 * in the list through setTestings, which refreshes the rows. getView reuses row views through a
 * ViewHolder kept in the view's tag. Each bind attaches a click listener that sends that row's
 * TestingEntity to TestingInfoActivity as an extra.
 */
package com.pritatra.videoedu.qna.ui.adapter.homepage;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pritatra.videoedu.qna.R;
import com.pritatra.videoedu.qna.entity.hp.TestingEntity;
import com.pritatra.videoedu.qna.ui.activity.homepage.TestingInfoActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * One exam paper per row, by name. A tap opens the paper in TestingInfoActivity.
 */
public class TestingAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;

    /**
     * Starts empty, so the list shows no rows until setTestings is called.
     */
    private List<TestingEntity> testings = new ArrayList<>();

    public TestingAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * The list is kept as given, not copied, so later changes to it show only after another
     * notifyDataSetChanged.
     */
    public void setTestings(List<TestingEntity> testings) {
        this.testings = testings;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return testings.size();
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
        ViewHolder holder;
        // A new row is inflated and gets its holder only when there is no recycled view; otherwise
        // the holder is read back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.hp_layout_testing, null);
            holder.tvName = (AppCompatTextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Final so the click listener below can capture this exact entity rather than reading the
        // position later.
        final TestingEntity item = testings.get(position);
        holder.tvName.setText(item.getName());
        // The listener is replaced on every bind, so a recycled row opens the paper now at its
        // position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, TestingInfoActivity.class);
                // This compiles only because TestingEntity matches one of Intent's putExtra
                // overloads, so the activity gets its own copy of the paper.
                intent.putExtra(TestingInfoActivity.EXTRA_TESTING, item);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    public final static class ViewHolder {
        public AppCompatTextView tvName;
    }
}
