/*
 * Shows the doctor which paid consultation services are on and at what price, and opens the price
 * screen for one of them. Each resume refreshes the two rows from UserCache. A tap opens
 * SetPriceActivity with a service type and the title id this screen was started with.
 */
package com.valletia.professor.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.allen.library.SuperTextView;
import com.valletia.common.basic.BaseActivity;
import com.valletia.professor.R;
import com.valletia.professor.me.info.SetPriceActivity;
import com.valletia.professor.user.UserCache;

public class ServerSetActivity extends BaseActivity {

    @BindView(R.id.mStvTel)
    SuperTextView mStvTel;
    @BindView(R.id.mStvVideo)
    SuperTextView mStvVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_server);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        // Done on every resume, so a price changed on SetPriceActivity shows on return; with phone
        // service on and a cached price of 30 the row reads "¥30/次", otherwise "暂未开通".
        mStvTel.setRightString(UserCache.getTelServer() ? "¥" + UserCache.getPhonePrice() + "/次" : "暂未开通");
        mStvVideo.setRightString(UserCache.getVideoServer() ? "¥" + UserCache.getVideoPrice() + "/次" : "暂未开通");
        super.onResume();
    }

    @OnClick({R.id.mStvTel, R.id.mStvVideo})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mStvTel:
                Intent callIntent = new Intent(context, SetPriceActivity.class);
                // type 1 marks the phone service and type 0 the video service for
                // SetPriceActivity; titleId is null if whoever started this screen did not supply
                // it.
                callIntent.putExtra("type", 1);
                callIntent.putExtra("titleId", getIntent().getStringExtra("titleId"));
                startActivity(callIntent);
                break;
            case R.id.mStvVideo:
                Intent videoIntent = new Intent(context, SetPriceActivity.class);
                videoIntent.putExtra("type", 0);
                videoIntent.putExtra("titleId", getIntent().getStringExtra("titleId"));
                startActivity(videoIntent);
                break;
        }

    }
}
