/*
 * Shows the details of an order passed in through the "user" intent extra: the patient's name,
 * gender, age, order time, order number and agreed video time. It also loads the order's status
 * history from the server and draws it as a vertical timeline in linearTime. onCreate fills the
 * static fields and starts the request. When the request succeeds, the response is parsed with
 * Gson and passed to fillOrderLog, which builds one row per log entry.
 */
package com.valletia.professor.working;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.valletia.common.basic.BaseActivity;
import com.valletia.common.utils.DateUtils3;
import com.valletia.professor.R;
import com.valletia.professor.info.MineOrderDetailActivity;
import com.valletia.professor.network.ApiClient;
import com.valletia.professor.network.StringResponseCallback;
import com.valletia.professor.working.bean.AllOrderBeanNew;
import com.valletia.professor.working.bean.OrderLogBean;

public class NoSureOrderActivity extends BaseActivity {

    @BindView(R.id.video_time)
    TextView videoTime;
    @BindView(R.id.item_userName)
    TextView itemUserName;
    @BindView(R.id.item_userSex)
    TextView itemUserSex;
    @BindView(R.id.item_detail)
    Button itemDetail;
    @BindView(R.id.order_time)
    TextView orderTime;
    @BindView(R.id.order_no)
    TextView orderNo;

    @BindView(R.id.order_paytype)
    TextView orderPaytype;

    @BindView(R.id.linear_time)
    LinearLayout linearTime;
    private String mobile;
    private String orderSn;
    private String orderId;
    private String doctorId;
    /**
     * Compared with 5 and 2 in fillOrderLog when choosing how a lone timeline row is drawn.
     */
    private int orderStatus;
    private String serviceOrderSn;
    private long orderCreateDate;

    /**
     * Kept as text because the server can send the literal string "null" as well as a real null.
     */
    private String agreedBeginTime = null;
    private String doctorServiceTimeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_nosuredetail);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // The extra must be present and carry a medical record; the log line below and the field
        // reads depend on both.
        AllOrderBeanNew.AppOrderDoctorListBean data = (AllOrderBeanNew.AppOrderDoctorListBean) intent.getSerializableExtra("user");
        Log.e("tag", "data:" + data.getMedicalRecord().getCreateDate());
        mobile = data.getMedicalRecord().getMobile();
        orderSn = data.getOrderSn();
        orderId = data.getOrderId() + "";
        doctorId = data.getDoctorId() + "";
        orderStatus = data.getOrderStatus();
        doctorServiceTimeId = data.getMedicalRecord().getDoctorServiceTimeId();
        serviceOrderSn = data.getOrderSn();
        agreedBeginTime = data.getMedicalRecord().getAgreedBeginTime();
        orderCreateDate = data.getOrderCreateDate();
        // The request runs before the views are filled. Its result is drawn into linearTime
        // whenever the callback arrives, independent of the code that follows.
        loadOrderLog(orderId);


        itemUserName.setText(data.getMedicalRecord().getName());
        // A gender of 1 shows the female label, and any other value shows the male one. Both are
        // followed by the age, giving for example "女    35".
        if (data.getMedicalRecord().getGender() == 1) {
            itemUserSex.setText("女    " + data.getMedicalRecord().getAge());
        } else {
            itemUserSex.setText("男    " + data.getMedicalRecord().getAge());
        }
        orderTime.setText(DateUtils3.formatMillis(data.getOrderCreateDate() + ""));
        orderNo.setText(data.getOrderSn());
        // The video time is set only when a real value arrived; otherwise the view keeps its
        // layout text.
        if(agreedBeginTime!= null && !agreedBeginTime.equals("null")) {
            videoTime.setText(DateUtils3.formatMillis(agreedBeginTime));
        }
        //设置头部标题
        setTitleText("订单详情");
        itemDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NoSureOrderActivity.this,MineOrderDetailActivity.class);
                // The detail screen gets the orderId as a string, made from the numeric id in
                // onCreate.
                intent.putExtra("orderId",orderId);
                startActivity(intent);
            }
        });

    }


    /**
     * Rebuilds the timeline for orderLogBean's list in order. The first row gets the current-time
     * icon in blue, middle rows get the overtime icon in gray with both connectors shown, and the
     * last row hides its bottom connector. With three entries, the rows come out as current,
     * middle and last.
     */
    public void fillOrderLog(LinearLayout mLlContainer, OrderLogBean orderLogBean) {
        //填充子进度中的子进度
        if (orderLogBean.getOrderLogList() == null || orderLogBean.getOrderLogList().isEmpty())
            return;
        // Old rows are removed only after the list is known to be non-empty, so an empty or
        // missing list leaves the previous timeline on screen.
        mLlContainer.removeAllViews();
        for (int j = 0; j < orderLogBean.getOrderLogList().size(); j++) {
            OrderLogBean.OrderLogListBean orderLog = orderLogBean.getOrderLogList().get(j);
            View row = LayoutInflater.from(this).inflate(R.layout.item_order_time_zhou, null);
            TextView itemTime = (TextView) row.findViewById(R.id.itemtime);
            TextView itemText = (TextView) row.findViewById(R.id.content);
            TextView itemDunqi = (TextView) row.findViewById(R.id.notice);
            ImageView itemChecked = (ImageView) row.findViewById(R.id.checkbox);
            View itemFirst = row.findViewById(R.id.item_first);
            View itemlast = row.findViewById(R.id.item_last);
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 50);
            // The 50 given to the constructor is replaced, so each row is 200 pixels tall.
            ll.height = 200;

            itemText.setText(orderLog.getStatusZH());
            // The notice text is always blanked, whatever the row layout holds.
            itemDunqi.setText("");
            // Row 0 hides its upper connector because nothing comes before it.
            if (j == 0) {
                //第一项
                itemFirst.setVisibility(View.INVISIBLE);
                itemTime.setText(DateUtils3.formatMillis(orderLog.getCreateDate() + ""));
                itemlast.setVisibility(View.VISIBLE);
                itemTime.setTextColor(getResources().getColor(R.color.app_blue));
                itemText.setTextColor(getResources().getColor(R.color.app_blue));
                itemChecked.setImageResource(R.drawable.currenttime);
                // A one-entry list hides the lower connector too, leaving a single dot.
                if (orderLogBean.getOrderLogList().size() == 1) {
                    itemlast.setVisibility(View.INVISIBLE);
                    itemFirst.setVisibility(View.INVISIBLE);
                }
            } else if (j == orderLogBean.getOrderLogList().size() - 1) {
                //最后一项
                itemTime.setText(DateUtils3.formatMillis(orderLog.getCreateDate() + ""));
                itemTime.setTextColor(getResources().getColor(R.color.text_gray));
                if (orderLogBean.getOrderLogList().size() == 1) {
                    //只有第一项,也是最后一项
                    itemFirst.setVisibility(View.INVISIBLE);
                    itemlast.setVisibility(View.INVISIBLE);
                    if (orderStatus == 5 || orderStatus == 2) {
                        itemTime.setTextColor(getResources().getColor(R.color.text_gray));
                        itemChecked.setImageResource(R.drawable.overtime_empty);
                    } else {
                        itemTime.setTextColor(getResources().getColor(R.color.app_blue));
                        itemText.setTextColor(getResources().getColor(R.color.app_blue));
                        itemChecked.setImageResource(R.drawable.currenttime);
                    }
                } else {
                    // In a list of two or more, the last row links upward only and gets the gray
                    // overtime icon.
                    itemFirst.setVisibility(View.VISIBLE);
                    itemlast.setVisibility(View.INVISIBLE);
                    itemTime.setTextColor(getResources().getColor(R.color.text_gray));
                    itemChecked.setImageResource(R.drawable.overtime);
                }
            } else {
                // Middle rows link both up and down.
                itemChecked.setImageResource(R.drawable.overtime);
                itemFirst.setVisibility(View.VISIBLE);
                itemTime.setText(DateUtils3.formatMillis(orderLog.getCreateDate() + ""));
                itemlast.setVisibility(View.VISIBLE);
                itemTime.setTextColor(getResources().getColor(R.color.text_gray));
            }
            row.setLayoutParams(ll);
            // The row is tagged with its index in the log list.
            row.setTag(j);
            mLlContainer.addView(row);
        }
    }


    private void loadOrderLog(String id) {
        // The activity is passed as the first argument along with the order id. Only the success
        // path is handled here.
        ApiClient.getOrderDetail(this, id, new StringResponseCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // The body is mapped to OrderLogBean with Gson and drawn straight into the
                // linearTime container.
                OrderLogBean orderLogBean = new Gson().fromJson(response.body().toString(), OrderLogBean.class);
                fillOrderLog(linearTime, orderLogBean);
            }
        });
    }
}
