/*
 * Turns one consultation service, phone or video, on or off and picks its price from the tiers
 * loaded for the doctor's title. onCreate reads the extras, falling back to the cached title id,
 * sets the switch from UserCache and loads the tiers; showPrices lists them and pre-checks the
 * tier equal to the cached price. save sends the switch first and, only after that succeeds and
 * the service is on, sends the price; each server success is written into UserCache before moving
 * on, and done closes the screen.
 */
package com.valletia.professor.me.info;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Switch;

import com.lzy.okgo.model.Response;
import com.valletia.common.basic.BaseActivity;
import com.valletia.common.bean.NewBaseResp;
import com.valletia.common.utils.ToastUtils2;
import com.valletia.professor.R;
import com.valletia.professor.me.bean.RespPrice;
import com.valletia.professor.network.ApiClient;
import com.valletia.professor.network.ResponseCallback;
import com.valletia.professor.user.UserCache;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Sets one consultation service: on or off, and its price chosen from the tiers of the doctor's
 * title. Extras: "type" 1 phone, 0 video; "titleId" the doctor's title id. The result goes to the
 * server and to UserCache, which the calling screens show on resume.
 */
public class SetPriceActivity extends BaseActivity {

    private int type;
    private String titleId;
    private Switch serviceSwitch;
    private ListView priceList;
    private final List<RespPrice.PriceDictionarysBean> prices = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_price);
        // Without the extra the screen defaults to phone; any value other than 1 is treated as
        // video.
        type = getIntent().getIntExtra("type", 1);
        titleId = getIntent().getStringExtra("titleId");
        // A missing or empty title id falls back to the one cached for the signed-in doctor.
        if (TextUtils.isEmpty(titleId)) {
            titleId = UserCache.getDoctorTitleId();
        }
        setToolbarTitle(isPhone() ? "电话咨询" : "视频咨询");
        serviceSwitch = (Switch) findViewById(R.id.set_price_switch);
        serviceSwitch.setChecked(isPhone() ? UserCache.getTelServer() : UserCache.getVideoServer());
        priceList = (ListView) findViewById(R.id.set_price_list);
        // Single choice makes getCheckedItemPosition report the chosen row that save reads.
        priceList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        findViewById(R.id.set_price_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        loadPrices();
    }

    private boolean isPhone() {
        return type == 1;
    }

    private String currentPrice() {
        return isPhone() ? UserCache.getPhonePrice() : UserCache.getVideoPrice();
    }

    /**
     * Tapping the empty view after a failed load asks again.
     */
    @Override
    public void onRetry() {
        loadPrices();
    }

    private void loadPrices() {
        showLoading();
        ApiClient.getServerPrices(this, type, titleId, new ResponseCallback<RespPrice>(RespPrice.class, false) {
            @Override
            protected void onBizSuccess(RespPrice resp) {
                super.onBizSuccess(resp);
                showPrices(resp.getPriceDictionarys());
            }

            @Override
            protected void onBizFailure(RespPrice resp) {
                super.onBizFailure(resp);
                // The empty message is tappable, and onRetry loads again.
                showEmptyMessage("价格加载失败，点击重试");
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                showEmptyMessage("价格加载失败，点击重试");
            }
        });
    }

    private void showPrices(List<RespPrice.PriceDictionarysBean> list) {
        // Cleared and refilled together with labels, so list row i is always tier i of prices.
        prices.clear();
        if (list != null) {
            prices.addAll(list);
        }
        if (prices.isEmpty()) {
            showEmptyMessage("暂无可选价格");
            return;
        }
        List<String> labels = new ArrayList<>();
        // Matching is by text: a cached "300" matches a tier shown as "300", but a cached "300.00"
        // matches nothing and no row is pre-checked.
        String current = currentPrice();
        int checked = ListView.INVALID_POSITION;
        for (int i = 0; i < prices.size(); i++) {
            String price = priceOf(prices.get(i));
            labels.add("¥" + price + "/次");
            // When several tiers share the price, the last one wins because the loop keeps
            // overwriting checked.
            if (price.equals(current)) {
                checked = i;
            }
        }
        priceList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, labels));
        if (checked != ListView.INVALID_POSITION) {
            priceList.setItemChecked(checked, true);
        }
        showContent();
    }

    /**
     * A tier's price for one consultation: startPrice (Gson reads a number into a Double, so 300.0
     * is shown as 300); perPrice when the tier has no startPrice.
     */
    private static String priceOf(RespPrice.PriceDictionarysBean tier) {
        Object start = tier.getStartPrice();
        if (start == null) {
            return String.valueOf(tier.getPerPrice());
        }
        try {
            // A double large enough to print in exponent form also comes out plain: 1.0E7 gives
            // "10000000", and 99.5 stays "99.5".
            return new BigDecimal(start.toString()).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            // A startPrice that is not numeric text is shown as it came.
            return start.toString();
        }
    }

    /**
     * Saves the switch first, then (when the service is on) the price: setPrices sends both
     * services' prices, the other one as cached.
     */
    private void save() {
        final boolean enabled = serviceSwitch.isChecked();
        int position = priceList.getCheckedItemPosition();
        // A price is required only when the service is being turned on; the size check also
        // rejects a stale checked position after a reload gave fewer tiers.
        if (enabled && (position == ListView.INVALID_POSITION || position >= prices.size())) {
            ToastUtils2.show("请选择服务价格");
            return;
        }
        final String price = enabled ? priceOf(prices.get(position)) : currentPrice();
        // UserCache changes only after the server accepted the switch, and the price step starts
        // only from here.
        ResponseCallback<NewBaseResp> switchCallback = new ResponseCallback<NewBaseResp>(NewBaseResp.class) {
            @Override
            protected void onBizSuccess(NewBaseResp resp) {
                super.onBizSuccess(resp);
                if (isPhone()) {
                    UserCache.setTelServer(enabled);
                } else {
                    UserCache.setVideoServer(enabled);
                }
                if (enabled) {
                    savePrice(price);
                } else {
                    done();
                }
            }
        };
        // The switch endpoint depends on the service type.
        if (isPhone()) {
            ApiClient.setTelServiceEnabled(this, enabled, switchCallback);
        } else {
            ApiClient.setVideoServiceEnabled(this, enabled, switchCallback);
        }
    }

    private void savePrice(final String price) {
        // The other service's price comes from the cache so it is sent unchanged: choosing "200"
        // for phone with video cached at "300" sends 200 and 300.
        String telPrice = isPhone() ? price : UserCache.getPhonePrice();
        String videoPrice = isPhone() ? UserCache.getVideoPrice() : price;
        ApiClient.setPrices(this, telPrice, videoPrice, new ResponseCallback<NewBaseResp>(NewBaseResp.class) {
            @Override
            protected void onBizSuccess(NewBaseResp resp) {
                super.onBizSuccess(resp);
                if (isPhone()) {
                    // If this call fails, the switch change made in save stays saved and cached
                    // while the cached price keeps its old value.
                    UserCache.setPhonePrice(price);
                } else {
                    UserCache.setVideoPrice(price);
                }
                done();
            }
        });
    }

    /**
     * Reached only after every server step of save succeeded.
     */
    private void done() {
        ToastUtils2.show("设置成功");
        finish();
    }
}
