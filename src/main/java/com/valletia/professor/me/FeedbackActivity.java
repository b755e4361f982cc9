/*
 * Collects written feedback with up to 20 images and submits it. Images are chosen through
 * ImagePicker, compressed with Luban and uploaded at once, and the "source" addresses the server
 * returns are appended to mSelectedImages, which backs the grid adapter. Submitting sends the text
 * plus those addresses as a JSON array. Tapping a grid image opens a preview that can reorder or
 * remove images and returns the new list, which replaces mSelectedImages. Request code 100 is the
 * picker and 101 the preview.
 */
package com.valletia.professor.me;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hss01248.dialog.StyledDialog;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.valletia.common.basic.BaseActivity;
import com.valletia.common.bean.NewBaseResp;
import com.valletia.common.utils.GsonUtils;
import com.valletia.common.utils.ToastUtils2;
import com.valletia.professor.R;
import com.valletia.professor.common.GlideImageLoader;
import com.valletia.professor.network.ApiClient;
import com.valletia.professor.network.ResponseCallback;
import com.valletia.professor.network.StringResponseCallback;
import com.valletia.professor.preview.ImageOrderPreviewActivity;
import com.valletia.professor.working.adapter.PhotoGridAdapter;
import com.valletia.professor.working.view.MyGridView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;

public class FeedbackActivity extends BaseActivity{

    @BindView(R.id.nine_gridview)
    MyGridView nineGridview;
    @BindView(R.id.mEtContent)
    EditText mEtContent;
    @BindView(R.id.mLayAddImg)
    LinearLayout mLayAddImg;
    PhotoGridAdapter mImageAdapter;
    /**
     * Shared list shown in the grid and sent on submit; after an upload it holds server addresses,
     * not local files. The preview result replaces it with a new list object, so it is handed to
     * the adapter again each time.
     */
    ArrayList<ImageItem> mSelectedImages = new ArrayList<>();
    /**
     * Message 1 comes from uploadProgress once progress reaches 100%, and closes the loading
     * dialog.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    StyledDialog.dismissLoading();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_feedback);
        ButterKnife.bind(this);
        setTitleText("意见反馈");
        initGridView();
    }

    protected void initGridView() {
        mImageAdapter = new PhotoGridAdapter(this);
        nineGridview.setAdapter(mImageAdapter);
        nineGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // View type 0 is the add-image cell; any other cell is an image and opens the
                // preview at that position, with the whole list, under request code 101.
                if (mImageAdapter.getItemViewType(position) == 0) {
                    pickImages();
                } else {
                    Intent intent = new Intent(context, ImageOrderPreviewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("IMAGE_INFO", mSelectedImages);
                    bundle.putInt("CURRENT_ITEM", position);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 101);
                }
            }
        });
    }

    @OnClick({R.id.mIvImgAdd, R.id.mBtnSubmit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mIvImgAdd:
                pickImages();
                break;
            case R.id.mBtnSubmit:
                // Each item's path is collected in grid order and serialized with Gson, so the
                // server receives a JSON array of strings; with no images this is an empty array.
                String content = mEtContent.getText().toString();
                ArrayList<String> pics = new ArrayList<>();
                for (int i = 0; i < mSelectedImages.size(); i++) {
                    pics.add(mSelectedImages.get(i).path);
                }
                StyledDialog.buildLoading().show();
                String json = GsonUtils.getInstance().toJson(pics);
                ApiClient.submitFeedback(context, content, json,new ResponseCallback<NewBaseResp>(NewBaseResp.class){
                    @Override
                    protected void onBizSuccess(NewBaseResp data) {
                        super.onBizSuccess(data);
                    }
                });
                break;
            default:
                break;
        }
    }

    private void pickImages() {
        // The cap of 20 counts images already chosen: with 7 selected the picker allows 13 more,
        // and with 20 it does not open at all.
        if (mSelectedImages.size() < 20) {
            ImagePicker imagePicker = ImagePicker.getInstance();
            imagePicker.setImageLoader(new GlideImageLoader()); //设置图片加载器
            imagePicker.setShowCamera(true);  //显示拍照按钮
            imagePicker.setShowCameraToFile(true);
            imagePicker.setSelectLimit(20 - mSelectedImages.size());  //选中数量限制
            imagePicker.setCrop(false);
            Intent intent = new Intent(getApplicationContext(), ImageGridActivity.class);
            startActivityForResult(intent, 100);
        } else {
            ToastUtils2.show("最多只能上传20张图片");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is tested first, so a picker result or an all-removed result is handled
        // whatever the request code; only otherwise does request 101 with data mean a reordered
        // list.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 100) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                /*开启线程*/
                FutureTask<Integer> task = null;
                // The task's call always yields 1, so once get() returns, the upload branch below
                // runs.
                task = new FutureTask<Integer>(new Callable<Integer>() {
                    @Override
                    public Integer call() throws Exception {
                        return returnOne();
                    }

                    public Integer returnOne() throws Exception {
                        return 1;
                    }
                });
                new Thread(task).start();
                try {
                    ArrayList<File> list = new ArrayList<>();
                    if (images != null && images.size() > 0) {
                        for (int i = 0; i < images.size(); i++) {
                            // Luban's get compresses each file synchronously on this thread, in
                            // picked order, and can throw IOException, which skips the upload
                            // entirely.
                            list.add(Luban.with(context)
                                    .ignoreBy(300)
                                    .get(images.get(i).path));
                        }
                    }
                    Log.e("TAG", task.get() + "");
                    if (task.get() == 1) {
                        // This dialog is updated by uploadProgress and closed by onSuccess,
                        // onError or the handler.
                        StyledDialog.buildLoading("等待上传").show();
                        uploadImages(list);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } else {
                Toast.makeText(this, "没有选择图片", Toast.LENGTH_SHORT).show();
            }
        } else if (resultCode == ImageOrderPreviewActivity.RESULT_ALL_REMOVED) {
            // When the preview reports every image removed, the list is emptied in place and the
            // grid redrawn.
            mSelectedImages.clear();
            mImageAdapter.setImages(mSelectedImages);
            mImageAdapter.notifyDataSetChanged();
        } else if (requestCode == 101 && data != null) {
            //重新排序之后的图片数据
            mSelectedImages = (ArrayList<ImageItem>) data.getSerializableExtra("IMAGE_INFO");
            mImageAdapter.setImages(mSelectedImages);
            mImageAdapter.notifyDataSetChanged();
            // With no images left the add-image layout is shown again; a successful upload hides
            // it.
            if (mSelectedImages.size() == 0) mLayAddImg.setVisibility(View.VISIBLE);
        }
    }

    private void uploadImages(ArrayList<File> list) {
        ApiClient.uploadFiles(this, list, new StringResponseCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    StyledDialog.dismissLoading();
                    // Only a body whose success is true adds images: each element of data gives
                    // its source string as a new item's path, appended after existing items. The
                    // grid refresh and hiding the add layout run either way.
                    JSONObject object = new JSONObject(response.body().toString());
                    if (object.getBoolean("success")) {
                        JSONArray array = object.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject image = array.getJSONObject(i);
                            ImageItem item = new ImageItem();
                            item.path = image.getString("source");
                            mSelectedImages.add(item);
                        }
                    }
                    mImageAdapter.setImages(mSelectedImages);
                    mImageAdapter.notifyDataSetChanged();
                    mLayAddImg.setVisibility(View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void uploadProgress(Progress progress) {
                super.uploadProgress(progress);
                // At fraction 1 the label reads 100% and the dialog is closed through the handler;
                // otherwise the fraction is truncated to a whole percent, so 0.257 shows 25%.
                if (progress.fraction == 1) {
                    StyledDialog.updateLoadingMsg("100%");
                    mHandler.sendEmptyMessage(1);
                } else {
                    StyledDialog.updateLoadingMsg((int) (progress.fraction * 100) + "%");
                }
            }

            @Override
            public void onError(Response<String> response) {
                // A failed upload closes the dialog and leaves the list unchanged.
                StyledDialog.dismissLoading();
            }
        });
    }
}
