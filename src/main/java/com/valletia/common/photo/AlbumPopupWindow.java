/*
 * Fills the popup's list with one row per album from items, showing the first image as its cover
 * and the album name with its image count, and reports a tapped album through albumCallback.
 * initData and initListeners both use listView, so they depend on initViews having set it first.
 */
package com.valletia.common.photo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valletia.common.callback.ResultCallback;
import com.valletia.common.photo.model.ImageFolder;
import com.valletia.professor.R;

import java.util.List;

/**
 * The album list of the picker (layout photo_dialog_selectalbum); a tap on an album hands it to
 * the album callback.
 */
public class AlbumPopupWindow extends BasePopupWindow<ImageFolder> {
    // No initialiser: initViews sets it inside the super constructor.
    private ListView listView;
    /**
     * Set after construction; until then taps on an album are ignored.
     */
    private ResultCallback<ImageFolder> albumCallback;

    public AlbumPopupWindow(int width, int height, List<ImageFolder> albums, View contentView) {
        super(contentView, width, height, true, albums);
    }

    public void setAlbumCallback(ResultCallback<ImageFolder> albumCallback) {
        this.albumCallback = albumCallback;
    }

    @Override
    public void initViews() {
        listView = (ListView) findViewById(R.id.photo_album_list);
    }

    /**
     * This popup takes no extra arguments.
     */
    @Override
    protected void setArguments(Object... args) {
    }

    @Override
    public void initData() {
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public ImageFolder getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are reused, and every field below is set on each bind so a reused row shows
                // nothing of its old album.
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.photo_item_album, parent, false);
                }
                // The label is the bucket name followed by the image count in full-width brackets,
                // e.g. Camera（12）.
                ImageFolder folder = getItem(position);
                ImageView cover = (ImageView) convertView.findViewById(R.id.photo_album_cover);
                // An empty album clears the cover; otherwise a recycled row would keep the
                // previous album's image.
                if (folder.getImageItems().isEmpty()) {
                    cover.setImageDrawable(null);
                } else {
                    // The first item is the cover, which in PhotoLoader's newest-first order is
                    // the album's latest image.
                    Glide.with(context).load(folder.getImageItems().get(0).getImgPath())
                            .centerCrop().into(cover);
                }
                ((TextView) convertView.findViewById(R.id.photo_album_name)).setText(
                        folder.getImageBucket() + "（" + folder.getImageItems().size() + "）");
                return convertView;
            }
        });
    }

    @Override
    public void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (albumCallback != null) {
                    // Hands over the tapped album itself; this listener does not dismiss the
                    // popup.
                    albumCallback.onSuccess(items.get(position));
                }
            }
        });
    }
}
