package com.valletia.professor.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lzy.ninegrid.NineGridView;
import com.valletia.common.basic.BaseActivity;
import com.valletia.common.http.RespCallback;
import com.valletia.common.photo.model.PhotoItem;
import com.valletia.professor.R;
import com.valletia.professor.info.bean.AppMedicalRecord;
import com.valletia.professor.info.bean.RespCaseDetail;
import com.valletia.professor.info.http.HttpInfo;

import java.util.ArrayList;

/**
 * The case record of an order (extra "sn"): the patient's details, the description and the nine
 * image slots. A slot with images opens CaseImgManageActivity; what comes back replaces them.
 */
public class CaseCreateActivity  extends BaseActivity implements View.OnClickListener{

    private final int requestCode = 0x111;
    private NineGridView nineGrid;
    private CaseCreateHelper helper;
    /** The slot whose images are being managed. */
    private int managedSlot;

    public static Intent getCaseCreateIntent(Context context, String sn) {
        return new Intent(context, CaseCreateActivity.class).putExtra("sn", sn);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_create_case);
        setTitleText("病历详情");
        helper = new CaseCreateHelper(this);
        nineGrid = (NineGridView) findViewById(R.id.nineGrid);

        readIntentSn();
    }

    /**
     * Reads the "sn" extra from the starting intent and loads that order's case record.
     */
    private void readIntentSn() {
        String sn = getIntent().getStringExtra("sn");
        helper.setOrderSn(sn);
        HttpInfo.getCaseDetail(sn, new RespCallback<RespCaseDetail>(RespCaseDetail.class) {
            @Override
            public void onProcessSuccess(RespCaseDetail result) {
                AppMedicalRecord record = result.getAppMedicalRecord();
                if (record == null || isFinishing()) {
                    return;
                }
                helper.initData(record.getName(), record.getGender(), record.getAge(),
                        record.getRelation(), record.getCity(), record.getDescript());
                helper.initImg(record.getAppMedicalRecordImagePositions());
            }
        });
    }

    /**
     * A tap on an image slot that holds images opens them for managing; other views do nothing.
     */
    @Override
    public void onClick(View view) {
        for (int slot = 0; slot < helper.getImgname().length; slot++) {
            if (view == helper.getImg(slot) && helper.imgExist(String.valueOf(slot))) {
                managedSlot = slot;
                startActivityForResult(new Intent(this, CaseImgManageActivity.class)
                        .putExtra("title", helper.getImgname()[slot])
                        .putExtra("imgs", helper.getPhotoItems(String.valueOf(slot))), requestCode);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.requestCode && resultCode == RESULT_OK && data != null) {
            ArrayList<PhotoItem> kept = (ArrayList<PhotoItem>) data.getSerializableExtra("imgs");
            helper.getDeleteImgId(kept, managedSlot);
        }
    }
}
