/*
 * Shows the picked images one per page in a ViewPager, with an "n/total" title kept in step on
 * every page change and removal. The toolbar's delete action drops the current image from the
 * shared list, and the pager rebuilds its pages from that list. finish() is the single place that
 * sets the normal result, and a flag stops it from overwriting the all-removed result.
 */
package com.valletia.professor.preview;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.bean.ImageItem;
import com.valletia.common.basic.BaseActivity;
import com.valletia.professor.R;

import java.util.ArrayList;

/**
 * Pages through the picked images (extras IMAGE_INFO, CURRENT_ITEM) and lets the doctor remove
 * them. Leaving hands the remaining list back under IMAGE_INFO; once every image is removed it
 * closes with result code 102.
 */
public class ImageOrderPreviewActivity extends BaseActivity {
    public static final int RESULT_ALL_REMOVED = 102;

    private ArrayList<ImageItem> images;
    private ViewPager viewPager;
    /**
     * True once a result has been set, so the later of removeCurrent and finish does not replace
     * it.
     */
    private boolean resultSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_order_preview);
        // A missing extra gives an empty list, so the title reads "1/0" and delete does nothing.
        images = (ArrayList<ImageItem>) getIntent().getSerializableExtra("IMAGE_INFO");
        if (images == null) {
            images = new ArrayList<>();
        }
        viewPager = (ViewPager) findViewById(R.id.mViewPager);
        viewPager.setAdapter(new ImagePagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTitle();
            }
        });
        // The page-change listener is added first, so a jump to a page other than 0 updates the
        // title through onPageSelected.
        viewPager.setCurrentItem(getIntent().getIntExtra("CURRENT_ITEM", 0), false);
        addToolbarAction("删除", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeCurrent();
            }
        });
        // The listener fires only when the page changes, so starting on page 0 would leave the
        // title unset without this call; for example, 3 images on page 1 show "2/3".
        updateTitle();
    }

    private void updateTitle() {
        setTitleText((viewPager.getCurrentItem() + 1) + "/" + images.size());
    }

    private void removeCurrent() {
        if (images.isEmpty()) {
            return;
        }
        // Removes the image at the shown page; the adapter then reads the shorter list.
        images.remove(viewPager.getCurrentItem());
        if (images.isEmpty()) {
            resultSet = true;
            // Result 102 carries no data, and the flag set just above keeps finish() from
            // replacing it with RESULT_OK.
            setResult(RESULT_ALL_REMOVED);
            finish();
            return;
        }
        // getItemPosition returns POSITION_NONE, so every page is recreated against the new
        // indices.
        viewPager.getAdapter().notifyDataSetChanged();
        updateTitle();
    }

    @Override
    public void finish() {
        if (!resultSet) {
            resultSet = true;
            // The back key also ends here, so any exit that is not the all-removed case returns
            // the remaining list.
            setResult(RESULT_OK, new Intent().putExtra("IMAGE_INFO", images));
        }
        super.finish();
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(ImageOrderPreviewActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(ImageOrderPreviewActivity.this).load(images.get(position).path).into(imageView);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Undoes the addView in instantiateItem so that recreated pages do not stack up in the
            // container.
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages are rebuilt after a removal so the remaining ones shift into place.
            return POSITION_NONE;
        }
    }
}
