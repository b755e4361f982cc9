/*
 * Lets the user edit an introduction and a specialty passed in as the "intro" and "special"
 * extras, with a live character count for each, and returns both to the caller. Views are bound
 * through ButterKnife, which also wires tv_done to onClick; a valid click sets RESULT_OK with the
 * edited text and closes the screen.
 */
package com.valletia.professor.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valletia.common.basic.BaseActivity;
import com.valletia.common.utils.ToastUtils2;
import com.valletia.professor.R;

/**
 * 修改简介的界面
 */
public class IntroductionActivity extends BaseActivity {

    /**
     * These fields are not private because the binding class assigns them directly.
     */
    @BindView(R.id.tv_done)
    TextView tvDone;
    @BindView(R.id.tv_expert)
    EditText tvExpert;
    @BindView(R.id.activity_expert_num)
    TextView activityExpertNum;
    @BindView(R.id.tv_info)
    EditText tvInfo;
    @BindView(R.id.activity_info_num)
    TextView activityInfoNum;
    @BindView(R.id.scrollView)
    ScrollView scrollView;

    private String intro;
    private String special;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduction);
        // Must come after setContentView so the views it looks up already exist.
        ButterKnife.bind(this);
        setToolbarTitle("完善资料");


        Intent intent = getIntent();
        intro = intent.getStringExtra("intro");
        special = intent.getStringExtra("special");

        tvInfo.setText(intro);
        tvExpert.setText(special);
        // Counters are filled once from the initial text; the watcher added below keeps them
        // current afterwards.
        activityExpertNum.setText(tvExpert.getText().toString().length()+"");
        activityInfoNum.setText(tvInfo.getText().toString().length()+"");

        // One watcher serves both fields and recounts both after any change, e.g. typing in the
        // specialty also refreshes the unchanged introduction count.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                activityExpertNum.setText(tvExpert.getText().toString().length()+"");
                activityInfoNum.setText(tvInfo.getText().toString().length()+"");
            }
        };
        tvExpert.addTextChangedListener(textWatcher);
        tvInfo.addTextChangedListener(textWatcher);
    }


    @OnClick(R.id.tv_done)
    public void onClick(View view) {
        // The introduction is checked before the specialty. The specialty goes back trimmed under
        // the key "spical", not the "special" key it was read from, so callers must read that key;
        // the introduction goes back untrimmed.
        if (!TextUtils.isEmpty(tvInfo.getText())) {
            intro = tvInfo.getText().toString();
            if (!TextUtils.isEmpty(tvExpert.getText().toString())) {
                special = tvExpert.getText().toString().trim();
                Intent intent = new Intent();
                intent.putExtra("intro", intro);
                intent.putExtra("spical", special);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                ToastUtils2.show("请填写您的擅长");
            }
        } else {
            ToastUtils2.show("请填写您的简介");

        }
    }
}
