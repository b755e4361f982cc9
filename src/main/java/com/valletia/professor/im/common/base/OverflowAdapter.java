/*
 * Feeds an overflow popup's list: each OverflowItem holds a title, and the platform's one-line row
 * layout shows it.
 */
package com.valletia.professor.im.common.base;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The rows of an overflow menu: one title each.
 */
public class OverflowAdapter extends ArrayAdapter<OverflowAdapter.OverflowItem> {

    public OverflowAdapter(Context context, OverflowItem[] items) {
        super(context, android.R.layout.simple_list_item_1, items);
    }

    public static class OverflowItem {
        private final String title;

        public OverflowItem(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        /**
         * ArrayAdapter puts toString() into the row's text view, so the title is what each row
         * shows.
         */
        @Override
        public String toString() {
            return title;
        }
    }
}
