/*
 * Binds one order waiting for a video or phone session to an item_mulwaitvideo row. onBind fills
 * the order time, serial, patient details and a type icon, then labels the action button by
 * comparing the current hour with the scheduled start hour. It shows a close button for served
 * orders and shows the appointment time only for orders that are not online. The order and its
 * medical record must be non-null, since onBind reads them without checks.
 */
package com.valletia.professor.working.item;

import android.content.Context;

import com.allen.library.SuperTextView;
import com.mcxtzhang.commonadapter.rv.ViewHolder;
import com.mcxtzhang.commonadapter.rv.mul.IMulTypeHelper;
import com.valletia.common.utils.DateUtils3;
import com.valletia.professor.R;
import com.valletia.professor.working.bean.NewOrderInfoBean;

import java.util.Calendar;

public class WaitVideoOrderHelper implements IMulTypeHelper {

    /**
     * Replaced with a fresh instance on every bind, so the hour compared is the time of binding,
     * not of construction.
     */
    Calendar calendar = Calendar.getInstance();
    NewOrderInfoBean.AppOrderDoctorListBean order;
    private Context context;

    public NewOrderInfoBean.AppOrderDoctorListBean getOrder() {
        return order;
    }

    public WaitVideoOrderHelper(Context context, NewOrderInfoBean.AppOrderDoctorListBean order) {
        this.context = context;
        this.order = order;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_mulwaitvideo;
    }

    @Override
    public void onBind(ViewHolder holder) {


        holder.setText(R.id.item_online_time, "订单时间：" + DateUtils3.formatMillis(order.getOrderCreateDate() + ""));
        holder.setText(R.id.item_order_no, "订单编号：" + order.getOrderSn());
        // Type 0 reads 待视频 and any other type 待电话; the same test picks the icon and the button
        // labels below.
        holder.setText(R.id.item_online_statue, order.getOrderType() == 0 ? "待视频" : "待电话");
        holder.setText(R.id.item_online_userName, order.getMedicalRecord().getName());
        holder.setText(R.id.item_address, order.getMedicalRecord().getCity());
        SuperTextView appTimeView=holder.getView(R.id.mStvAppTime);
        appTimeView.setCenterString("");
        appTimeView.setLeftIcon(order.getOrderType()==0?context.getResources().getDrawable(R.drawable.icon_order_video):context.getResources().getDrawable(R.drawable.icon_order_phone));
        if (order.getMedicalRecord().getGender() == 0) {
            holder.setText(R.id.items_online_userSex, "男      " + order.getMedicalRecord().getAge() + "岁");
        } else {
            holder.setText(R.id.items_online_userSex, "女      " + order.getMedicalRecord().getAge() + "岁");
        }
        // The begin-time line appears only when the order is not online; its text is set at the
        // end of onBind.
        holder.setVisible(R.id.item_begin_time, !order.isIsOnline());
        if (order.getScheduleStartTime() != null) {
            // Expects colon-separated text; only the hour before the first colon is used, and a
            // non-numeric hour throws NumberFormatException.
            String scheduleTime[] = order.getScheduleStartTime().split(":");
            int scheduleHour = Integer.parseInt(scheduleTime[0]);
            calendar = Calendar.getInstance();
            // Minutes are ignored: with a start of 14:30, binding at 14:05 gives the start label
            // (14 >= 14), while 13:59 gives the early label.
            if (calendar.get(Calendar.HOUR_OF_DAY) >= scheduleHour) {
                holder.setText(R.id.item_online_solution, order.getOrderType() == 0 ? "开始视频" : "拨通电话");
            } else {
                holder.setText(R.id.item_online_solution, order.getOrderType() == 0 ? "提前视频" : "提前电话");
            }
        } else {
            // Without a start time the button always reads start video or dial call.
            holder.setText(R.id.item_online_solution, order.getOrderType() == 0 ? "开始视频" : "拨通电话");
        }
        // An order already served (a call made) may be completed by hand.
        holder.setVisible(R.id.item_close_order, order.getIsServiced());
        if (!order.isIsOnline()) {
            // Shown as today's slot; start and end are passed to timeRangeText as stored.
            holder.setText(R.id.item_begin_time, "预约时间：今天 " + DateUtils3.timeRangeText(order.getScheduleStartTime(), order.getScheduleEndTime()));
        }
    }
}
