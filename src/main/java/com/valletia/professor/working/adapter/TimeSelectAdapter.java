/*
 * Renders OrderSelectTime slots the same way as a checked/unchecked time grid, but dims
 * non-clickable slots by their hour against a minHour cutoff set at construction. The checked
 * branch chooses the text colour and border first. The isClick check then overrides the background
 * with white and picks the text colour from the hour.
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

public class TimeSelectAdapter extends ItemAdapter {
    ArrayList<OrderSelectTime> times = new ArrayList<OrderSelectTime>();
    Context context;
    /**
     * The cutoff is compared against the integer before the first colon of each slot's time, using
     * strict less-than.
     */
    private  int minHour;

    public TimeSelectAdapter(Context context, List list,int minHour) {
        super(list, context);
        this.context = context;
        this.minHour=minHour;
        // The list must be an ArrayList of OrderSelectTime, or this cast throws. Rows are drawn
        // from this live list (the base keeps a copy of the same items for its count).
        this.times = (ArrayList<OrderSelectTime>) list;

    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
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
            holder.timeView.setBackgroundResource(R.drawable.border_select_time_bg);
        }
        if (!times.get(i).isClick()) {
            holder.timeView.setBackgroundResource(R.color.white);
           // Takes the text before the first colon as the hour, so "09:30" gives 9. Text without a
           // colon is parsed whole, and non-numeric text throws NumberFormatException.
           int  hours=  Integer.valueOf(times.get(i).getTime().split(":")[0]) ;


            // Hours before minHour are greyed out
            if(hours<minHour){
                holder.timeView.setTextColor(Color.parseColor("#D3D8DD"));
            }else{
                holder.timeView.setTextColor(Color.parseColor("#7C86A2"));
            }
        }

        return view;
    }

    static class ViewHolder {
        TextView timeView;
    }

}
