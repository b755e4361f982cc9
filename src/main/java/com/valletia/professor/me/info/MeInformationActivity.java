/*
 * Shows and edits the signed-in doctor's profile, filled from the "doctorInfo" parcelable extra.
 * Each editable row starts a picker screen under its own request code. onActivityResult writes the
 * picked value into the view, a field and UserCache, then sends only that one value through
 * updateDoctorInfo. updateDoctorInfo stores the doctor returned by the server in UserCache. The
 * avatar is taken by camera (request 0) or gallery (request 1), compressed with Luban and
 * uploaded, and its returned URL is saved as workPhoto. Prices are reread from UserCache on every
 * resume, and the price rows open SetPriceActivity.
 */
package com.valletia.professor.me.info;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.valletia.common.basic.BaseActivity;
import com.valletia.common.dialog.LoadingDialog;
import com.valletia.common.utils.DeviceUtils;
import com.valletia.common.utils.ImageLoader3;
import com.valletia.common.utils.ToastUtils2;
import com.valletia.common.utils.UriUtils;
import com.valletia.common.widget.imageview.CircleImageView;
import com.valletia.professor.R;
import com.valletia.professor.common.bean.RespUpload;
import com.valletia.professor.info.bean.AppDoctorTitlesBean;
import com.valletia.professor.login.IntroductionActivity;
import com.valletia.professor.login.JobTitleActivity;
import com.valletia.professor.login.RealNameActivity;
import com.valletia.professor.login.bean.RespLogin;
import com.valletia.professor.me.bean.DoctorDetailBean;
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

public class MeInformationActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private CircleImageView doctorHeader;
    private TextView doctorName;
    private TextView doctorType;
    private TextView doctorJob;
    private TextView doctorAddress;
    private TextView orderPriceView;
    private TextView videoPriceView;
    private LinearLayout videoPriceLayout;
    private LinearLayout phonePriceLayout;
    private TextView heatView;
    private TextView specialtyView;
    private TextView introView;
    private TextView serviceTelView;
    private TextView callServiceView;
    /**
     * Null when the extra is missing. In that case initData attaches none of its listeners.
     */
    private DoctorDetailBean doctorDetail;
    /**
     * Falls back to a fixed number when the extra is empty.
     */
    private String telPhone;
    /**
     * Kept so onDestroy can dismiss the dialog if it is still showing.
     */
    private LoadingDialog callDialog;
    private Department department;
    /**
     * Ids chosen on this screen. They stay null until the matching picker returns OK.
     */
    private String hospitalId;
    private String doctorTitleId;

    /**
     * The target the camera writes to. uploadPhoto replaces it with the compressed file.
     */
    private File photoFile = new File(Environment.getExternalStorageDirectory(), "case_photo.jpg");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_infomation);
        // Views are looked up first because initData writes into them.
        initViews();
        initData();
        initStatusBar();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.back);
        doctorHeader = (CircleImageView) findViewById(R.id.doctor_header);
        doctorName = (TextView) findViewById(R.id.doctor_name);
        doctorType = (TextView) findViewById(R.id.doctor_type);
        doctorAddress = (TextView) findViewById(R.id.doctor_address);
        orderPriceView = (TextView) findViewById(R.id.orderPrice);
        videoPriceView = (TextView) findViewById(R.id.videoPrice);
        heatView = (TextView) findViewById(R.id.heat);
        specialtyView = (TextView) findViewById(R.id.specialty_content);
        introView = (TextView) findViewById(R.id.intro_content);
        serviceTelView = (TextView) findViewById(R.id.service_tel);
        callServiceView = (TextView) findViewById(R.id.call_service);
        doctorJob = (TextView) findViewById(R.id.doctor_job);
        videoPriceLayout = (LinearLayout) findViewById(R.id.mLayVideoPrice);
        phonePriceLayout = (LinearLayout) findViewById(R.id.mLayPhonePrice);
        videoPriceLayout.setOnClickListener(this);
        phonePriceLayout.setOnClickListener(this);
        // Top padding equal to the status bar height pushes the back button below the status bar.
        backButton.setPadding(0, DeviceUtils.getStatusBarHeight(), 0, 0);
    }

    private void initData() {
        doctorDetail = getIntent().getParcelableExtra("doctorInfo");
        telPhone = getIntent().getStringExtra("telPhone");
        // All listeners below depend on doctorDetail. Without it the screen stays blank, and only
        // the two price rows respond.
        if (doctorDetail != null) {
            if (TextUtils.isEmpty(telPhone)) {
                telPhone = "400 000 0000";
            }
            ImageLoader3.load(doctorDetail.getHeadPortrait(), doctorHeader, R.drawable.icon_default_doctor);
            doctorName.setText(doctorDetail.getRealName());
            doctorType.setText(doctorDetail.getDepartmentName());
            doctorAddress.setText(doctorDetail.getHospitalName());
            doctorJob.setText(doctorDetail.getTitleName());
            heatView.setText("热度：" + doctorDetail.getHeat());
            specialtyView.setText(doctorDetail.getSpecialty());
            introView.setText(doctorDetail.getIntro());
            serviceTelView.setText("客服电话 " + telPhone);
            callServiceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is built with the phone number to call.
                    callDialog = new LoadingDialog(MeInformationActivity.this, telPhone);
                    callDialog.show();
                }
            });
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            findViewById(R.id.medical_linear_name).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editRealName();
                }
            });
            findViewById(R.id.medical_linear_hospital).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    chooseHospital();
                }
            });
            findViewById(R.id.medical_linear_department).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    chooseDepartment();
                }
            });
            findViewById(R.id.doctor_job).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseJobTitle();
                }
            });
            // The specialty and intro rows open the same editor with both current texts and share
            // request code 629, so one result case handles either.
            findViewById(R.id.rl_specialty).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), IntroductionActivity.class);
                    intent.putExtra("special", specialtyView.getText().toString());
                    intent.putExtra("intro", introView.getText().toString());
                    startActivityForResult(intent, 629);
                }
            });
            findViewById(R.id.rl_intro).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), IntroductionActivity.class);
                    intent.putExtra("special", specialtyView.getText().toString());
                    intent.putExtra("intro", introView.getText().toString());
                    startActivityForResult(intent, 629);
                }
            });
            // Tapping the avatar opens the camera-or-gallery chooser.
            doctorHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPhotoChooser();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here so the dialog's window does not outlive the activity.
        if (callDialog != null && callDialog.isShowing()) {
            callDialog.dismiss();
        }
    }

    private void editRealName() {
        // Request code 628. The current name is prefilled in the editor.
        startActivityForResult(RealNameActivity.createIntent(this, doctorName.getText().toString()), 628);
    }

    private void chooseHospital() {
        // Request code 626, handled by the hospital case in onActivityResult.
        startActivityForResult(new Intent(this, ChooseHospitalActivity.class), 626);
    }

    private void chooseDepartment() {
        // Request code 625, handled by the department case.
        startActivityForResult(new Intent(getContext(), ChooseRoomActivity.class), 625);
    }

    private void chooseJobTitle() {
        // Request code 627, handled by the job-title case.
        startActivityForResult(new Intent(getContext(), JobTitleActivity.class), 627);
    }

    private void setRealName(String name) {
        doctorName.setText(name);
    }

    private void setDepartment(Department department) {
        this.department = department;
        // departmentId is set here, so case 625 must call this before it builds its params.
        this.departmentId = department.getDepartmentId();
        doctorType.setText(department.getName());
    }

    private void setHospital(String id, String name) {
        this.hospitalId = id;
        doctorAddress.setText(name);
    }

    private void setJobTitle(AppDoctorTitlesBean bean) {
        String jobtitle = bean.getName();
        this.doctorTitleId = bean.getDoctorTitleId();
        doctorJob.setText(jobtitle);
    }

    /**
     * Written only by setDepartment. It is null until a department has been picked on this screen.
     */
    private Long departmentId;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri resultUri = null;
        // Results other than OK, such as a cancel, are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 拍照
                case 0:
                    // The camera returns no data. The picture is in photoFile, which was passed as
                    // EXTRA_OUTPUT, so this Uri is built from the file and is never null.
                    resultUri = Uri.fromFile(photoFile);
                    if (resultUri != null) {
                        uploadPhoto(resultUri);
                    }
                    Log.e("tag", "relsult:" + resultUri);
                    break;
                // 相册
                case 1:
                    // The gallery returns the chosen image's Uri in the result data.
                    resultUri = data == null ? null : data.getData();
                    Log.e("tag", resultUri + "");
                    if (resultUri != null) {
                        uploadPhoto(resultUri);
                    }
                    break;
                case 625:
                    // Department id and name go to the server. The id is also cached before the
                    // server replies.
                    setDepartment(ChooseRoomActivity.getDepartmentFromIntent(data));
                    HttpParams departParams = new HttpParams();
                    departParams.put("departmentIds", departmentId+"");
                    departParams.put("departmentName", department.getName());
                    UserCache.setDepartmentIds(departmentId + "");
                    updateDoctorInfo(departParams);
                    break;
                case 626:
                    // The picked hospital's id is stored as a string, sent to the server and
                    // cached.
                    CityHospitals hospitals = ChooseHospitalActivity.getCityHospitals(data);
                    setHospital(hospitals.getIdString(), hospitals.getName());
                    HttpParams hospitalParams = new HttpParams();
                    hospitalParams.put("hospitalId", this.hospitalId);
                    UserCache.setHospitalId(hospitalId);
                    updateDoctorInfo(hospitalParams);
                    break;
                case 627:
                    // The new title id is sent, cached and kept in doctorTitleId so the price
                    // screens use it.
                    AppDoctorTitlesBean bean = JobTitleActivity.parseResultBean(data);
                    setJobTitle(bean);
                    HttpParams jobParams = new HttpParams();
                    jobParams.put("doctorTitleId", this.doctorTitleId);
                    UserCache.setDoctorTitleId(doctorTitleId);
                    updateDoctorInfo(jobParams);
                    break;
                case 628:
                    setRealName(RealNameActivity.getResultName(data));
                    HttpParams nameParams = new HttpParams();
                    // The name is read back from the view, which setRealName has just updated.
                    nameParams.put("realName", doctorName.getText().toString());
                    UserCache.setRealName(doctorName.getText().toString());
                    updateDoctorInfo(nameParams);
                    break;
                case 629:
                    HttpParams introParams = new HttpParams();
                    // The editor's result carries the intro and specialty texts. Both are shown
                    // and sent together in one request.
                    String intro = data.getExtras().getString("intro");
                    String special = data.getExtras().getString("spical");
                    introParams.put("specialty", special);
                    introParams.put("introduction", intro);
                    specialtyView.setText(special);
                    introView.setText(intro);
                    updateDoctorInfo(introParams);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shows loading, then sends only the fields in params to updateAccount. On business success it
     * shows the server's status text as a toast and replaces the cached user with the returned
     * doctor. It takes the cached phone from that doctor's username, then hides loading.
     */
    private void updateDoctorInfo(HttpParams params) {
        showLoading();
        ApiClient.updateAccount(this, params, new ResponseCallback<RespLogin>(RespLogin.class, false) {
            @Override
            protected void onBizSuccess(RespLogin response) {
                ToastUtils2.show(response.getStatusZH());
                UserCache.setUser(response.getAppDoctor());
                UserCache.setPhone(response.getAppDoctor().getUsername());
                MeInformationActivity.this.dismissLoading();
                super.onBizSuccess(response);
            }
        });
    }

    /**
     * 显示选择dialog
     *
     * @param itemSelectListener 条目选中监听器
     * @param items              条目列表数据
     */
    private SelectDialog showPickerDialog(SelectDialog.ItemSelectListener itemSelectListener, List<String> items) {
        // The dialog is always created and returned, but shown only while the activity is not
        // finishing.
        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle, itemSelectListener, items);
        if (!this.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    private void showPhotoChooser() {
        List<String> items = new ArrayList<>();
        // Item position 0 is the camera and 1 is the gallery. The position is also the request
        // code, matching cases 0 and 1 in onActivityResult.
        items.add("拍照");
        items.add("相册");
        SelectDialog.ItemSelectListener itemSelectListener = new SelectDialog.ItemSelectListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    // Removes any earlier capture before the camera writes a new one to the same
                    // path.
                    if (photoFile.isFile()) {
                        photoFile.delete();
                    }
                    final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Up to API 23 a file Uri is passed. Newer versions need a FileProvider
                    // content Uri with this authority, because file Uris handed to another app
                    // throw on API 24 and later.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT <= Build.VERSION_CODES.M ? Uri.fromFile(photoFile) :
                            FileProvider.getUriForFile(MeInformationActivity.this, "com.valletia.professor.fileprovider", photoFile));
                    startActivityForResult(intent, position);
                } else if (position == 1) {
                    // Picks one image from the shared external image store.
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, position);
                }
            }
        };
        showPickerDialog(itemSelectListener, items);
    }

    /**
     * 压缩并上传头像图片
     *
     * @param resultUri 所选图片的 Uri
     */
    private void uploadPhoto(Uri resultUri) {
        try {
            // Luban compresses the image at the path resolved from the Uri, and the first file of
            // the result becomes photoFile. On IOException photoFile keeps its old value and is
            // uploaded as is.
            photoFile = Luban.with(this).load(UriUtils.getPath(this, resultUri)).get().get(0);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // onSuccess is overridden and reads the raw JSON body itself, not a parsed RespUpload.
        ApiClient.uploadAvatar(this, photoFile, new ResponseCallback<RespUpload>(RespUpload.class) {

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<String> response) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response.body().toString());
                    // Expects a boolean "success" and a "data" array. The first element's "source"
                    // string is the image URL. If success is false or the JSON does not match, the
                    // avatar stays as it was.
                    if (jsonObject.getBoolean("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        JSONObject firstImage = jsonArray.getJSONObject(0);
                        // The new avatar is shown at once, then its URL is saved to the profile as
                        // workPhoto.
                        ImageLoader3.load(firstImage.getString("source"), doctorHeader, R.drawable.icon_default_doctor);
                        HttpParams params = new HttpParams();
                        params.put("workPhoto", firstImage.getString("source"));
                        MeInformationActivity.this.updateDoctorInfo(params);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Reread on every resume, so prices changed in SetPriceActivity appear on return. A
        // service that is turned off shows fixed text instead of a price.
        orderPriceView.setText(UserCache.getTelServer() ? "¥" + UserCache.getPhonePrice() + "/次" : "暂未开通");
        videoPriceView.setText(UserCache.getVideoServer() ? "¥" + UserCache.getVideoPrice() + "/次" : "暂未开通");
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mLayPhonePrice:
                // type 1 opens phone pricing and type 0 video pricing. A newly chosen title id
                // takes priority over the one from the extra; with neither, SetPriceActivity uses
                // the cached one.
                startActivity(new Intent(context, SetPriceActivity.class)
                                .putExtra("type", 1)
                                .putExtra("titleId", doctorTitleId == null && doctorDetail != null ? doctorDetail.getTitleId() : doctorTitleId)
                );
                break;
            case R.id.mLayVideoPrice:
                // Same as the phone row, but type 0 opens video pricing, and the title id is
                // chosen the same way.
                startActivity(new Intent(context, SetPriceActivity.class)
                                .putExtra("type", 0)
                                .putExtra("titleId", doctorTitleId == null && doctorDetail != null ? doctorDetail.getTitleId() : doctorTitleId)
                );
                break;
        }
    }
}
