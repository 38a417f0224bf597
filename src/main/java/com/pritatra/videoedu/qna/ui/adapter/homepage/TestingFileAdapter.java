/*
 * Lists question-paper page images, one per row, each loaded from a server endpoint whose URL
 * carries the user's token and the file id. The first row also shows a prompt text. Tapping a row
 * rebuilds the URL for every file and opens the full-size viewer on that list at the tapped file's
 * index.
 */
package com.pritatra.videoedu.qna.ui.adapter.homepage;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pritatra.videoedu.qna.R;
import com.pritatra.videoedu.qna.entity.hp.TestingFileEntity;
import com.pritatra.videoedu.qna.manager.GlobalManager;

import java.util.ArrayList;
import java.util.List;

import util.base.ApplicationUtil;
import util.base.MobilePhoneUtil;
import util.selectimage.ViewImageActivity;
import util.widget.DynamicImageView;

public class TestingFileAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;

    /**
     * Empty until setTestingFiles supplies the caller's list, which is kept by reference, so
     * getCount is 0 before then.
     */
    private List<TestingFileEntity> testingFiles = new ArrayList();

    public TestingFileAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    public void setTestingFiles(List<TestingFileEntity> testingFiles) {
        this.testingFiles = testingFiles;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return testingFiles.size();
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
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated only when no recycled view is passed in; otherwise the holder from the tag
            // is reused.
            convertView = layoutInflater.inflate(R.layout.hp_layout_testing_file,null);
            holder.tvPrompt = (AppCompatTextView) convertView.findViewById(R.id.tv_prompt);
            holder.div = (DynamicImageView) convertView.findViewById(R.id.div);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final TestingFileEntity item = testingFiles.get(position);

        // Only the first row (position 0) shows the prompt; every later row removes it from layout
        // with GONE.
        holder.tvPrompt.setVisibility(position <= 0 ? View.VISIBLE : View.GONE);

        // The token is fetched on each bind, so the URL reflects whatever token GlobalManager
        // holds at that moment.
        String url = "https://api.example:8443/MathOk/v1/api/tutor/examinationPaper/loadQuestionPic?token=" +
                GlobalManager.getToken(context) + "&id=" + item.getId();
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.div.getLayoutParams();
        // 16:9 relative to the screen width
        lp.height = (int) (MobilePhoneUtil.getScreenWidth(context) * 9f / 16f);

        // With a 1080 pixel screen the height is 607, since 607.5 is truncated by the int cast;
        // the thumbnail size follows these layout params.
        holder.div.setThumbnailWidth(lp.width);
        holder.div.setThumbnailHeight(lp.height);
        holder.div.setScaleTypes(ImageView.ScaleType.CENTER_CROP);
        holder.div.requestImage(url, ApplicationUtil.getAppFilePath(context) + "/renrarix/sxh/image/");
        holder.div.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> urls = new ArrayList<>();
                // The index is found by matching ids rather than by the bound position. If ids
                // repeat, the last match wins, and if none matches, the viewer starts at 0.
                int position = 0;
                for (int i = 0; i < testingFiles.size(); i++) {
                    String url = "https://api.example:8443/MathOk/v1/api/tutor/examinationPaper/loadQuestionPic?token=" +
                            GlobalManager.getToken(context) + "&id=" + testingFiles.get(i).getId();
                    // URLs are built the same way as for the row images, so the viewer loads the
                    // same endpoint for each file.
                    urls.add(url);
                    if (item.getId().equals(testingFiles.get(i).getId())) {
                        position = i;
                    }
                }
                Intent intent = new Intent(context, ViewImageActivity.class);
                intent.putStringArrayListExtra("extra_urls", urls);
                intent.putExtra("extra_pos", position);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Cached as the row's tag so rebinding skips the view lookups.
     */
    public final static class ViewHolder {
        public AppCompatTextView tvPrompt;
        public DynamicImageView div;
    }
}
