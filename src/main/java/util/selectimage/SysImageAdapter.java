/*
 * Feeds the album grid with square thumbnails and keeps the chosen photos as a list of path
 * strings rather than entities. Selection is matched by path equality, so the same path is
 * recognized wherever its entity comes from. Each cell draws the check icon when its path is in
 * that list and clears the icon otherwise.
 */
package util.selectimage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pritatra.videoedu.qna.R;

import java.util.ArrayList;
import java.util.List;

import util.base.MobilePhoneUtil;
import util.image.BitmapDecodeEntity;
import util.widget.DynamicImageView;

public class SysImageAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private List<SysImageEntity> images = new ArrayList<SysImageEntity>();
    /**
     * Paths in selection order; setSelected and setSelect(true) add without a duplicate check.
     */
    private List<String> selectImages = new ArrayList<String>();

    public SysImageAdapter(Context context) {
        this.context = context;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setImages(List<SysImageEntity> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    public void clearSelected() {
        selectImages.clear();
    }

    /**
     * Adds a raw path, used to restore a selection returned from preview.
     */
    public void setSelected(String path) {
        selectImages.add(path);
    }

    /**
     * Removing takes out only the first equal path string.
     */
    public void setSelect(boolean select, SysImageEntity item) {
        if (select)
            selectImages.add(item.getPath());
        else
            selectImages.remove(item.getPath());
    }

    /**
     * A null entity or path counts as not chosen; otherwise it is a linear scan by equals.
     */
    public boolean isSelect(SysImageEntity item) {
        if (item == null || item.getPath() == null)
            return false;
        for (int index = 0; index < selectImages.size(); index++) {
            if (item.getPath().equals(selectImages.get(index)))
                return true;
        }
        return false;
    }

    public ArrayList<String> getSelectPaths() {
        // Returns the live internal list, so a caller's changes alter the selection.
        return (ArrayList<String>) selectImages;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            ViewHolder holder = new ViewHolder();
            // Inflated without a parent, and the holder is stored as the tag so recycled cells
            // skip the view lookups.
            convertView = layoutInflater.inflate(R.layout.selectimage_item_sysimage, null);
            holder.div = (DynamicImageView) convertView.findViewById(R.id.div);
            holder.iv = (ImageView) convertView.findViewById(R.id.iv);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        SysImageEntity item = images.get(position);
        // Screen width minus five margins, split into three columns; for example 1080 px and 10 px
        // margins give 1030 and a 343 px cell.
        int size = MobilePhoneUtil.getScreenWidth(context) - context.getResources().getDimensionPixelSize(R.dimen.selectimage_size3) * 5;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size / 3, size / 3);
        holder.div.setLayoutParams(lp);
        holder.div.setImageType(BitmapDecodeEntity.ImageType.CENTER_CROP);
        holder.div.setDefaultSrcResId(R.mipmap.selectimage_bg_sysimage);
        holder.div.requestLocalImage(item.getPath());
        // The else branch clears the icon, since a recycled cell may still show a previous check.
        if (isSelect(item))
            holder.iv.setImageResource(R.mipmap.selectimage_checked);
        else
            holder.iv.setImageBitmap(null);
        return convertView;
    }

    public static class ViewHolder {
        public DynamicImageView div;
        public ImageView iv;
    }

}
