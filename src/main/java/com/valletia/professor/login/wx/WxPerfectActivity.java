/*
 * Collects the doctor's real name, hospital, department, job title and optional avatar, then
 * updates the account and moves on to the document upload screen. Each row opens a chooser through
 * startActivityForResult with its own request code (625 to 628), and onActivityResult stores the
 * chosen ids in fields and shows their names. The avatar uses request codes 0 (camera) and 1
 * (gallery), taken from the dialog position. On submit, a picked photo is uploaded first and its
 * returned source path joins the profile parameters; otherwise the profile is sent alone.
 * submitProfile checks the fields, writes them to UserCache and calls updateAccount.
 */
package com.valletia.professor.login.wx;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.valletia.common.basic.BaseActivity;
import com.valletia.common.utils.ImageLoader3;
import com.valletia.common.utils.ToastUtils2;
import com.valletia.common.utils.UriUtils;
import com.valletia.common.widget.imageview.CircleImageView;
import com.valletia.professor.R;
import com.valletia.professor.common.bean.RespUpload;
import com.valletia.professor.info.bean.AppDoctorTitlesBean;
import com.valletia.professor.login.JobTitleActivity;
import com.valletia.professor.login.RealNameActivity;
import com.valletia.professor.login.UploadPagersActivity;
import com.valletia.professor.login.bean.RespLogin;
import com.valletia.professor.network.ApiClient;
import com.valletia.professor.network.ResponseCallback;
import com.valletia.professor.shared.ChooseHospitalActivity;
import com.valletia.professor.shared.ChooseRoomActivity;
import com.valletia.professor.shared.bean.CityHospitals;
import com.valletia.professor.shared.bean.Department;
import com.valletia.professor.user.UserCache;
import com.valletia.professor.working.view.SelectDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;

public class WxPerfectActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set in onCreate so the running screen can be reached statically by other classes.
     */
    public static WxPerfectActivity instance = null;
    private RelativeLayout nameRow;
    private TextView nameLabel, nameText;
    private RelativeLayout hospitalRow;
    private TextView hospitalView;
    private RelativeLayout roomRow;
    private TextView roomView;
    private RelativeLayout jobRow;
    private TextView jobView;
    private TextView nextView;
    private CircleImageView headView;
    private Department department;
    private String hospitalId;
    private String doctorTitleId;
    private Long departmentId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_perfect);
        instance = this;
        setTitleText("完善个人信息");
        // The toolbar's left item is hidden, so the toolbar offers no way back off this screen.
        getToolbar().getToolbarLeftLin().setVisibility(View.GONE);
        nameRow = (RelativeLayout) findViewById(R.id.perfect_name_rl);
        nameLabel = (TextView) findViewById(R.id.perfect_name_tv);
        nameText = (TextView) findViewById(R.id.perfect_name);
        hospitalRow = (RelativeLayout) findViewById(R.id.perfect_hospital_rl);
        hospitalView = (TextView) findViewById(R.id.perfect_hospital);
        roomRow = (RelativeLayout) findViewById(R.id.perfect_room_rl);
        roomView = (TextView) findViewById(R.id.perfect_room);
        jobRow = (RelativeLayout) findViewById(R.id.perfect_job_rl);
        jobView = (TextView) findViewById(R.id.perfect_job);
        nextView = (TextView) findViewById(R.id.perfect_next);
        headView = (CircleImageView) findViewById(R.id.mIvHead);

        // The avatar preview starts from the cached work photo and falls back to the default
        // doctor icon.
        ImageLoader3.load(UserCache.getUser().getWorkPhoto(), headView, R.drawable.icon_default_doctor);

        setClickListeners();
    }

    private void setClickListeners() {
        nameRow.setOnClickListener(this);
        hospitalRow.setOnClickListener(this);
        jobRow.setOnClickListener(this);
        roomRow.setOnClickListener(this);
        nextView.setOnClickListener(this);
        headView.setOnClickListener(this);
    }

    /**
     * Fixed external-storage target for camera captures. After a camera or gallery pick, it is
     * replaced by the compressed file that uploadPhoto sends.
     */
    private File photoFile = new File(Environment.getExternalStorageDirectory(),"case_photo.jpg");
    /**
     * Non-null once an image has been picked; submit uses it to decide whether to upload before
     * the profile update.
     */
    Uri photoUri = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so any earlier choice is kept.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 628:
                    setName(RealNameActivity.getResultName(data));
                    break;
                case 626:
                    CityHospitals hospital = ChooseHospitalActivity.getCityHospitals(data);
                    setHospital(hospital.getIdString(), hospital.getName());
                    break;
                case 625:
                    setDepartment(ChooseRoomActivity.getDepartmentFromIntent(data));
                    break;
                case 627:
                    setJobTitle(JobTitleActivity.parseResultBean(data));
                    break;
                case 0:

                    // The camera wrote to photoFile, so its Uri is rebuilt from that file.
                    photoUri = Uri.fromFile(photoFile);

                    if (photoUri != null) {
                        try {
                            // Luban compresses synchronously through get(), and the first output
                            // file becomes photoFile. An IOException leaves photoFile as it was,
                            // and the preview still loads the uncompressed Uri either way.
                            photoFile = Luban.with(this).load(UriUtils.getPath(WxPerfectActivity.this, photoUri)).get().get(0);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        ImageLoader3.load(photoUri.toString(), headView, R.drawable.icon_default_doctor);
                    }
                    Log.e("tag", "relsult:" + photoUri);
                    break;
                case 1:

                    // Gallery results carry the picked content Uri in the intent data, which
                    // UriUtils resolves to a file path for compression.
                    photoUri = data == null ? null : data.getData();

                    Log.e("tag", photoUri + "");

                    if (photoUri != null) {
                        try {
                            photoFile = Luban.with(this).load(UriUtils.getPath(WxPerfectActivity.this, photoUri)).get().get(0);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        ImageLoader3.load(photoUri.toString(), headView, R.drawable.icon_default_doctor);
                    }
                    break;
            }
        }

    }

    private void setName(String name) {
        getNameView().setText(name);
    }

    /**
     * Keeps both the department and its id; submitProfile checks only departmentId.
     */
    private void setDepartment(Department department) {
        this.department = department;
        this.departmentId = department.getDepartmentId();
        roomView.setText(department.getName());
    }

    private void setHospital(String hospitalId, String hospitalName) {
        this.hospitalId = hospitalId;
        hospitalView.setText(hospitalName);
    }

    private void setJobTitle(AppDoctorTitlesBean titlesBean) {
        String name = titlesBean.getName();
        this.doctorTitleId = titlesBean.getDoctorTitleId();
        jobView.setText(name);
    }

    private void startRealNameInput() {
        // The current name is passed so the input screen can start from it.
        Intent intent = RealNameActivity.createIntent(this, nameText.getText().toString());
        startActivityForResult(intent, 628);
    }

    private void chooseHospital() {
        Intent intent = new Intent(this, ChooseHospitalActivity.class);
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


    /**
     * A picked photo is uploaded before any form check, so validation in submitProfile runs only
     * after the upload returns.
     */
    private void submit() {
        if (photoUri!=null){
            uploadPhoto(photoUri);
        }else {
            submitProfile(null);
        }
    }

    /**
     * Looks up the same view as nameText on each call.
     */
    private TextView getNameView() {
        return (TextView) findViewById(R.id.perfect_name);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.perfect_name_rl:
                startRealNameInput();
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
                submit();
                break;
            case R.id.mIvHead:
                showPhotoDialog();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super is never called, so the Activity's default key handling in onKeyDown is skipped
        // and every key is reported as unhandled.
        return false;
    }

    private void submitProfile(HttpParams params) {
        // Checks run in the order name, hospital, department, title; the first missing one shows
        // its toast and nothing is sent.
        if (!TextUtils.isEmpty(getNameView().getText())) {
            final String name = getNameView().getText().toString().trim();
            if (TextUtils.isEmpty(hospitalId)) {
                ToastUtils2.show("请选择医院");
            } else if (departmentId == null) {
                ToastUtils2.show("请选择科室");
            } else if (TextUtils.isEmpty(doctorTitleId)) {
                ToastUtils2.show("请选择职称");
            } else {
                // A null params means no photo was uploaded; otherwise the map already holds
                // workPhoto.
                if (params==null)params = new HttpParams();

                params.put("realName", name);
                params.put("hospitalId", hospitalId);
                // The department id is sent in string form, for example 12 becomes "12".
                params.put("departmentIds", departmentId + "");
                params.put("doctorTitleId", doctorTitleId);

                // The cache is written before the request, so these values stay cached whether or
                // not the update succeeds.
                UserCache.setRealName(name);
                UserCache.setHospitalId(hospitalId);
                UserCache.setDepartmentIds(departmentId + "");
                UserCache.setDoctorTitleId(doctorTitleId);

                showLoading();
                ApiClient.updateAccount(this, params, new ResponseCallback<RespLogin>(RespLogin.class, false) {

                    @Override
                    protected void onBizSuccess(RespLogin resp) {
                        //成功并且登录成功
                        UserCache.setLoginFlag(true);
                        // The returned doctor replaces the cached user and the session is marked
                        // logged in before the upload screen opens with action 1.
                        UserCache.setUser(resp.getAppDoctor());
                        UserCache.setPhone(resp.getAppDoctor().getUsername());
                        //跳转到图片上传界面
                        Intent intent = new Intent(WxPerfectActivity.this, UploadPagersActivity.class);
                        intent.putExtra("action", 1);
                        startActivity(intent);

                        super.onBizSuccess(resp);
                    }

                    @Override
                    public void onFinish() {
                        // Clears the loading indicator shown just before the request was sent.
                        hideLoading();
                        super.onFinish();
                    }


                });


            }
        } else {
            ToastUtils2.show("姓名不能为空");
        }
    }

    private SelectDialog createPhotoDialog(SelectDialog.ItemSelectListener listener, List<String> items) {
        SelectDialog photoDialog = new SelectDialog(this, R.style.transparentFrameWindowStyle, listener, items);
        // The dialog is shown only while the activity is not finishing; the instance is returned
        // in either case.
        if (!this.isFinishing()) {
            photoDialog.show();
        }
        return photoDialog;
    }

    /**
     * 显示 图片选择类型Dialog
     */
    private void showPhotoDialog() {
        // Item order matters: the selected position becomes the request code directly, 0 for
        // camera and 1 for gallery, matching the cases in onActivityResult.
        List<String> items = new ArrayList<>();
        items.add("拍照");
        items.add("相册");

        createPhotoDialog(new SelectDialog.ItemSelectListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                if (position == 0) {
                    if (photoFile.isFile()) {
                        // Deleting any earlier file lets the camera write a fresh image to the
                        // same path.
                        photoFile.delete();
                    }
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Up to Android M a file Uri goes to the camera; newer versions get a content
                    // Uri from the FileProvider authority, because file Uris cannot be shared with
                    // other apps there.
                    Uri uri = Build.VERSION.SDK_INT <= Build.VERSION_CODES.M ? Uri.fromFile(photoFile) : FileProvider.getUriForFile(WxPerfectActivity.this, "com.valletia.professor.fileprovider", photoFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,  uri) ;
                    WxPerfectActivity.this.startActivityForResult(intent, position);
                } else if (position == 1) {
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    WxPerfectActivity.this.startActivityForResult(intent, position);

                }
            }
        }, items);
    }
    private void uploadPhoto(Uri photoUri) {

        // Sends photoFile, the compressed image prepared in onActivityResult, as the avatar.
        ApiClient.uploadAvatar(this, photoFile, new ResponseCallback<RespUpload>(RespUpload.class) {


            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<String> response) {
                try {
                    // The body is parsed here directly. When success is true, the first entry of
                    // the data array supplies the uploaded source path, which goes to
                    // submitProfile as workPhoto. Otherwise the base callback handles the
                    // response.
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    if (jsonObject.getBoolean("success")) {

                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        JSONObject uploadedFile = jsonArray.getJSONObject(0);
                        HttpParams params = new HttpParams();
                        params.put("workPhoto", uploadedFile.getString("source"));

                        submitProfile(params);
                    } else {
                        super.onSuccess(response);
                    }
                } catch (JSONException e) {
                    // Malformed JSON or a missing key ends here with a server-error toast and no
                    // profile update.
                    e.printStackTrace();
                    ToastUtils2.show("服务器异常");
                }
            }
        });

    }


}
