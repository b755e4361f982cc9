/*
 * Shows a patient's case details in one of two modes, chosen from the "bean" extra. A case record
 * bean is shown at once from its own fields. Otherwise the order is loaded by id from the server
 * and shown when the reply parses; with no "orderId" extra, the bean is taken as an order, a video
 * call page is started for it, and its id and number are used. Only in order mode does the page
 * register on EventBus, so that a FinshEvent closes it, and set up the schedule button, which
 * passes the current orderSn to the schedule page.
 */
package com.valletia.professor.info;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.okgo.model.Response;
import com.valletia.common.basic.BaseActivity;
import com.valletia.common.widget.listview.CustomGridView;
import com.valletia.professor.R;
import com.valletia.professor.call.VideoCallActivity;
import com.valletia.professor.common.bean.MedicalBean;
import com.valletia.professor.event.FinshEvent;
import com.valletia.professor.info.imageViewPager.NineGridAdapter;
import com.valletia.professor.me.bean.OrderInfoBean;
import com.valletia.professor.network.ApiClient;
import com.valletia.professor.network.StringResponseCallback;
import com.valletia.professor.schedule.bean.OrderBean;
import com.valletia.professor.working.ScheduleActivity;

import java.io.Serializable;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineOrderDetailActivity extends BaseActivity {

    @BindView(R.id.et_name)
    TextView etName;
    @BindView(R.id.txt_sex)
    TextView txtSex;
    @BindView(R.id.txt_age)
    TextView txtAge;
    @BindView(R.id.txt_relate)
    TextView txtRelate;
    @BindView(R.id.txt_city)
    TextView txtCity;

    @BindView(R.id.nineGrid)
    CustomGridView nineGrid;
    @BindView(R.id.txt_desc)
    TextView txtDesc;

    /**
     * Order id from the "orderId" extra, or from the order bean when that extra is missing;
     * loadOrderInfo sends it in its request.
     */
    String orderId;
    @BindView(R.id.mBtnSchedule)
    Button mBtnSchedule;

    /**
     * Set only when "bean" is a case record; whether it is set decides the record mode.
     */
    private MedicalBean.MedicalRecordBeanListBean medicalRecord;
    /**
     * The order passed in "bean" when there is no "orderId" extra; it is also forwarded to the
     * video call page.
     */
    private OrderBean doctorOrder;
    /**
     * The order the schedule button schedules: the loaded order's number (or the passed order's).
     */
    private String orderSn;
    @BindView(R.id.mTvOrderDate)
    TextView mTvOrderDate;
    @BindView(R.id.mTvOrderNo)
    TextView mTvOrderNo;
    @BindView(R.id.mMineOrderDetail)
    LinearLayout mMineOrderDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mineorder);
        // Binding must follow setContentView so that the annotated views exist in the inflated
        // layout.
        ButterKnife.bind(this);
        orderId = getIntent().getStringExtra("orderId");
        setTitleText("病历详情");
        // "bean" is either a case record or, with no "orderId", an order.
        Serializable bean = getIntent().getSerializableExtra("bean");
        // The instanceof test keeps the cast from failing when bean is an order or absent.
        if (bean instanceof MedicalBean.MedicalRecordBeanListBean) {
            medicalRecord = (MedicalBean.MedicalRecordBeanListBean) bean;
        }
        if (medicalRecord != null) {
            showMedicalRecord(medicalRecord);
        } else {
            // With an "orderId" extra, the order path uses only that id; bean is not read, and
            // orderSn waits for the server reply.
            if (orderId==null){
                doctorOrder = (OrderBean) bean;
                orderId = doctorOrder.getOrderId();
                orderSn = doctorOrder.getOrderSn();
                // The video call page starts right away, on top of this one, with the same order.
                startActivity(new Intent(this, VideoCallActivity.class).putExtra("bean", doctorOrder));
            }
            loadOrderInfo();
            // 注册EventBus
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            // The button shows only when "isSchedule" is true; in record mode this code sets
            // neither its visibility nor a click handler.
            mBtnSchedule.setVisibility(getIntent().getBooleanExtra("isSchedule",false)?View.VISIBLE :View.GONE);
            mBtnSchedule.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 问诊排期
                    Intent intent = new Intent();
                    intent.setClass(context, ScheduleActivity.class);
                    // orderSn is read at tap time, so it carries the server's order number once
                    // loaded, and it is null if tapped before then in the "orderId" path.
                    intent.putExtra("orderSn", orderSn);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Requests the case record for orderId and parses the reply body with Gson into OrderInfoBean.
     */
    public void loadOrderInfo() {
        ApiClient.getMedicalRecord(this, orderId, new StringResponseCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.e("tag", "mineOrderInfo" + response.body().toString());
                // A reply whose text contains 异常 is ignored, and the fields stay as they were.
                if (!response.body().toString().contains("异常")) {
                    Gson gson = new Gson();
                    OrderInfoBean data = gson.fromJson(response.body().toString(), OrderInfoBean.class);
                    // A null order number in the reply keeps the number taken from the passed
                    // order.
                    if (data.getOrderSn() != null) {
                        orderSn = data.getOrderSn();
                    }
                    // The fields are filled only when the record has an age; a parsed reply
                    // without one changes nothing on screen.
                    if (data.getMedicalRecord().getAge() != null) {
                        showOrderInfo(data);
                    }
                }
            }

        });
    }

    /**
     * Fills the fields from a record bean. The sex text from getSex is then overwritten by gender,
     * where 0 shows 男 and any other value shows 女.
     */
    private void showMedicalRecord(MedicalBean.MedicalRecordBeanListBean data) {
        txtAge.setText(data.getAge());
        txtCity.setText(data.getCity());
        txtDesc.setText(data.getDescript());
        txtRelate.setText(data.getRelationShip());
        etName.setText(data.getName());
        txtSex.setText(data.getSex());
        if (data.getGender() == 0) {
            txtSex.setText("男");
        }else {
            txtSex.setText("女");
        }
        // Images are collected up to the first null entry. The adapter is set again after each
        // addition, so the last one set holds every image before that null, and an empty list
        // never sets one.
        ArrayList<ImageInfo> imageInfo = new ArrayList<>();
        if (data.getMedicalRecordImages() != null && data.getMedicalRecordImages().size()>0){
            for (int i = 0; i < data.getMedicalRecordImages().size(); i++) {
                if (data.getMedicalRecordImages().get(i) != null) {
                    ImageInfo info = new ImageInfo();
                    info.setThumbnailUrl(data.getMedicalRecordImages().get(i).getThumbnail());
                    info.setBigImageUrl(data.getMedicalRecordImages().get(i).getSource());
                    imageInfo.add(info);
                    nineGrid.setAdapter(new NineGridAdapter(imageInfo, this));
                } else {
                    break;
                }
            }
        }
    }

    /**
     * Same fields as showMedicalRecord, but taken from the order reply, with sex straight from
     * getSex plus the order date and the number prefixed with 订单号：. Images follow the same
     * stop-at-null rule.
     */
    private void showOrderInfo(OrderInfoBean data) {
        txtAge.setText(data.getMedicalRecord().getAge());
        txtCity.setText(data.getMedicalRecord().getCity());
        txtDesc.setText(data.getMedicalRecord().getDescript());
        txtRelate.setText(data.getMedicalRecord().getRelationShip());
        etName.setText(data.getMedicalRecord().getName());
        txtSex.setText(data.getMedicalRecord().getSex());
        mTvOrderDate.setText(data.getOrderDate());
        mTvOrderNo.setText("订单号："+data.getOrderSn());
        ArrayList<ImageInfo> imageInfo = new ArrayList<>();
        if (data.getMedicalRecordImage() != null && data.getMedicalRecordImage().size()>0){
            for (int i = 0; i < data.getMedicalRecordImage().size(); i++) {
                if (data.getMedicalRecordImage().get(i) != null) {
                    ImageInfo info = new ImageInfo();
                    info.setThumbnailUrl(data.getMedicalRecordImage().get(i).getThumbnail());
                    info.setBigImageUrl(data.getMedicalRecordImage().get(i).getSource());
                    imageInfo.add(info);
                    nineGrid.setAdapter(new NineGridAdapter(imageInfo, this));
                } else {
                    break;
                }
            }
        }
    }

    /** 收到结束事件时关闭页面 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finshLayout(FinshEvent event) {
        finish();
    }

    /**
     * The isRegistered check covers record mode, where the page never registers.
     */
    @Override
    protected void onDestroy() {
        // 注销EventBus
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
