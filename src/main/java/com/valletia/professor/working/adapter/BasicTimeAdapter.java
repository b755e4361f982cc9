/*
 * Renders time slots from a list of OrderSelectTime, reusing each row view through a ViewHolder.
 * getView picks the row's look from two flags. Checked rows get white text on a blue border
 * drawable, and unchecked rows get grey-blue text on white. A row whose isClick is false is then
 * forced to white with pale grey text.
 */
package com.valletia.professor.working.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valletia.common.adapter.ItemAdapter;
import com.valletia.professor.R;
import com.valletia.professor.working.bean.OrderSelectTime;

import java.util.ArrayList;
import java.util.List;

public class BasicTimeAdapter extends ItemAdapter {
    ArrayList<OrderSelectTime> times = new ArrayList<OrderSelectTime>();
    Context context;

    public BasicTimeAdapter(Context context, List list) {
        super(list, context);
        this.context = context;
        // The list must be an ArrayList of OrderSelectTime, or this cast throws. Rows are drawn
        // from this live list (the base keeps a copy of the same items for its count).
        this.times = (ArrayList<OrderSelectTime>) list;

    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // The row view is inflated once and its TextView is cached in the tag. A recycled view
        // keeps the last row's colours, so every branch below sets both the text colour and the
        // background.
        if (view == null) {
            view = View.inflate(getContext(), R.layout.item_select_time, null);
            holder = new ViewHolder();
            holder.timeView = (TextView) view.findViewById(R.id.select_minus_four);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.timeView.setText(times.get(i).getTime());
        if (times.get(i).isCheck()) {
            holder.timeView.setTextColor(Color.parseColor("#FFFFFF"));
            holder.timeView.setBackgroundResource(R.drawable.border_select_time_blue_bg);
        } else {
            holder.timeView.setTextColor(Color.parseColor("#7C86A2"));
            holder.timeView.setBackgroundResource(R.color.white);
        }
        // This check runs after the checked/unchecked branch and overrides it, so a non-clickable
        // slot looks disabled even when it is checked.
        if (!times.get(i).isClick()) {
            holder.timeView.setBackgroundResource(R.color.white);
            holder.timeView.setTextColor(Color.parseColor("#D3D8DD"));
        }

        return view;
    }

    static class ViewHolder {
        TextView timeView;
    }

}
