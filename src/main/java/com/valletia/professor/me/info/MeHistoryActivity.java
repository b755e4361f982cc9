/*
 * Shows a paged list of the doctor's orders, filtered by the "status" extra, with pull-to-refresh
 * and load-more. loadOrders fetches one page, and its success callback replaces the list when the
 * swipe layout is refreshing; otherwise it appends. The field page is shared by the refresh
 * listener, the load-more listener and both callbacks. Load-more raises it before the request and
 * onError lowers it again. Tapping a row's background on one of the doctor's own orders with
 * status 2 loads its service log into a dialog. Tapping the medical area opens the order detail
 * screen.
 */
package com.valletia.professor.me.info;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.hss01248.dialog.StyledDialog;
import com.hss01248.dialog.adapter.SuperLvHolder;
import com.lzy.okgo.model.Response;
import com.mcxtzhang.commonadapter.rv.CommonAdapter;
import com.mcxtzhang.commonadapter.rv.ViewHolder;
import com.valletia.common.basic.BaseActivity;
import com.valletia.common.utils.DateUtils3;
import com.valletia.professor.R;
import com.valletia.professor.info.MineOrderDetailActivity;
import com.valletia.professor.me.bean.OrderServiceBean;
import com.valletia.professor.me.bean.RespOrderService;
import com.valletia.professor.me.info.adapter.OrderListAdapter;
import com.valletia.professor.network.ApiClient;
import com.valletia.professor.network.ResponseCallback;
import com.valletia.professor.network.StringResponseCallback;
import com.valletia.professor.schedule.bean.OrderBean;
import com.valletia.professor.user.UserCache;
import com.valletia.professor.working.bean.AllOrderBeanNew;

public class MeHistoryActivity extends BaseActivity {

    /**
     * One-based number of the page last asked for. Refresh and a successful refresh reset it to 1.
     */
    private int page = 1;
    private int counter = 0;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView historyList;
    private LinearLayout noDataLayout;
    private OrderListAdapter adapter;
    /**
     * Sent to the server as the list filter and also used to pick the title. It is read with
     * equals, so the extra must be present.
     */
    private String status;
    /**
     * Kept in a field so the dialog's close button can reach it when clicked.
     */
    private Dialog dialog;
    /**
     * Covers the screen while the service dialog is open. The dialog's dismiss listener hides it.
     */
    private View overlayView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_neworderdetail);
        noDataLayout = (LinearLayout) findViewById(R.id.linear_nodata_two);
        status = getIntent().getStringExtra("status");
        historyList = (RecyclerView) findViewById(R.id.mRvHistory);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.mSwRefresh);
        overlayView = findViewById(R.id.mView);

        // The adapter starts with no rows. Every row comes from loadOrders.
        adapter = new OrderListAdapter(R.layout.item_home_order, null);

        historyList.setLayoutManager(new LinearLayoutManager(context));
        historyList.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Turned off so no load-more request runs during the refresh. onSuccess turns it
                // back on after a refreshed page arrives.
                adapter.setEnableLoadMore(false);
                page = 1;
                loadOrders(page, status);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // The adapter is filled from getAppOrderDoctorList, so each item is cast to
                // OrderBean.
                OrderBean item = (OrderBean) baseQuickAdapter.getItem(position);
                switch (view.getId()) {
                    case R.id.mLayBg:
                        // The service log opens only for an order owned by the signed-in doctor
                        // whose orderStatus is 2. Any other tap on the background does nothing.
                        if (item.getDoctorId().equals(UserCache.getUser().getDoctorId())) {
                            if (item.getOrderStatus() == 2) {
                                showServiceDetail(item.getOrderSn());
                            }
                        }
                        break;
                    case R.id.mLayMedial:
                        Intent intent = new Intent(context, MineOrderDetailActivity.class);
                        // The order id is turned into a string by concatenation, because the extra
                        // is read as a string.
                        intent.putExtra("orderId", "" + item.getOrderId());
                        startActivity(intent);
                        break;
                }
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page counter is advanced before the request is made, and set back if it fails.
                page++;
                loadOrders(page, status);
            }
        }, historyList);

        // Status "2" selects the first title and any other value selects the second.
        if (status.equals("2")) {
            setTitleText("已服务");
        } else {
            setTitleText("历史预约记录");
        }
        // The first load runs while the layout is not refreshing, so its rows take the append
        // branch of onSuccess.
        loadOrders(page, status);
    }

    /**
     * The parameter page shadows the field. onError uses the parameter, which is the page this
     * request asked for.
     */
    private void loadOrders(int page, String status) {
        ApiClient.getOrderList(this, page, status, UserCache.getDoctorSN(),
                new StringResponseCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("tag", response.body().toString());
                        // The raw body is parsed with Gson into AllOrderBeanNew. The rows are in
                        // getAppOrderDoctorList.
                        AllOrderBeanNew parseData = new Gson().fromJson(response.body().toString(), AllOrderBeanNew.class);
                        // A refused answer (shown, or signed out, by StringResponseCallback) holds no list.
                        if (parseData.getAppOrderDoctorList() == null) {
                            refreshLayout.setRefreshing(false);
                            return;
                        }
                        // The refreshing state decides between replacing and appending. After a
                        // pull, onRefresh has set page 1 and the layout is refreshing, so the rows
                        // replace the list. After load-more or the first load, the rows are
                        // appended.
                        if (refreshLayout.isRefreshing()) {
                            MeHistoryActivity.this.page = 1;
                            refreshLayout.setRefreshing(false);
                            adapter.setEnableLoadMore(true);
                            // An empty refreshed page shows the no-data layout and hides the list
                            // instead of showing an empty list.
                            if (parseData.getAppOrderDoctorList().size() > 0) {
                                adapter.setNewData(parseData.getAppOrderDoctorList());
                                noDataLayout.setVisibility(View.GONE);
                                historyList.setVisibility(View.VISIBLE);
                            } else {
                                noDataLayout.setVisibility(View.VISIBLE);
                                historyList.setVisibility(View.GONE);
                            }
                        } else {
                            // 加载更多：追加到已有列表
                            adapter.addData(parseData.getAppOrderDoctorList());
                            // A non-empty page ends this load so a later scroll can ask for the
                            // next page. An empty page calls loadMoreEnd, which stops further
                            // requests until a refresh turns load-more back on. For example, if
                            // page 3 returns zero rows, loadMoreEnd is called.
                            if (parseData.getAppOrderDoctorList().size() != 0) {
                                adapter.loadMoreComplete();
                            } else {
                                adapter.loadMoreEnd();
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A failed next page is asked for again when load-more is retried.
                        if (page > 1) {
                            // For example, load-more raised page to 4 and the request failed. page
                            // goes back to 3, and the next retry raises it to 4 again. A failed
                            // page 1 leaves it unchanged.
                            MeHistoryActivity.this.page = page - 1;
                        }
                        // Both calls run on any failure, so a failed refresh also clears the
                        // spinner.
                        adapter.loadMoreFail();
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Fetches the evaluation for one order number. The reply's log entries fill a list inside a
     * custom dialog, with a summary line of contact count and total duration. The overlay stays
     * visible while the dialog is open.
     */
    private void showServiceDetail(String orderSn) {
        ApiClient.getOrderEvaluation(context, orderSn, new ResponseCallback<RespOrderService>(RespOrderService.class) {
            @Override
            protected void onBizSuccess(RespOrderService data) {
                final OrderServiceBean detail = data.getAppOrderServiceDetail();
                // The built and shown dialog is stored in the field. The close listener reads that
                // field only when clicked, after this assignment has finished.
                MeHistoryActivity.this.dialog = StyledDialog.buildCustom(new SuperLvHolder(MeHistoryActivity.this.context) {
                    @Override
                    protected int setLayoutRes() {
                        return R.layout.msg_dialog_layout;
                    }

                    // Left empty. It is reached only through assingDatasAndEvents.
                    public void bindData(Context context, @Nullable String bean) {

                    }

                    @Override
                    protected void findViews() {
                        RecyclerView mRvMsg = (RecyclerView) rootView.findViewById(R.id.mRvHisMsg);
                        // Each row of the dialog's list is one entry of the order's service log.
                        CommonAdapter<OrderServiceBean.OrderServiceLogListBean> adapter = new CommonAdapter<OrderServiceBean
                                .OrderServiceLogListBean>(MeHistoryActivity.this.context, detail.getOrderServiceLogList(),
                                R.layout.item_his_msg) {
                            @Override
                            public void convert(ViewHolder holder, OrderServiceBean.OrderServiceLogListBean item) {
                                // createDate is turned into a string and parsed by
                                // DateUtils3.toDate, then reformatted with the pattern "yyyy.MM.dd
                                // HH:mm:ss".
                                holder.setText(R.id.mTvDate, DateUtils3.formatDate(DateUtils3.toDate("" + item.getCreateDate()), "yyyy.MM.dd HH:mm:ss"));
                                holder.setText(R.id.mTvRemark, item.getRemark());
                            }
                        };
                        mRvMsg.setLayoutManager(new LinearLayoutManager(MeHistoryActivity.this.context));
                        mRvMsg.setAdapter(adapter);
                        ((TextView) rootView.findViewById(R.id.mTvHisMsg)).setText("联系" + detail.getServiceTime() + "次，总计" + detail.getSerciceDuration());
                        rootView.findViewById(R.id.mIvClose).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                MeHistoryActivity.this.dialog.dismiss();
                            }
                        });
                    }

                    @Override
                    public void assingDatasAndEvents(Context context, @Nullable Object bean) {
                        bindData(context, (String) bean);
                    }
                }).setForceWidthPercent(0.95f).show();
                // Attached after show. It hides the overlay on every dismissal, including the
                // close button.
                MeHistoryActivity.this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        overlayView.setVisibility(View.GONE);
                    }
                });
                // The overlay is shown only after the dialog is on screen.
                overlayView.setVisibility(View.VISIBLE);
                super.onBizSuccess(data);
            }
        });
    }

}
