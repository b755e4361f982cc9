/*
 * A ViewPager that pages through a fixed list of ready-made views. setViews sets the page
 * transformer and an adapter whose pages are the given views themselves, keyed by identity.
 */
package com.valletia.professor.info.imageViewPager;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The certificate pager of PapersActivity: one page per given view, turned with
 * HeadViewPagerTransformer.
 */
public class HeadViewPager extends ViewPager {

    public HeadViewPager(Context context) {
        super(context);
    }

    public HeadViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViews(Activity activity, final List<? extends View> views) {
        // With the limit equal to the page count, every page stays attached once created instead
        // of being destroyed and added again while paging.
        setOffscreenPageLimit(views.size());
        setPageTransformer(true, new HeadViewPagerTransformer());
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The key returned by instantiateItem is the page view, so identity comparison is
                // enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The given view itself is added, so it must not already have a parent; Android
                // throws IllegalStateException when a view with a parent is added to another one.
                container.addView(views.get(position));
                return views.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    /**
     * Returns this pager itself.
     */
    public ViewPager getmViewPager() {
        return this;
    }
}
