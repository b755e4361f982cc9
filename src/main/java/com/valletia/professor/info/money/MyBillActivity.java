/*
 * Shows the wallet screen: a header with balance, income and pending amounts plus a
 * settlement-rules link, above a paged list of bills. Each loadData call starts two requests, one
 * for the summary and one for a bill page, and a refresh first resets pageIndex to 0. The summary
 * request's onFinish ends the pull-to-refresh indicator. The bill request's onFinish releases the
 * load-more footer.
 */
package com.valletia.professor.info.money;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valletia.common.adapter.ItemAdapter;
import com.valletia.common.basic.BaseRefreshListActivity;
import com.valletia.common.dialog.ConfirmDialog;
import com.valletia.common.dialog.callback.OnConfirmListener;
import com.valletia.professor.R;
import com.valletia.professor.info.bean.DepositBill;
import com.valletia.professor.info.bean.DoctorBillBean;
import com.valletia.professor.info.bean.RummaryBean;
import com.valletia.professor.network.ApiClient;
import com.valletia.professor.network.ResponseCallback;

import java.util.ArrayList;

/**
 * 我的账户
 */
public class MyBillActivity extends BaseRefreshListActivity<DepositBill> implements View.OnClickListener {

	private TextView moneyNumText;
	private TextView incomeText;
	private TextView waitCreditText;
	private TextView regulateText;
	private int pageIndex = 0;
	/**
	 * Body text of the settlement-rules dialog opened from the header link.
	 */
	private String content = "本月所产生的佣金，会在次月结算日起5个工作日内，自动结算到您绑定的银行账户。";

	@Override
	protected ItemAdapter<DepositBill> createAdapter() {
		// Setup happens here too: the title and the list header are set before the empty adapter
		// is returned.
		setTitleText("我的钱包");
		initHeader();
		return new DepositBillAdapter(new ArrayList<DepositBill>(), this);

	}

	@Override
	protected void loadData(final boolean refresh) {

		if (refresh) {
			pageIndex = 0;
		}

		loadSummary();
		loadBills(refresh);
	}

	private void initHeader() {
		View header = LayoutInflater.from(this).inflate(R.layout.invite_bill_header, null);
		// The header is added to the list's scrollable content, so it scrolls away with the bills.
		this.getListView().getRefreshableView().addHeaderView(header);
		bindHeaderViews(header);
	}

	private void bindHeaderViews(View header) {
		moneyNumText = (TextView) header.findViewById(R.id.tv_money_num);
		incomeText = (TextView) header.findViewById(R.id.tv_income);
		waitCreditText = (TextView) header.findViewById(R.id.tv_get_money);
		regulateText = (TextView) header.findViewById(R.id.tv_regulate);
		regulateText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_regulate:
				ConfirmDialog dialog = new ConfirmDialog();
				// The dialog's confirm button calls hideDialog on this activity.
				dialog.show("结算规则", content, "确定", new OnConfirmListener() {
					@Override
					public void onConfirm() {
						MyBillActivity.this.hideDialog();
					}
				}, this);
				break;
		}
	}

	private void loadSummary() {
		ApiClient.getIncome(this, new ResponseCallback<RummaryBean>(RummaryBean.class, false) {
			@Override
			protected void onBizSuccess(RummaryBean res) {

				// With no deposit data, the header keeps its old numbers and the base callback's
				// success handling is skipped.
				if (res.getDeposit() != null) {
					// Parsing stops at the first bad value, so that value and every one after it
					// stay 0. For example, a balance of 12.5 with an unparseable income shows
					// 12.5, 0.0 and 0.0, and waitCredit is never read. Values are shown through
					// double-to-string, so 12 appears as 12.0.
					double balanceNum = 0, incomeNum = 0, creditNum = 0;
					try {
						balanceNum = Double.parseDouble(res.getDeposit().getBalance());
						incomeNum = Double.parseDouble(res.getDeposit().getIncome());
						creditNum = Double.parseDouble(res.getDeposit().getWaitCredit());
					} catch (Exception e) {
						e.printStackTrace();
					}

					moneyNumText.setText(balanceNum + "");
					incomeText.setText(incomeNum + "");
					waitCreditText.setText(creditNum + "");
					super.onBizSuccess(res);
				}
			}

			@Override
			public void onFinish() {
				MyBillActivity.this.getListView().onRefreshComplete();
				super.onFinish();
			}
		});
	}

	private void loadBills(final boolean refresh) {
		ApiClient.getPagedRecords(this.context, pageIndex, new ResponseCallback<DoctorBillBean>(DoctorBillBean.class, false) {

			@Override
			protected void onBizSuccess(DoctorBillBean res) {
				// A null body skips both the list update and the base success handling.
				if (res == null) {
					return;
				}

				// pageIndex is the next page to ask for, so every page that arrives advances it. A
				// refresh replaces the list; a later page is appended, and an empty one ends paging.
				pageIndex++;
				if (refresh) {
					// Replaces the list content with the first page. The end-of-data check below
					// applies only to later pages.
					showItems(res.getDeposit());
				} else {
					MyBillActivity.this.appendItems(res.getDeposit());
					if (res.getDeposit() == null || res.getDeposit().isEmpty()) {
						getListView().getRefreshableView().allLoadingComplete();
					}
				}

				super.onBizSuccess(res);
			}

			@Override
			public void onFinish() {
				// Lets the footer load the next page (it stays at the end once paging has ended).
				if (!refresh) {
					getListView().getRefreshableView().loadingCompleted();
				}
				super.onFinish();
			}
		});
	}
}
