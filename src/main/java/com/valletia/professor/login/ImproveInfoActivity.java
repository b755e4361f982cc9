/*
 * Collects a doctor's introduction and specialty at the end of sign-up and submits them as an
 * account update, together with the name, hospital, department, title and work photo already held
 * in UserCache. Both text fields are capped at 300 characters by their watchers, which also keep a
 * live character count. Two done buttons share one validation path into submitInfo, and a preview
 * button shows a dialog built from the cached user, the current text and three image extras.
 * Skipping, or confirming after a successful submit, starts MainActivity and finishes the earlier
 * sign-up screens through finishSignupFlow, while the back button only closes this screen.
 */
package com.valletia.professor.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hss01248.dialog.StyledDialog;
import com.hss01248.dialog.interfaces.MyDialogListener;
import com.lzy.okgo.model.HttpParams;
import com.valletia.common.basic.BaseActivity;
import com.valletia.common.utils.ImageLoader3;
import com.valletia.common.utils.ToastUtils2;
import com.valletia.common.widget.actionbar.AsToolbarText;
import com.valletia.common.widget.imageview.CircleImageView;
import com.valletia.professor.R;
import com.valletia.professor.common.prefs.GuidePrefs;
import com.valletia.professor.login.bean.RespLogin;
import com.valletia.professor.login.wx.WxPerfectActivity;
import com.valletia.professor.main.MainActivity;
import com.valletia.professor.network.ApiClient;
import com.valletia.professor.network.ResponseCallback;
import com.valletia.professor.user.UserCache;

/**
 * 完善个人信息 页面
 */
public class ImproveInfoActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Two done buttons; onClick handles both in exactly the same way.
     */
    private TextView tv_done1,tv_done;


    /**
     * Introduction and specialty inputs; each is limited to 300 characters by its own watcher in
     * addTextWatchers.
     */
    private EditText tv_info, tv_expert;
    /**
     * Live character counters for the two inputs, written from the watchers' else branches.
     */
    private TextView size_expert;
    private TextView size_info;
    private TextView mTvPri;

    /**
     * Fallback images for the three preview slots in slot order: index 0 for iv1, 1 for iv2, 2 for
     * iv3.
     */
    private int[] placeholderImages = new int[]{R.drawable.certifity, R.drawable.certification, R.drawable.license};
    /**
     * Used to hide the soft keyboard. It is obtained in onCreate after the skip listener is
     * created, so every use checks it for null.
     */
    private InputMethodManager imm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_improve_info);
        setToolbarTitle("完善个人信息");

        AsToolbarText tbDone = new AsToolbarText(this);

        // Skip path: hides the keyboard, sets the first-into-app flag, opens MainActivity without
        // the isLogn extra and closes the sign-up screens.
        tbDone.setTextWithClick("跳过", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imm != null) {
                    imm.hideSoftInputFromWindow(ImproveInfoActivity.this.getWindow().peekDecorView()
                            .getWindowToken(), 0);
                }
                GuidePrefs.setFirstIntoApp(true);
                startActivity(new Intent(getContext(),MainActivity.class));
                finishSignupFlow();
            }
        });

        getToolbar().getToolbarRightLin().addView(tbDone);

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        initViews();
    }
    private void initViews() {
        tv_done = (TextView) findViewById(R.id.tv_done);
        tv_done1 = (TextView) findViewById(R.id.tv_done1);
        mTvPri = (TextView) findViewById(R.id.mTvPri);
        tv_info = (EditText) findViewById(R.id.tv_info);
        tv_expert = (EditText) findViewById(R.id.tv_expert);

        size_expert = (TextView) findViewById(R.id.activity_expert_num);
        size_info = (TextView) findViewById(R.id.activity_info_num);

        addTextWatchers();

        initExtra();

        tv_done.setOnClickListener(this);
        tv_done1.setOnClickListener(this);
        mTvPri.setOnClickListener(this);

    }

    private void initExtra() {
    }

    private void addTextWatchers() {

        tv_info.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any exception thrown inside this watcher is caught and printed, so the edit
                // itself carries on.
                try {
                    // Truncation example: pasting text that brings the field to 320 characters
                    // keeps the first 300, puts the caret back at its old end clamped to the new
                    // length (320 becomes 300), shows a toast and hides the keyboard.
                    int maxLength = 300;
                    Editable editable = tv_info.getText();
                    if (editable.length() > maxLength) {
                        int selEndIdx = Selection.getSelectionEnd(editable);
                        String str = editable.toString();
                        String newStr = str.substring(0, maxLength);
                        // setText fires this watcher again; that nested pass sees 300 characters,
                        // takes the else branch and updates the counter to 300.
                        tv_info.setText(newStr);
                        editable = tv_info.getText();

                        int newLen = editable.length();
                        // The old caret can lie past the truncated end, so it is clamped to the
                        // new length before setSelection is called with it.
                        if (selEndIdx > newLen) {
                            selEndIdx = editable.length();
                        }
                        Selection.setSelection(editable, selEndIdx);
                        ToastUtils2.show("最多输入300字");
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(ImproveInfoActivity.this.getWindow().peekDecorView()
                                    .getWindowToken(), 0);
                        }
                    } else {
                        // The counter shows the Java string length, so a character outside the
                        // Basic Multilingual Plane counts as two.
                        String nums = tv_info.getText().toString();
                        int num = nums.length();
                        size_info.setText(num + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tv_expert.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same 300-character cap, caret restore, toast and keyboard hiding as the
                // introduction watcher, but it updates the specialty counter.
                int maxLength = 300;
                Editable editable = tv_expert.getText();
                if (editable.length() > maxLength) {
                    int selEndIdx = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    String newStr = str.substring(0, maxLength);
                    tv_expert.setText(newStr);
                    editable = tv_expert.getText();

                    int newLen = editable.length();
                    if (selEndIdx > newLen) {
                        selEndIdx = editable.length();
                    }
                    Selection.setSelection(editable, selEndIdx);
                    ToastUtils2.show("最多输入300字");
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(ImproveInfoActivity.this.getWindow().peekDecorView()
                                .getWindowToken(), 0);
                    }
                } else {
                    String nums = tv_expert.getText().toString();
                    int num = nums.length();
                    size_expert.setText(num + "");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 提交信息
     */
    private void submitInfo(String Intro, String special) {
        // Name, department, title and hospital come from UserCache's own keys, which both profile
        // screens write (the cached user may predate PerfectActivity's setRealName). The work
        // photo comes from the cached user.
        String departmentIds = UserCache.getDepartmentIds();
        String doctorTitleId = UserCache.getDoctorTitleId();
        String hospitalId = UserCache.getHospitalId();
        final String realName = UserCache.getRealName();
        // Every profile field is sent in one request; the introduction arrives untrimmed and the
        // specialty already trimmed by onClick.
        HttpParams params = new HttpParams();

        params.put("realName",realName);
        params.put("hospitalId",hospitalId);
        params.put("specialty",special);
        params.put("departmentIds",departmentIds);
        params.put("introduction",Intro);
        params.put("doctorTitleId",doctorTitleId);
        params.put("workPhoto",UserCache.getUser().getWorkPhoto());

        // On success the cached user and cached phone are replaced with the returned doctor record
        // and its username before the confirmation dialog is shown.
        ApiClient.updateAccount(this, params, new ResponseCallback<RespLogin>(RespLogin.class) {
            @Override
            protected void onBizSuccess(RespLogin respLogin) {
                super.onBizSuccess(respLogin);
                UserCache.setUser(respLogin.getAppDoctor());
                UserCache.setPhone(respLogin.getAppDoctor().getUsername());
                // The first button only closes the dialog and leaves the user on this screen; the
                // second sets the first-into-app flag, opens MainActivity with isLogn set to true
                // and finishes the sign-up screens.
                StyledDialog.buildIosAlert("  ","您的资料已成功提交，我们将在\n1-2个工作日内完成审核",
                        new MyDialogListener() {
                    @Override
                    public void onFirst() {
                        StyledDialog.dismiss();
                    }
                    @Override
                    public void onSecond() {
                        StyledDialog.dismiss();
                        GuidePrefs.setFirstIntoApp(true);
                        startActivity(new Intent(ImproveInfoActivity.this.getContext(),MainActivity.class)
                                .putExtra("isLogn",true));
                        finishSignupFlow();
                    }
                })
                .setBtnText("返回","确定")
                        .setTitleSize(12).setMsgSize(16).setMsgColor(R.color.black)
                        .setBtnColor(R.color.color_black_333,R.color.color_orange_normal1,R.color.transparent).show();
            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_done:
            case R.id.tv_done1:
                // The introduction is checked first, then the specialty, and only the first
                // missing one is reported. The checks look at raw text, so whitespace-only input
                // passes, and the specialty is trimmed only when it is handed to submitInfo.
                if (!TextUtils.isEmpty(tv_info.getText())) {
                    String Info = tv_info.getText().toString();
                    if (!TextUtils.isEmpty(tv_expert.getText().toString())) {
                        submitInfo(Info, tv_expert.getText().toString().trim());
                    } else {
                        ToastUtils2.show("请填写您的擅长");
                    }
                } else {
                    ToastUtils2.show("请填写您的简介");

                }
                break;
            case R.id.mTvPri:
                // Preview dialog: header data comes from the cached user, the two text blocks from
                // the current inputs (trimmed), and the three images from the img1 to img3 intent
                // extras.
                View inflate = View.inflate(getContext(), R.layout.meinfo_dialog_layout, null);
                ImageView mIvClose = (ImageView) inflate.findViewById(R.id.mIvClose);
                CircleImageView mIvHead = (CircleImageView) inflate.findViewById(R.id.mIvHead);
                TextView mTvMeName = (TextView) inflate.findViewById(R.id.mTvMeName);
                TextView mTvMeTitle = (TextView) inflate.findViewById(R.id.mTvMeTitle);
                TextView mTvMeHos = (TextView) inflate.findViewById(R.id.mTvMeHos);
                TextView mTvMeDept = (TextView) inflate.findViewById(R.id.mTvMeDept);
                TextView mTvMeGood = (TextView) inflate.findViewById(R.id.mTvMeGood);
                TextView mTvDetail = (TextView) inflate.findViewById(R.id.mTvDetail);
                ImageView iv1 = (ImageView) inflate.findViewById(R.id.iv_img1);
                ImageView iv2 = (ImageView) inflate.findViewById(R.id.iv_img2);
                ImageView iv3 = (ImageView) inflate.findViewById(R.id.iv_img3);
                ImageLoader3.load(UserCache.getUser().getWorkPhoto(), mIvHead, R.drawable.icon_default_doctor);
                mTvMeName.setText(UserCache.getUser().getRealName());
                mTvMeTitle.setText(UserCache.getUser().getDoctorTitleName());
                mTvMeHos.setText(UserCache.getUser().getHospitalName());
                mTvMeDept.setText(UserCache.getUser().getDoctorDepartment());
                mTvMeGood.setText(tv_expert.getText().toString().trim());
                mTvDetail.setText(tv_info.getText().toString().trim());
                String img1 = getIntent().getStringExtra("img1");
                String img2 = getIntent().getStringExtra("img2");
                String img3 = getIntent().getStringExtra("img3");
                // An empty string in an image extra selects the matching fallback drawable from
                // placeholderImages; otherwise the image is loaded from that value.
                if (img1.equals("")) {
                    iv1.setImageResource(placeholderImages[0]);
                } else {
                    ImageLoader3.loadImage(img1.toString(), iv1, placeholderImages[0]);
                }
                if (img2.equals("")) {
                    iv2.setImageResource(placeholderImages[1]);
                } else {
                    ImageLoader3.loadImage(img2.toString(), iv2, placeholderImages[1]);
                }
                if (img3.equals("")) {
                    iv3.setImageResource(placeholderImages[2]);
                } else {
                    ImageLoader3.loadImage(img3.toString(), iv3, placeholderImages[2]);
                }
                // The dialog is shown only after every view is filled; the close icon's listener
                // is attached afterwards because it needs the returned Dialog.
                final Dialog dialog = StyledDialog.buildCustom(inflate, Gravity.CENTER).show();
                mIvClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                break;
        }
    }

    @Override
    protected void bindBackButton(View bt) {
        // Back hides the keyboard and closes only this screen, leaving the earlier sign-up screens
        // open, unlike the skip and submit paths.
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imm != null) {
                    imm.hideSoftInputFromWindow(ImproveInfoActivity.this.getWindow().peekDecorView()
                            .getWindowToken(), 0);
                }
                finish();
            }
        });
    }


    /**
     * 关闭登录流程页面
     */
    private void finishSignupFlow(){
        // Each earlier sign-up screen exposes a static instance; any that is non-null is finished
        // in this order, and this activity closes last.
        if(WxPerfectActivity.instance != null){
            WxPerfectActivity.instance.finish();
        }
        if(PerfectActivity.instance != null){
            PerfectActivity.instance.finish();
        }
        if(UploadPagersActivity.instance != null){
            UploadPagersActivity.instance.finish();
        }
        if(RegisterSetPasswordActivity.instance != null){
            RegisterSetPasswordActivity.instance.finish();
        }
        finish();
    }
}
