/*
 * Shows a schedule as a month calendar and a week calendar, with a list of time slots for the
 * selected day; each slot can be opened or withdrawn after a confirm dialog. resetDate sets both
 * calendars to today and passes the date through onDateChangeTime. That method zero-pads the year,
 * month and day fields that every request reads. requestDoctorAgreedTimes then fills agreedTimes
 * and rebuilds the slot rows in initItemView, while getDoctorAgreedCount fetches per-day counts
 * for the whole selected month and gives the same list to both calendars. A date pick, a resume
 * with the shared refresh flag set, or a hide/show change each start this path again.
 */
package com.valletia.professor.schedule;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.valletia.common.basic.BaseActivity;
import com.valletia.common.basic.BaseStateFragment;
import com.valletia.common.bean.BaseResp;
import com.valletia.common.dialog.DialogHelper;
import com.valletia.common.dialog.IDialogListener;
import com.valletia.common.http.RespCallback;
import com.valletia.common.utils.DeviceUtil;
import com.valletia.common.widget.datepicker.ScrollLayout;
import com.valletia.professor.MyApplication;
import com.valletia.professor.R;
import com.valletia.professor.schedule.bean.AgreedCount;
import com.valletia.professor.schedule.bean.AgreedTime;
import com.valletia.professor.schedule.bean.RespAgreedCount;
import com.valletia.professor.schedule.bean.RespAgreedTime;
import com.valletia.professor.schedule.http.HttpTime;

import datepicker.cons.DPMode;
import datepicker.entities.CountMsgHint;
import datepicker.views.MonthView;
import datepicker.views.WeekView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as the month view's listener for both month changes and date picks, and as the week view's
 * date-pick listener, so a tap in either calendar ends in onDatePicked.
 */
public class ScheduleFragment extends BaseStateFragment implements MonthView.OnDateChangeListener, MonthView.OnDatePickedListener {
    private MonthView monthView;
    private WeekView weekView;
    private LayoutInflater inflater;
    private LinearLayout contentLayout;
    private TextView actionbar_tv, actionbar_right;
    private RelativeLayout actionbar_lin;
    /**
     * Set to the current time by resetDate; the "today" button reads it, so it holds the moment of
     * the last reset, not the moment of the click.
     */
    private Calendar now;  //Calendar的获取实例使用当前时间日期
    /**
     * Kept as strings because they are joined straight into request parameters; after
     * onDateChangeTime, month and day are two digits, e.g. 3 becomes "03".
     */
    private String year, month, day;
    private ScrollLayout scrollLayout;
    /**
     * Replaced by each successful slot request; row click handlers index into whichever list is
     * current when they fire.
     */
    private List<AgreedTime> agreedTimes = new ArrayList<>();

    /**
     * Arguments are an empty Bundle, so nothing is passed in at creation.
     */
    public static ScheduleFragment getInstance() {
        ScheduleFragment fragment = new ScheduleFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }


    @Override
    public void onResume() {
        super.onResume();
        //刷新
        if (MyApplication.isScheduleFragmentNeedRefresh) {
            resetDate();
            MyApplication.isScheduleFragmentNeedRefresh = false;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_schedule_index;
    }

    @Override
    protected void initViews(View view) {
        // Only a BaseActivity host has a toolbar to pad.
        if (getActivity() instanceof BaseActivity && getBaseActivity().getToolbar() != null) {
            getBaseActivity().getToolbar().paddingStatusBar();
        }
        inflater = LayoutInflater.from(getActivity());
        monthView = (MonthView) view.findViewById(R.id.month_calendar);
        weekView = (WeekView) view.findViewById(R.id.week_calendar);

        contentLayout = (LinearLayout) view.findViewById(R.id.content_layout);
        actionbar_tv = (TextView) view.findViewById(R.id.actionbar_tv);
        actionbar_right = (TextView) view.findViewById(R.id.actionbar_right);
        actionbar_lin = (RelativeLayout) view.findViewById(R.id.actionbar_lin);
        scrollLayout = (ScrollLayout) view.findViewById(R.id.scrollLayout);
        // Pads the custom action bar by the status bar height so its text sits below the system
        // bar.
        actionbar_lin.setPadding(0, DeviceUtil.getStatusBarHeight(), 0, 0);
    }

    @Override
    protected void initData() {
        // The right action-bar button moves both calendars back to the date stored in now; it
        // clears their selection but does not reload the slot list or the counts.
        actionbar_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                if (now == null) {
                    now = Calendar.getInstance();  //当前的日期
                }
                year = now.get(Calendar.YEAR) + "";
                month = now.get(Calendar.MONTH) + 1 + "";

                day = now.get(Calendar.DAY_OF_MONTH) + "";
                monthView.clearSelectDay();
                monthView.setDate(Integer.parseInt(year), Integer.parseInt(month));
                // The back-then-forward pair leaves each view on the month just set, while still
                // running its move logic once in each direction.
                monthView.moveBack();
                monthView.moveForwad();
                weekView.clearSelectDay();
                weekView.setDate(Integer.parseInt(year), Integer.parseInt(month));
                weekView.moveBack();
                weekView.moveForwad();
            }
        });
        resetDate();
    }


    /**
     * Resets both calendars to today and wires their listeners; it runs from initData, from
     * onResume when flagged and from onHiddenChanged, so listener setup is repeated each time.
     */
    public void resetDate() {
        now = Calendar.getInstance();  //当前的日期
        year = now.get(Calendar.YEAR) + "";
        month = now.get(Calendar.MONTH) + 1 + "";
        day = now.get(Calendar.DAY_OF_MONTH) + "";
        // The week view shows today's mark, but the month view turns it off a few lines below, so
        // only the week strip highlights today.
        weekView.setDPMode(DPMode.SINGLE);
        weekView.setDate(Integer.parseInt(year), Integer.parseInt(month));
        weekView.setFestivalDisplay(false);
        weekView.setTodayDisplay(true);
        weekView.setOnDatePickedListener(this);

        monthView.setDPMode(DPMode.SINGLE);
        monthView.setDate(Integer.parseInt(year), Integer.parseInt(month));
        monthView.setFestivalDisplay(false);
        monthView.setTodayDisplay(false);
        monthView.setDeferredDisplay(false);
        monthView.setOnDateChangeListener(this);
        monthView.setOnDatePickedListener(this);

        // Passes unpadded parts such as month 3, day 5; onDateChangeTime turns them into "03" and
        // "05" and already starts both requests.
        onDateChangeTime(year + "." + month + "." + day);
        requestDoctorAgreedTimes();
    }


    @Override
    public void onDateChange(int year, int month) {
        // Shows only year and month while paging; onDateChangeTime overwrites this with the full
        // date on the next pick.
        actionbar_tv.setText(year + "." + month);
    }


    @Override
    public void onDatePicked(String date) {
        // Integer.parseInt in onDateChangeTime throws NumberFormatException on a non-numeric part;
        // catching it here keeps a bad date string from the calendar from crashing the pick.
        try {
            onDateChangeTime(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onDateChangeTime(String date) {
        String[] arr = date.split("\\.");
        // A string with fewer than three dot-separated parts is ignored, leaving the fields,
        // requests and title unchanged.
        if (arr.length >= 3) {
            this.year = arr[0];
            int intMonth = Integer.parseInt(arr[1]);
            // Pads to two digits so the request keys match, e.g. "2" gives "02" and "12" stays
            // "12".
            if (intMonth < 10) {
                this.month = "0" + intMonth;
            } else {
                this.month = intMonth + "";
            }
            int intDay = Integer.parseInt(arr[2]);
            if (intDay < 10) {
                this.day = "0" + intDay;
            } else {
                this.day = intDay + "";
            }
            requestDoctorAgreedTimes();
            getDoctorAgreedCount();
            actionbar_tv.setText(date);
        }
    }

    private void requestDoctorAgreedTimes() {
        // Sends the year and a "MM-dd" key, e.g. "03-05", for the selected day; any failure
        // empties the row list so stale slots from a previous day are not shown.
        HttpTime.getAgreedtime(year, month + "-" + day, new RespCallback<RespAgreedTime>(RespAgreedTime.class) {

            @Override
            public void onProcessSuccess(RespAgreedTime result) {
                agreedTimes = result.getAppDoctorAgreedTimes();
                initItemView();
            }

            @Override
            public void onProcessFailure(RespAgreedTime result) {
                super.onProcessFailure(result);
                contentLayout.removeAllViews();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                contentLayout.removeAllViews();
            }
        });
    }

    /**
     * Rebuilds every row from agreedTimes; a null list leaves the container empty.
     */
    private void initItemView() {
        contentLayout.removeAllViews();

        if (agreedTimes != null) {
            for (int i = 0; i < agreedTimes.size(); i++) {
                // Inflated with a null parent, so the row's root layout params from XML are not
                // applied before addView.
                View view = inflater.inflate(R.layout.item_schedule_agreed, null);
                contentLayout.addView(view);
                TextView timeView = (TextView) view.findViewById(R.id.agreed_time);
                final TextView agreedView = (TextView) view.findViewById(R.id.agreed_status);
                final CustomTextView switchButton = (CustomTextView) view.findViewById(R.id.switch_button);
                timeView.setText(agreedTimes.get(i).getTime());
                // Type 0 is styled as an opened slot, whose button offers withdrawal and shows the
                // status hint; any other value is styled as closed, with the button offering to
                // open it.
                if (agreedTimes.get(i).getOrderItemType() == 0) {
                    timeView.setTextColor(getResources().getColor(R.color.color_black_333));
                    switchButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_radius_black_stroke));
                    switchButton.setTextColor(getResources().getColor(R.color.color_black_999));
                    switchButton.setText("取消放号");
                    agreedView.setVisibility(View.VISIBLE);
                } else {
                    timeView.setTextColor(getResources().getColor(R.color.color_black_333));
                    switchButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_radius_green_1_stroke));
                    switchButton.setTextColor(getResources().getColor(R.color.colorWhite));
                    switchButton.setText("放号");
                }
                // A booked slot overrides both styles with the text "被预约". That text matches
                // neither branch of the click handler, so tapping a booked slot does nothing.
                if (agreedTimes.get(i).isIsOrder()) {
                    timeView.setTextColor(getResources().getColor(R.color.color_green_normal));
                    switchButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_radius_green_2_stroke));
                    switchButton.setTextColor(getResources().getColor(R.color.color_green_normal));
                    agreedView.setVisibility(View.GONE);
                    switchButton.setText("被预约");
                }
                // A one-element array lets the anonymous listeners below share and change one flag
                // per row.
                final boolean[] isOnclicked = {false};

                switchButton.setOnTextViewOnMeasureListener(new CustomTextView.OnTextViewOnMeasureListener() {
                    @Override
                    public void onMeasure() {
                        // Only after this row's button has been tapped does a re-measure switch
                        // the scroll layout with setIsNotLayout(true).
                        if (isOnclicked[0]) {
                            scrollLayout.setIsNotLayout(true);
                        }
                    }
                });

                final int finalI = i;
                switchButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isOnclicked[0] = true;
                        if (switchButton.getText().equals("取消放号")) {
                            // The button text picks the action, and the slot type is checked again
                            // so that the dialog only opens when text and data agree.
                            if (agreedTimes.get(finalI).getOrderItemType() == 0) {
                                showCancelDialog("取消放号", agreedTimes.get(finalI).getAgreedTime(), agreedTimes.get(finalI).getDoctorAgreedTimeId(), agreedTimes.get(finalI), switchButton, agreedView);
                            }
                        } else if (switchButton.getText().equals("放号")) {
                            if (agreedTimes.get(finalI).getOrderItemType() != 0) {
                                showCancelDialog("放号", agreedTimes.get(finalI).getAgreedTime(), agreedTimes.get(finalI).getDoctorAgreedTimeId(), agreedTimes.get(finalI), switchButton, agreedView);
                            }
                        }
                    }
                });
                // Runs once per row, so a rebuilt list always leaves setIsNotLayout at false until
                // a button is tapped.
                scrollLayout.setIsNotLayout(false);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Called on both hiding and showing, so each visibility change resets to today and repeats
        // the requests.
        resetDate();
    }

    private void showCancelDialog(final String state, String agreedTime, final int agreedTimeId, final AgreedTime slot, final TextView textView, final TextView hintView) {
        // Only the positive button acts; the state string then decides between withdrawing
        // (delTime) and opening (openAgreedTime).
        new DialogHelper().alert("预约时间", agreedTime + "\n 你确定" + state + "吗？", "是", "否", new IDialogListener() {
            @Override
            public void onPositiveClick() {
                if (state.equals("取消放号")) {
                    delTime(agreedTimeId, slot, textView, hintView);
                } else {
                    openAgreedTime(agreedTimeId, slot, textView, hintView);
                }
            }

            @Override
            public void onNegativeClick() {

            }
        }, getActivity());
    }

    /**
     * On success this patches the slot's type to 0 and restyles the existing row in place instead
     * of reloading the list, then refreshes the month counts; failures leave the row as it was.
     */
    private void openAgreedTime(final int agreedTimeId, final AgreedTime slot, final TextView textView, final TextView hintView) {
        HttpTime.openTime(String.valueOf(agreedTimeId), new RespCallback<BaseResp>(BaseResp.class) {
            @Override
            public void onProcessSuccess(BaseResp result) {
                slot.setOrderItemType(0);
                getDoctorAgreedCount();
                textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_radius_black_stroke));
                textView.setTextColor(getResources().getColor(R.color.color_black_999));
                textView.setText("取消放号");
                hintView.setVisibility(View.VISIBLE);
                scrollLayout.setIsNotLayout(true);
            }

            @Override
            public void onProcessFailure(BaseResp result) {
                super.onProcessFailure(result);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }
        });
    }

    /**
     * Mirrors openAgreedTime: success sets the type to 1, restyles the row as closed, hides the
     * hint and reloads the counts.
     */
    private void delTime(final int agreedTimeId, final AgreedTime slot, final TextView textView, final TextView hintView) {
        HttpTime.delTime(String.valueOf(agreedTimeId), new RespCallback<BaseResp>(BaseResp.class) {
            @Override
            public void onProcessSuccess(BaseResp result) {
                slot.setOrderItemType(1);
                getDoctorAgreedCount();
                textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_radius_green_1_stroke));
                textView.setTextColor(getResources().getColor(R.color.colorWhite));
                textView.setText("放号");
                hintView.setVisibility(View.GONE);
                scrollLayout.setIsNotLayout(true);
            }

            @Override
            public void onProcessFailure(BaseResp result) {
                super.onProcessFailure(result);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }
        });
    }

    private void getDoctorAgreedCount() {
        // The range ends on the last day of the selected month.
        Calendar monthEnd = Calendar.getInstance();
        // Sets the day to 1 so the actual maximum is measured in the selected month, e.g. month
        // "02" becomes Calendar month 1 and ends the range on 28 or 29 depending on the year.
        monthEnd.set(Integer.parseInt(year), Integer.parseInt(month) - 1, 1);
        HttpTime.getDoctorAgreedCount(year + "-" + month + "-01", year + "-" + month + "-" + monthEnd.getActualMaximum(Calendar.DAY_OF_MONTH), new RespCallback<RespAgreedCount>(RespAgreedCount.class) {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onProcessSuccess(RespAgreedCount result) {
                if (result == null) {
                    monthView.setCountMsg(new ArrayList<CountMsgHint>());
                    weekView.setCountMsg(new ArrayList<CountMsgHint>());
                } else {
                    // Each entry's day is split on "-" as month then day, e.g. "03-15" gives month
                    // "03" and day "15"; the year always comes from the selected year field.
                    List<AgreedCount> agreedCountList = result.getDoctorAgreedCountDto();
                    if (agreedCountList.size() <= 0) {
                        monthView.setCountMsg(new ArrayList<CountMsgHint>());
                        weekView.setCountMsg(new ArrayList<CountMsgHint>());
                    } else {
                        List<CountMsgHint> list = new ArrayList<>();
                        for (int i = 0; i < agreedCountList.size(); i++) {
                            AgreedCount agreedCount = agreedCountList.get(i);
                            CountMsgHint countMsgHint = new CountMsgHint();
                            countMsgHint.setYear(year);
                            countMsgHint.setMonth(agreedCount.getDay().split("-")[0]);
                            countMsgHint.setDayInMonth(agreedCount.getDay().split("-")[1]);
                            countMsgHint.setAgreedCount(agreedCount.getAgreedCount());
                            list.add(countMsgHint);
                        }
                        // Both views get the same list, so the month grid and week strip always
                        // show matching counts.
                        monthView.setCountMsg(list);
                        weekView.setCountMsg(list);
                    }
                }
            }

            @Override
            public void onProcessFailure(RespAgreedCount result) {
                super.onProcessFailure(result);
                // A failed or errored count request clears the markers instead of keeping counts
                // from a previously shown month.
                monthView.setCountMsg(new ArrayList<CountMsgHint>());
                weekView.setCountMsg(new ArrayList<CountMsgHint>());
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                monthView.setCountMsg(new ArrayList<CountMsgHint>());
                weekView.setCountMsg(new ArrayList<CountMsgHint>());
            }
        });
    }


}
