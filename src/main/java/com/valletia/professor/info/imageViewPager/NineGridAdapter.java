/*
 * Lists image thumbnails in an AdapterView and opens a full-screen preview when one is tapped.
 * Views are recycled through a ViewHolder stored in the view's tag. Every getView call reloads the
 * thumbnail and replaces the click listener, so a recycled view always opens the position it
 * currently shows.
 */
package com.valletia.professor.info.imageViewPager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.preview.ImagePreviewActivity;
import com.valletia.common.http.GlideClient;
import com.valletia.professor.R;

import java.util.ArrayList;

public class NineGridAdapter extends BaseAdapter {
    ArrayList<ImageInfo> imageInfos = new ArrayList<>();
    Context context;

    public NineGridAdapter(ArrayList<ImageInfo> imageInfos, Context context) {
        this.imageInfos = imageInfos;
        this.context = context;
    }

    @Override
    public int getCount() {
        return imageInfos.size();
    }

    @Override
    public Object getItem(int i) {
        return imageInfos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_nineview, null);
            holder = new ViewHolder();

            holder.imageView = (ImageView) view.findViewById(R.id.item_image);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        GlideClient.load(imageInfos.get(position).getThumbnailUrl(), holder.imageView);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the whole list and the tapped index under the IMAGE_INFO and CURRENT_ITEM
                // keys, so the preview receives every image along with where to start.
                Intent intent = new Intent(context, ImagePreviewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("IMAGE_INFO", imageInfos);
                bundle.putInt("CURRENT_ITEM", position);
                intent.putExtras(bundle);
                // Zero enter and exit animations open the preview without a transition. The cast
                // requires context to be an Activity.
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(0, 0);
            }
        });
        return view;
    }

    class ViewHolder {
        ImageView imageView;
    }
}
