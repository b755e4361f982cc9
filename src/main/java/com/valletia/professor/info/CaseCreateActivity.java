package com.valletia.professor.info;

import android.os.Bundle;
import android.view.View;

import com.lzy.ninegrid.NineGridView;
import com.valletia.common.basic.BaseActivity;
import com.valletia.professor.R;

/**
 * Screen using the fragment_create_case layout with a NineGridView and a CaseCreateForm adapter.
 */
public class CaseCreateActivity  extends BaseActivity implements View.OnClickListener{

    private final int requestCode = 0x111;
    private NineGridView nineGrid;
    private CaseCreateForm adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_create_case);
        setTitleText("病历详情");
        adapter = new CaseCreateForm(this);
        nineGrid = (NineGridView) findViewById(R.id.nineGrid);

        readIntentSn();
    }

    /**
     * Reads the "sn" extra from the starting intent.
     */
    private void readIntentSn() {
        String sn = getIntent().getStringExtra("sn");
    }

    /**
     * No view id has its own case, so every click falls to default and is ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            default:
                break;
        }
    }




}
