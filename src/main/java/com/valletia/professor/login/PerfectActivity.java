/*
 * Collects a doctor's real name, hospital, department and job title, each from its own picker
 * screen, and submits them to update the account. Each row click starts a picker with its own
 * request code: 628 name, 626 hospital, 625 department and 627 title. onActivityResult routes each
 * result by that code to a setter that stores the id and shows the name. submitProfile checks the
 * fields in a fixed order and stops with a toast at the first one missing. When all are set, it
 * caches them in UserCache, sends them, and on success opens UploadPagersActivity. The toolbar's
 * left area is hidden and key presses skip the default handling, so the screen offers no back
 * navigation.
 */
package com.valletia.professor.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.okgo.model.HttpParams;
import com.valletia.common.basic.BaseActivity;
import com.valletia.common.bean.NewBaseResp;
import com.valletia.common.utils.ToastUtils2;
import com.valletia.professor.R;
import com.valletia.professor.info.bean.AppDoctorTitlesBean;
import com.valletia.professor.network.ApiClient;
import com.valletia.professor.network.ResponseCallback;
import com.valletia.professor.shared.ChooseHospitalActivity;
import com.valletia.professor.shared.ChooseRoomActivity;
import com.valletia.professor.shared.bean.CityHospitals;
import com.valletia.professor.shared.bean.Department;
import com.valletia.professor.user.UserCache;

/**
 * 此类描述的是：完善个人信息
 */
public class PerfectActivity extends BaseActivity implements View.OnClickListener{

    public static PerfectActivity instance = null;
    private RelativeLayout nameRow;
    private TextView nameLabel;
    private TextView nameText;
    private RelativeLayout hospitalRow;
    private TextView hospitalText;
    private RelativeLayout roomRow;
    private TextView roomText;
    private RelativeLayout jobRow;
    private TextView jobText;
    private TextView nextButton;
    private Department department;
    /**
     * A Long so that null can mean no department has been chosen; submitProfile tests for null.
     */
    private Long departmentId;
    /**
     * Null or empty means no hospital has been chosen; the same holds for doctorTitleId.
     */
    private String hospitalId;
    private String doctorTitleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfect);
        instance = this;
        setToolbarTitle("完善个人信息");
        getToolbar().getToolbarLeftLin().setVisibility(View.GONE);
        nameRow = (RelativeLayout) findViewById(R.id.perfect_name_rl);
        nameLabel = (TextView) findViewById(R.id.perfect_name_tv);
        nameText = (TextView) findViewById(R.id.perfect_name);
        hospitalRow = (RelativeLayout) findViewById(R.id.perfect_hospital_rl);
        hospitalText = (TextView) findViewById(R.id.perfect_hospital);
        roomRow = (RelativeLayout) findViewById(R.id.perfect_room_rl);
        roomText = (TextView) findViewById(R.id.perfect_room);
        jobRow = (RelativeLayout) findViewById(R.id.perfect_job_rl);
        jobText = (TextView) findViewById(R.id.perfect_job);
        nextButton = (TextView) findViewById(R.id.perfect_next);
        bindViews();
    }

    private void bindViews() {
        nameRow.setOnClickListener(this);
        hospitalRow.setOnClickListener(this);
        jobRow.setOnClickListener(this);
        roomRow.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the earlier selection and text unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        // These codes must match the ones used in chooseName, chooseHospital, chooseRoom and
        // chooseJobTitle; any other code is ignored.
        switch (requestCode) {
            case 628:
                setNameText(RealNameActivity.getResultName(data));
                break;
            case 626:
                CityHospitals hospitalModel = ChooseHospitalActivity.getCityHospitals(data);
                // The hospital is kept only as its string id, plus the name shown in the row.
                setHospital(hospitalModel.getIdString(), hospitalModel.getName());
                break;
            case 625:
                setDepartment(ChooseRoomActivity.getDepartmentFromIntent(data));
                break;
            case 627:
                setJobTitle(JobTitleActivity.parseResultBean(data));
                break;
        }
    }
    private void setNameText(String name) {
        // getNameView looks up the same id as nameText, so both refer to one view.
        getNameView().setText(name);
    }
    private void setDepartment(Department department) {
        this.department = department;
        this.departmentId = department.getDepartmentId();
        roomText.setText(department.getName());
    }

    private void setHospital(String id, String name) {
        this.hospitalId = id;
        hospitalText.setText(name);
    }

    private void setJobTitle(AppDoctorTitlesBean doctorTitles) {
        String title = doctorTitles.getName();
        this.doctorTitleId = doctorTitles.getDoctorTitleId();
        jobText.setText(title);
    }

    private void chooseName() {
        // Passes the current name so the name screen receives it.
        startActivityForResult(RealNameActivity.createIntent(PerfectActivity.this, nameText.getText().toString()), 628);
    }

    private void chooseHospital() {
        Intent intent = new Intent(PerfectActivity.this, ChooseHospitalActivity.class);
        startActivityForResult(intent, 626);
    }

    private void chooseRoom() {
        Intent intent = new Intent(getContext(), ChooseRoomActivity.class);
        startActivityForResult(intent, 625);
    }

    private void chooseJobTitle() {
        Intent intent = new Intent(getContext(), JobTitleActivity.class);
        startActivityForResult(intent, 627);
    }

    private void onNextClick() {
        //网络请求，提交资料
        submitProfile();
    }

    /**
     * Looks the view up on each call instead of using the nameText field.
     */
    private TextView getNameView(){
        return (TextView) findViewById(R.id.perfect_name);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.perfect_name_rl:
                chooseName();
                break;
            case R.id.perfect_hospital_rl:
                chooseHospital();
                break;
            case R.id.perfect_room_rl:
                chooseRoom();
                break;
            case R.id.perfect_job_rl:
                chooseJobTitle();
                break;
            case R.id.perfect_next:
                onNextClick();
                break;
        }
    }

    //提交资料
    private void submitProfile() {
        // Emptiness is tested on the untrimmed text, while the trimmed value is the one sent and
        // cached.
        if (!TextUtils.isEmpty(getNameView().getText())) {
            String realName = getNameView().getText().toString().trim();
            if (TextUtils.isEmpty(hospitalId)) {
                ToastUtils2.show("请选择医院");
            } else if (departmentId == null) {
                ToastUtils2.show("请选择科室");
            } else if (TextUtils.isEmpty(doctorTitleId)) {
                ToastUtils2.show("请选择职称");
            } else {
                HttpParams params = new HttpParams();
                params.put("realName", realName);
                params.put("hospitalId", hospitalId);
                // The single department id is sent as a string under the plural field name.
                params.put("departmentIds", departmentId + "");
                params.put("doctorTitleId", doctorTitleId);
                // The values are cached before the request is sent, so they stay in UserCache
                // whatever the response.
                UserCache.setRealName(realName);
                UserCache.setHospitalId(hospitalId);
                UserCache.setDepartmentIds(departmentId+"");//手动保存一份
                UserCache.setDoctorTitleId(doctorTitleId);
                // Paired with dismissLoading in onFinish.
                showLoading();
                ApiClient.updateAccount(this, params, new ResponseCallback<NewBaseResp>(NewBaseResp.class, false) {
                    @Override
                    protected void onBizSuccess(NewBaseResp newBaseResp) {
                        //手动保存了信息
                        UserCache.setLoginFlag(true);
                        Intent intent = new Intent(PerfectActivity.this, UploadPagersActivity.class);
                        intent.putExtra("action", 1);
                        PerfectActivity.this.startActivity(intent);
                        super.onBizSuccess(newBaseResp);
                    }
                    @Override
                    public void onFinish() {
                        PerfectActivity.this.dismissLoading();
                        super.onFinish();
                    }
                });
            }
        } else {
            ToastUtils2.show("姓名不能为空");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Does not call the super implementation, so key presses, including back, skip the default
        // Activity handling.
        return false;
    }
}
