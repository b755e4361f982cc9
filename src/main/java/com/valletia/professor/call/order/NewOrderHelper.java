package com.valletia.professor.call.order;

import com.mcxtzhang.commonadapter.rv.ViewHolder;
import com.mcxtzhang.commonadapter.rv.mul.IMulTypeHelper;
import com.valletia.professor.R;

/**
 * A "new order" row of the call screens' message list; the screens bind its 查看 and 忽略 buttons.
 */
public class NewOrderHelper implements IMulTypeHelper {

    private final String orderId;

    public NewOrderHelper(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_new_order;
    }

    @Override
    public void onBind(ViewHolder holder) {
    }
}
