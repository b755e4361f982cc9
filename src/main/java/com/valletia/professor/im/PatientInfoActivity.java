/*
 * Shows one patient from the serialized row in the intent and lets the doctor act on that row.
 * onCreate fills the header from it, and every button handler reads the same row. The remark
 * button opens the editor with the row id. Sending a message and loading case records need a
 * joined patient (memberId set). History is fetched by the patient's mobile. Network results fill
 * the RecyclerView (records) or a dialog (history). A parse failure leaves only what was read
 * before it.
 */
package com.valletia.professor.im;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.allen.library.SuperTextView;
import com.bumptech.glide.Glide;
import com.lzy.okgo.model.Response;
import com.mcxtzhang.commonadapter.rv.mul.BaseMulTypeAdapter;
import com.valletia.common.basic.BaseActivity;
import com.valletia.common.bean.NewBaseResp;
import com.valletia.common.utils.DateUtils3;
import com.valletia.common.utils.GsonUtils;
import com.valletia.common.utils.ToastUtils2;
import com.valletia.common.widget.imageview.CircleImageView;
import com.valletia.professor.R;
import com.valletia.professor.common.bean.MedicalBean;
import com.valletia.professor.common.bean.PatientBean;
import com.valletia.professor.im.adapter.MedicalRecordItemHelper;
import com.valletia.professor.me.info.RemarkActivity;
import com.valletia.professor.network.ApiClient;
import com.valletia.professor.network.ResponseCallback;
import com.valletia.professor.network.StringResponseCallback;
import com.valletia.professor.user.UserCache;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One patient (extra "patInfo", a PatientBean.DoctorMemberBeanListBean): name, phone and kind, the
 * patient's case records, the message history, a message to send and the remark to change.
 */
public class PatientInfoActivity extends BaseActivity {

    @BindView(R.id.mStvType)
    SuperTextView mStvType;
    @BindView(R.id.mStvType2)
    SuperTextView mStvType2;
    @BindView(R.id.mStvName)
    SuperTextView mStvName;
    @BindView(R.id.doctor_header)
    CircleImageView doctor_header;
    @BindView(R.id.mBtnSendMsg)
    Button mBtnSendMsg;
    @BindView(R.id.mBtnRemark)
    Button mBtnRemark;

    /**
     * Looked up by id rather than bound, and given rows only when the case-records entry is
     * tapped.
     */
    private RecyclerView mRvMedical;
    /**
     * Every handler reads this row, so onCreate finishes the screen when it is missing.
     */
    private PatientBean.DoctorMemberBeanListBean patient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_info);
        ButterKnife.bind(this);
        setTitleText("患者信息");
        patient = (PatientBean.DoctorMemberBeanListBean) getIntent().getSerializableExtra("patInfo");
        // Returning right after finish skips the view setup below, which would dereference the
        // null row.
        if (patient == null) {
            finish();
            return;
        }
        mRvMedical = (RecyclerView) findViewById(R.id.mRvMedical);
        mRvMedical.setLayoutManager(new LinearLayoutManager(this));
        // A missing avatar is passed as an empty string; the default patient icon is the
        // placeholder.
        Glide.with(this).load(patient.getHeadPortrait() == null ? "" : patient.getHeadPortrait())
                .placeholder(R.drawable.icon_patient_default).into(doctor_header);
        // The same label as in the list: remark, else nickname, else mobile.
        String remark = patient.getRemark();
        // Only a null nickname falls through to the mobile: remark "" with nickname null shows the
        // mobile, but an empty nickname is shown as empty.
        mStvName.setLeftString(remark == null || remark.equals("") ? (patient.getNickname() == null ? patient.getMobile() : patient.getNickname()) : remark);
        // Only sex "1" picks icon_sex_1; any other value, null included, gets icon_sex_0.
        mStvName.setLeftTvDrawableRight(getResources().getDrawable("1".equals(patient.getSex()) ? R.drawable.icon_sex_1 : R.drawable.icon_sex_0));
        mStvType.setRightString(patient.getMobile());
        // A null memberId marks a patient added by phone who has not joined yet.
        mStvType2.setRightString(patient.getMemberId() == null ? "潜在患者" : "我的患者");
    }

    @OnClick({R.id.mBtnSendMsg, R.id.mBtnRemark, R.id.mTvMedical, R.id.mTvHisMsg})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mBtnRemark:
                // The remark is saved under the row id, so the editor gets that id, with the
                // current remark under "name".
                startActivity(new Intent(context, RemarkActivity.class)
                        .putExtra("id", patient.getId())
                        .putExtra("phone", patient.getMobile())
                        .putExtra("name", patient.getRemark()));
                break;
            case R.id.mBtnSendMsg:
                // Messaging and case records are looked up by memberId, which an unjoined patient
                // lacks, so both are refused with a toast.
                if (patient.getMemberId() == null) {
                    ToastUtils2.show("该患者尚未注册");
                } else {
                    showSendDialog();
                }
                break;
            case R.id.mTvMedical:
                if (patient.getMemberId() == null) {
                    ToastUtils2.show("该患者尚未注册");
                } else {
                    loadMedicalRecords();
                }
                break;
            case R.id.mTvHisMsg:
                // History is looked up by the doctor's IM number and the patient's mobile, so it
                // needs no memberId.
                loadHistory();
                break;
            default:
                break;
        }
    }

    private void showSendDialog() {
        // Built in code and captured by the listener, which reads it when Send is tapped.
        final EditText input = new EditText(this);
        input.setHint("请输入消息内容");
        new AlertDialog.Builder(this)
                .setTitle("发送消息")
                .setView(input)
                .setNegativeButton("取消", null)
                .setPositiveButton("发送", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimmed, so a message of spaces only counts as empty and is not sent.
                        String content = input.getText().toString().trim();
                        if (content.isEmpty()) {
                            ToastUtils2.show("请输入消息内容");
                            return;
                        }
                        ApiClient.sendMessageToMember(context, patient.getMemberId(), content, new ResponseCallback<NewBaseResp>(NewBaseResp.class) {
                            @Override
                            protected void onBizSuccess(NewBaseResp data) {
                                super.onBizSuccess(data);
                                ToastUtils2.show("发送成功");
                            }
                        });
                    }
                })
                .show();
    }

    /** expert/doctorMember/patientCaseList: {"medicalRecordBeanList":[record, ...]}, one row each. */
    private void loadMedicalRecords() {
        ApiClient.getMemberRecords(context, patient.getMemberId(), new StringResponseCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Rows are collected first and the adapter is set even when the list is empty, so
                // each tap replaces the earlier list.
                List<MedicalRecordItemHelper> rows = new ArrayList<>();
                try {
                    // optJSONArray gives null for a missing key, and the loop's null check then
                    // adds no rows.
                    JSONArray array = new JSONObject(response.body()).optJSONArray("medicalRecordBeanList");
                    for (int i = 0; array != null && i < array.length(); i++) {
                        rows.add(new MedicalRecordItemHelper(context, GsonUtils.getInstance().fromJson(
                                array.getJSONObject(i).toString(), MedicalBean.MedicalRecordBeanListBean.class)));
                    }
                } catch (JSONException e) {
                    // A bad element stops parsing there; rows already built are kept and shown.
                    e.printStackTrace();
                }
                if (rows.isEmpty()) {
                    ToastUtils2.show("暂无病历");
                }
                mRvMedical.setAdapter(new BaseMulTypeAdapter<MedicalRecordItemHelper>(context, rows));
            }
        });
    }

    /** The chat history with this patient: {"statusCode":"000000","result":[{dateCreated, msgContent}, ...]}. */
    private void loadHistory() {
        // Asks for at most 50 messages, with the current time as the bound in yyyyMMddHHmmss form.
        ApiClient.getImHistory(context, UserCache.getDoctorSN(), patient.getMobile(), "50",
                DateUtils3.formatNow("yyyyMMddHHmmss"), new StringResponseCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                List<String> lines = new ArrayList<>();
                try {
                    JSONArray array = new JSONObject(response.body()).optJSONArray("result");
                    for (int i = 0; array != null && i < array.length(); i++) {
                        JSONObject msg = array.getJSONObject(i);
                        // Each entry is its time on one line and its text below; optString gives
                        // an empty string for a missing field.
                        lines.add(msg.optString("dateCreated") + "\n" + msg.optString("msgContent"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (lines.isEmpty()) {
                    ToastUtils2.show("暂无历史消息");
                } else {
                    // With no item listener, the rows are display only; Close dismisses the
                    // dialog.
                    new AlertDialog.Builder(PatientInfoActivity.this).setTitle("历史消息")
                            .setItems(lines.toArray(new String[lines.size()]), null)
                            .setPositiveButton("关闭", null).show();
                }
            }
        });
    }
}
