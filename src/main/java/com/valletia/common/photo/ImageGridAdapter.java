/*
 * Binds each PhotoItem of items to a cell with its thumbnail and a check icon, and keeps the
 * selection in PhotoActivity's shared map keyed by image path, so this grid and
 * PhotoPreviewActivity work on one selection. A tap on the check icon toggles membership, refuses
 * to go past maxCount, redraws the grid and tells the OnSelectionChangeListener. setItems swaps
 * the whole list, for example when another album is chosen.
 */
package com.valletia.common.photo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valletia.common.photo.model.PhotoItem;
import com.valletia.common.utils.ToastUtils2;
import com.valletia.professor.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The picker's grid: one cell per image with a check mark that adds it to or removes it from
 * PhotoActivity's selection, at most maxCount images. With a limit of one there is no check mark:
 * a tap on the cell picks the image.
 */
public class ImageGridAdapter extends BaseAdapter {

    /**
     * Fired only after the selection actually changed, not when the limit refused a tap.
     */
    public interface OnSelectionChangeListener {
        void onSelectionChanged();
    }

    private List<PhotoItem> items;
    private final Context context;
    private final int maxCount;
    private OnSelectionChangeListener listener;

    public ImageGridAdapter(ArrayList<PhotoItem> items, Context context, int maxCount) {
        this.items = items;
        this.context = context;
        this.maxCount = maxCount;
    }

    public void setItems(List<PhotoItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnSelectionChangeListener(OnSelectionChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public PhotoItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.photo_item_grid, parent, false);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.photo_item_img);
        ImageView checkView = (ImageView) convertView.findViewById(R.id.photo_item_check);
        final String path = getItem(position).getImgPath();
        Glide.with(context).load(path).centerCrop().into(imageView);
        // A limit of one hides the check icon altogether.
        checkView.setVisibility(maxCount > 1 ? View.VISIBLE : View.GONE);
        // The icon is set from the map on every bind, so a reused cell, or a change made in the
        // preview, shows correctly after a redraw.
        checkView.setImageResource(PhotoActivity.getSelectedMap().containsKey(path)
                ? PhotoActivity.checkIconResId : PhotoActivity.uncheckIconResId);
        final PhotoItem item = getItem(position);
        // A new listener for each bind captures this cell's path and item, because a reused view
        // must not keep the old ones.
        checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, PhotoItem> selected = PhotoActivity.getSelectedMap();
                if (selected.containsKey(path)) {
                    selected.remove(path);
                } else if (selected.size() >= maxCount) {
                    ToastUtils2.show("最多只能选择" + maxCount + "张图片");
                    return;
                } else {
                    selected.put(path, item);
                }
                // Redraws every visible cell so its icon matches the map.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onSelectionChanged();
                }
            }
        });
        return convertView;
    }
}
