/*
 * Hosts the main screen: a four-tab bottom bar over one content frame, whose pages are fragments
 * created on first use and afterwards hidden or shown in a single transaction. Tab taps pass
 * through onTabSelected and switchTab into showTab, and currentTab records the page on show.
 * onResume rebuilds the chat user from the saved account, starts the chat session, refreshes the
 * unread badges and syncs pinned sessions. Without a saved account it sends the user to login
 * instead. EventBus and a connectivity receiver are registered in onCreate and released in
 * onDestroy.
 */
package com.valletia.professor.main;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.blankj.utilcode.util.Utils;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.valletia.common.basic.BaseActivity;
import com.valletia.common.utils.ContextUtils;
import com.valletia.common.utils.DeviceUtils;
import com.valletia.common.utils.ToastUtils2;
import com.valletia.common.widget.actionbar.AsToolbar;
import com.valletia.common.widget.navigation.BottomNavigationBar;
import com.valletia.common.widget.navigation.BottomTabItem;
import com.valletia.common.widget.navigation.util.DisplayUtil;
import com.valletia.professor.MyApplication;
import com.valletia.common.http.RespCallback;
import com.valletia.professor.common.HttpCommon;
import com.valletia.professor.common.bean.AppDoctorListBean;
import com.valletia.professor.video.VideoActivity;
import com.valletia.professor.R;
import com.valletia.professor.call.EasemobHelper;
import com.valletia.professor.common.config.AppExit;
import com.valletia.professor.common.prefs.GuidePrefs;
import com.valletia.professor.event.OrderNumEvent;
import com.valletia.professor.event.SetTabEvent;
import com.valletia.professor.im.common.ChatLauncher;
import com.valletia.professor.im.common.utils.ImPreferences;
import com.valletia.professor.im.common.utils.ImSettingKey;
import com.valletia.professor.im.common.utils.LogUtil;
import com.valletia.professor.im.core.ClientUser;
import com.valletia.professor.im.core.ImCore;
import com.valletia.professor.im.observer.ContactStore;
import com.valletia.professor.im.observer.MessageManager;
import com.valletia.professor.im.observer.SessionStore;
import com.valletia.professor.im.ui.ChatSessionHelper;
import com.valletia.professor.im.ui.ConversationListFragment;
import com.valletia.professor.im.ui.chatting.ChatHelper;
import com.valletia.professor.im.ui.contact.ECContacts;
import com.valletia.professor.login.wx.WxLoginActivity;
import com.valletia.professor.me.MeFragment;
import com.valletia.professor.schedule.HomeFragment;
import com.valletia.professor.schedule.ScheduleFragment;
import com.valletia.professor.user.UserCache;
import com.valletia.professor.user.UserHelper;
import com.valletia.professor.working.bean.DoctorOrderList;
import com.valletia.professor.working.view.VideoPopupWindow;

import java.io.InvalidClassException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import q.rorbin.badgeview.QBadgeView;

public class MainActivity extends BaseActivity implements View.OnClickListener,
        BottomNavigationBar.OnTabSelectedListener, ConversationListFragment.OnConversationListener {


    /**
     * Time of the last back press that showed the exit hint. Because it starts at 0, the first
     * press always shows the hint.
     */
    private long lastBackPressTime = 0;

    public BottomNavigationBar navigationBar;

    private FragmentManager fragmentManager;

    private Fragment currentFragment;

    private Fragment conversationFragment;

    private HomeFragment homeFragment;

    private MeFragment meFragment;

    private ScheduleFragment scheduleFragment;

    /**
     * Index of the page on show, which may be 4, the schedule page that has no tab. Its starting
     * value 1 is handed to setFirstSelectedPosition; initView then selects tab 0 and switchTab
     * sets it to 0.
     */
    private int currentTab = 1;

    /**
     * Set once initImSession has done its setup, so that setup runs at most once per activity
     * instance.
     */
    private boolean contactsSynced;

    private WindowManager windowManager;

    private WindowManager.LayoutParams windowParams;

    private QBadgeView mainBadge;
    private QBadgeView orderBadge;

    private NetworkChangeReceive networkReceiver;

    private VideoPopupWindow hintVideoWindow;

    /**
     * Sn of the last consultation whose hint was shown; showHintVideoView skips a call that
     * repeats this sn.
     */
    private String hintVideoSn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        // Pairs with unregister in onDestroy: onSetTab and onSetOrderNum receive events only
        // between the two calls.
        EventBus.getDefault().register(this);

        fragmentManager = getSupportFragmentManager();
        initView();
        Utils.init(getApplication());
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetworkChangeReceive();
        // The connectivity receiver stays registered for the activity's lifetime and is
        // unregistered in onDestroy.
        this.registerReceiver(networkReceiver, mFilter);

        requestPermissions();

        // Logs the call helper in with the cached phone, but only when the helper reports being
        // disconnected.
        if (EasemobHelper.isDisconnected()) {
            EasemobHelper.login(UserCache.getPhone());
        }

        MyApplication.userAvatarUrl = UserCache.getUser().getWorkPhoto();
        initImSession();
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        hideToolbar();
    }

    private void initView() {
        navigationBar = (BottomNavigationBar) findViewById(R.id.bottom_navigation_bar);

        setupTabs();
        navigationBar.selectTab(0, false);
        // Page 0 is shown with force so it appears whatever currentTab holds. initWindowParams
        // then prepares the overlay layout params.
        switchTab(0, true);
        initWindowParams();
    }

    private void setupTabs() {
        navigationBar.clearAll();
        navigationBar.setTabSelectedListener(this);
        navigationBar.setMode(1);
        navigationBar.setBackgroundStyle(1);
        navigationBar.addItem(new BottomTabItem(R.drawable.iv_iv2, "主页")
                .setInactiveIconResource(R.drawable.icon_qianbao1))
                .addItem(new BottomTabItem(R.drawable.icon_order_2, "订单")
                        .setInactiveIconResource(R.drawable.icon_order_1))
                .addItem(new BottomTabItem(R.drawable.icon_patient, "患者消息")
                        .setInactiveIconResource(R.drawable.icon_patient_1))
                .addItem(new BottomTabItem(R.drawable.icon_tab_me_2, "我的")
                        .setInactiveIconResource(R.drawable.icon_tab_me_1))
                .setFirstSelectedPosition(currentTab)
                .initialise();
    }

    @Override
    public void onTabSelected(int position) {

        // Tab 3 opens only for a logged-in user; otherwise the bar goes back to the tab held in
        // currentTab. Tab 1 never gets a page of its own: it shows home, page 0, and scrolls it to
        // the new orders. Every other tab goes through switchTab unforced.
        if (position == 3) {
            if (UserHelper.isLogin(getSelf())) {
                switchTab(position, false);
            } else {
                navigationBar.selectTab(currentTab, false);
            }
        } else if (position == 1) {

            navigationBar.selectTab(0, false);
            switchTab(0, true);
            // showTab sets homeFragment synchronously, so the field is non-null here even though
            // the transaction commits later.
            homeFragment.scrollToNewOrders();
        } else {
            switchTab(position, false);
        }
    }


    @Override
    public void onTabUnselected(int position) {

    }

    @Override
    public void onTabReselected(int position) {

    }

    /**
     * 切换tab
     */
    private void switchTab(int id, boolean force) {

        // An unforced request for the page already on show goes to page 2, the conversation list,
        // instead. Example: with currentTab 0, switchTab(0, false) becomes switchTab(2, true) and
        // shows the conversations. Force skips this check, and initView and showScheduleFragment
        // rely on that.
        if (id == currentTab && !force) {
            switchTab(2, true);
        } else {
            currentTab = id;

            showTab(id);
        }
    }

    /**
     * The null checks cover fragments that do not exist yet, since each page is built only when
     * first shown.
     */
    private void hideAllFragments(FragmentTransaction transaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (meFragment != null) {
            transaction.hide(meFragment);
        }
        if (conversationFragment != null) {
            transaction.hide(conversationFragment);
        }
        if (scheduleFragment != null) {
            transaction.hide(scheduleFragment);
        }
    }


    private void showTab(int id) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideAllFragments(transaction);
        // Each case adds its fragment to content_frame the first time and only shows it
        // afterwards, so a page keeps its state between switches; currentFragment tracks the
        // visible one. An id with no case, such as 1, leaves every page hidden.
        switch (id) {
            case 0:
                if (homeFragment == null) {
                    homeFragment = HomeFragment.newInstance();
                    transaction.add(R.id.content_frame, homeFragment);
                } else {
                    transaction.show(homeFragment);
                }
                currentFragment = homeFragment;
                break;
            case 2:
                if (conversationFragment == null) {
                    conversationFragment = Fragment.instantiate(context, ConversationListFragment.class.getName());
                    transaction.add(R.id.content_frame, conversationFragment);

                } else {
                    transaction.show(conversationFragment);

                }

                currentFragment = conversationFragment;
                break;
            case 3:
                if (meFragment == null) {
                    meFragment = MeFragment.newInstance();
                    transaction.add(R.id.content_frame, meFragment);
                } else {
                    transaction.show(meFragment);
                }
                currentFragment = meFragment;
                break;
            case 4:
                if (scheduleFragment == null) {
                    scheduleFragment = ScheduleFragment.getInstance();
                    transaction.add(R.id.content_frame, scheduleFragment);
                } else {
                    transaction.show(scheduleFragment);
                }
                currentFragment = scheduleFragment;
                break;
        }
        // commitAllowingStateLoss lets the switch run after the state has been saved without
        // throwing. The change may then be lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }


    @Override
    protected void addBackButton(AsToolbar asToolbar) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Two presses within 2000 ms exit. A press at t shows the hint and stores t; a second
            // press at t + 1500 exits through AppExit, while one at t + 2500 shows the hint again.
            // Both branches consume the key.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtils2.show("再按一次退出程序");
                lastBackPressTime = System.currentTimeMillis();
                return true;
            } else {
                AppExit.getInstance().exit();
                return true;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void onConnectStateChanged(ECDevice.ECConnectState state) {

        LogUtil.d(TAG, "onNetWorkNotify");
        // Only the conversation list shows connection state, so nothing happens unless it is the
        // visible page. The cast holds because conversationFragment is only ever instantiated from
        // ConversationListFragment.
        if (currentFragment == null || currentFragment != conversationFragment) {
            return;
        }
        ConversationListFragment fragment = (ConversationListFragment) conversationFragment;
        if (fragment != null) {
            fragment.updateConnectState();
        }
    }

    @Override
    protected void onReceiveBroadcast(Context context, Intent intent) {
        super.onReceiveBroadcast(context, intent);
        // Every broadcast handed to this activity by the base class refreshes both the connection
        // state and the unread badges.
        onConnectStateChanged(ChatSessionHelper.getConnectState());
        refreshUnreadCount();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onConnectStateChanged(ChatSessionHelper.getConnectState());
        // A fully-exit flag tears the chat stack down. The flag is cleared first so the next
        // launch starts normally; then the chat core is stopped, the client user dropped, ECDevice
        // uninitialised and the process killed. If saving the flag throws InvalidClassException,
        // the teardown is skipped and resume carries on.
        boolean isExit = ImPreferences.getSharedPreferences().getBoolean(ImSettingKey.SETTINGS_FULLY_EXIT.getId(), false);
        LogUtil.e("MainAct onresume ", "fullexit  = " + isExit);
        if (isExit) {
            try {
                ImPreferences.savePreference(ImSettingKey.SETTINGS_FULLY_EXIT, false, true);
                ImCore.getInstance().stop();
                ChatLauncher.setClientUser(null);
                ECDevice.unInitial();
                finish();
                Process.killProcess(Process.myPid());
                System.exit(0);
                return;
            } catch (InvalidClassException e) {
                e.printStackTrace();
            }
        }

        // With no saved account the user must log in again, so the login screen replaces this one.
        String account = getSavedAccount();
        if (TextUtils.isEmpty(account)) {
            startActivity(new Intent(this, WxLoginActivity.class));
            finish();
        } else {
            registerActions(new String[]{"com.valletia.professor.im_sync_message", "com.yuntongxun.Intent_Action_SDK_CONNECT"});

            // The chat user is rebuilt from the saved account on every resume. Copying the old
            // user's version keeps the previously synced version and mirrors it into
            // MyApplication.chatClientVersion.
            ClientUser client = new ClientUser("").from(account);
            ClientUser oldClient = ChatLauncher.getClientUser();
            if (oldClient != null) {
                client.setVersion(oldClient.getVersion());
                MyApplication.chatClientVersion = oldClient.getVersion();
            }
            ChatLauncher.setClientUser(client);
            // Adds the user to the local contact store once, keyed by user id.
            if (!ContactStore.hasContact(client.getUserId())) {
                ECContacts contacts = new ECContacts();
                contacts.setClientUser(client);
                ContactStore.insertContact(contacts);
            }

            // A connected session is left as it is. Otherwise the session is started, unless the
            // helper reports the user was kicked off.
            if (ChatSessionHelper.getConnectState() == ECDevice.ECConnectState.CONNECT_SUCCESS) {

            } else if (!ChatSessionHelper.isKickedOff() && !TextUtils.isEmpty(getSavedAccount())) {
                ChatSessionHelper.init(this);
            }
            this.refreshUnreadCount();

            syncTopSessions();
        }
    }

    private void syncTopSessions() {
        // The local pinned list is read before the server call so it can be compared with the
        // answer.
        final ArrayList<String> oldLocalTopSessions = SessionStore.getInstance().getTopSessions();
        ECChatManager ecChatManager = ECDevice.getECChatManager();
        if (ecChatManager != null)
            ecChatManager
                    .getSessionsOfTop(new ECChatManager.OnGetSessionsOfTopListener() {

                        @Override
                        public void onGetSessionsOfTopResult(ECError error, String[] sessionIds) {
                            // On errorCode 200 the server list wins: every id it names is pinned
                            // locally, and any local pin it lacks is removed. Example: local a, b
                            // and server b, c leave b and c pinned and a unpinned. Any other code
                            // leaves the local pins as they are, and a null manager skips the sync
                            // entirely.
                            if (error.errorCode == 200) {
                                for (String id : sessionIds) {
                                    SessionStore.setSessionTop(id, true);
                                }

                                List<String> nowTopSessions = Arrays.asList(sessionIds);
                                // 服务器置顶列表中没有的本地置顶会话取消置顶
                                for (String sessionId : oldLocalTopSessions) {
                                    if (!nowTopSessions.contains(sessionId)) {
                                        SessionStore.setSessionTop(sessionId, false);
                                    }
                                }
                            }
                        }
                    });

    }

    private String getSavedAccount() {
        SharedPreferences preferences = ImPreferences.getSharedPreferences();
        ImSettingKey key = ImSettingKey.SETTINGS_REGIST_AUTO;
        // Falls back to the key's own default when nothing is saved; callers treat an empty or
        // null result as logged out.
        return preferences.getString(key.getId(),
                (String) key.getDefaultValue());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (!TextUtils.isEmpty(intent.getStringExtra("contactId"))) {
            // tab 1 has no page of its own: it goes to home's new orders
            onTabSelected(1);
        }
    }

    /**
     * Configures the LayoutParams object held by MyApplication for a full-screen overlay. The
     * overlay is not focusable, receives outside touches, may extend past the screen limits, is
     * anchored at the top-left with x and y at 0, and is sized to the screen width and height.
     */
    private void initWindowParams() {
        windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        windowParams = ((MyApplication) getApplication()).getLayoutParams();
        windowParams.type = WindowManager.LayoutParams.TYPE_TOAST; // 设置window type
        windowParams.format = PixelFormat.RGBA_8888; // 设置图片格式，效果为背景透明
        windowParams.flags =
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        windowParams.flags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        windowParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        /*
         * 调整悬浮窗口至左上角, 便于调整坐标
         */
        windowParams.alpha = 1.0f;
        windowParams.gravity = Gravity.LEFT | Gravity.TOP;
        windowParams.x = 0;
        windowParams.y = 0;
        windowParams.width = DeviceUtils.getScreenWidth();
        windowParams.height = DeviceUtils.getScreenHeight();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Records that the main screen has left the foreground.
        GuidePrefs.setMainForeground(false);
    }

    @Override
    public void refreshUnreadCount() {
        // One unread total drives both the launcher icon badge and the in-app badge.
        int total = MessageManager.getTotalUnreadCount();
        ShortcutBadger.applyCount(MyApplication.getInstance(), total);
        updateMainBadge(total);
    }

    public void updateMainBadge(int num) {
        // The badge is built on the first call only, and exact mode is chosen from that first
        // number alone; later calls just change the count. Its horizontal offset is a quarter of
        // the screen width plus 80 px, converted to dp: on a 1080 px screen that is 350 px.
        if (mainBadge == null) {
            mainBadge = new QBadgeView(context);
            mainBadge.bindTarget(navigationBar)
                    .setGravityOffset(DisplayUtil.px2dp(context, DeviceUtils.getScreenWidth()/4+80), 0, true)
                    .setExactMode(num > 0);
        }
        mainBadge.setBadgeNumber(num);
    }
    public void updateOrderBadge(int num) {
        // Attached to the bar's second tab view, the order tab, with a 5 dp offset. Like the main
        // badge it is created once, and exact mode follows the first number.
        if (orderBadge == null) {
            orderBadge = new QBadgeView(context);
            orderBadge.bindTarget(navigationBar.getmBottomNavigationTabs().get(1))
                    .setGravityOffset(DisplayUtil.dp2px(context,5f), 0, true)
                    .setExactMode(num > 0);
        }
        orderBadge.setBadgeNumber(num);
    }

    public class NetworkChangeReceive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo gprsInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both unregister calls share one try, and any exception from either is ignored.
        try {
            EventBus.getDefault().unregister(this);
            unregisterReceiver(networkReceiver);
        } catch (Exception e) {

        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSetTab(SetTabEvent event) {
        Log.e("tag", "adfadfafdsssssssss");
        // Only index 1 is handled. It is routed through onTabSelected, so home is shown scrolled
        // to the new orders; other indexes are ignored.
        if (event.getIndex() == 1) {
            onTabSelected(1);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSetOrderNum(OrderNumEvent event) {
        // Runs on the main thread, where the badge views are updated.
        updateOrderBadge(event.getNum());
    }

    private void requestPermissions(){

        String[] permissions = {
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CALL_PHONE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_CONTACTS,
        };
        // Before Android M, permissions are granted at install time, so the contact is added at
        // once. From M on, the contact is added only after a request the user grants. If every
        // permission is already held, no request runs and nothing is added here.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            ContextUtils.addContact("示例医疗","01000000000");
        }else {
            if (!PermissionsUtil.hasPermission(context, permissions)) {
                PermissionsUtil.requestPermission(context, new PermissionListener() {
                    @Override
                    public void permissionGranted(@NonNull String[] grantedPermission) {
                        ContextUtils.addContact("示例医疗","01000000000");
                    }
                    @Override
                    public void permissionDenied(@NonNull String[] deniedPermission) {
                        ToastUtils2.show("拒绝权限可能无法正常体验所有功能");
                    }
                }, permissions);
            }
        }

    }

    private void initImSession() {

        // Runs once per instance, and only if the chat session is already connected when onCreate
        // calls it. It then sets the client user from the saved account, initialises the chat
        // manager and schedules the delayed check.
        if (ChatSessionHelper.getConnectState() == ECDevice.ECConnectState.CONNECT_SUCCESS && !contactsSynced) {
            final String account = getSavedAccount();
            if (!TextUtils.isEmpty(account)) {
                ClientUser client = new ClientUser("").from(account);
                ChatLauncher.setClientUser(client);
            }
            ChatHelper.getInstance().initManager();

            scheduleChatInit();
            contactsSynced = true;
        }


    }

    private void scheduleChatInit() {

        // After 1000 ms on a worker thread, failed messages are checked unless offline messages
        // are still syncing.
        if (ChatSessionHelper.getConnectState() == ECDevice.ECConnectState.CONNECT_SUCCESS) {
            // 延迟1秒在子线程中执行
            ECHandlerHelper handlerHelper = new ECHandlerHelper();
            handlerHelper.postDelayedRunnOnThead(new Runnable() {

                @Override
                public void run() {
                    if (!ChatHelper.isSyncOffline()) {
                        ECHandlerHelper.postRunnOnUI(new Runnable() {

                            @Override
                            public void run() {

                            }

                        });
                        ChatHelper.checkFailedMessages();
                    }
                }

            }, 1000);
        }
    }


    /**
     * Members the working tab of an older version calls: the order badge, the schedule calendar
     * (a page of its own, 4, with no tab), the video of the consultation due and its hint.
     */
    public void showBadeView(int num) {
        updateOrderBadge(num);
    }

    public void showScheduleFragment() {
        // Force is needed because page 4 has no tab: an unforced call while currentTab is already
        // 4 would go to page 2.
        switchTab(4, true);
    }

    /**
     * The consultation due now becomes the order of the video screens; with start, the doctor
     * calls the patient.
     */
    public void requestVideoInfo(final boolean start) {
        HttpCommon.willVideo(new RespCallback<AppDoctorListBean>(AppDoctorListBean.class) {
            @Override
            public void onProcessSuccess(AppDoctorListBean result) {
                // The answer is stored in MyApplication.order even when start is false. The video
                // screen opens only when start is true and the order has an sn, and
                // MyApplication.isHost is set first for that screen to read.
                MyApplication.order = result.getAppDoctor();
                if (start && MyApplication.order != null && MyApplication.order.getOrderSn() != null) {
                    MyApplication.isHost = true;
                    startActivity(new Intent(MainActivity.this, VideoActivity.class));
                }
            }
        });
    }

    /**
     * Shows the hint once for each consultation; its back icon closes it.
     */
    public void showHintVideoView(int seconds, String sn, String nickName, String headPortrait) {
        // TextUtils.equals counts two nulls as equal, so a null sn on a first call, while
        // hintVideoSn is still null, shows nothing. The window is created once and reused. setData
        // gets a new order carrying only the name and portrait, anchored on content_frame.
        if (TextUtils.equals(sn, hintVideoSn)) {
            return;
        }
        hintVideoSn = sn;
        DoctorOrderList order = new DoctorOrderList();
        order.setUserName(nickName);
        order.setHeadPortrait(headPortrait);
        if (hintVideoWindow == null) {
            hintVideoWindow = new VideoPopupWindow(this);
        }
        hintVideoWindow.setData(order, findViewById(R.id.content_frame));
    }
}
