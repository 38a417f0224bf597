/*
 * Backs the album list. Each row shows the album's first image as a thumbnail, its name, and its
 * image count in parentheses. Rows are reused through a ViewHolder stored in the view's tag.
 * setAlbums must be called before the list is shown, since every other method reads the albums
 * field.
 */
package util.selectimage;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pritatra.videoedu.qna.R;

import java.util.List;

import util.widget.DynamicImageView;

public class AlbumAdapter extends BaseAdapter {

    public static class ViewHolder {

        DynamicImageView div;
        AppCompatTextView tvName;
        AppCompatTextView tvNum;
    }

    private LayoutInflater layoutInflater;
    private List<AlbumEntity> albums;

    public AlbumAdapter(Context context) {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Keeps the caller's list by reference and redraws the rows.
     */
    public void setAlbums(List<AlbumEntity> albums) {
        this.albums = albums;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public Object getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // initialize view holder if needed
        if (convertView == null) {
            ViewHolder holder = new ViewHolder();
            // The layout is inflated with no parent, so its root layout params are not applied.
            convertView = layoutInflater.inflate(R.layout.selectimage_item_album, null);
            holder.div = (DynamicImageView) convertView.findViewById(R.id.div);
            holder.tvName = (AppCompatTextView) convertView.findViewById(R.id.tv_name);
            holder.tvNum = (AppCompatTextView) convertView.findViewById(R.id.tv_num);
            convertView.setTag(holder);
        }

        // update our view holder
        ViewHolder holder = (ViewHolder) convertView.getTag();

        AlbumEntity item = albums.get(position);
        holder.div.setDefaultSrcResId(R.mipmap.selectimage_bg_album);
        // Reads image 0 unchecked, so every album must contain at least one image.
        holder.div.requestLocalImage(item.getImages().get(0).getPath());
        holder.tvName.setText(item.getName());
        // An album of 12 images shows "(12)".
        holder.tvNum.setText("(" + item.getImages().size() + ")");
        return convertView;
    }
}
