/*
 * Shows a doctor's home screen: a header with name, avatar and an online/offline checkbox, a
 * rotating banner, and an order list with immediate-service orders followed by appointment orders
 * waiting to be scheduled. Every onResume, swipe refresh, RefishOrderEvent, finished countdown or
 * successful scheduling calls loadHomeData. That call caches prices and service flags, sets the
 * checkbox, posts the appointment count and rebuilds orderItems in place. loadDoctorDetail
 * refreshes doctorDetail, which the checkbox dialog and the card screen read. Tapping an order
 * starts a video, voice or chat session or opens a scheduling dialog, and share results return
 * through onActivityResult.
 */
package com.valletia.professor.schedule;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.lzy.okgo.model.Response;
import com.mcxtzhang.commonadapter.rv.ViewHolder;
import com.mcxtzhang.commonadapter.rv.mul.BaseMulTypeAdapter;
import com.mcxtzhang.commonadapter.rv.mul.IMulTypeHelper;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.valletia.common.basic.BaseStateFragment;
import com.valletia.common.bean.NewBaseResp;
import com.valletia.common.http.GlideClient;
import com.valletia.common.utils.CountDownHelper;
import com.valletia.common.utils.ToastUtils2;
import com.valletia.common.widget.adviewpager.BannerAdapter;
import com.valletia.common.widget.adviewpager.RollPagerView;
import com.valletia.common.widget.imageview.CircleImageView;
import com.valletia.professor.R;
import com.valletia.professor.network.ApiClient;
import com.valletia.professor.network.ResponseCallback;
import com.valletia.professor.network.StringResponseCallback;
import com.valletia.professor.call.CallPhoneActivity;
import com.valletia.professor.call.EasemobHelper;
import com.valletia.professor.call.VideoCallActivity;
import com.valletia.professor.common.config.AppConfig;
import com.valletia.professor.event.OrderNumEvent;
import com.valletia.professor.event.RefishOrderEvent;
import com.valletia.professor.im.common.ChatLauncher;
import com.valletia.professor.info.MineOrderDetailActivity;
import com.valletia.professor.me.MeCardActivity;
import com.valletia.professor.me.bean.DoctorDetailBean;
import com.valletia.professor.me.bean.RespDoctorDetail;
import com.valletia.professor.schedule.adapter.HomeCountItemHelper;
import com.valletia.professor.schedule.adapter.HomeOrderItemHelper;
import com.valletia.professor.schedule.adapter.HomeTitleItemHelper;
import com.valletia.professor.schedule.bean.BannerBean;
import com.valletia.professor.schedule.bean.DoctorHomeBean;
import com.valletia.professor.schedule.bean.OrderBean;
import com.valletia.professor.user.UserCache;
import com.valletia.professor.user.UserHelper;
import com.valletia.professor.web.WebActivity;
import com.valletia.professor.working.view.MyDialogSchedule;
import com.valletia.professor.working.view.OnlineDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views marked with BindView are filled by ButterKnife.bind, which runs in both initViews and
 * onCreateView against the inflated fragment_home layout.
 */
public class HomeFragment extends BaseStateFragment {

    @BindView(R.id.mAppBar)
    AppBarLayout mAppBar;
    @BindView(R.id.mIvHead)
    CircleImageView mIvHead;
    @BindView(R.id.mTvName)
    TextView mTvName;
    @BindView(R.id.mCbIsOnline)
    CheckBox mCbIsOnline;
    @BindView(R.id.mSwRefresh)
    SwipeRefreshLayout mSwRefresh;
    @BindView(R.id.mIvNoData)
    ImageView mIvNoData;
    @BindView(R.id.mVpBanner)
    RollPagerView mViewPager;
    @BindView(R.id.mRv1)
    RecyclerView mRv1;
    @BindView(R.id.home_online_desc)
    TextView homeOnlineDesc;

    // 自动滑动的轮播条adapter
    private BannerAdapter bannerAdapter = null;

    /**
     * Multi-type adapter over orderItems, whose rows are title, order or count-footer helpers;
     * convert adds extra wiring only for the order row layout.
     */
    private BaseMulTypeAdapter<IMulTypeHelper> orderAdapter;
    /**
     * Shared list behind the adapter. loadHomeData clears and refills this same list instead of
     * replacing it, so the adapter keeps its reference, and notifyDataSetChanged must follow each
     * rebuild.
     */
    private List<IMulTypeHelper> orderItems = new ArrayList<>();
    /**
     * Kept in a field so scrollToNewOrders can scroll to an adapter position computed in
     * loadHomeData.
     */
    private LinearLayoutManager layoutManager;

    @BindView(R.id.mLayNewApp)
    ViewGroup mLayNewApp;
    @BindView(R.id.mTvAppointOrderNum)
    TextView mTvAppointOrderNum;
    // 新预约的滚动位置
    private int newAppScrollPosition = 0;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initViews(View view) {
        // Fills the BindView fields from the inflated view so initData can use them.
        ButterKnife.bind(this, view);
    }

    @Override
    protected void initData() {

        // initData runs again when the view is recreated; the fragment stays registered once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The adapter is built here, before mRv1 is given it below, so convert closures can reach
        // fragment methods such as loadHomeData and startOrderCall.
        orderAdapter = new BaseMulTypeAdapter<IMulTypeHelper>(context, orderItems) {
            @Override
            public void convert(final ViewHolder holder, final IMulTypeHelper helper) {
                // Only order rows get a countdown and click handlers; title and footer rows go
                // straight to super.convert.
                if (holder.getLayoutId() == R.layout.item_home_order) {
                    final OrderBean order = ((HomeOrderItemHelper) helper).getOrder();

                    // A countdown shows only for orders already being served that are not type 2
                    // (chat) and have time left. Remaining time is multiplied by 1000, so a value
                    // of 90 becomes a 90000 ms timer keyed by the order number.
                    if (order.getIsServiced() && order.getOrderType() != 2 && order.getRemainingTime() != 0) {
                        holder.setVisible(R.id.mTvTime, true);
                        new CountDownHelper(1000 * order.getRemainingTime(), order.getOrderSn(), new CountDownHelper.TimerCallback() {
                            @Override
                            public void onTick(String content) {
                                // onTick receives formatted remaining time and tells the doctor
                                // the order completes automatically after it unless continued.
                                holder.setText(R.id.mTvTime, "不继续则本订单将在" + content + "后自动完成");
                            }

                            @Override
                            public void onTick(long millisUntilFinished) {

                            }

                            @Override
                            public void onFinish() {
                                // When the timer ends, the row says the order has completed and
                                // the whole list is reloaded so it drops or updates that order.
                                holder.setText(R.id.mTvTime, "本订单已自动完成");
                                loadHomeData();
                            }

                        });
                    } else {
                        // Hidden explicitly because rows are recycled, and a reused view could
                        // still show another order's timer text.
                        holder.setVisible(R.id.mTvTime, false);
                    }

                    holder.setOnClickListener(R.id.mLayBg, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // isShowAction is true for immediate-service rows, built with true in
                            // loadHomeData, and false for appointment rows, which open the
                            // scheduling dialog instead.
                            if (((HomeOrderItemHelper) helper).isShowAction()) {
                                // Order type picks the session: 0 is video through startOrderCall,
                                // 1 is the phone-call screen, and 2 is chat using the patient's
                                // member id and name. Other values do nothing.
                                switch (order.getOrderType()) {
                                    case 0://视频问诊
                                        startOrderCall(order);
                                        break;
                                    case 1://语音问诊
                                        startActivity(new Intent(context, CallPhoneActivity.class).putExtra("bean", order));
                                        break;
                                    case 2://咨询
                                        ChatLauncher.startChat(context, "" + order.getMedicalRecord().getMember(), order.getMedicalRecord().getName(), true,order.getWorkPhoto());
                                        break;
                                }
                            } else {
                                // 预约
                                MyDialogSchedule myDialogSchedule = new MyDialogSchedule(context, mSwRefresh, order.getExpectIncome());
                                // The dialog is anchored on mSwRefresh and shows the order's
                                // expected income; cancelling only dismisses it.
                                myDialogSchedule.setOnCancelListener(new MyDialogSchedule.OnCancelListener() {
                                    @Override
                                    public void onCancel(MyDialogSchedule schedule) {
                                        schedule.dismiss();
                                    }
                                });
                                myDialogSchedule.setOnConfirmListener(new MyDialogSchedule.OnConfirmListener() {
                                    @Override
                                    public void onConfirm(MyDialogSchedule dialog, String startTime, String endTime) {
                                        dialog.dismiss();
                                        // Confirm dismisses first, then sends the chosen start and
                                        // end times to arrangeOrder, which reloads the list only
                                        // on success.
                                        arrangeOrder(order.getOrderSn(), startTime, endTime);
                                    }
                                });
                                myDialogSchedule.show();
                            }
                        }
                    });

                    // The medical-record area opens the order detail screen, passing the order id
                    // as a string extra.
                    holder.setOnClickListener(R.id.mLayMedial, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, MineOrderDetailActivity.class);
                            intent.putExtra("orderId", order.getOrderId() + "");
                            startActivity(intent);
                        }
                    });
                }

                // Base conversion runs for every row type, after any order-specific setup above.
                super.convert(holder, helper);
            }
        };
        // A pull gesture triggers a full reload; the spinner is stopped inside loadHomeData's
        // success handler.
        mSwRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadHomeData();
            }
        });

        // RecyclerView
        layoutManager = new LinearLayoutManager(context);
        mRv1.setLayoutManager(layoutManager);

        // The layout manager must be set before the adapter is attached so the RecyclerView can
        // lay out rows.
        mRv1.setAdapter(orderAdapter);

        // 折叠时禁用下拉刷新
        mAppBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the bar is fully expanded and negative while
                // collapsing, so pull-to-refresh works only at the top. While collapsed, the
                // spinner's start is moved to the bar's bottom and its end 80 px lower.
                if (verticalOffset >= 0) {
                    // 展开中
                    mSwRefresh.setEnabled(true);
                } else {
                    mSwRefresh.setProgressViewOffset(
                            true, mAppBar.getHeight(), mAppBar.getHeight() + 80);
                    mSwRefresh.setEnabled(false);
                }
            }
        });
    }

    /**
     * Starts as an empty bean so the click handlers have an object before loadDoctorDetail
     * replaces it. updateOnlineView and setOnlineStatus keep its online flag in step with the
     * checkbox.
     */
    private DoctorDetailBean doctorDetail = new DoctorDetailBean();

    @OnClick({R.id.mCbIsOnline, R.id.mLayNewApp,R.id.mBtnShare,R.id.mBtnCustomer})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.mCbIsOnline:
                OnlineDialog onlineDialog = new OnlineDialog(getActivity());
                // The checkbox has already toggled itself when this runs, so the dialog is chosen
                // from the stored flag. Each "no" button flips the checkbox back to its previous
                // state.
                if (doctorDetail.getIsOnLine()) {
                    onlineDialog.setContent("您是否需要切换至离线状态结束在线咨询服务？");
                    onlineDialog.setPositiveButton("是", new OnlineDialog.OnlineClickListener() {
                        @Override
                        public void onConfirm(AlertDialog dialog) {
                            dialog.dismiss();
                            // The "yes" paths only send the request. The checkbox is set again by
                            // updateOnlineView once the server reports success.
                            setOnlineStatus(false);
                        }
                    });
                    onlineDialog.setNegativeButton("否", new OnlineDialog.OnlineClickListener() {
                        @Override
                        public void onConfirm(AlertDialog dialog) {
                            mCbIsOnline.setChecked(!mCbIsOnline.isChecked());
                            dialog.dismiss();
                        }
                    });
                } else {
                    onlineDialog.setContent("您是否需要切换至在线状态，为患者提供在线咨询服务？");
                    // Going online adds a note that the system takes the doctor offline
                    // automatically at 22:30.
                    onlineDialog.setNext("系统22:30自动下线");
                    onlineDialog.setPositiveButton("是", new OnlineDialog.OnlineClickListener() {
                        @Override
                        public void onConfirm(AlertDialog dialog) {
                            setOnlineStatus(true);
                            dialog.dismiss();
                        }
                    });
                    onlineDialog.setNegativeButton("否", new OnlineDialog.OnlineClickListener() {
                        @Override
                        public void onConfirm(AlertDialog dialog) {
                            mCbIsOnline.setChecked(!mCbIsOnline.isChecked());
                            dialog.dismiss();
                        }
                    });
                }

                break;

            case R.id.mLayNewApp:
                // Collapses the header and jumps to the appointment section.
                scrollToNewOrders();
                break;

            case R.id.mBtnCustomer:
                // Passes the current doctorDetail, which is still the empty bean if no detail
                // response has arrived yet.
                startActivity(new Intent(context, MeCardActivity.class).putExtra("doctor", doctorDetail));
                break;

            case R.id.mBtnShare:
                // The introduction page URL is built on AppConfig.hybridUrl, like the banner
                // links.
                String url =  AppConfig.hybridUrl+"bannerifo/platformIntroduce/platformIntroduce.html?app=app";
                String description = "康途的用户定位是重疾患者，是专门为北上广三甲医院专家打造的远程视频问诊工具";
                // The share title uses the doctor's real name, falling back to the cached phone
                // number when the name is empty.
                String text =  "我是"+(UserCache.getRealName().isEmpty()?UserCache.getPhone():UserCache.getRealName())+"，感觉康途app很好，您可以试试！";
                UMWeb web = new UMWeb(url);
                web.setTitle(text);
                UMImage thumb = new UMImage(context, R.drawable.icon_share_icon);
                web.setThumb(thumb);
                web.setDescription(description);

                // Opens a share panel limited to six targets. The outcome arrives in
                // shareListener, which depends on onActivityResult forwarding results to
                // UMShareAPI.
                new ShareAction(getActivity())
                        .withMedia(web)
                        .setDisplayList(
                                SHARE_MEDIA.WEIXIN,
                                SHARE_MEDIA.WEIXIN_CIRCLE,
                                SHARE_MEDIA.QQ,
                                SHARE_MEDIA.QZONE,
                                SHARE_MEDIA.SINA,
                                SHARE_MEDIA.SMS)
                        .setCallback(shareListener).open();


                break;
        }

    }

    /**
     * Reports share outcomes as toasts; onStart does nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            LogUtils.d("plat", "platform" + platform);
            ToastUtils2.show("分享成功");

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils2.show("分享失败");
            // The throwable is checked before logging its message, so a null error still shows the
            // failure toast.
            if (t != null) {
                LogUtils.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils2.show("分享取消");
        }
    };

    /**
     * 滚动到新预约
     */
    public void scrollToNewOrders() {
        // 折叠AppBar
        mAppBar.setExpanded(false,true);

        // When the appointment badge is hidden, the toast says there are no appointments; the app
        // bar has already been collapsed above.
        if (mLayNewApp.getVisibility() == View.GONE) {
            ToastUtils2.show("暂无预约订单");
        }

        // Zero means there is no immediate section to skip, or no appointment section at all, so
        // no scroll happens. Otherwise the target row is placed at the top, and stackFromEnd makes
        // later layouts fill from the bottom.
        if (newAppScrollPosition != 0) {
            layoutManager.scrollToPositionWithOffset(newAppScrollPosition, 0);
            layoutManager.setStackFromEnd(true);
        }
    }

    /**
     * 加载首页数据
     */
    private void loadHomeData() {
        // Each call rebuilds everything from the response: cached prices, online state,
        // appointment badge, banner and the whole order list.
        ApiClient.getDoctorHome(context, new ResponseCallback<DoctorHomeBean>(DoctorHomeBean.class, false) {
            @Override
            protected void onBizSuccess(final DoctorHomeBean home) {
                super.onBizSuccess(home);
                // The refresh spinner is stopped on each business response before its status is
                // checked.
                mSwRefresh.setRefreshing(false);
                // Status -1011 means the account has signed in on another device; the user is
                // logged out and no view is updated.
                if(home.getStatus()==-1011){
                    ToastUtils2.show("您的账户在另一台设备上登录");
                    UserHelper.logout(context);
                }else if (home.isSuccess()) {
                    // 在线状态
                    UserCache.setPhonePrice(home.getAppDoctorHome().getTelPrice()+"");
                    // Prices are cached as strings, and the service flags are cached for screens
                    // that read UserCache.
                    UserCache.setVideoPrice(home.getAppDoctorHome().getPrice()+"");
                    UserCache.setVideoServer(home.getAppDoctorHome().isVideoServer());
                    UserCache.setTelServer(home.getAppDoctorHome().isTelServer());
                    // Server state drives the checkbox, overriding any local toggle not yet
                    // confirmed.
                    updateOnlineView(home.getAppDoctorHome().isIsOnline());
                    // 更新外层的订单数量
                    EventBus.getDefault().post(new OrderNumEvent(home.getAppDoctorHome().getAppointmentOrderNum()));

                    // 新预约
                    mLayNewApp.setVisibility(home.getAppDoctorHome().getAppointmentOrderNum() == 0 ? View.GONE : View.VISIBLE);
                    // The badge count matches the number posted in OrderNumEvent to the outer
                    // screen.
                    mTvAppointOrderNum.setText(home.getAppDoctorHome().getAppointmentOrderNum() + "");

                    // 轮播条广告位
                    bannerAdapter = new BannerAdapter(mViewPager, home.getAppDoctorHome().getBannerList());
                    // Banners rotate every 5 seconds, and a fresh adapter replaces the previous
                    // one on each load.
                    mViewPager.setPlayDelay(5 * 1000);
                    mViewPager.setAdapter(bannerAdapter);
                    mViewPager.setOnItemClickListener(new com.valletia.common.widget.adviewpager.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // Reads from the captured response, so the position indexes the same
                            // list the banner adapter was built from.
                            BannerBean bean = home.getAppDoctorHome().getBannerList().get(position);
                            // WebActivity
                            Intent intent = new Intent(context, WebActivity.class);
                            intent.putExtra("name", bean.getBannerTitle());
                            // Banner paths are relative and joined to AppConfig.hybridUrl. The web
                            // page opens with sharing enabled.
                            intent.putExtra("url", AppConfig.hybridUrl + bean.getBannerSpecialUrl());
                            intent.putExtra("showShare", true);
                            startActivity(intent);
                        }
                    });

                    // 订单信息
                    orderItems.clear();

                    // 待服务的立即服务
                    if (home.getAppDoctorHome().getDoctorImmediatelyOrderList().size() != 0) {
                        // 标题
                        orderItems.add(new HomeTitleItemHelper("立即服务"));
                        // List
                        for (OrderBean bean : home.getAppDoctorHome().getDoctorImmediatelyOrderList()) {
                            // True marks these rows as immediate service, so tapping them starts a
                            // session.
                            orderItems.add(new HomeOrderItemHelper(context, bean, true));
                        }
                        // footer
                        orderItems.add(new HomeCountItemHelper(home.getAppDoctorHome().getDoctorImmediatelyOrderList().size() + ""));

                        // The scroll target is the immediate order count plus one. With 3
                        // immediate orders, the title is at 0, the orders at 1–3 and the count
                        // footer at 4, so the target is 4, just before the appointment title at 5.
                        newAppScrollPosition = home.getAppDoctorHome().getDoctorImmediatelyOrderList().size() + 1;
                    } else {
                        // Without immediate orders, the appointment title is already at index 0,
                        // so no scroll target is needed.
                        newAppScrollPosition = 0;
                    }

                    // 待排号的预约订单
                    if (home.getAppDoctorHome().getDoctorAdvanceOrderList().size() != 0) {
                        // 标题
                        orderItems.add(new HomeTitleItemHelper("预约订单"));
                        // List
                        for (OrderBean bean : home.getAppDoctorHome().getDoctorAdvanceOrderList()) {
                            // False marks appointment rows, so tapping them opens the scheduling
                            // dialog.
                            orderItems.add(new HomeOrderItemHelper(context, bean, false));
                        }
                        // footer
                        orderItems.add(new HomeCountItemHelper(home.getAppDoctorHome().getDoctorAdvanceOrderList().size() + ""));
                    } else {
                        // Without appointment orders there is nothing to scroll to, even if
                        // immediate orders set a position above.
                        newAppScrollPosition = 0;
                    }

                    // 没有订单时显示空数据图
                    mIvNoData.setVisibility(
                            home.getAppDoctorHome().getDoctorAdvanceOrderList().size() != 0
                                    || home.getAppDoctorHome().getDoctorImmediatelyOrderList().size() != 0
                                    ? View.GONE : View.VISIBLE);

                    // A single full refresh follows the rebuild, because the list was cleared and
                    // refilled in place.
                    orderAdapter.notifyDataSetChanged();
                }
            }

        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK needs the activity result to deliver callbacks to shareListener.
        UMShareAPI.get(context).onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds again on the view returned by the base class, in addition to the binding in
        // initViews.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 加载医生详情
     */
    private void loadDoctorDetail() {
        ApiClient.getAccountInfo(context, new ResponseCallback<RespDoctorDetail>(RespDoctorDetail.class, false) {
            @Override
            protected void onBizSuccess(final RespDoctorDetail detail) {
                // A response without a detail object returns early, leaving the previous
                // doctorDetail and header unchanged and skipping the base handler.
                if (detail.getDoctorDetailDto() == null) {
                    return;
                }

                // Replaces the placeholder bean. Later toggles read the online flag from here
                // until updateOnlineView or setOnlineStatus changes it.
                doctorDetail = detail.getDoctorDetailDto();

                // 姓名
                mTvName.setText("您好，" + doctorDetail.getRealName() + " 医生");

                // 头像
                GlideClient.load(context, doctorDetail.getHeadPortrait(), mIvHead);
                super.onBizSuccess(detail);
            }
        });
    }

    /**
     * 设置在线状态
     */
    private void setOnlineStatus(final boolean online) {
        // The view and doctorDetail take the requested state only when the response's success flag
        // is true.
        ApiClient.setOnlineStatus(getActivity(), online, new ResponseCallback<NewBaseResp>(NewBaseResp.class) {
            @Override
            protected void onBizSuccess(NewBaseResp baseBean) {
                super.onBizSuccess(baseBean);
                if (baseBean.isSuccess()) {
                    updateOnlineView(online);
                    doctorDetail.setIsOnLine(online);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Paired with the guarded register in initData. Unregistering in onDestroy rather than
        // onDestroyView keeps events arriving while only the view is recreated.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, so loadHomeData's view updates run safely from any poster of
     * RefishOrderEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefishOrder(RefishOrderEvent event) {
        loadHomeData();
    }

    @Override
    public void onResume() {
        // Both requests are sent on every resume, so returning from a call, chat or detail screen
        // shows fresh data.
        loadHomeData();
        loadDoctorDetail();
        super.onResume();
    }

    /**
     * 更新在线控件的内容
     */
    private void updateOnlineView(boolean online) {
        // Updates the description, the checkbox and doctorDetail together, so the next tap opens
        // the right dialog.
        if (online) {
            doctorDetail.setIsOnLine(true);
            // 在线
            homeOnlineDesc.setText("当前在线，患者可立即预约支付可进入咨询");
            mCbIsOnline.setChecked(true);
        } else {
            doctorDetail.setIsOnLine(false);
            // 离线
            homeOnlineDesc.setText("当前离线，患者预约后，由您安排咨询时间");
            mCbIsOnline.setChecked(false);
        }
    }

    /**
     * 开始视频问诊
     */
    private void startOrderCall(final OrderBean order) {

        // 未连接时先登录
        if (EasemobHelper.isDisconnected()) {
            // Starts the chat-service login with the cached phone number when no connection is
            // reported.
            EasemobHelper.login(UserCache.getPhone());
        }

        // Shows the loading state during the push request. onSuccess, onBizFailure and onError
        // each call showContent to clear it.
        showLoading();
        // Sends the patient's mobile, the doctor's real name and the order id before the video
        // screen opens.
        ApiClient.pushMember(context, order.getMemberMobile(), UserCache.getRealName(), order.getOrderId() + "", new ResponseCallback<NewBaseResp>(NewBaseResp.class) {
            @Override
            public void onSuccess(Response<String> response) {
                showContent();
                super.onSuccess(response);
            }

            @Override
            protected void onBizSuccess(NewBaseResp resp) {
                // The video screen opens only after the push request reports business success; the
                // base handler is not called on this path.
                openVideoCall(order);
            }

            @Override
            protected void onBizFailure(NewBaseResp resp) {
                showContent();
                super.onBizFailure(resp);
            }

            @Override
            public void onError(Response<String> response) {
                // A failed request leaves the loading view otherwise.
                showContent();
                super.onError(response);
            }
        });
    }

    // 打开视频电话
    private void openVideoCall(OrderBean bean) {
        // The whole order is passed as the "bean" extra, the same key the voice-call screen
        // receives.
        startActivity(new Intent(context, VideoCallActivity.class).putExtra("bean", bean));
    }

    private void arrangeOrder(String orderSn, String startTime, String endTime) {
        // Uses a raw string callback and reads the success field from the JSON body itself.
        ApiClient.batchSetSchedule(context, orderSn, startTime, endTime, new StringResponseCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.e("tag",response.body().toString());
                try {
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    // getBoolean throws JSONException when the field is missing or not boolean.
                    // The catch below only prints it, so no toast appears in that case.
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {

                        ToastUtils2.show("排号成功");
                        loadHomeData();
                    } else {
                        // A false success flag is reported as the time being too close to another
                        // consultation, and the list is not reloaded.
                        ToastUtils2.show("与其他 咨询时间太近，请重新安排");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                // Request errors show the same too-close message as a refused schedule.
                ToastUtils2.show("与其他 咨询时间太近，请重新安排");
            }
        });
    }
}
