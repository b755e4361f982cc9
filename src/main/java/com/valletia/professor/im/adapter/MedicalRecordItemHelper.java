/*
 * Binds one medical record entry into a row of a multi-type list, filling name, gender and age,
 * city, creation time and description. A "new" marker shows only when the row sits at adapter
 * position 1. Tapping the header opens the order detail screen with the same record passed as the
 * "bean" extra.
 */
package com.valletia.professor.im.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.mcxtzhang.commonadapter.rv.ViewHolder;
import com.mcxtzhang.commonadapter.rv.mul.IMulTypeHelper;
import com.valletia.common.utils.DateUtils3;
import com.valletia.professor.R;
import com.valletia.professor.common.bean.MedicalBean;
import com.valletia.professor.info.MineOrderDetailActivity;

public class MedicalRecordItemHelper implements IMulTypeHelper {
  private Context context;

    public MedicalRecordItemHelper(Context context, MedicalBean.MedicalRecordBeanListBean bean) {
        this.context = context;
        this.bean = bean;
    }

    /**
     * Set once by the constructor; each bind reads from it, and the click handler passes it on.
     */
    MedicalBean.MedicalRecordBeanListBean bean;
    @Override
    public int getItemLayoutId() {
        return R.layout.item_mul_medicallist;
    }

    @Override
    public void onBind(ViewHolder holder) {
        bean.getAge();
        holder.setText(R.id.item_name, bean.getName());

        // Gender 0 gets the male label; every other value, including unknown codes, gets the
        // female one.
        if (bean.getGender() == 0) {
            holder.setText(R.id.item_sex_age,"   "+"男"+"  "+ bean.getAge());
        } else {
            holder.setText(R.id.item_sex_age,"   "+ "女"+"  " + bean.getAge());
        }
        Log.d("adapterposition",""+holder.getAdapterPosition());
        // Both branches set visibility explicitly because recycled row views keep whatever
        // visibility the previous bind left.
        if (holder.getAdapterPosition() == 1){
            holder.setVisible(R.id.im_new_dedical,true);
            holder.setVisible(R.id.tv_new_dedical,true);
        }else {
            holder.setVisible(R.id.im_new_dedical,false);
            holder.setVisible(R.id.tv_new_dedical,false);
        }
        holder.setText(R.id.item_city, bean.getCity());
        // The creation time is turned into a string before formatting, so formatMillis receives
        // its digits as text.
        holder.setText(R.id.item_time,"记录时间： "+ DateUtils3.formatMillis("" + bean.getCreateDate()));
        holder.setText(R.id.item_desc, "病情描述： "+bean.getDescript());
        holder.setVisible(R.id.mIvRight,true);
        // The listener is replaced on every bind, so a recycled row always opens the record it
        // currently shows.
        holder.setOnClickListener(R.id.order_head,new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, MineOrderDetailActivity.class).putExtra("bean",bean));
            }
        });
    }
}
