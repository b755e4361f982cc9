/*
 * Lets the user attach one photo to each of three certificate pages shown in a pager, then uploads
 * the photos and submits their server results together. Each page view starts with a placeholder
 * drawable and is tagged with its page index. When the photo picker returns, onActivityResult
 * records the path in pages under the pager's current item and shows the photo in the header
 * image. A page that has a photo offers a dialog to pick again or delete, and delete restores the
 * placeholder and drops the entry. Submitting compresses and uploads every stored photo, collects
 * each success in uploadResults, and once every page has succeeded, submitAll sends all the
 * results in one request.
 */
package com.valletia.professor.login;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lzy.okgo.model.HttpParams;
import com.valletia.common.basic.BaseActivity;
import com.valletia.common.bean.NewBaseResp;
import com.valletia.common.photo.PhotoActivity;
import com.valletia.common.photo.model.PhotoItem;
import com.valletia.common.utils.BitmapUtil;
import com.valletia.common.widget.actionbar.AsToolbarText;
import com.valletia.common.widget.imageview.RoundImageView;
import com.valletia.professor.R;
import com.valletia.professor.common.bean.RespUpload;
import com.valletia.professor.info.imageViewPager.HeadViewPager;
import com.valletia.professor.info.imageViewPager.MyImageView;
import com.valletia.professor.network.ApiClient;
import com.valletia.professor.network.ResponseCallback;
import com.valletia.professor.working.view.SelectDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import top.zibin.luban.Luban;

/**
 * 此类描述的是：上传资格证明
 */

public class PapersActivity extends BaseActivity {

    /**
     * Set to the activity in onCreate, so it refers to the most recently created instance.
     */
    public static PapersActivity instance = null;
    private HeadViewPager viewPager;
    /**
     * Holds one view per entry of imageResIds, in the same order, so index i here, in the pager
     * and in imageResIds all mean the same certificate page.
     */
    private List<MyImageView> pageViews;
    private RoundImageView headImage;
    /**
     * Placeholder drawables by page index; the delete action reads a view's tag to pick the
     * placeholder to restore.
     */
    private int[] imageResIds;
    private String currentPath;
    /**
     * Keeps at most one entry per page index, because removePage runs before each add. The list is
     * in the order photos were picked, not in page order.
     */
    private List<PageImage> pages = new ArrayList<>();
    /**
     * Certificate type (page index + 1) to upload response. Recreated on every submit, so results from an earlier submit
     * are dropped.
     */
    private HashMap<Integer, RespUpload> uploadResults;//照片上传
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_papers_head);
        instance = this;
        setToolbarTitle("完善个人信息");
        initViews();
        //准备资源
        imageResIds = new int[3];
        imageResIds[0] = R.drawable.certifity;
        imageResIds[1] = R.drawable.certification;
        imageResIds[2] = R.drawable.license;
        pageViews = new ArrayList<>();
        for (int i = 0; i < imageResIds.length; i++) {
            final MyImageView imageView = new MyImageView(this);
            imageView.setImage(imageResIds[i]);
            // The tag is the page index as an Integer; the delete branch casts it back to int for
            // imageResIds and removePage.
            imageView.setTag(i);
            imageView.setOnUplodClickListener(new MyImageView.OnUploadClickListener() {
                @Override
                public void onUploadClick(View v) {
                    //跳转至照片上传
                    PhotoActivity.startPhoto(PapersActivity.this, 1, 1);
                }
            });
            imageView.setOnSelectClickListener(new MyImageView.OnSelectClickListener() {
                @Override
                public void onSelectClick(final MyImageView view) {
                    Dialog bottomDialog = new SelectDialog(PapersActivity.this, R.style.transparentFrameWindowStyle, new SelectDialog.ItemSelectListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View mview, int position, long id) {
                            // Positions follow the order of the item list passed as the last
                            // argument: 0 is pick again, 1 is delete.
                            switch (position) {
                                case 0://重新选择
                                    PhotoActivity.startPhoto(PapersActivity.this, 1, 1);
                                    break;
                                case 1://删除
                                    view.setImage(imageResIds[(int) view.getTag()]);
                                    // Undoes the setIsDelete(true) that onActivityResult applies
                                    // once a photo is shown.
                                    view.setIsDelete(false);
                                    removePage((int) view.getTag());
                                    break;
                                default:
                                    break;
                            }
                        }
                    }, Arrays.asList("重新选取", "删除"));
                    bottomDialog.show();
                }
            });
            pageViews.add(imageView);
        }
        // Called after every view has its listeners, and needs viewPager, which initViews assigned
        // earlier in onCreate.
        viewPager.setViews(this, pageViews);
    }

    private void initViews() {
        TextView tvNext = (TextView) findViewById(R.id.tv_perfect_next);
        headImage = (RoundImageView) findViewById(R.id.iv_perfect_papar);
        tvNext.setVisibility(View.VISIBLE);
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPages();
            }
        });
        AsToolbarText textRight = new AsToolbarText(this);
        textRight.setTextAndListener("跳过", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        getToolbar().getToolbarRightLin().addView(textRight);
        viewPager = (HeadViewPager) findViewById(R.id.viewpager);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request code with RESULT_OK is treated as a photo pick, and only the first
        // returned photo is used.
        if (resultCode == RESULT_OK) {
            //获取图片路径
            ArrayList<PhotoItem> photos = PhotoActivity.getImagesFromIntent(data);
            if (photos != null && photos.size() > 0) {
                int i = viewPager.getmViewPager().getCurrentItem();
                currentPath = photos.get(0).getImgPath();
                // A photo picked again for a page replaces the one chosen before.
                removePage(i);
                // The path is stored before decoding, so it stays queued for upload even if
                // decoding below fails or returns null.
                pages.add(new PageImage(i, currentPath));
                try {
                    Bitmap photoCropped = BitmapUtil.decodeSampledBitmap(currentPath);
                    if (photoCropped != null) {
                        pageViews.get(i).setIsDelete(true);
                        // The single header image shows the latest picked photo, whichever page it
                        // belongs to.
                        headImage.setImageBitmap(photoCropped);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void submitPages() {
        uploadResults = new HashMap<>();
        // Starts one upload per stored page. With an empty list nothing is sent and submitAll is
        // never reached.
        for (int i = 0; i < pages.size(); i++) {
            PageImage pageImage = pages.get(i);
            uploadPage(pageImage);
        }
    }

    //上传指定的图片
    private void uploadPage(final PageImage page) {
        // A page with an empty path sends no upload. It then adds nothing to uploadResults, so the
        // size check in onBizSuccess does not reach pages.size().
        if (!TextUtils.isEmpty(page.getPath())) {
            try {
                // Luban compresses the file at the path and returns the compressed File. That step
                // can throw IOException, which is caught below.
                ApiClient.uploadAvatar(PapersActivity.this, Luban.with(this).get(page.getPath()),
                        new ResponseCallback<RespUpload>(RespUpload.class, false) {
                    @Override
                    protected void onBizSuccess(RespUpload respUpload) {
                        super.onBizSuccess(respUpload);
                        //页面上传结果
                        // Keyed by certificate type, which is the page index + 1.
                        uploadResults.put(page.getIndex() + 1, respUpload);
                        // The form is submitted once every page's upload has succeeded.
                        if (uploadResults.size() == pages.size()) {
                            //列表中最后一张图片上传完成，提交全部
                            submitAll(uploadResults);
                        }
                    }

                    @Override
                    protected void onBizFailure(RespUpload respUpload) {
                        // A failed page adds nothing to uploadResults, so that submit never
                        // reaches submitAll.
                        super.onBizFailure(respUpload);
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Field names carry the certificate type. For example, type 1 (the first page) gives
     * imageType1="1", source1 and thumbnail1, all taken from the first item of the response data.
     */
    private void submitAll(HashMap<Integer,RespUpload> uploadResults) {
        HttpParams params = new HttpParams();
        // HashMap order is not defined. This is harmless because each key writes its own numbered
        // field names.
        Iterator<Map.Entry<Integer, RespUpload>> iterator = uploadResults.entrySet().iterator();
        // An exception on any entry, for example a response with empty data, ends the loop. The
        // request below is still sent with the fields put so far.
        try {
            while (iterator.hasNext()){
                Map.Entry<Integer, RespUpload> entry = iterator.next();
                params.put("imageType"+entry.getKey(), entry.getKey() + "");
                params.put("source"+entry.getKey(), (entry.getValue().getData().get(0)).getSource());
                params.put("thumbnail"+entry.getKey(), (entry.getValue().getData().get(0)).getThumbnail());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
         ApiClient.uploadProfileImage(PapersActivity.this, params,new ResponseCallback<NewBaseResp>(NewBaseResp.class, false) {

            @Override
            protected void onBizSuccess(NewBaseResp baseResp) {
                super.onBizSuccess(baseResp);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Drops the photo chosen for that page, if any.
     */
    private void removePage(int index) {
        // Removing through the iterator avoids a ConcurrentModificationException, and every entry
        // with a matching index is removed.
        for (Iterator<PageImage> it = pages.iterator(); it.hasNext(); ) {
            if (it.next().getIndex() == index) {
                it.remove();
            }
        }
    }

    /**
     * 图片数据对象
     */
    public class PageImage {
        //页面索引
        private int index;

        //图片路径
        private String path;

        public PageImage(int index, String path) {
            this.index = index;
            this.path = path;
        }

        public int getIndex() {
            return index;
        }

        public String getPath() {
            return path;
        }
    }

}
