package com.valletia.common.widget.adviewpager;

/**
 * A tap on the banner at a position of the adapter's list.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
