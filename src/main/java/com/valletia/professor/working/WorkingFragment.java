/*
 * Shows a doctor's appointment orders in a pull-to-refresh list. When there are none, it shows an
 * empty-state panel with a central action button instead. Each resume, pull-down or adapter
 * refresh callback runs requestDoctorOrderList. Its callbacks store the fetched or cleared orders
 * in orderLists and, on finish, pass them to setDoctorWorkingData. That method switches between
 * the list and the empty views, updates the badge on MainActivity and sets ACTION_TYPE from the
 * first order. Both setGoPutViewState and the button's click handler read ACTION_TYPE to pick the
 * icon and the action.
 */
package com.valletia.professor.working;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.EndlessListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshEndlessListView;
import com.android.volley.VolleyError;
import com.valletia.common.basic.BaseStateFragment;
import com.valletia.common.http.RespCallback;
import com.valletia.common.utils.DeviceUtil;
import com.valletia.professor.MyApplication;
import com.valletia.professor.R;
import com.valletia.professor.info.VideoTestActivity;
import com.valletia.professor.main.MainActivity;
import com.valletia.professor.working.adapter.WorkingAgreedAdapter;
import com.valletia.professor.working.bean.DoctorOrderList;
import com.valletia.professor.working.bean.RespDoctorOrderList;
import com.valletia.professor.working.http.WorkingHttpClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作首页
 */

public class WorkingFragment extends BaseStateFragment {

    /**
     * Its refreshable view is an EndlessListView whose loading state is marked complete after each
     * non-empty load.
     */
    private PullToRefreshEndlessListView list_view;

    private Activity activity;

    private Context mContext;

    private LayoutInflater inflater;

    private WorkingAgreedAdapter adapter;

    /**
     * Holds the latest result: the success callback replaces this reference with the response
     * list, and the failure and error callbacks clear it, so onFinish renders whatever the last
     * request left here.
     */
    private List<DoctorOrderList> orderLists = new ArrayList<DoctorOrderList>();

    /**
     * Empty-state image, visible only while there are no orders.
     */
    private ImageView background_hint_text;

    /**
     * Panel holding the action button; visible in the empty state and hidden once the list is
     * shown.
     */
    private RelativeLayout layout_go_put;

    /**
     * Receives the status bar height as its top padding on KitKat and later.
     */
    private FrameLayout fragment_container;
    private ImageView go_put;
    private TextView go_put_tv;

    /**
     * Action chosen for go_put: 0 opens the schedule, 2 opens the video test, 3 starts the video;
     * written by setDoctorWorkingData and read by setGoPutViewState and the click handler.
     */
    private int ACTION_TYPE = 0;
    private Boolean isVideo = false;

    public static WorkingFragment getInstance() {
        return new WorkingFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_working_index;
    }

    @Override
    protected void initViews(View view) {
        // 下拉的ListView
        list_view = (PullToRefreshEndlessListView) view.findViewById(R.id.list_view);
        //下面的waiting
        background_hint_text = (ImageView) view.findViewById(R.id.background_hint_text);
        //去听证还是测试的中间布局
        layout_go_put = (RelativeLayout) view.findViewById(R.id.layout_go_put);
        fragment_container = (FrameLayout) view.findViewById(R.id.fragment_container);
        //中间的（去听证还是测试）
        go_put = (ImageView) view.findViewById(R.id.go_put);
        go_put_tv = (TextView) view.findViewById(R.id.go_put_tv);

        // The action panel starts visible so the screen has content before the first response
        // arrives.
        layout_go_put.setVisibility(View.VISIBLE);
        // 下拉的ListView 适配器
        adapter = new WorkingAgreedAdapter(orderLists, getActivity());
        adapter.setOnRefefreshListener(new WorkingAgreedAdapter.onRefefreshListener() {
            @Override
            public void refresh() {
                initData();
            }
        });

        list_view.setAdapter(adapter);
        paddingStatusBar();
        // 点击事件
        setListener();


    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the list and the action button are rebuilt from a fresh
        // server response each time the fragment comes back to the foreground.
        initData();
    }

    /**
     * 状态栏高度
     */
    public void paddingStatusBar() {
        // Below KitKat nothing changes; from KitKat on, only the top padding is replaced and the
        // other three sides keep their current values.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            fragment_container.setPadding(
                    fragment_container.getPaddingLeft(),
                    DeviceUtil.getStatusBarHeight(),
                    fragment_container.getPaddingRight(),
                    fragment_container.getPaddingBottom());
        }
    }


    /**
     * 设置点击事件
     */
    private void setListener() {

        go_put.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Actions only run when the host is MainActivity, because cases 0 and 3 call its
                // methods; ACTION_TYPE values other than 0, 2 and 3 do nothing.
                if (getActivity() instanceof MainActivity) {
                    switch (ACTION_TYPE) {
                        //设置时间
                        case 0:
                            ((MainActivity) getActivity()).showScheduleFragment();
                            break;
                        //  视频测试
                        case 2:
                            startActivity(new Intent(getActivity(), VideoTestActivity.class));
                            break;
                        //  开始视频
                        case 3:
                            MyApplication.isCloseVideo = false;
                            MyApplication.isCallOut = false;
                            ((MainActivity) getActivity()).requestVideoInfo(true);
                            break;
                    }

                }
            }
        });


        //下拉
        list_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<EndlessListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<EndlessListView> refreshView) {
                requestDoctorOrderList();
            }
        });
    }

    /**
     * 获取数据
     */
    @Override
    public void initData() {
        requestDoctorOrderList();
    }

    /**
     * 请求预约列表数据
     */
    private void requestDoctorOrderList() {
        // Both string arguments are fixed at "0". Rendering happens once in onFinish rather than
        // in each outcome callback, after orderLists has been set or cleared.
        WorkingHttpClient.requestDoctorOrderList("0", "0", new RespCallback<RespDoctorOrderList>(RespDoctorOrderList.class) {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onProcessSuccess(RespDoctorOrderList result) {
                // The response list replaces the field rather than being copied into it; the
                // adapter receives it later through refresh in setDoctorWorkingData.
                orderLists = result.getAppDoctorOrders();
            }

            @Override
            public void onProcessFailure(RespDoctorOrderList result) {
                super.onProcessFailure(result);
                // An empty list makes onFinish show the empty view and reset the badge to 0.
                orderLists.clear();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                orderLists.clear();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                setDoctorWorkingData(orderLists);
            }
        });
    }

    /**
     * 设置数据
     */
    public void setDoctorWorkingData(List<DoctorOrderList> orders) {
        // Clearing first means an empty result leaves no stale rows, since the empty branch never
        // refills the adapter.
        adapter.clearItems();
        if (orders.size() <= 0) {
            ACTION_TYPE = 0;
            setGoPutViewState(ACTION_TYPE);
            //显示empty
            showCustomEmptyView();
            //清除中间顶部红点
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).showBadeView(0);
            }
        } else {
            //刷新
            resetPullToRefreshListView();
            // Only the first order decides the button. For example, countdownTime 0 with
            // endVideoTime 300 gives 3 (start video), while countdownTime 120 gives 2 (video
            // test). The same test marks a row as running (type 0) in the adapter's
            // getItemViewType.
            DoctorOrderList order = orders.get(0);
            //显示中间顶部红点
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).showBadeView(orders.size());
            }
            //3 开始视频  2 视频测试
            if (order.getCountdownTime() <= 0 && order.getEndVideoTime() > 0) {
                ACTION_TYPE = 3;
            } else {
                ACTION_TYPE = 2;
            }
            //设置
            setGoPutViewState(ACTION_TYPE);
            // The adapter's refresh also restarts its one-second timer from zero against the new
            // orders.
            adapter.refresh(orders);
        }
    }


    private void setGoPutViewState(int type) {
        // The caption is hidden by default and shown only for type 0; any other type leaves
        // go_put's previous background and visibility unchanged.
        go_put_tv.setVisibility(View.GONE);
        switch (type) {
            case 0:
                go_put.setBackgroundResource(R.drawable.shape_circle_orange_normal);
                go_put_tv.setVisibility(View.VISIBLE);
                go_put.setVisibility(View.VISIBLE);
                break;
            case 2:
                go_put.setBackgroundResource(R.drawable.icon_video_test);
                go_put.setVisibility(View.VISIBLE);
                break;
            case 3:
                go_put.setBackgroundResource(R.drawable.icon_video_start);
                go_put.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 刷新PullToRefreshListView
     */
    private void resetPullToRefreshListView() {
        // Switches to the list, then ends both the endless-list loading state and the
        // pull-to-refresh animation.
        list_view.setVisibility(View.VISIBLE);
        layout_go_put.setVisibility(View.GONE);
        background_hint_text.setVisibility(View.GONE);
        list_view.getRefreshableView().loadingCompleted();
        list_view.getRefreshableView().allLoadingComplete();
        list_view.onRefreshComplete();
    }


    /**
     * 显示背景与中间的View
     */
    private void showCustomEmptyView() {
        // The reverse of resetPullToRefreshListView: the hint and the action panel appear and the
        // list is hidden.
        background_hint_text.setVisibility(View.VISIBLE);
        layout_go_put.setVisibility(View.VISIBLE);
        list_view.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
