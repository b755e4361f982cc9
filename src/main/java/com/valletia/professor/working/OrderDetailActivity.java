/*
 * Shows one consultation order, passed in as the serialized "user" extra, and lets the doctor act
 * on it. onCreate copies the order's fields, showOrderInfo picks which rows are visible from the
 * status code, and loadOrderLog fetches the status history that showOrderLog draws as a timeline.
 * A time picked on the picker screen flows from onActivityResult through scheduleHandler's checks
 * to arrangeServiceTime. The start-video button flows through requestVideoCall to openVideoCall,
 * which opens the call screen. countdownHandler and countdownTask share countdownSeconds and tick
 * once a second while a confirmed order's start time is still ahead.
 */
package com.valletia.professor.working;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.valletia.common.basic.BaseActivity;
import com.valletia.common.bean.NewBaseResp;
import com.valletia.common.utils.TimeUtils;
import com.valletia.common.utils.DateUtils3;
import com.valletia.common.utils.ToastUtils2;
import com.valletia.professor.R;
import com.valletia.professor.network.ApiClient;
import com.valletia.professor.network.StringResponseCallback;
import com.valletia.professor.network.ResponseCallback;
import com.valletia.professor.call.EasemobHelper;
import com.valletia.professor.call.VideoCallActivity;
import com.valletia.professor.info.MineOrderDetailActivity;
import com.valletia.professor.user.UserCache;
import com.valletia.professor.working.bean.AllOrderBeanNew;
import com.valletia.professor.working.bean.OrderLogBean;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailActivity extends BaseActivity {
    private String orderSerial;
    /**
     * Creation time of the order as a long. scheduleHandler formats it through
     * DateUtils3.formatMillis and measures the 48-hour limit from it.
     */
    private long orderCreateDate;
    @BindView(R.id.txt_countdown)
    TextView txtCountdown;
    @BindView(R.id.btn_startvideo)
    Button btnStartvideo;
    @BindView(R.id.txt_orderstatus)
    TextView txtOrderstatus;
    @BindView(R.id.txt_ordertime)
    TextView txtOrdertime;
    @BindView(R.id.item_userName)
    TextView itemUserName;
    @BindView(R.id.item_userSex)
    TextView itemUserSex;
    @BindView(R.id.item_detail)
    Button itemDetail;
    @BindView(R.id.btn_settime)
    Button btnSettime;

    @BindView(R.id.txt_experttime)
    TextView txtExperttime;
    @BindView(R.id.txt_paihaostatus)
    TextView txtPaihaostatus;
    @BindView(R.id.linear_time)
    LinearLayout linearTime;
    @BindView(R.id.linear_startviedeo)
    LinearLayout linearStartVideo;
    @BindView(R.id.linear_settingtime)
    LinearLayout linearSettingTime;
    @BindView(R.id.linear_expert_paihao)
    LinearLayout linear_expert_paihao;

    @BindView(R.id.order_time)
    TextView orderTime;
    @BindView(R.id.order_no)
    TextView orderNo;

    /**
     * Start time picked on the picker screen, as the "date" string it returns. It is null until a
     * result arrives, and scheduleHandler does nothing while it is null or empty.
     */
    String startTime;
    private String patientMobile, patientName;
    private String orderSn;
    private String orderId;
    private String doctorId;
    /**
     * Status code copied in onCreate. showOrderLog reads this field, while showOrderInfo reads the
     * bean's own status.
     */
    private int orderStatus;
    /**
     * Agreed start time as a string of milliseconds, since the start button parses it with
     * Long.parseLong. Null means no time was proposed; in status 1 that shows the set-time row
     * instead of a time.
     */
    private String agreedBeginTime = null;
    private String serviceTimeId;
    /**
     * Kept after onCreate because requestVideoCall and openVideoCall still read the order from it.
     */
    AllOrderBeanNew.AppOrderDoctorListBean orderBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profess_num);
        // Binding must come before showOrderInfo, which writes into the bound views.
        ButterKnife.bind(this);
        // The order must arrive as a Serializable "user" extra; every field below is copied from
        // it.
        orderBean = (AllOrderBeanNew.AppOrderDoctorListBean) getIntent().getSerializableExtra("user");
        Log.e("tag", "data:" + orderBean.getMedicalRecord().getCreateDate());
        patientMobile = orderBean.getMedicalRecord().getMobile();
        orderSerial = orderBean.getOrderSn();
        orderId = orderBean.getOrderId() + "";
        doctorId = orderBean.getDoctorId() + "";
        orderStatus = orderBean.getOrderStatus();
        serviceTimeId = orderBean.getMedicalRecord().getDoctorServiceTimeId();
        // Assigned before showOrderInfo, which sets the order-number view from this field and not
        // from the bean.
        orderSn = orderBean.getOrderSn();

        agreedBeginTime = orderBean.getMedicalRecord().getAgreedBeginTime();
        orderCreateDate = orderBean.getOrderCreateDate();
        patientName = orderBean.getMedicalRecord().getName();
        // Runs only after all fields are set, because it reads orderSn and agreedBeginTime from
        // fields.
        showOrderInfo(orderBean);
        // The timeline is filled in later, when the order-log request returns.
        loadOrderLog(orderId);
        setTitleText("订单详情");
    }

    private void showOrderInfo(AllOrderBeanNew.AppOrderDoctorListBean bean) {
        // The creation date is turned into a string before formatting, the same form used for the
        // log entries' dates.
        orderTime.setText("" + DateUtils3.formatMillis(bean.getOrderCreateDate() + ""));
        itemUserName.setText(bean.getMedicalRecord().getName());
        orderNo.setText(orderSn);
        // Gender code 1 gets one label and every other value gets the other, each followed by the
        // age.
        if (bean.getMedicalRecord().getGender() == 1) {
            itemUserSex.setText("女    " + bean.getMedicalRecord().getAge());
        } else {
            itemUserSex.setText("男    " + bean.getMedicalRecord().getAge());
        }

        Log.e("tag", "orderStatus" + bean.getOrderStatus());
        // Status 6 shows the start-video row and the agreed time, and starts the countdown to that
        // time.
        if (bean.getOrderStatus() == 6) {
            txtOrderstatus.setText("用户已确认");
            linearStartVideo.setVisibility(View.VISIBLE);
            linearSettingTime.setVisibility(View.GONE);
            linear_expert_paihao.setVisibility(View.VISIBLE);
            txtExperttime.setText(DateUtils3.formatMillis(bean.getMedicalRecord().getAgreedBeginTime()));
            startCountdown(bean.getMedicalRecord().getAgreedBeginTime());

        } else if (bean.getOrderStatus() == 1) {
            // Status 1 means the patient has not confirmed yet. The video row stays hidden, and
            // the agreed-time row is hidden first and shown again below only if a time was already
            // proposed.
            txtOrderstatus.setText("待用户确认");
            linearStartVideo.setVisibility(View.GONE);
            linear_expert_paihao.setVisibility(View.GONE);
            // A null agreedBeginTime means nothing has been proposed, so the set-time row is
            // offered instead.
            if (agreedBeginTime == null) {
                linear_expert_paihao.setVisibility(View.GONE);
                txtExperttime.setText("");
                linearSettingTime.setVisibility(View.VISIBLE);
            } else {
                linear_expert_paihao.setVisibility(View.VISIBLE);
                txtExperttime.setText(DateUtils3.formatMillis(bean.getMedicalRecord().getAgreedBeginTime()));
                linearSettingTime.setVisibility(View.GONE);
            }
        } else {
            // Statuses 2 to 5 hide all three action rows and put the same word in both the status
            // view and the time view. Any other code leaves both texts as the layout had them.
            linearStartVideo.setVisibility(View.GONE);
            linearSettingTime.setVisibility(View.GONE);
            linear_expert_paihao.setVisibility(View.GONE);
            if (bean.getOrderStatus() == 2) {
                txtExperttime.setText("已完成");
                txtOrderstatus.setText("已完成");

            } else if (bean.getOrderStatus() == 3) {
                txtExperttime.setText("未完成");
                txtOrderstatus.setText("未完成");
            } else if (bean.getOrderStatus() == 4) {
                txtExperttime.setText("已取消");
                txtOrderstatus.setText("已取消");
            } else if (bean.getOrderStatus() == 5) {
                txtExperttime.setText("失效");
                txtOrderstatus.setText("失效");
            }
        }
    }

    @OnClick({R.id.btn_startvideo, R.id.btn_settime, R.id.item_detail})
    public void Onclick(View v) {
        switch (v.getId()) {
            case R.id.btn_startvideo:
                // Milliseconds since the agreed start. For example, an agreed start 5 minutes ago
                // gives 300000, which is inside the allowed window.
                long duration = Calendar.getInstance().getTimeInMillis() - Long.parseLong(agreedBeginTime);
                // The call may start only after the agreed start and less than 1020000 ms (17
                // minutes) past it.
                if (duration > 0 && duration < 1020000) {
                    requestVideoCall(patientMobile);
                } else {
                    // This branch is reached when the duration is zero or less, or 1020000 or
                    // more. Only the case where the start time is still ahead shows the toast; a
                    // later press does nothing.
                    if (duration <= 1020000) {
                        ToastUtils2.show("时间还没有到");
                    }
                }
                break;

            case R.id.btn_settime:
                // The picked time comes back as "date" (request 10001) and is proposed to the
                // patient through doctorServiceTime.
                startActivityForResult(new Intent(this, WheelViewDateTimeActivity.class), 10001);
                break;
            case R.id.item_detail:
                // Opens the order details screen keyed by orderId as a string.
                Intent toDetailIntent = new Intent(this, MineOrderDetailActivity.class);
                toDetailIntent.putExtra("orderId", orderId);
                startActivity(toDetailIntent);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 10001 carries a "date" extra to schedule.
        if (RESULT_OK == resultCode && 10001 == requestCode) {
            startTime = data.getStringExtra("date");
            // The check runs in scheduleHandler, which reads startTime from the field just set.
            scheduleHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Checks a chosen start time before submitting it. It must be under 48 hours after order
     * creation and more than 30 minutes from now.
     */
    Handler scheduleHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Without a picked time nothing happens.
            if (startTime != null && !"".equals(startTime)) {
                // Whole hours between the creation time and the chosen start, by integer division.
                // For example, 172800 seconds gives 48 and is refused, while 172799 gives 47 and
                // passes.
                long diff = DateUtils3.diffSeconds(startTime, DateUtils3.formatMillis(
                        orderCreateDate + "")) / 3600;
                if (diff >= 48) {
                    ToastUtils2.show("视频开始时间为48小时以内，请提前时间");
                } else {
                    // Seconds from the chosen start back to the current minute. The pattern sets
                    // the seconds to 00, so the count starts at the beginning of the minute.
                    long difference = DateUtils3.diffSeconds(startTime, DateUtils3
                            .formatNow("yyyy-MM-dd HH:mm:00"));
                    // The gap must be more than 1800 seconds, so a start exactly 30 minutes ahead
                    // is refused.
                    if (difference > 30 * 60) {
                        arrangeServiceTime(startTime, doctorId, orderId, patientName);
                    } else {
                        // Keeps the set-time row visible so the doctor can pick another time.
                        linearSettingTime.setVisibility(View.VISIBLE);
                        ToastUtils2.show("离视频时间太近，请另安排时间");
                    }
                }
            }
        }
    };

    private void requestVideoCall(String patientMobile) {
        // Logs back into the call service with the cached phone number before the server request,
        // if the connection is down.
        if (EasemobHelper.isDisconnected()) {
            EasemobHelper.login(UserCache.getPhone());
        }
        // The spinner stays up until success, a business failure or an error hides it.
        showLoading();
        // The call screen opens only once the server has accepted this request.
        ApiClient.pushMember(this, patientMobile, UserCache.getRealName(), orderBean.getOrderId() + "", new ResponseCallback<NewBaseResp>(NewBaseResp.class) {
            @Override
            public void onSuccess(Response<String> response) {
                // Hides the spinner before the base class handles the response.
                hideLoading();
                super.onSuccess(response);
            }

            @Override
            protected void onBizSuccess(NewBaseResp response) {
                // Fetches the service-time id first; the call screen opens only from inside that
                // request's reply.
                openVideoCall(orderId);
            }

            @Override
            protected void onBizFailure(NewBaseResp response) {
                hideLoading();
                super.onBizFailure(response);
            }

            @Override
            public void onError(Response<String> response) {
                hideLoading();
                super.onError(response);
            }
        });
    }

    /**
     * Created while the activity is constructed, so countdownTask runs on the main thread and may
     * update views.
     */
    Handler countdownHandler = new Handler();
    Runnable countdownTask = new Runnable() {
        public void run() {

            // Each tick decrements first, then posts itself again and shows the new value. At 1 it
            // shows 0 and stops; for example, 3 seconds left shows 2, 1 and 0, one second apart.
            if (countdownSeconds > 0) {
                countdownSeconds--;
                countdownHandler.postDelayed(this, 1000);
                txtCountdown.setText("倒计时：" + TimeUtils.formatDHMS(countdownSeconds));
            }
        }
    };
    /**
     * Seconds left until the agreed start. startCountdown sets it and countdownTask counts it
     * down.
     */
    private long countdownSeconds;

    private void startCountdown(String beginTime) {
        // Measured from the start of the current minute to the formatted agreed start. Zero or a
        // negative value means the time has passed, so no tick is scheduled.
        countdownSeconds = DateUtils3.diffSeconds(DateUtils3.formatMillis(beginTime), DateUtils3.formatNow("yyyy-MM-dd HH:mm:00"));
        if (countdownSeconds > 0) {
            // The first tick comes after one second, so the countdown text keeps its layout value
            // until then.
            countdownHandler.postDelayed(countdownTask, 1000);
        }
    }

    /**
     * 动态列出时间
     */
    public void showOrderLog(LinearLayout view, OrderLogBean data) {
        // A missing or empty list leaves the existing rows in place; otherwise all rows are
        // replaced.
        if (data.getOrderLogList() != null && !data.getOrderLogList().isEmpty()) {
            view.removeAllViews();
            for (int i = 0; i < data.getOrderLogList().size(); i++) {
                OrderLogBean.OrderLogListBean itemBean = data.getOrderLogList().get(i);
                // Each entry gets its own row. Its first and last connector views are shown or
                // hidden so the rows join into one continuous line.
                View item = LayoutInflater.from(this).inflate(R.layout.item_order_time_zhou, null);
                TextView itemTime = (TextView) item.findViewById(R.id.itemtime);
                TextView itemContent = (TextView) item.findViewById(R.id.content);
                TextView notice = (TextView) item.findViewById(R.id.notice);
                ImageView statusIcon = (ImageView) item.findViewById(R.id.checkbox);
                View item_first = item.findViewById(R.id.item_first);
                View item_last = item.findViewById(R.id.item_last);
                LinearLayout.LayoutParams parm = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        50);
                // The row height ends at 200 pixels; the 50 given to the constructor is
                // overwritten here.
                parm.height = 200;
                itemContent.setText(itemBean.getStatusZH());
                notice.setText("");
                // The first entry is the current step: it is blue, has the current-time icon and
                // hides its top connector. With a single entry the bottom connector is hidden too.
                if (i == 0) {
                    item_first.setVisibility(View.INVISIBLE);
                    itemTime.setText(DateUtils3
                            .formatMillis(itemBean.getCreateDate() + ""));
                    item_last.setVisibility(View.VISIBLE);
                    itemTime.setTextColor(getResources().getColor(
                            R.color.app_blue));
                    itemContent.setTextColor(getResources().getColor(
                            R.color.app_blue));
                    statusIcon.setImageResource(R.drawable.currenttime);
                    if (data.getOrderLogList().size() == 1) {
                        item_last.setVisibility(View.INVISIBLE);
                        item_first.setVisibility(View.INVISIBLE);
                    }
                } else if (i == data.getOrderLogList().size() - 1) {
                    // The last of several entries is gray, has the past-step icon and hides its
                    // bottom connector.
                    itemTime.setText(DateUtils3
                            .formatMillis(itemBean.getCreateDate() + ""));
                    itemTime.setTextColor(getResources().getColor(
                            R.color.text_gray));
                    if (data.getOrderLogList().size() == 1) {
                        item_first.setVisibility(View.INVISIBLE);
                        item_last.setVisibility(View.INVISIBLE);
                        if (orderStatus == 5 || orderStatus == 2) {
                            itemTime.setTextColor(getResources().getColor(
                                    R.color.text_gray));
                            statusIcon.setImageResource(R.drawable.overtime_empty);
                        } else {
                            itemTime.setTextColor(getResources().getColor(
                                    R.color.app_blue));
                            itemContent.setTextColor(getResources().getColor(
                                    R.color.app_blue));
                            statusIcon.setImageResource(R.drawable.currenttime);
                        }
                    } else {
                        item_first.setVisibility(View.VISIBLE);
                        item_last.setVisibility(View.INVISIBLE);
                        itemTime.setTextColor(getResources().getColor(
                                R.color.text_gray));
                        statusIcon.setImageResource(R.drawable.overtime);
                    }
                } else {
                    // Middle entries show both connectors and are drawn gray with the past-step
                    // icon.
                    statusIcon.setImageResource(R.drawable.overtime);
                    item_first.setVisibility(View.VISIBLE);
                    itemTime.setText(DateUtils3
                            .formatMillis(itemBean.getCreateDate() + ""));
                    item_last.setVisibility(View.VISIBLE);
                    itemTime.setTextColor(getResources().getColor(
                            R.color.text_gray));
                }

                item.setLayoutParams(parm);
                // The row's index in the list is stored as its tag.
                item.setTag(i);
                view.addView(item);
            }
        }
    }

    /**
     * 订单时间条
     */
    private void loadOrderLog(String orderId) {
        ApiClient.getOrderDetail(this, orderId, new StringResponseCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Parses the whole response body with Gson into OrderLogBean, then draws it into
                // linearTime.
                OrderLogBean data = new Gson().fromJson(response.body().toString(), OrderLogBean.class);
                showOrderLog(linearTime, data);
            }
        });
    }

    private void openVideoCall(final String orderId) {
        ApiClient.getDoctorServiceTimeId(this, orderId, new StringResponseCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.e("tag", response.body().toString());
                try {
                    // Expects a doctorServiceTime object that holds doctorServiceTimeId. A missing
                    // key throws JSONException, which is printed, and no call screen opens.
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    JSONObject doctorServiceTime = jsonObject.getJSONObject("doctorServiceTime");
                    String time = doctorServiceTime.getString("doctorServiceTimeId");
                    Intent intent = new Intent(OrderDetailActivity.this, VideoCallActivity.class);
                    // The patient's mobile is passed as "username", together with the service-time
                    // id, the order number and the order id.
                    intent.putExtra("username", patientMobile).putExtra("timeId", time).
                            putExtra("orderSn", orderSn).putExtra("orderId", orderId);
                    // The call screen reads the order itself from "bean".
                    intent.putExtra("bean", orderBean);
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void arrangeServiceTime(final String startTime, String doctorId, String orderId, String patientName) {
        // Submits the chosen time together with the doctor, order and patient details.
        ApiClient.submitServiceRecord(this, startTime, doctorId, orderId, patientMobile, patientName, new StringResponseCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.e("tag", response.toString());
                try {
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    // A true serviceTimeFlag means the time was accepted: it is shown and the
                    // set-time row is hidden. False shows a retry toast and leaves the row
                    // visible.
                    if (jsonObject.getBoolean("serviceTimeFlag") == true) {
                        linear_expert_paihao.setVisibility(View.VISIBLE);
                        txtExperttime.setVisibility(View.VISIBLE);
                        txtExperttime.setText(startTime);
                        linearSettingTime.setVisibility(View.GONE);
                        ToastUtils2.show("排号成功");
                    } else {
                        ToastUtils2.show("与其他 咨询时间太近，请重新安排");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                // A failed request shows the same message as a refused time.
                ToastUtils2.show("与其他 咨询时间太近，请重新安排");

            }
        });
    }

}
