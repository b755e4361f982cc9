/*
 * Lists appointment orders of list type "4" in a paged, pull-to-refresh list and lets the doctor
 * accept or release them before scheduling. onResume rebuilds the adapter and loads page 1;
 * loadPage fetches a page, recomputes the page count and either replaces or appends rows depending
 * on refreshing. The accept and cancel buttons call updateOrderState, which on success updates
 * selectedOrderSns and selectedCount, reloads page 1 and refreshes the counter. The schedule
 * button passes the collected serials to ScheduleActivity and resets the selection.
 */
package com.valletia.professor.working.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.lzy.okgo.model.Response;
import com.mcxtzhang.commonadapter.rv.ViewHolder;
import com.mcxtzhang.commonadapter.rv.mul.BaseMulTypeAdapter;
import com.mcxtzhang.commonadapter.rv.mul.IMulTypeHelper;
import com.valletia.common.basic.BaseActivity;
import com.valletia.professor.R;
import com.valletia.professor.network.ApiClient;
import com.valletia.professor.network.ProgressCallback;
import com.valletia.professor.network.StringResponseCallback;
import com.valletia.professor.info.MineOrderDetailActivity;
import com.valletia.professor.working.ScheduleActivity;
import com.valletia.professor.working.bean.NewOrderInfoBean;
import com.valletia.professor.working.item.AppointOrderHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AppointActivity extends BaseActivity {
    @BindView(R.id.appoint_listview)
    LRecyclerView mListView;
    @BindView(R.id.linear_nodata_two)
    LinearLayout linearNodata;
    @BindView(R.id.shcedule_time_btn)
    Button shceduleTimeBtn;
    @BindView(R.id.select_num)
    TextView selectNum;
    private BaseMulTypeAdapter adapter;
    private List<IMulTypeHelper> items;
    /**
     * True means the next loadPage result replaces items; false means it is appended.
     */
    private boolean refreshing = true;
    /**
     * Status filter sent to getOrdersByStatus.
     */
    String listType = "4";
    private int pageIndex = 1;
    /**
     * Pages available, derived from totalCount in loadPage; onLoadMore stops once pageIndex
     * reaches it.
     */
    private int pageCount = 0;
    private int totalCount = 0;
    /**
     * Comma-prefixed serials of the orders accepted here, such as ",A1,B2"; updateOrderState keeps
     * it in step with selectedCount.
     */
    private String selectedOrderSns = "";
    private int selectedCount = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appoint);
        ButterKnife.bind(this);
        // The caller may hand in an existing selection; a missing extra becomes empty so the
        // string edits below never see null.
        this.selectedOrderSns = getIntent().getStringExtra("orderSns");
        if (this.selectedOrderSns == null) {
            this.selectedOrderSns = "";
        }
        this.selectedCount = getIntent().getIntExtra("lockNum", 0);
        setTitleText("预约订单");
        shceduleTimeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With nothing selected the tap does nothing.
                if (selectedCount > 0) {
                    Intent intent = new Intent();
                    intent.setClass(AppointActivity.this, ScheduleActivity.class);
                    // The accepted orders, "sn1,sn2"; none named schedules every accepted one.
                    intent.putExtra("orderSn", selectedOrderSns.replaceFirst("^,", ""));
                    // The selection is cleared before leaving, so onResume shows a count of 0 on
                    // return.
                    selectedCount = 0;
                    selectedOrderSns = "";
                    startActivity(intent);
                }
            }
        });
    }


    private void setupListView() {
        // A new list and adapter on every call; since onResume calls this, each return to the
        // screen starts from an empty list.
        items = new ArrayList<>();
        adapter = new BaseMulTypeAdapter(this, items) {
            @Override
            public void convert(ViewHolder holder, final IMulTypeHelper helper) {
                super.convert(holder, helper);
                // Handlers attach by layout id; in this adapter only AppointOrderHelper rows are
                // added, and they report item_mulonline, which makes the cast hold.
                switch (helper.getItemLayoutId()) {
                    case R.layout.item_mulonline:
                        final AppointOrderHelper orderHelper = (AppointOrderHelper) helper;
                        holder.setOnClickListener(R.id.item_online_cancle, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancel sends state false for this row's serial.
                                updateOrderState(orderHelper.getOrder().getOrderSn(), false);
                            }
                        });

                        holder.setOnClickListener(R.id.item_detail, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(AppointActivity.this, MineOrderDetailActivity.class);
                                // The detail screen is keyed by orderId, not by the serial used
                                // for accepting.
                                i.putExtra("orderId", orderHelper.getOrder().getOrderId());
                                startActivity(i);
                            }
                        });
                        holder.setOnClickListener(R.id.item_online_accept, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Accept sends state true for this row's serial.
                                updateOrderState(orderHelper.getOrder().getOrderSn(), true);
                            }
                        });
                        break;
                }
            }
        };
        mListView.setLayoutManager(new LinearLayoutManager(this));
        LRecyclerViewAdapter dataAdapter = new LRecyclerViewAdapter(adapter);
        mListView.setAdapter(dataAdapter);
        mListView.setRefreshProgressStyle(23); //刷新样式
        mListView.setArrowImageView(R.drawable.progressbar); //刷新箭头图片
        mListView.setLoadingMoreProgressStyle(22); //加载更多样式
        mListView.setHeaderViewColor(R.color.app_blue, R.color.new_text_gray_dark, R.color.white);//刷新箭头和文字颜色
        mListView.setFooterViewColor(R.color.app_blue, R.color.new_text_gray_dark, R.color.white);//加载更多箭头和文字颜色

        mListView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");

        mListView.setLoadMoreEnabled(true);
        mListView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-down always restarts at page 1 in replace mode.
                refreshing = true;
                pageIndex = 1;
                loadPage(pageIndex);
            }
        });

        mListView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                refreshing = false;
                // With 12 orders pageCount is 3; on page 3 the else branch closes the footer with
                // 0 new rows and shows a toast.
                if (pageIndex < pageCount) {
                    pageIndex++;
                    loadPage(pageIndex);
                } else {
                    mListView.refreshComplete(0);
                    Toast.makeText(AppointActivity.this,"没有更多数据了",Toast.LENGTH_SHORT).show();
                }

            }
        });


    }

    private void loadPage(int page) {

        ApiClient.getOrdersByStatus(this, listType, page, new ProgressCallback<NewOrderInfoBean>(this) {
            @Override
            public void onSuccess(Response<NewOrderInfoBean> response) {
                Log.e("tag", response + "");
                List<NewOrderInfoBean.AppOrderDoctorListBean> ordersBeans = response.body().getAppOrderDoctorList();
                totalCount = response.body().getTotalCount();
                // A total of 0 swaps the list for the empty view; the list comes back once any
                // order exists.
                if (totalCount == 0) {
                    linearNodata.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                } else {
                    linearNodata.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);

                }

                // 每页 5 条
                pageCount = totalCount / 5;
                // Rounds up: 12 orders give 12 / 5 = 2 with remainder 2, so 3 pages; 10 orders
                // give exactly 2.
                if (totalCount % 5 > 0) {
                    pageCount++;
                }

                // Replace mode clears first, append mode adds after existing rows; since
                // setupListView starts an empty list, appending right after onResume also yields
                // just page 1.
                if (refreshing) {
                    items.clear();
                    for (int i = 0; i < ordersBeans.size(); i++) {
                        items.add(new AppointOrderHelper(AppointActivity.this, ordersBeans.get(i)));
                    }
                } else {
                    for (int i = 0; i < ordersBeans.size(); i++) {
                        items.add(new AppointOrderHelper(AppointActivity.this, ordersBeans.get(i)));
                    }
                }
                adapter.notifyDataSetChanged();
                // Ends the refresh or load-more indicator with this page's row count.
                mListView.refreshComplete(ordersBeans.size());
            }
        });

    }

    /**
     * Sends accept (true) or release (false) for one serial; nothing changes locally unless the
     * reply's JSON has success true.
     */
    private void updateOrderState(final String orderSn, final boolean state) {

        ApiClient.setOrderLocked(this, orderSn, state, new StringResponseCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.e("tag", "tag" + response.body().toString());
                try {
                    // A malformed body or a missing success key lands in the catch and changes
                    // nothing.
                    JSONObject jsononject = new JSONObject(response.body().toString());
                    boolean success = jsononject.getBoolean("success");
                    if (success) {
                        // An accepted order is added as ",sn" (from "" with A1: ",A1"); a released
                        // one is taken out again.
                        selectedOrderSns = (selectedOrderSns + ",").replace("," + orderSn + ",", ",");
                        // Release trace: ",A1,B2" plus "," gives ",A1,B2,", the ",A1," match
                        // becomes ",", leaving ",B2,", and cutting the last comma gives ",B2".
                        // Accepting a serial already present removes and re-adds it, so each
                        // serial appears once.
                        selectedOrderSns = selectedOrderSns.substring(0, selectedOrderSns.length() - 1)
                                + (state ? "," + orderSn : "");
                        refreshing = true;
                        // Reloads only page 1 in replace mode, so the row buttons show the new
                        // lock state; paging starts over from there.
                        pageIndex = 1;
                        loadPage(pageIndex);
                        // selectedCount moves by one per successful call, apart from the string;
                        // the label and button background follow it.
                        if (state) {
                            selectedCount++;
                            refreshSelectState();
                        } else {
                            selectedCount--;
                            refreshSelectState();
                        }

                    } else {
                        // A reply with success false only shows 接单失败 for accept or 取消失败 for
                        // release.
                        Toast.makeText(AppointActivity.this, state ? "接单失败" : "取消失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


    }

    private void refreshSelectState() {
        // Both branches show the count; only the background differs, bg_select for one or more and
        // bg_schedule_btn for zero or below.
        if (selectedCount > 0) {
            selectNum.setText("已选中" + selectedCount + "人");
            shceduleTimeBtn.setBackgroundResource(R.drawable.bg_select);
        } else {
            selectNum.setText("已选中" + selectedCount + "人");
            shceduleTimeBtn.setBackgroundResource(R.drawable.bg_schedule_btn);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the list is rebuilt and page 1 reloaded each time the screen
        // comes back.
        setupListView();
        pageIndex = 1;
        loadPage(pageIndex);
        refreshSelectState();

    }
}
