/*
 * Lists the doctor's orders of one status, passed in the "status" extra, in a pull-to-refresh,
 * load-more list, and lets each row start a call, open the order's detail or close the order.
 * onCreate only binds views and sets the title. onResume rebuilds the adapter and listeners and
 * loads page 1, so the list is fetched again each time the screen comes back. loadOrders pulls one
 * page at a time and replaces or appends rows according to the refreshing flag, which the refresh
 * and load-more listeners set before each request. Video calls go through startVideoCall, which
 * first notifies the member through the server and opens the call screen only on business success.
 */
package com.valletia.professor.working.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.mcxtzhang.commonadapter.rv.ViewHolder;
import com.mcxtzhang.commonadapter.rv.mul.BaseMulTypeAdapter;
import com.mcxtzhang.commonadapter.rv.mul.IMulTypeHelper;
import com.valletia.common.basic.BaseActivity;
import com.valletia.common.bean.NewBaseResp;
import com.valletia.common.dialog.ConfirmDialog;
import com.valletia.common.dialog.ConfirmListener;
import com.valletia.professor.R;
import com.valletia.professor.call.CallPhoneActivity;
import com.valletia.professor.call.EasemobHelper;
import com.valletia.professor.call.VideoCallActivity;
import com.valletia.professor.info.MineOrderDetailActivity;
import com.valletia.professor.network.ApiClient;
import com.valletia.professor.network.ProgressCallback;
import com.valletia.professor.network.ResponseCallback;
import com.valletia.professor.network.StringResponseCallback;
import com.valletia.professor.user.UserCache;
import com.valletia.professor.working.bean.NewOrderInfoBean;
import com.valletia.professor.working.item.WaitVideoOrderHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WaitVideoActivity extends BaseActivity {

    @BindView(R.id.wait_video_linear)
    LRecyclerView mListView;
    @BindView(R.id.linear_nodata_two)
    LinearLayout linearNodata;

    /**
     * Order status from the launching intent; it is sent unchanged with every page request, and
     * the value "2" selects the first title.
     */
    String status = "";
    Calendar calendar = Calendar.getInstance();
    private BaseMulTypeAdapter adapter;
    private List<IMulTypeHelper> helperList;
    /**
     * True when the next page response should replace the rows, false when it should be appended;
     * it is set before each loadOrders call.
     */
    private boolean refreshing = true;
    /**
     * One-based number of the last requested page.
     */
    private int pageIndex = 1;
    /**
     * Derived from totalCount at five orders per page; load-more stops once pageIndex reaches it.
     */
    private int totalPages = 0;
    private int totalCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_video);
        ButterKnife.bind(this);
        // Read here, before onResume passes it to loadOrders.
        status = getIntent().getStringExtra("status");
        if ("2".equals(status)) {
            setTitleText("待视频");
        } else {
            setTitleText("立即服务");
        }
    }

    /**
     * Creates a fresh row list and adapter on each call, so earlier rows are dropped; onResume
     * calls it before loading page 1.
     */
    private void initListView() {
        helperList = new ArrayList<>();
        adapter = new BaseMulTypeAdapter(this, helperList) {
            @Override
            public void convert(final ViewHolder holder, IMulTypeHelper helper) {
                super.convert(holder, helper);
                switch (helper.getItemLayoutId()) {
                    case R.layout.item_mulwaitvideo:
                        final WaitVideoOrderHelper orderHelper = (WaitVideoOrderHelper) helper;
                        holder.setOnClickListener(R.id.item_online_solution, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Order type 1 opens the phone-call screen with the order; any
                                // other type goes to a video call.
                                if (orderHelper.getOrder().getOrderType() == 1) {
                                    startActivity(new Intent(mContext,
                                            CallPhoneActivity.class).putExtra("bean", orderHelper.getOrder()));
                                } else {
                                    // Online and offline members both end in startVideoCall.
                                    if (orderHelper.getOrder().isIsOnline()) {
                                        startVideoCall(orderHelper.getOrder());
                                    } else {
                                        String scheduleStartTime = orderHelper.getOrder().getScheduleStartTime();
                                        String[] split = scheduleStartTime.split(":");
                                        Integer.parseInt(split[0]);
                                        calendar = Calendar.getInstance();
                                        startVideoCall(orderHelper.getOrder());
                                    }
                                }
                            }
                        });

                        holder.setOnClickListener(R.id.item_detail, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(WaitVideoActivity.this, MineOrderDetailActivity.class);
                                intent.putExtra("orderId", orderHelper.getOrder().getOrderId());
                                startActivity(intent);

                            }
                        });

                        // Closing asks for confirmation, then sends the order's sn to
                        // getOrderPayment. The row is removed only if the JSON body parses to a
                        // successful NewBaseResp; any other result leaves the list unchanged.
                        holder.setOnClickListener(R.id.item_close_order, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new ConfirmDialog()
                                        .show("提示", "您确定该订单已经完成了吗？", " 确认 ", " 取消 ", new ConfirmListener() {
                                            @Override
                                            public void onCancel() {
                                            }

                                            @Override
                                            public void onConfirm() {
                                                ApiClient.getOrderPayment(WaitVideoActivity.this, orderHelper.getOrder().getOrderSn(), new StringResponseCallback() {
                                                    @Override
                                                    public void onSuccess(Response<String> response) {
                                                        if (new Gson().fromJson(response.body(), NewBaseResp.class).isSuccess()) {
                                                            adapter.remove(helperList.indexOf(orderHelper));
                                                        }
                                                    }
                                                });
                                            }
                                        }, WaitVideoActivity.this);
                            }
                        });
                        break;
                }
            }
        };

        mListView.setLayoutManager(new LinearLayoutManager(this));
        LRecyclerViewAdapter mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        mListView.setAdapter(mLRecyclerViewAdapter);
        mListView.setRefreshProgressStyle(23);
        mListView.setArrowImageView(R.drawable.progressbar);
        mListView.setLoadingMoreProgressStyle(22);
        mListView.setHeaderViewColor(R.color.app_blue, R.color.new_text_gray_dark, R.color.white);
        mListView.setFooterViewColor(R.color.app_blue, R.color.new_text_gray_dark, R.color.white);
        mListView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        mListView.setLoadMoreEnabled(true);

        // Pull-to-refresh restarts at page 1 in replace mode.
        mListView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshing = true;
                pageIndex = 1;
                loadOrders(status, pageIndex);
            }
        });
        mListView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                refreshing = false;
                // With totalPages 3, pages 2 and 3 are fetched in turn. At pageIndex 3 a toast
                // shows instead, and refreshComplete(0) ends the footer's loading state without
                // adding rows.
                if (pageIndex < totalPages) {
                    pageIndex++;
                    loadOrders(status, pageIndex);
                } else {
                    Toast.makeText(WaitVideoActivity.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
                    mListView.refreshComplete(0);
                }
            }
        });
    }

    /**
     * Fetches one page. The success handler updates the totals, the empty view and the rows, then
     * tells the list how many rows arrived.
     */
    private void loadOrders(String status, int pageIndex) {
        ApiClient.getOrdersByStatus(this, status, pageIndex, new ProgressCallback<NewOrderInfoBean>
                (this) {
            @Override
            public void onSuccess(Response<NewOrderInfoBean> response) {
                Log.e("tag", "" + new Gson().toJson(response.body().getAppOrderDoctorList()));
                List<NewOrderInfoBean.AppOrderDoctorListBean> orderList = response.body().getAppOrderDoctorList();
                totalCount = response.body().getTotalCount();
                // A total of zero swaps the list for the empty-state layout; any other total shows
                // the list again.
                if (totalCount == 0) {
                    linearNodata.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                } else {
                    linearNodata.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                }
                // Ceiling division by the page size of 5. totalCount 12 gives 12 / 5 = 2 with
                // remainder 2, so 3 pages; totalCount 10 gives exactly 2.
                totalPages = totalCount / 5;
                if (totalCount % 5 > 0) {
                    totalPages = totalPages + 1;
                }
                // Refresh clears the old rows before adding; load-more only appends, so pages
                // stack in request order.
                if (refreshing) {
                    helperList.clear();
                    for (int i = 0; i < orderList.size(); i++) {
                        helperList.add(new WaitVideoOrderHelper(WaitVideoActivity.this, orderList.get(i)));
                    }
                } else {
                    for (int i = 0; i < orderList.size(); i++) {
                        helperList.add(new WaitVideoOrderHelper(WaitVideoActivity.this, orderList.get(i)));
                    }
                }
                adapter.notifyDataSetChanged();
                // Passing the number of rows received ends the refresh or load-more indicator.
                mListView.refreshComplete(orderList.size());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on the first start, so this is where the first page is loaded.
        initListView();
        pageIndex = 1;
        refreshing = true;
        loadOrders(status, pageIndex);
    }

    /**
     * Logs EasemobHelper in again with the cached phone if it reports a disconnect. It then asks
     * the server to push a notice to the member's mobile with the doctor's real name and the order
     * id. The call screen opens only from onBizSuccess.
     */
    private void startVideoCall(final NewOrderInfoBean.AppOrderDoctorListBean order) {
        if (EasemobHelper.isDisconnected()) {
            EasemobHelper.login(UserCache.getPhone());
        }
        showLoading();
        ApiClient.pushMember(this, order.getMemberMobile(), UserCache.getRealName(), order.getOrderId(), new ResponseCallback<NewBaseResp>(NewBaseResp.class) {
            @Override
            public void onSuccess(Response<String> response) {
                // The loading indicator is hidden on success, business failure and error alike, so
                // it doesn't stay up either way.
                hideLoading();
                super.onSuccess(response);
            }

            @Override
            protected void onBizSuccess(NewBaseResp newBaseResp) {
                openVideoCall(order);
            }

            @Override
            protected void onBizFailure(NewBaseResp newBaseResp) {
                hideLoading();
                super.onBizFailure(newBaseResp);
            }

            @Override
            public void onError(Response<String> response) {
                hideLoading();
                super.onError(response);
            }
        });
    }

    private void openVideoCall(NewOrderInfoBean.AppOrderDoctorListBean bean) {
        // Passes the order as the "bean" extra, the same key the phone-call screen receives.
        startActivity(new Intent(this, VideoCallActivity.class).putExtra("bean", bean));
    }
}
