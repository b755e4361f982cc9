/*
 * Binds one appointment order to a row of the item_mulonline layout for a multi-type RecyclerView
 * adapter. The adapter asks getItemLayoutId for the row type and calls onBind with a recycled
 * holder. onBind fills the time, serial, patient and city texts, picks the call icon, and chooses
 * which action button shows from the order's status, payment and doctor fields. getOrder hands the
 * bound order back to the activity's click handlers.
 */
package com.valletia.professor.working.item;

import android.content.Context;

import com.allen.library.SuperTextView;
import com.mcxtzhang.commonadapter.rv.ViewHolder;
import com.mcxtzhang.commonadapter.rv.mul.IMulTypeHelper;
import com.valletia.common.utils.DateUtils3;
import com.valletia.professor.R;
import com.valletia.professor.working.bean.NewOrderInfoBean;

public class AppointOrderHelper implements IMulTypeHelper {

    public NewOrderInfoBean.AppOrderDoctorListBean getOrder() {
        return order;
    }

    /**
     * Read by the activity's row click handlers through getOrder.
     */
    NewOrderInfoBean.AppOrderDoctorListBean order;
    /**
     * Used only to load the left icon drawable.
     */
    private Context context;

    public AppointOrderHelper(Context context, NewOrderInfoBean.AppOrderDoctorListBean order) {
        this.context = context;
        this.order = order;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_mulonline;
    }

    @Override
    public void onBind(ViewHolder holder) {
        // A null order leaves the recycled row exactly as it was last bound.
        if (order != null) {
            // The creation timestamp is turned into text with + "" because formatMillis is called
            // with a String.
            holder.setText(R.id.item_online_time, "时间：" + DateUtils3.formatMillis(order.getOrderCreateDate() + ""));
            holder.setText(R.id.item_online_no, "编号：" + order.getOrderSn());
            // Default label; the two status branches below overwrite it.
            holder.setText(R.id.item_online_statue, "待视频");
            SuperTextView appTimeView=holder.getView(R.id.mStvAppTime);
            appTimeView.setCenterString("");
            // Order type 0 gets the video icon; any other value gets the phone icon.
            appTimeView.setLeftIcon(order.getOrderType()==0?context.getResources().getDrawable(R.drawable.icon_order_video):context.getResources().getDrawable(R.drawable.icon_order_phone));
            holder.setText(R.id.item_online_userName, order.getMedicalRecord().getName());
            holder.setText(R.id.item_address,order.getMedicalRecord().getCity());
            // Gender 0 is shown as male and every other value as female, with the age followed by
            // 岁.
            if (order.getMedicalRecord().getGender() == 0) {
                holder.setText(R.id.items_online_userSex, "男      " + order.getMedicalRecord().getAge() + "岁");
            } else {
                holder.setText(R.id.items_online_userSex, "女      " + order.getMedicalRecord().getAge() + "岁");
            }

            // A paid order (status 1, payment 2) with no doctor offers accept; with a doctor set
            // but no schedule date it offers cancel instead. Any other combination keeps 待视频 and
            // leaves both buttons' visibility as the holder had it.
            if (order.getOrderStatus() == 1 && order.getPaymentStatus() == 2 && order.getDoctorId() == null) {
                holder.setVisible(R.id.item_online_accept,true);
                holder.setVisible(R.id.item_online_cancle,false);
                holder.setText(R.id.item_online_statue, "未接单");
            } else if (order.getOrderStatus() == 1 && order.getPaymentStatus() == 2 && order.getDoctorId() != null && order.getScheduleDate() == null) {
                holder.setVisible(R.id.item_online_accept, false);
                holder.setVisible(R.id.item_online_cancle, true);
                holder.setText(R.id.item_online_statue, "未排期");
            }
        }
    }
}
