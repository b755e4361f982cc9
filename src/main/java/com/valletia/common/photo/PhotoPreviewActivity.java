/*
 * Shows the handed-over list in a ViewPager and keeps the check button, the "n/total" title and
 * the "完成(count/max)" action in step through refresh. refresh runs on start, on each page change
 * and after each toggle. The selection lives in PhotoActivity's shared map, so the checks made
 * here are the ones the picker grid shows afterwards. The static items field is read on every
 * adapter call, and onDestroy clears it only if it still holds this activity's list.
 */
package com.valletia.common.photo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valletia.common.basic.BaseActivity;
import com.valletia.common.photo.model.PhotoItem;
import com.valletia.common.utils.ToastUtils2;
import com.valletia.professor.R;

import java.util.List;
import java.util.Map;

/**
 * Pages through images (PhotoNavigator hands the list over in {@link #items}: an album can be too
 * large for an extra), checks them into PhotoActivity's selection, at most "max", and "完成"
 * returns the selection under "imgs" with RESULT_OK (the image shown when none is checked).
 */
public class PhotoPreviewActivity extends BaseActivity {
    static List<PhotoItem> items;
    /**
     * The list this instance took over; onDestroy compares it with items by reference.
     */
    private List<PhotoItem> shown;

    private ViewPager pager;
    private TextView checkView;
    private int maxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no list handed over, e.g. after the process restarted and the static field was
        // reset, the activity closes at once.
        if (items == null) {
            finish();
            return;
        }
        shown = items;
        setContentView(R.layout.photo_act_preview);
        // Without "max" the limit is one image.
        maxCount = getIntent().getIntExtra("max", 1);
        pager = (ViewPager) findViewById(R.id.photo_preview_pager);
        checkView = (TextView) findViewById(R.id.photo_preview_check);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(PhotoPreviewActivity.this);
                Glide.with(PhotoPreviewActivity.this).load(items.get(position).getImgPath())
                        .fitCenter().into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the title and the check button in step with the page now shown.
                refresh();
            }
        });
        checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(current());
            }
        });
        addToolbarAction("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing checked, "完成" checks the current image first, so when max is at
                // least one the result is never empty.
                if (PhotoActivity.getSelectedMap().isEmpty()) {
                    toggle(current());
                }
                setResult(RESULT_OK, new Intent().putExtra("imgs", PhotoActivity.getSelectedList()));
                finish();
            }
        });
        // false skips the scroll animation; refresh is called directly because staying on page 0
        // reports no page change.
        pager.setCurrentItem(getIntent().getIntExtra("position", 0), false);
        refresh();
    }

    private PhotoItem current() {
        return items.get(pager.getCurrentItem());
    }

    /**
     * Same rules as the grid: a checked image is unchecked, a new check past maxCount is refused,
     * and anything else is checked. E.g. with max 3 and 3 checked, the toast shows and nothing
     * changes.
     */
    private void toggle(PhotoItem item) {
        Map<String, PhotoItem> selected = PhotoActivity.getSelectedMap();
        if (selected.containsKey(item.getImgPath())) {
            selected.remove(item.getImgPath());
        } else if (selected.size() >= maxCount) {
            ToastUtils2.show("最多只能选择" + maxCount + "张图片");
        } else {
            selected.put(item.getImgPath(), item);
        }
        refresh();
    }

    private void refresh() {
        // E.g. on the second of ten images the title reads "2/10".
        setTitleText((pager.getCurrentItem() + 1) + "/" + items.size());
        boolean checked = PhotoActivity.getSelectedMap().containsKey(current().getImgPath());
        checkView.setText(checked ? "已选择" : "选择");
        checkView.setCompoundDrawablesWithIntrinsicBounds(checked ? PhotoActivity.checkIconResId
                : PhotoActivity.uncheckIconResId, 0, 0, 0);
        // E.g. with 3 of at most 9 checked it reads "完成(3/9)".
        setRightText("完成(" + PhotoActivity.getSelectedMap().size() + "/" + maxCount + ")");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A preview opened meanwhile has handed over its own list: keep that one.
        if (isFinishing() && items == shown) {
            // isFinishing is false on a configuration change, so a recreated preview still finds
            // the list; only a real close releases it.
            items = null;
        }
    }
}
