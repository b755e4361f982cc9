/*
 * Supplies a ViewPager with pages built from a list copied at construction. Subclasses build each
 * page in createView; instantiateItem adds that view to the container and returns it as the page
 * key, so isViewFromObject compares the view itself and destroyItem removes it. getItemPosition
 * always returns POSITION_NONE, so every notifyDataSetChanged makes the pager drop and rebuild all
 * pages.
 */
package com.valletia.common.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager适配器基类
 */
public abstract class BasePagerAdapter<T> extends PagerAdapter {
    private List<T> items;
    private LayoutInflater inflater;
    private Context context;

    public BasePagerAdapter(List<T> list,Context context) {
        this.context =context;
        // The list is copied, so later changes to the caller's list never reach the pager; a null
        // list throws from addAll.
        this.items = new ArrayList<>();
        this.items.addAll(list);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    public T getItem(int position){
        // items is set only in the constructor and is never null, so the null branch is not
        // reached; an out-of-range position throws.
        return items == null ? null : items.get(position);
    }

    public Context getContext() {
        return context;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = createView(container,position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * Must return a view that has no parent yet, because instantiateItem adds it to the container.
     */
    public abstract View createView(ViewGroup container,int position);
}
