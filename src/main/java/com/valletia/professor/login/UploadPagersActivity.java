/*
 * Lets the user fill three practice-certificate picture slots and save them to the server.
 * onCreate builds the three slots, and the "action" extra picks the mode: 1 starts empty as a step
 * of profile completion, 2 first copies in the pictures passed through the intent. The adapter's
 * delete-photo callback opens a menu to pick a photo from the album or clear that slot, and a
 * picked photo lands on the page then shown. submit puts server-held and empty slots straight into
 * uploadBeans and uploads each newly picked picture. Once all three keys are filled, submitImages
 * sends one request with every slot.
 */
package com.valletia.professor.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.valletia.common.basic.BaseActivity;
import com.valletia.common.bean.NewBaseResp;
import com.valletia.common.photo.PhotoActivity;
import com.valletia.common.photo.PhotoNavigator;
import com.valletia.common.photo.model.PhotoItem;
import com.valletia.common.utils.LogUtils2;
import com.valletia.common.utils.ToastUtils2;
import com.valletia.common.widget.actionbar.AsToolbarText;
import com.valletia.professor.R;
import com.valletia.professor.common.bean.RespUpload;
import com.valletia.professor.common.bean.UploadBean;
import com.valletia.professor.info.UploadIconDialog;
import com.valletia.professor.info.UploadNeedKnowActivity;
import com.valletia.professor.info.imageViewPager.JobImagePagerAdapter;
import com.valletia.professor.info.imageViewPager.ZoomPageTransformer;
import com.valletia.professor.me.MeFragment;
import com.valletia.professor.me.bean.JobImage;
import com.valletia.professor.network.ApiClient;
import com.valletia.professor.network.ResponseCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import top.zibin.luban.Luban;

/**
 * Function  : 上传执业证明
 */

public class UploadPagersActivity extends BaseActivity {
    /**
     * Set to this activity in onCreate.
     */
    public static UploadPagersActivity instance = null;

    private ViewPager viewPager;
    private JobImagePagerAdapter pagerAdapter;
    private Dialog photoDialog;

    /**
     * The three slots in display order; index i holds type i+1, and that type is also the key used
     * in uploadBeans and in the request fields.
     */
    private ArrayList<JobImage> jobImages = new ArrayList<>();
    /**
     * Rebuilt by each submit: keys 1 to 3 map to what will be sent for that slot, either the
     * slot's existing source or the upload result. The request is sent only once it holds one
     * entry per slot.
     */
    private HashMap<Integer, UploadBean> uploadBeans;
    int action = 0; // 1-完善个人信息；2-上传执业证明
    private boolean photoChanged = false;
    /**
     * Sources last sent by submitImages for slots 1 to 3; passed on to ImproveInfoActivity as img1
     * to img3, and empty strings if nothing has been submitted yet.
     */
    String
            img1Path = "",
            img2Path = "",
            img3Path = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_papers);
        instance = this;
        initData();
    }

    /**
     * 组装三张执业证明图片
     */
    private void initData() {
        // Each slot starts with an empty source, marked as not loaded from the server, with types
        // 1, 2 and 3.
        for (int i = 0; i < 3; i++) {
            JobImage jobImage = new JobImage();
            jobImage.setSource("");
            jobImage.setIsHttpLoad(false);
            jobImage.setIsNeedDelete(false);
            jobImage.setType(i + 1);
            jobImages.add(jobImage);
        }

        // A missing extra gives 0, which falls to default: only a toast is shown, and no views,
        // adapter or toolbar are set up.
        action = getIntent().getIntExtra("action", 0);
        switch (action) {
            case 1:
                setToolbarTitle("完善个人信息");
                initViews();
                break;
            case 2:
                setToolbarTitle("上传执业证明");
                restoreJobImages();
                break;
            default:
                ToastUtils2.showToast("Intent 参数不正确");
        }

    }

    /**
     * 从MeFragment Intent 中获取jobImage 的内容
     */
    private void restoreJobImages() {
        // Slots are matched by type, not by list position, so a saved list holding only type 3
        // fills the third slot and leaves the first two empty.
        ArrayList<JobImage> savedImages = MeFragment.getPapersImages(getIntent());
        if (savedImages.size() > 0) {
            for (int i = 0; i < jobImages.size(); i++) {
                int type = jobImages.get(i).getType();
                for (int j = 0; j < savedImages.size(); j++) {
                    if (type == savedImages.get(j).getType()) {
                        jobImages.get(i).setSource(savedImages.get(j).getSource());
                        jobImages.get(i).setThumbnail(savedImages.get(j).getThumbnail());
                        // Marked as already on the server so submit sends this source as it is
                        // instead of uploading it again.
                        jobImages.get(i).setIsHttpLoad(true);
                        jobImages.get(i).setIsNeedDelete(true);
                    }
                }

            }
            LogUtils2.logDebug("TESTER", jobImages.toString());
        }

        initViews();
    }

    public void initViews() {
        findViewById(R.id.login_upload_kneew).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UploadPagersActivity.this, UploadNeedKnowActivity.class);
                startActivity(intent);
            }
        });

        //初始化ViewPager
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        pagerAdapter = new JobImagePagerAdapter(this, jobImages);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        viewPager.setPageTransformer(true, new ZoomPageTransformer());
        // A limit of 3 keeps all three pages alive at once, so none is recreated while swiping.
        viewPager.setOffscreenPageLimit(3);

        pagerAdapter.setOnClickDeletePhotoListener(new JobImagePagerAdapter.OnDeletePhotoListener() {
            @Override
            public void onDelete(int position) {
                showPhotoMenu(position);
            }
        });

        initToolbar();
    }

    /**
     * 显示上传图片dialog
     */
    private void showPhotoMenu(final int position) {
        // A new dialog is built on each call; position is captured so the delete option clears the
        // slot that raised the callback.
        photoDialog = UploadIconDialog.createDialog(this);
        TextView photoView = UploadIconDialog.getCameraView(photoDialog);
        photoView.setText("相册");
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked photo arrives in onActivityResult, which writes it to the page shown
                // at that moment rather than to position.
                PhotoNavigator.pickPhotos(UploadPagersActivity.this, 1);
                photoDialog.dismiss();
            }
        });
        TextView deleteView = UploadIconDialog.getNativePictureView(photoDialog);
        deleteView.setText("删除图片");
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty source marked as local means submit sends an empty source for this slot
                // without any upload.
                jobImages.get(position).setSource("");
                jobImages.get(position).setIsHttpLoad(false);
                pagerAdapter.setJobImages(jobImages);
                photoDialog.dismiss();
                photoChanged = true;
            }
        });
        photoDialog.show();
    }

    private void initToolbar() {
        String toolBarTitle = "保存";
        // In mode 1 the extra next button saves and the toolbar button becomes skip, which moves
        // on without saving; in mode 2 the toolbar button saves.
        if (action == 1) {
            TextView tvNext = (TextView) findViewById(R.id.tv_perfect_next);
            tvNext.setVisibility(View.VISIBLE);
            tvNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submit();
                }
            });
            toolBarTitle = "跳过";
        }
        AsToolbarText tvSave = new AsToolbarText(this);
        tvSave.setTextAndClick(toolBarTitle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (action == 1) {
                    // Skipping forwards whatever paths an earlier successful submit stored, or
                    // empty strings.
                    startActivity(new Intent(UploadPagersActivity.this, ImproveInfoActivity.class)
                            .putExtra("img1", img1Path)
                            .putExtra("img2", img2Path)
                            .putExtra("img3", img3Path));

                } else {
                    submit();
                }
            }
        });
        getToolbar().getToolbarRightLin().addView(tvSave);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any successful result carrying photo items is treated as
        // a picked picture; only the first item is used.
        if (resultCode == RESULT_OK) {
            ArrayList<PhotoItem> photoItems = PhotoActivity.getImagesFromIntent(data);
            int currentPage = viewPager.getCurrentItem();
            if (photoItems != null && photoItems.size() > 0) {
                String imagePath = photoItems.get(0).getImgPath();
                if (currentPage <= jobImages.size()) {
                    // Marked local so the next submit uploads this file.
                    jobImages.get(currentPage).setSource(imagePath);
                    jobImages.get(currentPage).setIsHttpLoad(false);
                    pagerAdapter.setJobImages(jobImages);
                    photoChanged = true;
                }
            }
        }

    }

    private void submit() {
        uploadBeans = new HashMap<>();
        //判断是否至少选择了一张图片
        boolean isImageExist = false;
        // A slot counts as chosen when its source is non-empty, whether it came from the server or
        // the album.
        for (int i = 0; i < jobImages.size(); i++) {
            if (!TextUtils.isEmpty(jobImages.get(i).getSource())) {
                isImageExist = true;
            }
        }
        // Only mode 1 requires a picture; in mode 2 all slots may be empty and are then sent with
        // empty sources.
        if (!isImageExist && action == 1) {
            ToastUtils2.showToast("请至少选择一张执业证明");
        } else {
            showLoadingDialog(false);
            for (int i = 0; i < jobImages.size(); i++) {
                // Server-held and empty slots need no upload and go straight into the map under
                // key i+1.
                if (jobImages.get(i).isHttpLoad() || TextUtils.isEmpty(jobImages.get(i).getSource())) {
                    LogUtils2.logDebug("TESTER", "uploadBean:" + i);
                    UploadBean uploadBean = new UploadBean();
                    uploadBean.setSource(jobImages.get(i).getSource());
                    uploadBean.setThumbnail(jobImages.get(i).getThumbnail());
                    uploadBeans.put(i + 1, uploadBean);
                }
            }

            // Example: slot 1 from the server, slot 2 picked and slot 3 empty give keys 1 and 3
            // here, size 2, so slot 2 is uploaded and its callback adds key 2.
            if (uploadBeans.size() == jobImages.size()) {
                submitImages(uploadBeans);
            } else {
                for (int i = 0; i < jobImages.size(); i++) {
                    if (!jobImages.get(i).isHttpLoad() && !TextUtils.isEmpty(jobImages.get(i).getSource())) {
                        // Uploads run side by side; each one's onFinish checks whether the map is
                        // now complete.
                        uploadImage(jobImages.get(i), i);
                    }
                }
            }
        }
    }

    /**
     * 上传执业证明图片
     */
    private void uploadImage(final JobImage imgItem, final int index) {

        try {
            // Luban compresses the picked file before upload and may throw IOException, which is
            // caught below.
            ApiClient.uploadAvatar(this, Luban.with(this).get(imgItem.getSource()),
                    new ResponseCallback<RespUpload>(RespUpload.class, false) {
                        @Override
                        protected void onBizSuccess(RespUpload bean) {
                            super.onBizSuccess(bean);

                            // The first returned item is stored under this slot's key, so the
                            // source sent later is the server's value rather than the local path.
                            uploadBeans.put(index + 1, bean.getData().get(0));
                        }

                        @Override
                        protected void onBizFailure(RespUpload bean) {
                            // On failure or error this slot's key is never added, so the map
                            // cannot reach three entries and submitImages is not reached for this
                            // submit.
                            hideDialog();
                            super.onBizFailure(bean);

                        }

                        @Override
                        public void onError(Response<String> response) {
                            hideDialog();
                            super.onError(response);

                        }

                        @Override
                        public void onFinish() {
                            // Runs after success or failure alike; only a callback that finds all
                            // three entries present sends the request.
                            if (uploadBeans.size() == jobImages.size()) {
                                hideDialog();
                                submitImages(uploadBeans);
                            }
                            super.onFinish();
                        }
                    });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 提交执业证明图片信息
     */
    private void submitImages(HashMap<Integer, UploadBean> uploadBeans) {
        HttpParams httpParams = new HttpParams();
        Iterator<Map.Entry<Integer, UploadBean>> iterator = uploadBeans.entrySet().iterator();

        try {
            while (iterator.hasNext()) {
                Map.Entry<Integer, UploadBean> entry = iterator.next();

                // Keys 1 to 3 also remember each source for the navigation to ImproveInfoActivity.
                if (entry.getKey() == 1) {
                    img1Path = entry.getValue().getSource();
                } else if (entry.getKey() == 2) {
                    img2Path = entry.getValue().getSource();
                } else if (entry.getKey() == 3) {
                    img3Path = entry.getValue().getSource();
                }
                // Fields carry the slot key as suffix, e.g. key 2 gives imageType2 = "2", source2
                // and thumbnail2.
                httpParams.put("imageType" + entry.getKey(), entry.getKey() + "");
                httpParams.put("source" + entry.getKey(), entry.getValue().getSource());
                httpParams.put("thumbnail" + entry.getKey(), entry.getValue().getThumbnail());

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiClient.uploadProfileImage(this, httpParams, new ResponseCallback<NewBaseResp>(NewBaseResp.class, false) {
            @Override
            protected void onBizSuccess(NewBaseResp bean) {
                // Mode 1 goes on to ImproveInfoActivity with the sent sources; mode 2 reports
                // success and closes.
                if (action == 1) {
                    startActivity(new Intent(UploadPagersActivity.this, ImproveInfoActivity.class)
                            .putExtra("img1", img1Path)
                            .putExtra("img2", img2Path)
                            .putExtra("img3", img3Path));
                } else {
                    ToastUtils2.showToast("修改成功");
                    finish();
                }
                super.onBizSuccess(bean);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideDialog();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with showLoadingDialog in submit, dismissing the loading dialog if the activity
        // goes away while requests are still running.
        hideDialog();
    }
}
