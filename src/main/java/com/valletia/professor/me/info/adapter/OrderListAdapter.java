package com.valletia.professor.me.info.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valletia.professor.R;
import com.valletia.professor.schedule.bean.MedicalRecordBean;
import com.valletia.professor.schedule.bean.OrderBean;

import java.util.List;

/**
 * Rows of the order history (item_home_order): number, patient and case. A tap on the row
 * (mLayBg) or on its case (mLayMedial) goes to the child-click listener.
 */
public class OrderListAdapter extends BaseQuickAdapter<OrderBean, BaseViewHolder> {

    public OrderListAdapter(int layoutResId, List<OrderBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderBean item) {
        helper.setText(R.id.mTvOrderNo, "NO:" + item.getOrderSn());
        MedicalRecordBean record = item.getMedicalRecord();
        if (record != null) {
            helper.setText(R.id.mTvPatName, record.getName());
            helper.setText(R.id.mTvPatDescript, "病情描述：" + record.getDescript());
            helper.setText(R.id.mTvSex, record.getSex() + "/" + record.getAge() + "岁/"
                    + (record.getCity() == null ? "" : record.getCity().split(" ")[0]));
        }
        helper.addOnClickListener(R.id.mLayBg, R.id.mLayMedial);
    }
}
