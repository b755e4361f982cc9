/*
 * Row type for the multi-type RecyclerView list that inflates item_home_t and puts the
 * constructor's title string into mTvTitle on each bind.
 */
package com.valletia.professor.schedule.adapter;

import com.mcxtzhang.commonadapter.rv.ViewHolder;
import com.mcxtzhang.commonadapter.rv.mul.IMulTypeHelper;
import com.valletia.professor.R;

public class HomeTitleItemHelper implements IMulTypeHelper {
    private String title;
    public HomeTitleItemHelper(String title){
        this.title=title;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_home_t;
    }

    @Override
    public void onBind(ViewHolder holder) {
        holder.setText(R.id.mTvTitle,title);
    }
}
