/*
 * Feeds a photo grid from a list of picked ImageItem entries and appends one "add" cell after the
 * last image while fewer than 20 are held. setImages replaces the list without calling
 * notifyDataSetChanged, so the caller has to refresh the grid. getView uses getItemViewType to
 * choose between the add icon and loading the image's path through ImageLoader3, with a default
 * drawable as the placeholder.
 */
package com.valletia.professor.working.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lzy.imagepicker.bean.ImageItem;
import com.valletia.common.utils.ImageLoader3;
import com.valletia.professor.R;

import java.util.ArrayList;

public class PhotoGridAdapter extends BaseAdapter {
    ArrayList<ImageItem> images = new ArrayList<ImageItem>();
    Context context;

    public PhotoGridAdapter(Context context) {
        this.context = context;
    }

    public void setImages(ArrayList<ImageItem> images) {
        this.images = images;
    }

    // The position after the last image shows the "add" cell
    @Override
    public int getItemViewType(int position) {
        // For example, with 3 images, positions 0–2 give type 1 and position 3 gives type 0.
        return position + 1 > images.size() ? 0 : 1;
    }

    // One extra cell for adding images while fewer than 20 are present
    @Override
    public int getCount() {
        Log.e("tag", "size():" + images.size());
        // For example, 19 images give 20 cells (19 photos plus the add cell), while 20 or more
        // images give exactly that many cells and no add cell.
        return images.size() < 20 ? images.size() + 1 : images.size();

    }

    @Override
    public Object getItem(int i) {
        // Only positions below images.size() hold an item; the add-cell position is past the end
        // of the list.
        return images.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_nineview, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) view.findViewById(R.id.item_image);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The same holder ImageView serves both kinds of cell, so each branch sets the image
        // again.
        if (getItemViewType(i) == 0) {
            holder.imageView.setImageResource(R.drawable.icon_img_add);
        } else {
            Log.e("tag",images.get(i).path);


            ImageLoader3.load(images.get(i).path, holder.imageView, R.drawable.icon_img_default);
        }


        return view;
    }

    class ViewHolder {
        ImageView imageView;
    }
}
