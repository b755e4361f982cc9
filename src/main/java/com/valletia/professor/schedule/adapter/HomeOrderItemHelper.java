/*
 * Fills one item_home_order row from an OrderBean. It shows the order number, the patient's name,
 * description and sex/age/city from the medical record, an online or appointment label, and a
 * background and action button that depend on the order's type and service state. showAction
 * decides whether the button icon is visible and whether the button text is a type-specific action
 * or the accept-order text. getOrder and isShowAction hand the constructor's values back to
 * callers.
 */
package com.valletia.professor.schedule.adapter;

import android.content.Context;

import com.mcxtzhang.commonadapter.rv.ViewHolder;
import com.mcxtzhang.commonadapter.rv.mul.IMulTypeHelper;
import com.valletia.professor.R;
import com.valletia.professor.schedule.bean.MedicalRecordBean;
import com.valletia.professor.schedule.bean.OrderBean;

public class HomeOrderItemHelper implements IMulTypeHelper {

    public OrderBean getOrder() {
        return order;
    }

    private OrderBean order;
    private boolean showAction;
    private Context context;
    public HomeOrderItemHelper(Context context, OrderBean order, boolean showAction) {
        this.context=context;
        this.order = order;
        this.showAction = showAction;
    }

    public boolean isShowAction() {
        return showAction;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_home_order;
    }

    @Override
    public void onBind(ViewHolder holder) {
        holder.setText(R.id.mTvOrderNo, "NO:" + order.getOrderSn());
        // The medical record must be non-null, since the following lines dereference it directly.
        MedicalRecordBean medicalRecord = order.getMedicalRecord();
        holder.setText(R.id.mTvPatName, medicalRecord.getName());
        holder.setText(R.id.mTvPatDescript, "病情描述：" + medicalRecord.getDescript());
        holder.setVisible(R.id.mIvBtnType,showAction);
        // Only the first space-separated token of the city is shown: sex "女", age 30 and city "A
        // B" give "女/30岁/A"; a null city throws.
        holder.setText(R.id.mTvSex, medicalRecord.getSex() + "/" + medicalRecord.getAge() + "岁/" + medicalRecord.getCity().split(" ")[0]);
        holder.setImageResource(R.id.mIvIsOnline, order.isIsOnline() ? R.drawable.icon_label_online : R.drawable.icon_label_appoint);

        // Orange background before service starts, blue otherwise.
        holder.setBackgroundRes(R.id.mLayBg, order.getIsBeforeService() ?R.drawable.btn_order_orange_bg:R.drawable.btn_order_blue_bg);

        // Type 0 is video, 1 phone and 2 message consultation; any other type leaves the type
        // icon, button icon and button text unchanged by this bind.
        switch (order.getOrderType()) {
            case 0:
                holder.setImageResource(R.id.mIvOrderType, R.drawable.icon_label_video);
                holder.setImageResource(R.id.mIvBtnType, R.drawable.icon_h_video);
                if (showAction) {
                    // isBeforeService is tested before isServiced, so an order with both flags set
                    // shows the early-start label, here "提前发起视频".
                    if (order.getIsBeforeService()) {
                        holder.setText(R.id.mTvBtnText, "提前发起视频");
                    } else if (order.getIsServiced()) {
                        holder.setText(R.id.mTvBtnText, "继续发起视频");
                    } else {
                        holder.setText(R.id.mTvBtnText, "发起视频");
                    }
                } else {
                    // Without showAction every type shows the accept-order text "接受订单", while the
                    // button icon stays hidden by the earlier setVisible call.
                    holder.setText(R.id.mTvBtnText, "接受订单");
                }
                break;
            case 1:
                holder.setImageResource(R.id.mIvOrderType, R.drawable.icon_label_phone);
                holder.setImageResource(R.id.mIvBtnType, R.drawable.icon_telphone);
                if (showAction) {
                    if (order.getIsBeforeService()) {
                        holder.setText(R.id.mTvBtnText, "提前拨打电话");
                    } else if (order.getIsServiced()) {
                        holder.setText(R.id.mTvBtnText, "继续拨打电话");
                    } else {
                        holder.setText(R.id.mTvBtnText, "拨打电话");
                    }
                } else {
                    holder.setText(R.id.mTvBtnText, "接受订单");
                }
                break;
            case 2:
                holder.setImageResource(R.id.mIvOrderType, R.drawable.icon_label_consulting);
                holder.setImageResource(R.id.mIvBtnType, R.drawable.icon_msg);
                if (showAction) {
                    if (order.getIsBeforeService()) {
                        holder.setText(R.id.mTvBtnText, "提前开始对话");
                    } else if (order.getIsServiced()) {
                        holder.setText(R.id.mTvBtnText, "对话进行中");
                    } else {
                        holder.setText(R.id.mTvBtnText, "开始对话");
                    }
                } else {
                    holder.setText(R.id.mTvBtnText, "接受订单");
                }
                break;
        }
    }
}
