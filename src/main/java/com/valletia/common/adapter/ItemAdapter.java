/*
 * Base list adapter that keeps its own copy of the rows and serves them by position, while
 * subclasses build row views with the shared inflater and context. setItems replaces the rows,
 * addItems appends and clearItems empties them, and each then calls notifyDataSetChanged so the
 * attached list redraws. Item ids are plain positions, so an id does not follow its row across
 * changes.
 */
package com.valletia.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemAdapter<T> extends BaseAdapter {
    public String tag = ItemAdapter.class.getSimpleName();
    protected List<T> items = new ArrayList<>();
    protected LayoutInflater inflater;
    protected Context context;


    public ItemAdapter(List<T> list, Context context) {
        // A null list leaves the adapter empty instead of failing.
        if (list != null) {
            items.addAll(list);
        }
        this.context = context;
        // The inflater comes from the context's system service, so a null context throws here.
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 重置list所有元素
     *
     * @param list
     */
    public void setItems(List<T> list) {
        // A null list is ignored, keeping the old rows with no refresh; an empty list clears them.
        if (list != null) {
            items.clear();
            items.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void addItems(List<T> list) {
        if (list != null) {
            items.addAll(list);
            notifyDataSetChanged();
        }
    }

    public List<T> getItems() {
        // Returns the live internal list, not a copy, so edits made through it skip
        // notifyDataSetChanged.
        return items == null ? new ArrayList<T>() : items;
    }

    public Context getContext() {
        return context;
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    public void clearItems(){
        this.items.clear();
        notifyDataSetChanged();
    }
}
