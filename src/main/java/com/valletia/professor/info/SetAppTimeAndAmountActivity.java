/*
 * Lets the user set the prices of phone and video consultations. On create it shows a loading
 * dialog and runs a chain of requests. First the user's current prices fill the two labels. Then
 * the phone price list (type "1") and the video price list (type "0") are fetched in that order
 * and kept in the two fields. Tapping a setting row opens a picker over the matching list; picking
 * an entry sends its id with the type code and, on success, rewrites the matching label.
 */
package com.valletia.professor.info;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.hss01248.dialog.StyledDialog;
import com.valletia.common.basic.BaseActivity;
import com.valletia.common.bean.NewBaseResp;
import com.valletia.professor.R;
import com.valletia.professor.network.ApiClient;
import com.valletia.professor.network.ResponseCallback;
import com.valletia.professor.user.UserCache;
import com.valletia.professor.working.bean.AppDoctor;
import com.valletia.professor.working.bean.PriceDictionaryList;

import java.util.ArrayList;
import java.util.List;

public class SetAppTimeAndAmountActivity extends BaseActivity implements View.OnClickListener {

    private TextView setVideoView, setPhoneView;
    TextView videoPriceView, phonePriceView;

    /**
     * Filled by loadPriceList: null until the matching request succeeds, and read by onClick to
     * build the picker.
     */
    List<PriceDictionaryList.PriceDictionarylistBean> videoPriceList;
    List<PriceDictionaryList.PriceDictionarylistBean> phonePriceList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_app_time_and_amount);
        setTitleText("服务设置");

        setVideoView = (TextView) findViewById(R.id.mTvSetVideo);
        setPhoneView = (TextView) findViewById(R.id.mTvSetPhone);

        videoPriceView = (TextView) findViewById(R.id.mTvVideoPrice);
        phonePriceView = (TextView) findViewById(R.id.mTvPhonePrice);

        setPhoneView.setOnClickListener(this);
        setVideoView.setOnClickListener(this);

        loadSettings();
    }

    private void  loadSettings() {

        loadDoctorSettings();

    }

    private void loadDoctorSettings() {

        StyledDialog.buildLoading().show();

        // Looks the user up by the cached phone number; the returned record carries the start
        // price, included minutes and per-minute overage for video and phone, shown in the labels
        // before any price list is requested.
        ApiClient.queryUserByName(context, UserCache.getPhone(),new ResponseCallback<AppDoctor>(AppDoctor.class,false){
            @Override
            protected void onBizSuccess(AppDoctor appDoctor) {
                super.onBizSuccess(appDoctor);

                videoPriceView.setText(String.format("当前设置：%s元/%s分钟  超出部分%s元/分钟",appDoctor.getAppDoctor().getDoctorPersonagePrice(),appDoctor.getAppDoctor().getVAppointmentTime(), appDoctor.getAppDoctor().getVideoMinPrice()));
                phonePriceView.setText(String.format("当前设置：%s元/%s分钟  超出部分%s元/分钟",appDoctor.getAppDoctor().getTelPrice(),appDoctor.getAppDoctor().getTAppointmentTime(), appDoctor.getAppDoctor().getTelMinPrice()));

                // Starts the list chain only after the current settings have arrived, so the
                // loading dialog stays up across both steps.
                loadPriceList("1");
            }
        });


    }

    private void loadPriceList(final String type) {



        // Type "1" stores the phone list and then requests type "0"; any other type stores the
        // video list and ends the chain.
        if (type.equals("1")) {
            ApiClient.getDoctorPrice(context, type, new ResponseCallback<PriceDictionaryList>(PriceDictionaryList.class,false) {
                @Override
                protected void onBizSuccess(PriceDictionaryList prices) {
                    super.onBizSuccess(prices);
                    phonePriceList = prices.getPriceDictionarylist();

                    loadPriceList("0");
                }
            });
        } else {

            ApiClient.getDoctorPrice(context, type, new ResponseCallback<PriceDictionaryList>(PriceDictionaryList.class,false) {
                @Override
                protected void onBizSuccess(PriceDictionaryList prices) {

                    videoPriceList = prices.getPriceDictionarylist();

                    // The loading dialog opened by loadDoctorSettings closes here, at the end of
                    // the chain.
                    StyledDialog.dismissLoading();
                    super.onBizSuccess(prices);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            // The phone row sends type "1" and the video row type "0", the same codes used to
            // fetch the two lists.
            case R.id.mTvSetPhone:
                showPricePicker(phonePriceList,"1");
                break;
            case R.id.mTvSetVideo:
                showPricePicker(videoPriceList,"0");
                break;
        }

    }

    /**
     * type is both the type code sent to the server and the switch for which label is updated: "1" is
     * phone, anything else is video.
     */
    private void showPricePicker(final List<PriceDictionaryList.PriceDictionarylistBean> list, final String type) {

        // 价格列表尚未加载, 重新请求
        if (list == null || list.size() == 0) {

            // Whichever row was tapped, the whole chain is rerun from the phone list and this tap
            // opens no picker; a later tap finds the loaded lists.
            loadPriceList("1");
            return;
        }

        final List<String> datas = new ArrayList<>();
        for(PriceDictionaryList.PriceDictionarylistBean bean:list){
            // Each entry reads like the label text: start price 30 and per-minute 5 give "30元/10分钟
            // 超出部分5元/分钟". The minutes part is the fixed "10", not a field of the bean.
            datas.add(String.format("%s元/%s分钟 超出部分%s元/分钟", bean.getStartPrice(),"10", bean.getPerPrice()));
        }

        OptionsPickerView pickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(final int options1, int options2, int options3, View v) {

                Log.e("tag",options1 + "   " + options2 + "  "+ options3);

                // The chosen index options1 picks both the bean whose id is sent and, on success,
                // the string copied into the label; this works because datas was built in the
                // list's order.
                ApiClient.updateDoctorInfo(context,list.get(options1).getId()+"", type, new ResponseCallback<NewBaseResp>(NewBaseResp.class){
                    @Override
                    protected void onBizSuccess(NewBaseResp resp) {

                        if (type.equals("1")) {
                            phonePriceView.setText("当前设置：" + datas.get(options1));
                        } else {
                            videoPriceView.setText("当前设置：" + datas.get(options1));
                        }


                        super.onBizSuccess(resp);
                    }
                });

            }
        }).setSelectOptions(0).setCancelColor(getResources().getColor(R.color.color_black_333)).setSubmitText("保存").setSubmitColor(getResources().getColor(R.color.color_black_333)).setTitleText(type.equals("1") ? "电话咨询" : "视频咨询").setContentTextSize(20).build();

        pickerView.setPicker(datas);
        pickerView.show();

    }


}
