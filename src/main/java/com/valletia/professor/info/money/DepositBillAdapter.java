/*
 * Binds wallet bill rows. Each row shows a memo, a signed and colored amount, a formatted time and
 * an icon chosen by the bill type, plus a day header above it. The header appears only on the
 * first row and on rows whose day differs from the row before, so the list reads as day groups
 * only when the items are ordered by date.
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

/**
 * Function：账单适配器
 */
public class DepositBillAdapter extends ItemAdapter<DepositBill> {

	public DepositBillAdapter(List<DepositBill> items, Context context) {
		super(items, context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		//获取界面组件对象的引用
		ViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_doctor_bill, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final DepositBill depositBill = getItem(position);

		// Type 0 is shown as an orange credit with a plus sign. Types 1 and 2 are green debits
		// with a minus sign and differ only in their icon.
		switch (depositBill.getType()) {
			case 0:
				holder.memoText.setText(depositBill.getMemo());
				holder.amountText.setText("+" + depositBill.getAmount());
				holder.amountText.setTextColor(context.getResources().getColor(R.color.color_orange_normal));
				holder.dateText.setText(DateUtils3.formatMillis(depositBill.getBillDate()));
				holder.icon.setImageResource(R.drawable.icon_wallet_normal);
				break;
			case 1:
				holder.memoText.setText(depositBill.getMemo());
				holder.amountText.setText("-" + depositBill.getAmount());
				holder.amountText.setTextColor(context.getResources().getColor(R.color.color_green_normal));
				holder.dateText.setText(DateUtils3.formatMillis(depositBill.getBillDate()));
				holder.icon.setImageResource(R.drawable.icon_wallet_orange);
				break;
			case 2:
				holder.memoText.setText(depositBill.getMemo());
				holder.amountText.setText("-" + depositBill.getAmount());
				holder.amountText.setTextColor(context.getResources().getColor(R.color.color_green_normal));
				holder.dateText.setText(DateUtils3.formatMillis(depositBill.getBillDate()));
				holder.icon.setImageResource(R.drawable.icon_refund);
				break;
		}
		// Runs for every row, recycled views included, so the header's visibility is reset each
		// time rather than carried over.
		bindDateDivider(position, holder, depositBill);
		return convertView;
	}

	private void bindDateDivider(int position, ViewHolder holder, DepositBill depositBill) {
		String currentTime = formatDate(depositBill.getBillDate());
		String previousTime = "";
		// For position 0, previousTime stays empty, so the first row always gets a header.
		// formatDate never returns an empty string, so every later row reaches the comparison.
		if (position > 0 && position <= getCount()) {
			previousTime = formatDate(getItem(position - 1).getBillDate());
		}

		// Compares the formatted labels, not the timestamps, so two bills at different times with
		// the same month and day share one header.
		if (!TextUtils.isEmpty(previousTime)) {
			if (!previousTime.equals(currentTime)) {
				holder.dateTitleText.setVisibility(View.VISIBLE);
				holder.dateTitleText.setText(currentTime);
			} else {
				holder.dateTitleText.setVisibility(View.GONE);
			}
		} else {
			holder.dateTitleText.setVisibility(View.VISIBLE);
			holder.dateTitleText.setText(currentTime);
		}
	}

	/**
	 * billDate is read as epoch milliseconds in text. An unparseable value is printed, and the
	 * current time is formatted instead. The pattern gives month, day and short weekday in the
	 * default locale and time zone, and a new formatter is made on each call.
	 */
	private String formatDate(String dateString) {
		Date tempDate = new Date();
		try {
			tempDate.setTime(Long.parseLong(dateString));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日  E");
		return dateFormat.format(tempDate);
	}

	/**
	 * 组件存储类，避免减少每行重新创建view
	 */
	public class ViewHolder {
		ImageView icon;
		TextView memoText, dateText, amountText, dateTitleText;

		public ViewHolder(View convertView) {
			icon = (ImageView) convertView.findViewById(R.id.iv_head_image);
			memoText = (TextView) convertView.findViewById(R.id.type);
			dateText = (TextView) convertView.findViewById(R.id.date);
			amountText = (TextView) convertView.findViewById(R.id.money);
			dateTitleText = (TextView) convertView.findViewById(R.id.tv_list_title);
		}
	}
}
