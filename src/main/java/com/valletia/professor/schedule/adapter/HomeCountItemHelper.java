/*
 * Row type for a multi-type RecyclerView list that inflates item_home_b and fills mCount with the
 * constructor's count, wrapped as "共N个咨询".
 */
package com.valletia.professor.schedule.adapter;

import com.mcxtzhang.commonadapter.rv.ViewHolder;
import com.mcxtzhang.commonadapter.rv.mul.IMulTypeHelper;
import com.valletia.professor.R;

public class HomeCountItemHelper implements IMulTypeHelper {
    private String count;
    public HomeCountItemHelper(String count){
        this.count=count;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_home_b;
    }

    @Override
    public void onBind(ViewHolder holder) {
            // A null count is concatenated as the text "null".
            holder.setText(R.id.mCount,"共"+count+"个咨询");
    }
}
