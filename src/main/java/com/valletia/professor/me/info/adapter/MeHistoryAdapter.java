/*
 * Binds each appointment order in the list to a row of the history layout, showing its number,
 * status, day, weekday, time range and price. Tapping a row's see-more text starts the activity
 * built by CaseCreateActivity.getCaseCreateIntent with that order's sn. getView keeps a ViewHolder
 * in each inflated row's tag, so the view lookups run once per row and are reused on recycling.
 */
package com.valletia.professor.me.info.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valletia.common.adapter.ItemAdapter;
import com.valletia.professor.R;
import com.valletia.professor.info.CaseCreateActivity;
import com.valletia.professor.working.bean.DoctorOrderList;

import java.util.List;

public class MeHistoryAdapter extends ItemAdapter<DoctorOrderList> {

    public MeHistoryAdapter(List<DoctorOrderList> data, Context context) {
        super(data, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflating with a null parent means the inflater applies no layout params from a
            // parent to the row's root.
            convertView = inflater.inflate(R.layout.item_me_history, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        initItemData(getItem(position), viewHolder);
        return convertView;
    }

    private void initItemData(final DoctorOrderList item, ViewHolder holder) {
        holder.agreedId.setText("预约号：" + item.getSn());
        holder.agreedStatus.setText(item.getOrderStatus());
        holder.agreeTime.setText(item.getDay());
        holder.agreeWeek.setText(item.getWeek());
        holder.agreeHour.setText(item.getBeginTime() + "~" + item.getEndTime());
        // Appending an empty string turns the price into text, so setText gets a CharSequence
        // rather than an int it would treat as a resource id.
        holder.agreeMoney.setText(item.getPrice() + "");

        // A new listener replaces the old one on each bind, so a recycled row opens the order it
        // currently shows, not the one it was first built for.
        holder.seeMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(CaseCreateActivity.getCaseCreateIntent(context, item.getSn()));
            }
        });

    }

    protected class ViewHolder {
        private TextView agreedId, agreedStatus, agreeTime, agreeWeek, agreeHour, agreeMoney, seeMore;

        public ViewHolder(View view) {
            agreedId = (TextView) view.findViewById(R.id.agreed_id);
            agreedStatus = (TextView) view.findViewById(R.id.agreed_status);
            agreeTime = (TextView) view.findViewById(R.id.agree_time);
            agreeWeek = (TextView) view.findViewById(R.id.agree_week);
            agreeHour = (TextView) view.findViewById(R.id.agree_hour);
            agreeMoney = (TextView) view.findViewById(R.id.agree_money);
            seeMore = (TextView) view.findViewById(R.id.see_more);
        }
    }

}
