/*
 * Binds appointment orders to list rows and runs a one-second timer that updates live text on some
 * of them. Each order is classed as running, waiting (at most an hour away) or later. initItemData
 * registers waiting rows' countdown views in updateCoundDownViews and a running row's views in
 * updateCoundUpViews, tagging each view with its position. The timer reads those tags back to find
 * each order and counts localCountDown up from the last restart. When a countdown or a running
 * video reaches zero, it calls the refresh listener. Construction and refresh both reset the
 * counter, clear the registrations and restart the timer.
 */
package com.valletia.professor.working.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valletia.common.adapter.ItemAdapter;
import com.valletia.common.utils.DateUtils3;
import com.valletia.common.utils.LogUtil;
import com.valletia.common.utils.TimeUtils;
import com.valletia.professor.R;
import com.valletia.professor.info.CaseCreateActivity;
import com.valletia.professor.main.MainActivity;
import com.valletia.professor.working.bean.DoctorOrderList;

import java.util.ArrayList;
import java.util.List;

public class WorkingAgreedAdapter extends ItemAdapter<DoctorOrderList> {


    /**
     * Tick period in milliseconds; also the amount added to localCountDown on each tick.
     */
    private long countDownInterval = 1000;//倒计时的刷新频率
    private long millisInFuture = Long.MAX_VALUE;//总时间
    /**
     * Milliseconds elapsed since the last startTimeCount. Server times fetched at that moment are
     * compared against it, so it must be reset whenever new data is set.
     */
    private long localCountDown = 0L;
    private long durationTimer = 0L;

    /**
     * Countdown views of rows currently showing waiting orders; each view's tag holds the adapter
     * position of its order.
     */
    private List<TextView> updateCoundDownViews = new ArrayList<TextView>();

    /**
     * Slot 0 holds the running row's elapsed-time view and slot 1 its countdown view; only one
     * running row is tracked, the last one bound.
     */
    private TextView[] updateCoundUpViews = new TextView[2];

    public WorkingAgreedAdapter(List<DoctorOrderList> data, Context context) {
        super(data, context);
        // The timer starts at once, even with empty data; each tick then simply finds nothing
        // registered.
        startTimeCount();
    }

    public void refresh(List<DoctorOrderList> data) {
        setItems(data);
        startTimeCount();
    }

    /**
     * new Handler() binds to the constructing thread's Looper, so ticks run on that thread and can
     * touch views.
     */
    Handler timerHandler = new Handler();
    Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                /** 每隔一秒累加, 倒计时增加的时间 */
                localCountDown += countDownInterval;
                for (int i = 0; i < updateCoundDownViews.size(); i++) {
                    TextView textView = updateCoundDownViews.get(i);
                    // The tag was set to the row's position in initItemData and is unboxed from an
                    // Integer here.
                    DoctorOrderList order = getItem((int) textView.getTag());
                    //网络剩余秒转毫秒
                    long allDownTime = 1000 * order.getCountdownTime();
                    //剩余毫秒
                    long remainingMillis = allDownTime - localCountDown;
                    // At zero the text is cleared and, if a listener is set, the runnable returns
                    // without rescheduling. In WorkingFragment the listener refetches the orders,
                    // and a non-empty response passes through refresh, which restarts the timer.
                    if (remainingMillis <= 0) {
                        textView.setText("");
                        if (onRefefreshListener != null) {
                            onRefefreshListener.refresh();
                            return;
                        }
                    } else {
                        textView.setText("距预约时间还有" + TimeUtils.secToTime((int) (remainingMillis / 1000)));
                    }
                    //如果时间比较少传递下去
                    if (remainingMillis <= (150 * 1000) && context instanceof MainActivity) {
                        //通知页面显示视频提醒
                        ((MainActivity) context).showHintVideoView((int) remainingMillis / 1000, order.getSn(), order.getNickName(), order.getHeadPortrait());
                    }
                }
                //结束视频的时间
                if (updateCoundUpViews[0] != null && updateCoundUpViews[1] != null) {
                    TextView video_time = updateCoundUpViews[0];
                    TextView count_down_view = updateCoundUpViews[1];
                    DoctorOrderList order = getItem((int) video_time.getTag());
                    //视频分钟数
                    int videoMinutes = (int) (DateUtils3.diffSeconds("2000-01-01 " + order.getEndTime() + ":00",
                            "2000-01-01 " + order.getBeginTime() + ":00") / 60);
                    //秒
                    long videoSeconds = videoMinutes * 60;
                    //毫秒
                    long videoMillis = 1000 * videoSeconds;
                    //已进行的毫秒
                    long elapsedMillis = videoMillis - (order.getEndVideoTime() * 1000L) + localCountDown;
                    video_time.setText(TimeUtils.secToTime((int) (elapsedMillis / 1000)));
                    //如果小于当前时间返回
                    if ((order.getEndVideoTime() * 1000L) - localCountDown <= 0) {
                        if (onRefefreshListener != null) {
                            onRefefreshListener.refresh();
                            return;
                        }
                    }

                }
                //延迟执行
                timerHandler.postDelayed(this, countDownInterval);

            } catch (Exception e) {
                LogUtil.e("RENJIE", e.getMessage());
            }
        }
    };


    /**
     * 初始化时间计数
     */
    private void startTimeCount() {
        //初始化时间
        localCountDown = 0L;
        //集合清楚
        updateCoundDownViews.clear();
        // A fresh array, together with the cleared countdown list, drops views registered for the
        // previous data; getView registers them again as rows are rebound.
        updateCoundUpViews = new TextView[2];
        // Removing any pending tick keeps a single runnable chain, so repeated refresh calls don't
        // make the counter advance faster than once per interval.
        timerHandler.removeCallbacks(timeRunnable);
        //启动
        timerHandler.postDelayed(timeRunnable, countDownInterval);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A recycled row brings its ViewHolder from the tag, and its views may still be registered
        // for another position; initItemData updates those tags and registrations.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_working_index, null);
            //  ViewHold
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final DoctorOrderList order = getItem(position);
        // init Data
        initItemData(order, getItemViewType(position), position, viewHolder);

        return convertView;
    }

    @NonNull
    private View EmptyView(ViewHolder viewHolder) {
        View view = new View(context);
        view.setTag(viewHolder);

        return view;
    }

    //条目分为进行中、等待开始、待视频三种类型
    @Override
    public int getItemViewType(int position) {
        // Uses server seconds. Countdown at or below 0 with endVideoTime above 0 is running (0). A
        // countdown of at most 3600, such as 1800, is waiting (1), and this includes countdown 0
        // with endVideoTime 0. Larger values such as 7200 are later (2), and a null order gives
        // -1.
        DoctorOrderList order = (getItems().get(position));
        if (order != null) {
            //Types 0 进行中 1 等待开始 2 待视频
            if (order.getCountdownTime() <= 0 && order.getEndVideoTime() > 0) {
                return 0;
            } else if (order.getCountdownTime() <= 60 * 60) {
                return 1;
            } else {
                return 2;
            }
        }
        return -1;
    }

    /**
     * 初始化数据
     */

    private void initItemData(final DoctorOrderList order, int type, final int pos, final ViewHolder viewHolder) {
        viewHolder.agreedId.setText("患者 " + order.getNickName());
        //判断如果是正在进行中
        if (type == 0) {
            viewHolder.video_time.setVisibility(View.VISIBLE);
            viewHolder.agreeTime.setVisibility(View.GONE);
            viewHolder.agreeWeek.setVisibility(View.GONE);
            viewHolder.agreeHour.setVisibility(View.GONE);
            viewHolder.agreeMoney.setVisibility(View.GONE);
        } else {
            viewHolder.video_time.setVisibility(View.GONE);
            viewHolder.agreeHour.setVisibility(View.VISIBLE);
            viewHolder.agreeWeek.setVisibility(View.VISIBLE);
            viewHolder.agreeTime.setVisibility(View.VISIBLE);
            viewHolder.agreeMoney.setVisibility(View.VISIBLE);
        }
        //时间
        viewHolder.agreeTime.setText(order.getDay());
        //价格
        viewHolder.agreeMoney.setText("￥" + order.getPrice());
        viewHolder.agreeHour.setText(order.getBeginTime() + "-" + order.getEndTime());
        // Today's date is formatted as MM-dd and compared as a string, so the label shows only
        // when getDay uses that same form.
        if (DateUtils3.formatNow("MM-dd").equals(order.getDay())) {
            viewHolder.agreeWeek.setText("今天");
        } else {
            viewHolder.agreeWeek.setText(order.getWeek());
        }
        // A row view recycled for a running or later order leaves the countdown list and drops the
        // countdown of the order it showed before; a waiting row takes its new position below.
        if (type != 1 && updateCoundDownViews.remove(viewHolder.count_down_view)) {
            viewHolder.count_down_view.setText("");
        }
        switch (type) {
            case 0:
                viewHolder.layout_date.setBackgroundColor(context.getResources().getColor(R.color.item_working_checked_center_green));
                viewHolder.agreedState.setTextColor(context.getResources().getColor(R.color.color_green_normal));
                viewHolder.agreedState.setText("进行中");
                //保存进行中的Text
                if (updateCoundUpViews[0] != viewHolder.video_time) {
                    viewHolder.video_time.setTag(pos);
                    updateCoundUpViews[0] = viewHolder.video_time;
                }

                if (updateCoundUpViews[1] != viewHolder.count_down_view) {
                    viewHolder.count_down_view.setTag(pos);
                    updateCoundUpViews[1] = viewHolder.count_down_view;
                }

                break;
            case 1:
                viewHolder.layout_date.setBackgroundColor(context.getResources().getColor(R.color.item_working_checked_center_orange));
                viewHolder.agreedState.setTextColor(context.getResources().getColor(R.color.color_orange_normal));
                viewHolder.agreedState.setText("等待开始");
                //保存倒计时的Text，增加倒计时
                if (!updateCoundDownViews.contains(viewHolder.count_down_view)) {
                    updateCoundDownViews.add(viewHolder.count_down_view);
                }
                viewHolder.count_down_view.setTag(pos);
                break;
            case 2:
                viewHolder.layout_date.setBackgroundColor(context.getResources().getColor(R.color.item_working_checked_center_orange));
                viewHolder.agreedState.setTextColor(context.getResources().getColor(R.color.color_black_333));
                viewHolder.agreedState.setText("待视频");
                break;
        }
        //查看详情
        viewHolder.seeMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, CaseCreateActivity.class).putExtra("sn", order.getSn()));
            }
        });
    }

    /**
     * Set by WorkingFragment to reload the orders; the timer checks it for null before each call.
     */
    public onRefefreshListener onRefefreshListener;

    public interface onRefefreshListener {
        void refresh();
    }

    public void setOnRefefreshListener(onRefefreshListener onRefefreshListener) {
        this.onRefefreshListener = onRefefreshListener;
    }


    /**
     * Holds the row's subviews, looked up once when the layout is inflated and reused through the
     * row's tag on every later bind.
     */
    protected class ViewHolder {

        private TextView agreedId;
        private TextView agreedState;
        private TextView agreeTime;
        private TextView agreeWeek;
        private TextView agreeHour;
        private TextView agreeMoney;
        private TextView seeMore;
        private TextView count_down_view;
        private RelativeLayout layout_date;
        private TextView video_time;

        public ViewHolder(View view) {
            agreedId = (TextView) view.findViewById(R.id.agreed_id);
            agreedState = (TextView) view.findViewById(R.id.agreed_state);
            agreeTime = (TextView) view.findViewById(R.id.agree_time);
            agreeWeek = (TextView) view.findViewById(R.id.agree_week);
            agreeHour = (TextView) view.findViewById(R.id.agree_hour);
            agreeMoney = (TextView) view.findViewById(R.id.agree_money);
            seeMore = (TextView) view.findViewById(R.id.see_more);
            count_down_view = (TextView) view.findViewById(R.id.count_down_view);
            layout_date = (RelativeLayout) view.findViewById(R.id.layout_date);
            video_time = (TextView) view.findViewById(R.id.video_time);
        }

    }


}
