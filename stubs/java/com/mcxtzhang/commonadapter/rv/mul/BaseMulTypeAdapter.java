// Stand-in for commonadapter's BaseMulTypeAdapter: each item picks its own row layout and binds itself (convert calls onBind).
package com.mcxtzhang.commonadapter.rv.mul;

import android.content.Context;

import com.mcxtzhang.commonadapter.rv.CommonAdapter;
import com.mcxtzhang.commonadapter.rv.ViewHolder;

import java.util.List;

public class BaseMulTypeAdapter<T extends IMulTypeHelper> extends CommonAdapter<T> {

    public BaseMulTypeAdapter(Context context, List<T> datas) {
        super(context, datas, 0);
    }

    @Override
    public int getItemViewType(int position) {
        return mDatas.get(position).getItemLayoutId();
    }

    @Override
    public void convert(ViewHolder holder, T t) {
        t.onBind(holder);
    }
}
