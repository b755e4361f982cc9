/*
 * Shows a full-screen bottom popup in which the user picks a same-day service window in two steps.
 * The start grid holds 15 hourly slots from 8:00 to 22:00. Picking one rebuilds the 16-slot end
 * grid, 8:00 to 23:00, so only the first and second hours after it are enabled. The buttons act on
 * their own text: "下一步" moves to a confirm step once an end time exists, and a second press hands
 * the start and end strings to OnConfirmListener. "上一步" goes back and clears the end choice;
 * otherwise OnCancelListener runs. The buttons do nothing until setOnConfirmListener and
 * setOnCancelListener are called.
 */
package com.valletia.professor.working.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valletia.common.utils.DateUtils3;
import com.valletia.common.utils.LogUtils2;
import com.valletia.common.utils.ToastUtils2;
import com.valletia.common.widget.listview.CustomGridView;
import com.valletia.professor.R;
import com.valletia.professor.im.common.CustomPopup;
import com.valletia.professor.working.adapter.BasicTimeAdapter;
import com.valletia.professor.working.adapter.TimeSelectAdapter;
import com.valletia.professor.working.bean.OrderSelectTime;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 选择时间时 弹出框
 */
public class MyDialogSchedule {

    @BindView(R.id.mTvTitle)
    TextView mTvTitle;
    @BindView(R.id.mTvPrice)
    TextView mTvPrice;
    @BindView(R.id.select_one)
    TextView selectOne;
    @BindView(R.id.mTvDate1)
    TextView mTvDate1;
    @BindView(R.id.mLayOne)
    ScrollView mLayOne;
    @BindView(R.id.mTvDate2)
    TextView mTvDate2;
    @BindView(R.id.mLayTwo)
    LinearLayout mLayTwo;
    @BindView(R.id.mTvNegative)
    TextView mTvNegative;
    @BindView(R.id.mTvPositive)
    TextView mTvPositive;
    @BindView(R.id.select_gridview)
    CustomGridView selectGridview;
    @BindView(R.id.select_minus_gridview)
    CustomGridView selectMinusGridview;


    /**
     * Chosen end slot as "H:00". Null means none is picked; it is reset whenever the start changes
     * or the user steps back.
     */
    private String endTime;


    private String selectedDate;

    /**
     * First bookable hour: the next full hour, but never before 8.
     */
    private int startHour;
    private int endHour;

    private List<OrderSelectTime> startTimes;
    private List<OrderSelectTime> endTimes;
    private BasicTimeAdapter startAdapter;
    private TimeSelectAdapter endAdapter;
    private String startTime;
    private Calendar calendar = Calendar.getInstance();
    /**
     * Index in startTimes of the checked start slot; the summary line reads the start time from
     * it.
     */
    private int startIndex = 0;

    Context context;
    private View parentView;

    public interface OnConfirmListener {
        void onConfirm(MyDialogSchedule dialog, String startTime, String endTime);
    }

    public interface OnCancelListener {
        void onCancel(MyDialogSchedule dialog);
    }

    CustomPopup dialog;

    /**
     * The views are bound into this object inside the popup's initializer, and initContent and
     * bindListeners use them, so both run after the popup is built.
     */
    public MyDialogSchedule(Context context, View parent, String price) {
        this.context = context;
        parentView = parent;

        dialog = new CustomPopup(context, new CustomPopup.ContentInitializer() {
            @Override
            public View initView(View view) {
                ButterKnife.bind(MyDialogSchedule.this, view);
                return null;
            }
        }, R.layout.dialog_schedule);

        dialog.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        calendar.setTime(calendar.getTime());

        calendar.get(Calendar.HOUR_OF_DAY);
        initContent(price);
        bindListeners();
    }

    private void bindListeners() {
        // start time selected
        selectGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Slots earlier than startHour are built disabled, so taps on them are ignored.
                if (startTimes.get(position).isClick()) {
                    // The slot at position p is hour p + 8, so its first end hour is p + 9.
                    // Position 2, 10:00, enables the end slots 11:00 and 12:00.
                    refreshEndTimes(position + 9);

                    startTime = startTimes.get(position).getTime();
                    // The end slots were rebuilt unchecked: an end picked for another start no
                    // longer holds.
                    endTime = null;
                    // 选中点击
                    startIndex = position;
                    // Leaves exactly one start slot checked.
                    for (int i = 0; i < startTimes.size(); i++) {
                        if (position != i) {
                            startTimes.get(i).setCheck(false);
                        } else {
                            startTimes.get(i).setCheck(true);
                        }
                    }
                    startAdapter.notifyDataSetChanged();
                }
            }
        });

        // end time selected
        selectMinusGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the two enabled end slots respond.
                if (endTimes.get(position).isClick()) {
                    // 选中点击
                    for (int i = 0; i < endTimes.size(); i++) {
                        if (position != i) {
                            endTimes.get(i).setCheck(false);
                        } else {
                            endTimes.get(i).setCheck(true);
                        }
                    }
                    endTime = endTimes.get(position).getTime();
                    LogUtils2.d("tag", startTime + "::" + endTime);
                    // Fills the confirm step's summary; start 10:00 with end 12:00 gives
                    // "10:00-12:00".
                    mTvDate1.setText(selectedDate);
                    mTvDate2.setText(startTimes.get(startIndex).getTime() + "-"
                            + endTimes.get(position).getTime());
                    endAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initContent(String price) {
        // Month, day and weekday text is built from the current time, passed to DateUtils3 as a
        // millisecond string.
        selectedDate = DateUtils3.getMonth(DateUtils3.toDate(calendar.getTimeInMillis() + "")) + "月"
                + DateUtils3.getDayOfMonth(DateUtils3.toDate(calendar.getTimeInMillis() + "")) + "日"
                + DateUtils3.getWeekday(DateUtils3.toDate(calendar.getTimeInMillis() + ""));
        selectOne.setText(selectedDate);

        // Drops the last two characters of price, so price must be at least two characters long or
        // substring throws.
        mTvPrice.setText("完成本次咨询，您将获得" + price.substring(0,price.length()-2) + "元与0点积分" );

        // Before 7:00 the first slot, 8:00, is the one preselected.
        startHour = Math.max(8, calendar.get(Calendar.HOUR_OF_DAY) + 1);
        endHour = startHour + 1;

        startTimes = new ArrayList<>();
        // 15 start slots cover 8:00 to 22:00. The slot for startHour is preselected, earlier slots
        // are disabled, and later ones are enabled. For example, with startHour 10, slot 2 is
        // checked and slots 0 and 1 are disabled.
        for (int i = 0; i < 15; i++) {
            // At 22:00 or later startHour is 23 or more, so no slot matches, all 15 are disabled,
            // and startTime stays null.
            if (i == (startHour - 8)) {
                startIndex = i;
                startTime = (i + 8) + ":00";
                startTimes.add(new OrderSelectTime(true, (i + 8) + ":00", true));
            } else if (i == (startHour - 8) + 1) {
                startTimes.add(new OrderSelectTime(false, (i + 8) + ":00", true));
            } else if (i < startHour - 8) {
                startTimes.add(new OrderSelectTime(false, (i + 8) + ":00", false));
            } else {
                startTimes.add(new OrderSelectTime(false, (i + 8) + ":00", true));
            }
        }
        startAdapter = new BasicTimeAdapter(context, startTimes);
        selectGridview.setAdapter(startAdapter);

        endTimes = new ArrayList<>();
        // None of the end slots is checked, and only endHour and endHour + 1 are enabled. With
        // startHour 10, those are indices 3 and 4, 11:00 and 12:00.
        for (int i = 0; i < 16; i++) {
            if (i == endHour - 8) {
                endTimes.add(new OrderSelectTime(false, (i + 8) + ":00", true));
            } else if (i == endHour + 1 - 8) {
                endTimes.add(new OrderSelectTime(false, (i + 8) + ":00", true));
            } else {
                endTimes.add(new OrderSelectTime(false, (i + 8) + ":00", false));
            }
        }
        endAdapter = new TimeSelectAdapter(context, endTimes, startHour);
        selectMinusGridview.setAdapter(endAdapter);
    }

    /**
     * The field startHour keeps its initial value.
     */
    private void refreshEndTimes(int firstEndHour) {
        // Refills the existing list rather than replacing it, then notifies endAdapter.
        // firstEndHour 11 enables indices 3 and 4; a value of 23 enables only index 15.
        endTimes.clear();
        for (int i = 0; i < 16; i++) {
            if (i == firstEndHour - 8) {
                endTimes.add(new OrderSelectTime(false, (i + 8) + ":00", true));
            } else if (i == firstEndHour + 1 - 8) {
                endTimes.add(new OrderSelectTime(false, (i + 8) + ":00", true));
            } else {
                endTimes.add(new OrderSelectTime(false, (i + 8) + ":00", false));
            }
        }
        endAdapter.notifyDataSetChanged();
    }

    public void setOnConfirmListener(final OnConfirmListener listener) {
        mTvPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current step is read from the button's own text, so changing these labels
                // changes the flow.
                if (mTvPositive.getText().toString().equals("下一步")) {
                    if (endTime == null) {
                        ToastUtils2.showToast("请安排服务时间段");
                    } else {
                        mTvTitle.setText("请确认订单");
                        mTvPositive.setText("确认订单");
                        mTvNegative.setText("上一步");
                        mLayOne.setVisibility(View.GONE);
                    }
                } else {
                    // The dialog stays open here; the listener decides whether to call dismiss.
                    listener.onConfirm(MyDialogSchedule.this, startTime, endTime);
                }
            }
        });
    }

    public void setOnCancelListener(final OnCancelListener listener) {
        mTvNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back keeps the start choice but unchecks every end slot, so the user must
                // pick an end again.
                if (mTvNegative.getText().toString().equals("上一步")) {
                    mTvPositive.setText("下一步");
                    mTvNegative.setText("取消");
                    mTvTitle.setText("请安排服务时间段");
                    endTime = null;
                    for (int i = 0; i < endTimes.size(); i++) {
                        endTimes.get(i).setCheck(false);
                    }
                    endAdapter.notifyDataSetChanged();
                    mLayOne.setVisibility(View.VISIBLE);
                } else {
                    listener.onCancel(MyDialogSchedule.this);
                }
            }
        });
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void show() {
        try {
            // showAtLocation runs only if the popup isn't already showing, and any exception from
            // the check or the show is swallowed.
            if (!dialog.isShowing()) {
                dialog.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
            }
        } catch (Exception e) {
        }
    }
}
