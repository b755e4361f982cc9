/*
 * Shows the case images passed in the "imgs" extra as a four-column grid titled by the "title"
 * extra. Each cell is built with an Integer tag holding its index, and a hierarchy listener turns
 * that tag into a tap that opens a preview at that position. onAlbumResult appends to imageList
 * and rebuilds every cell, while onPreviewResult clears the list first so the new images replace
 * the old. The back button and the back key both finish with RESULT_OK and the current imageList
 * under "imgs".
 */
package com.valletia.professor.info;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valletia.common.basic.BasePhotoAct;
import com.valletia.common.http.GlideClient;
import com.valletia.common.photo.PhotoNavigator;
import com.valletia.common.photo.model.PhotoItem;
import com.valletia.common.utils.DeviceUtils;
import com.valletia.common.widget.gridlayout.GridLayout;
import com.valletia.common.widget.imageview.RoundImageView;
import com.valletia.professor.R;

import java.util.ArrayList;

public class CaseImgManageActivity extends BasePhotoAct {

    private GridLayout gridLayout;
    /**
     * Side length in pixels of each grid cell; it is computed in initGrid before any cell is made.
     */
    private int itemSize;
    /**
     * The images shown, in cell order; each cell's tag and loader index point into this list.
     */
    private ArrayList<PhotoItem> imageList;

    /**
     * Callback that createImageItem uses to fill a cell's image view for a given index.
     */
    public interface ImageLoader {
        void load(final ImageView imageView, final int index);
    }

    private int maxCount = 0x09;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_caseimg_manage);
        setTitleText(getIntent().getStringExtra("title"));
        initGrid();
    }

    private void initGrid() {
        imageList = new ArrayList<>();
        // Four cells share the screen width less 56dp. For example, a 1080px screen where
        // dp2px(56) is 168 gives (1080 - 168) / 4 = 228px per cell.
        itemSize = (DeviceUtils.getScreenWidth() - DeviceUtils.dp2px(56.0F)) / 4;
        gridLayout = (GridLayout) findViewById(R.id.activity_topic_release_grid);
        gridLayout.setColumnCount(4);
        // Set before any cell is added, so every child, including the first batch, gets its click
        // handler.
        gridLayout.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {

                // Every child added to the grid must carry an Integer tag, which createImageItem
                // sets before addView; a child without one fails here.
                final int position = (Integer) child.getTag();
                child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Preview reads the "ALL_ITEMS" extra when a caller gives one, so position
                        // indexes that list; otherwise the images shown here.
                        ArrayList<PhotoItem> allItems = (ArrayList<PhotoItem>) getIntent().getSerializableExtra("ALL_ITEMS");
                        if (allItems == null) {
                            allItems = imageList;
                        }
                        PhotoNavigator.preview(getContext(), allItems, position);
                    }
                });
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {

            }
        });
        // Starts from an empty grid and list, then adds the first images through the same path as
        // album results.
        gridLayout.removeAllViews();
        imageList.clear();
        ArrayList<PhotoItem> data = (ArrayList<PhotoItem>) getIntent().getSerializableExtra("imgs");
        // Without an "imgs" extra the grid starts empty.
        onAlbumResult(data != null ? data : new ArrayList<PhotoItem>());

    }

    @Override
    protected void bindBackButton(View v) {
        // setOnClickListener replaces the listener set by the base class, so the back button goes
        // through finishWithResult.
        super.bindBackButton(v);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishWithResult();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the page closes only through finishWithResult.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void finishWithResult() {
        Intent intent = new Intent();
        // The list is sent even when empty, so after every image is removed the caller gets
        // RESULT_OK with an empty list.
        intent.putExtra("imgs", imageList);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Builds one square cell: a LinearLayout of itemSize with 4dp margins holding a centre-cropped
     * round image that shows the placeholder icon. The cell is tagged with index and filled by
     * imageLoader before it is returned.
     */
    public View createImageItem(int index, final ImageLoader imageLoader) {

        LinearLayout layout = new LinearLayout(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemSize, itemSize);
        int margin = DeviceUtils.dp2px(4.0F);
        params.setMargins(margin, margin, margin, margin);
        GridLayout.LayoutParams gridParams = new GridLayout.LayoutParams(params);
        layout.setLayoutParams(gridParams);
        RoundImageView imageView = new RoundImageView(getContext());

        LinearLayout.LayoutParams imgparams = new LinearLayout.LayoutParams(itemSize, itemSize);
        int imageMargin = DeviceUtils.dp2px(6.0F);
        imgparams.leftMargin = imageMargin;
        imgparams.rightMargin = imageMargin;
        imgparams.topMargin = imageMargin;
        imgparams.bottomMargin = imageMargin;
        imageView.setLayoutParams(new GridLayout.LayoutParams(params));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.drawable.icon_bingli_empty);
        layout.addView(imageView);
        // The tag is set before the cell is returned and added, so the hierarchy listener can read
        // it.
        layout.setTag(index);
        layout.setBackgroundResource(R.drawable.selector_default_click);
        // The loader is called before the cell is returned; the placeholder stays until it sets an
        // image.
        imageLoader.load(imageView, index);
        return layout;
    }


    @Override
    protected void onAlbumResult(ArrayList<PhotoItem> data) {
        // Every cell is rebuilt from the whole list, so cell indices always match list positions;
        // the new data is added after what the list already holds.
        gridLayout.removeAllViews();
        imageList.addAll(data);
        for (int i = 0; i < imageList.size(); i++) {
            View item = createImageItem(i, new ImageLoader() {
                @Override
                public void load(ImageView imageView, int index) {
                    // The thumbnail path is preferred, and an empty or null one falls back to the
                    // full image path.
                    String thumbnailPath = imageList.get(index).getThumbnailPath();
                    String path = TextUtils.isEmpty(thumbnailPath) ? imageList.get(index).getImgPath() : thumbnailPath;
                    GlideClient.load(CaseImgManageActivity.this, path, imageView);
                }
            });
            // Adding at index i keeps the cell order the same as the list order.
            gridLayout.addView(item, i);
        }
    }

    @Override
    protected void onPreviewResult(ArrayList<PhotoItem> data) {
        // The images kept in the preview replace the ones shown.
        imageList.clear();
        // onAlbumResult itself appends, so the clear just before this call is what turns it into a
        // replacement.
        onAlbumResult(data);
    }

}
