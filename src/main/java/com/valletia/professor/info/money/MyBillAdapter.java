/*
 * Renders a list of bill records, one row per DepositBill, and recycles row views through a
 * ViewHolder stored in each view's tag. Each row shows the memo, a signed amount, a formatted time
 * and an icon chosen by the bill type. A date header appears only where the row's day differs from
 * the row above. Both the time and the header come from billDate, a millisecond count held as a
 * string. Because the header compares this row's formatted day with the previous row's, rows from
 * one day share a header only when they are adjacent in the list.
 */
package com.valletia.professor.info.money;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valletia.common.adapter.ItemAdapter;
import com.valletia.common.utils.DateUtils3;
import com.valletia.professor.R;
import com.valletia.professor.info.bean.DepositBill;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyBillAdapter extends ItemAdapter<DepositBill> {
    public MyBillAdapter(List<DepositBill> data, Context context) {
        super(data, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        // A new row is inflated and its child views are looked up once, while a recycled row takes
        // its holder back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_doctor_bill, null);
            mHolder = new ViewHolder(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        DepositBill item = getItem(position);

        // Type 0 shows a plus sign in orange. Types 1 and 2 both show a minus sign in green and
        // differ only in icon.
        switch (item.getType()) {
            case 0://1.收入记录
                mHolder.type.setText(item.getMemo());
                // The sign is prepended to the amount's string form, so it comes from the type,
                // not from the value itself.
                mHolder.money.setText("+"+item.getAmount() + "");
                mHolder.money.setTextColor(context.getResources().getColor(R.color.color_orange_normal));
                mHolder.date.setText(DateUtils3.formatMillis(item.getBillDate()));
                mHolder.iv_head_image.setImageResource(R.drawable.icon_wallet_normal);
                break;
            case 1://2.消费记录
                mHolder.type.setText(item.getMemo());
                mHolder.money.setText("-"+item.getAmount() + "");
                mHolder.money.setTextColor(context.getResources().getColor(R.color.color_green_normal));
                mHolder.date.setText(DateUtils3.formatMillis(item.getBillDate()));
                mHolder.iv_head_image.setImageResource(R.drawable.icon_wallet_orange);
                break;
            case 2://3.退款记录
                mHolder.type.setText(item.getMemo());
                mHolder.money.setText("-"+item.getAmount() + "");
                mHolder.money.setTextColor(context.getResources().getColor(R.color.color_green_normal));
                mHolder.date.setText(DateUtils3.formatMillis(item.getBillDate()));
                mHolder.iv_head_image.setImageResource(R.drawable.icon_refund);
                break;
        }

        // The header is set on every bind, so a recycled row never keeps the visibility of the
        // bill it showed before.
        isShowGroupTimer(position,mHolder,item);

        return convertView;
    }

    private void isShowGroupTimer(int position, ViewHolder mHolder, DepositBill item) {
        String date = getDate(item.getBillDate());
        String previousDate ="";

        // Position 0 has no row above it, so previousDate stays empty and its header always shows.
        if (position > 0 && position <= getCount()) {
            previousDate = getDate(getItem(position-1).getBillDate());
        }

        if (!TextUtils.isEmpty(previousDate)) {
            // Adjacent rows on the same calendar day keep only the first row's header, and the
            // header appears again on the first row of a new day.
            if(!previousDate.equals(date)){
                mHolder.tv_list_title.setVisibility(View.VISIBLE);
                mHolder.tv_list_title.setText(date);
            }else {
                mHolder.tv_list_title.setVisibility(View.GONE);
            }
        } else {
            mHolder.tv_list_title.setVisibility(View.VISIBLE);
            mHolder.tv_list_title.setText(date);
        }

    }

    private String getDate(String amountDate) {
        // The Date starts at the current time, so a billDate that fails to parse is printed as an
        // error and then formatted as now.
        Date date = new Date();
        try {
            date.setTime(Long.parseLong(amountDate));
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        }
        // The pattern yields month and day with their 月 and 日 suffixes, two spaces, then the
        // weekday name in the default locale. Two bills at different times on the same day give
        // equal strings, which is what the grouping relies on.
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日  E");
        return sdf.format(date);
    }

    public class ViewHolder {
        TextView type;
        TextView date;
        TextView money;
        ImageView iv_head_image;
        TextView tv_list_title;

        /**
         * Each child view is looked up once here, so getView can skip findViewById on recycled
         * rows.
         */
        public ViewHolder(View view) {

            iv_head_image = (ImageView) view.findViewById(R.id.iv_head_image);
            type = (TextView) view.findViewById(R.id.type);
            date = (TextView) view.findViewById(R.id.date);
            money = (TextView) view.findViewById(R.id.money);
            tv_list_title = (TextView) view.findViewById(R.id.tv_list_title);

        }

    }
}
