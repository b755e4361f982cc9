/*
 * Lets the user pick a same-day consultation slot for one order and submit it. onCreate reads the
 * order number, initViews builds two hourly slot lists and their grid adapters, and bindListeners
 * wires the two grids. Tapping an enabled start slot rebuilds the end list so that only the next
 * one or two hours can be picked. Tapping an enabled end slot opens a confirmation dialog whose
 * confirm button calls submitSchedule. beginTime, endTime and currentPosition carry the choice
 * between these handlers, and a successful reply posts FinshEvent and closes the screen.
 */
package com.valletia.professor.working;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lzy.okgo.model.Response;
import com.valletia.common.basic.BaseActivity;
import com.valletia.common.utils.DateUtils3;
import com.valletia.common.utils.LogUtils2;
import com.valletia.common.utils.ToastUtils2;
import com.valletia.common.widget.listview.CustomGridView;
import com.valletia.professor.R;
import com.valletia.professor.event.FinshEvent;
import com.valletia.professor.network.ApiClient;
import com.valletia.professor.network.StringResponseCallback;
import com.valletia.professor.schedule.bean.OrderBean;
import com.valletia.professor.working.adapter.BasicTimeAdapter;
import com.valletia.professor.working.bean.OrderSelectTime;
import com.valletia.professor.working.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleActivity extends BaseActivity {

    private BasicTimeAdapter startAdapter;
    private BasicTimeAdapter endAdapter;
    @BindView(R.id.start_time)
    TextView startTime;
    @BindView(R.id.start_start)
    TextView startStart;
    @BindView(R.id.select_one)
    RadioButton selectOne;
    @BindView(R.id.select_gridview)
    CustomGridView selectGridview;
    @BindView(R.id.select_minus_gridview)
    CustomGridView selectMinusGridview;
    @BindView(R.id.rg_select_data)
    RadioGroup rgSelectData;

    /**
     * These lists back the two grids, and the click handlers ignore any entry whose isClick() is
     * false.
     */
    private List<OrderSelectTime> startSlots;
    private List<OrderSelectTime> endSlots;
    Calendar mCalendar = Calendar.getInstance();
    /**
     * Both hours are computed once in initViews from the time the screen opens and are not updated
     * while it stays open.
     */
    private int startHour;
    private int nextHour;
    /**
     * Hour labels such as "15:00" that are sent to the server. beginTime is preset in initViews
     * and replaced on each start tap, while endTime is set only by an end tap.
     */
    private String beginTime,endTime;
    private String orderSn;
    /**
     * Index into startSlots of the chosen start, which the end-slot handler reads to print the
     * start label in the dialog and in startStart.
     */
    int currentPosition=0;
    String dateText;
    private ConfirmDialog confirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule);
        ButterKnife.bind(this);
        setTitleText("安排时间");
        mCalendar.setTime(mCalendar.getTime());
        mCalendar.get(Calendar.HOUR_OF_DAY);
        // The case page passes "orderSn"; the order detail page passes the order as "user".
        orderSn = getIntent().getStringExtra("orderSn");
        // instanceof is false for a missing extra, so when neither extra is present orderSn stays
        // null instead of this line throwing.
        if (orderSn == null && getIntent().getSerializableExtra("user") instanceof OrderBean) {
            orderSn = ((OrderBean) getIntent().getSerializableExtra("user")).getOrderSn();
        }
        initViews();

        bindListeners();
    }

    private void bindListeners() {
        //起始时间点击事件
        selectGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(startSlots.get(position).isClick()){//判断是否可以点击
                    // position + 8 is the tapped start hour, so position + 9 is the first allowed
                    // end hour. For example, tapping 10:00 (position 2) enables the 11:00 and
                    // 12:00 end slots.
                    refreshEndSlots(position + 9);//刷新结束时间适配器
                    beginTime = startSlots.get(position).getTime();//记录初始时间段
                    startTime.setText("咨询时间");
                    currentPosition = position;
                    //只选中被点击的时间段
                    for (int i = 0; i <startSlots.size() ; i++) {
                        if(position != i){
                            startSlots.get(i).setCheck(false);
                        }else {
                            startSlots.get(i).setCheck(true);
                        }
                    }
                    // Redraws the start grid so the single check mark moves to the tapped slot.
                    startAdapter.notifyDataSetChanged();

                }
            }
        });

        //结束时间点击事件
        selectMinusGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(endSlots.get(position).isClick()){//判断是否可以点击
                    //只选中被点击的时间段
                    for (int i = 0; i <endSlots.size() ; i++) {
                        if(position != i){
                            endSlots.get(i).setCheck(false);
                        }else {
                            endSlots.get(i).setCheck(true);
                        }
                    }
                    endTime = endSlots.get(position).getTime();//记录结束时间段
                    confirmDialog = new ConfirmDialog(ScheduleActivity.this);
                    // The text is the year, today's dateText, then the range from the start at
                    // currentPosition to the tapped end, such as "15:00-16:00".
                    confirmDialog.setContent(DateUtils3.getYear(mCalendar.getTime()) + "年" +dateText+ "  \n  \n              " + startSlots.get(currentPosition).getTime()+"-"+endSlots.get(position).getTime() );
                    // The negative button carries the confirm action and the positive button only
                    // closes the dialog, so the chosen slots stay in place for another try.
                    confirmDialog.setNegativeButton("确认时间", new ConfirmDialog.ConfirmClickListener() {
                        @Override
                        public void onConfirm(AlertDialog dialog) {
                            dialog.dismiss();
                            submitSchedule(orderSn, beginTime, endTime);//调用安排时间接口
                        }
                    });
                    confirmDialog.setPositiveButton("重新设置", new ConfirmDialog.ConfirmClickListener() {
                        @Override
                        public void onConfirm(AlertDialog dialog) {
                            dialog.dismiss();


                        }
                    });
                    confirmDialog.show();
                    LogUtils2.d("tag",beginTime+"::"+endTime);
                    // This summary is shown as soon as an end is tapped, before the dialog is
                    // answered, and it stays if the user picks 重新设置.
                    startStart.setText(DateUtils3.getCurrentDate() +" " +startSlots.get(currentPosition).getTime()+"-"+endSlots.get(position).getTime());
                    startStart.setVisibility(View.VISIBLE);
                    endAdapter.notifyDataSetChanged();

                }
            }
        });
    }

    private void initViews() {
        // Month, day and weekday of today, each read from a Date that DateUtils3.toDate builds
        // from the calendar's epoch milliseconds passed as a string. It labels the date button and
        // heads the confirmation text.
        dateText = DateUtils3.getMonth(DateUtils3.toDate(mCalendar.getTimeInMillis()+""))+"月"+DateUtils3.getDayOfMonth(DateUtils3.toDate(mCalendar.getTimeInMillis()+""))+"日"+"    "+DateUtils3.getWeekday(DateUtils3.toDate(mCalendar.getTimeInMillis()+""));
        selectOne.setText(dateText);
        // startHour is the next full hour. For example, at 14:35 it is 15.
        startHour = mCalendar.get(Calendar.HOUR_OF_DAY);
        startHour =startHour+1;
        //开始时间的GridView
        nextHour=startHour + 1;
        startSlots = new ArrayList<>();
        // Index i stands for hour 8 + i, so the 15 start slots cover 8:00–22:00. Slots before
        // startHour are disabled, and startHour itself becomes the default start. Before 7:00 no index
        // matches, so every slot stays enabled and beginTime stays null until one is tapped.
        for (int i = 0; i < 15; i++) {
            // At 14:35 startHour is 15, so index 7 (15:00) becomes the default start and indices
            // 0–6 (8:00–14:00) are disabled. From 22:00 on, startHour - 8 is at least 15, so every
            // start slot is disabled.
            if(i==(startHour -8)){
                currentPosition=i;
                beginTime =(i+8)+":00";//记录初始时间段
                startSlots.add(new OrderSelectTime(false,(8+i)+":00",true));
            }else if(i== ((startHour -8)+1)){
                startSlots.add(new OrderSelectTime(false,(8+i)+":00",true));
            }else if(i < (startHour -8)){
                startSlots.add(new OrderSelectTime(false, (8 + i) + ":00",false));
            }else {
                startSlots.add(new OrderSelectTime(false, (8 + i) + ":00",true));
            }
        }
        startAdapter = new BasicTimeAdapter(this, startSlots);
        selectGridview.setAdapter(startAdapter);

        //结束时间的GridView
        endSlots = new ArrayList<>();
        // The sixteen end slots cover 8:00–23:00, so a 22:00 start still has a 23:00 end. Only
        // nextHour and the hour after it are enabled: at 14:35 that is 16:00 and 17:00, a one- or
        // two-hour consultation after the default start.
        for (int i = 0; i < 16; i++) {
            if (i == (nextHour - 8)) {
                endSlots.add(new OrderSelectTime(false, (8 + i) + ":00", true));
            } else if (i == ((nextHour - 8) + 1)) {
                endSlots.add(new OrderSelectTime(false, (8 + i) + ":00", true));
            } else {
                endSlots.add(new OrderSelectTime(false, (i + 8) + ":00", false));
            }
        }
        endAdapter = new BasicTimeAdapter(this, endSlots);
        selectMinusGridview.setAdapter(endAdapter);
    }


    /**
     * Sends the order number and the two hour labels, and expects the reply body to be JSON with a
     * boolean "success".
     */
    private void submitSchedule(String orderSn, String startTime, String endTime) {
        ApiClient.batchSetSchedule(this, orderSn, startTime, endTime, new StringResponseCallback() {
            @Override
            public void onSuccess(Response<String> response) {


                Log.e("tag",response.body().toString());
                try {

                    // A false flag and a transport error both show the same too-close message. A
                    // body that is not valid JSON or lacks "success" throws JSONException here,
                    // which only prints the stack trace and shows no toast.
                    if (new JSONObject(response.body().toString()).getBoolean("success")) {
                        ToastUtils2.show("排号成功");
                        EventBus.getDefault().post(new FinshEvent());
                        finish();
                    } else {
                        ToastUtils2.show("与其他 咨询时间太近，请重新安排");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(Response<String> response) {
                ToastUtils2.show("与其他 咨询时间太近，请重新安排");

            }
        });
    }

    //动态刷新endSlots移动时间段展示
    private void refreshEndSlots(int firstEndHour) {
        // The same list object given to endAdapter is cleared and refilled with every entry
        // unchecked, so an earlier end check mark disappears. For a 22:00 start firstEndHour is
        // 23: index 15 is enabled and the index after it lies past the 16 slots, so only 23:00 can
        // be chosen.
        endSlots.clear();
        for (int i = 0; i < 16; i++) {
            if (i == (firstEndHour - 8)) {
                endSlots.add(new OrderSelectTime(false, (8 + i) + ":00", true));
            } else if (i == ((firstEndHour - 8) + 1)) {
                endSlots.add(new OrderSelectTime(false, (8 + i) + ":00", true));
            } else {
                endSlots.add(new OrderSelectTime(false, (i + 8) + ":00", false));
            }
        }
        endAdapter.notifyDataSetChanged();
    }

}
