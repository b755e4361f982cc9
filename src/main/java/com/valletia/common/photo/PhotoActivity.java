/*
 * Image picker screen that returns the chosen photos to its caller under the "imgs" extra.
 * onCreate reads the selection limit, prepares an empty grid and loads the albums on a background
 * task. When loading finishes, the grid shows the first album and the album-switching popup is
 * built. Selections live in a static map keyed by image path, which getSelectedList turns into the
 * result list. Tapping the camera tile opens the camera, and a camera result is returned as a
 * one-item list. With a limit of 1, tapping a photo returns it at once; otherwise the tap opens a
 * preview, and a preview result is passed back unchanged.
 */
package com.valletia.common.photo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valletia.common.basic.BaseActivity;
import com.valletia.common.callback.ResultCallback;
import com.valletia.common.photo.model.ImageFolder;
import com.valletia.common.photo.model.PhotoItem;
import com.valletia.common.utils.DeviceUtils;
import com.valletia.common.utils.LogUtils2;
import com.valletia.common.utils.ViewUtils;
import com.valletia.professor.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoActivity extends BaseActivity implements
        View.OnClickListener {
    // 单次选择图片的最大数量
    protected static int maxCount = 3;

    public static int checkIconResId = R.drawable.photo_check;
    public static int uncheckIconResId = R.drawable.photo_uncheck;
    private boolean firstResume = true;

    // 已选择的图片
    protected static HashMap<String, PhotoItem> selectedImages;

    /**
     * 获取已选择图片的集合，不存在时创建
     */
    protected static HashMap<String, PhotoItem> getSelectedMap() {
        if (selectedImages == null) {
            selectedImages = new HashMap<String, PhotoItem>();
        }
        return selectedImages;
    }

    private List<ImageFolder> albumList;

    private PhotoLoader photoLoader;
    private GridView gridView;
    private TextView bucketNameView;
    private TextView previewButton;
    private ImageGridAdapter adapter; // 照片的Adapter
    private ImageFolder currentAlbum;
    private RelativeLayout bottomBar; // 相册弹窗的锚点布局
    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_act_image);
        // This clears the previous session's selection and then replaces the map, so anyone still
        // holding the old map sees it empty.
        if (selectedImages != null) {
            selectedImages.clear();
            selectedImages = new HashMap<String, PhotoItem>();
        }
        // When the extra is missing, the limit defaults to 3.
        maxCount = getIntent().getIntExtra("maxpic", 3);
        setTitleText("相册");
        findViews();
        setupGridView();
        bindListeners();
        initPlaceholder();
        // The grid stays empty until the task's onPostExecute fills it, because the adapter starts
        // with an empty list.
        new LoadAlbumsTask().execute();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume directly follows onCreate and needs no refresh. Later resumes, such as
        // returning from preview, redraw the grid because the shared selection may have changed.
        if (firstResume) {
            firstResume = false;
        } else if (adapter != null) {
            adapter.notifyDataSetChanged();
            refreshPreviewState();

        }
    }

    private void bindListeners() {
        previewButton.setOnClickListener(this);
        albumListLayout.setOnClickListener(this);

        // This needs setupGridView to have run first so that adapter is not null, which the order
        // in onCreate guarantees.
        adapter.setOnSelectionChangeListener(new ImageGridAdapter.OnSelectionChangeListener() {
            @Override
            public void onSelectionChanged() {
                refreshPreviewState();

            }
        });
    }

    /**
     * Starts the picker for up to maxCount images; the result comes back with requestCode.
     */
    public static void startPhoto(Activity activity, int maxCount, int requestCode) {
        // maxCount travels as the "maxpic" extra that onCreate reads back.
        activity.startActivityForResult(new Intent(activity, PhotoActivity.class).putExtra("maxpic", maxCount),
                requestCode);
    }

    public static ArrayList<PhotoItem> getImagesFromIntent(Intent data) {
        return (ArrayList<PhotoItem>) data.getSerializableExtra("imgs");
    }

    private ImageView arrowView;
    private LinearLayout albumListLayout;
    private void findViews() {
        gridView = (GridView) findViewById(R.id.photo_act_image_gridview);
        arrowView = (ImageView) findViewById(R.id.show_photos);
        bucketNameView = (TextView) findViewById(R.id.photo_name);
        bottomBar = (RelativeLayout) findViewById(R.id.photo_btn);
        previewButton = (TextView) findViewById(R.id.photo_act_image_preview);
        albumListLayout = (LinearLayout) findViewById(R.id.layout_photo_list);
        previewButton.setEnabled(false);
        gridView.setLayoutTransition(ViewUtils.getLayoutTransition());
    }

    private void setupGridView() {
        adapter = new ImageGridAdapter(new ArrayList<PhotoItem>(), this, maxCount);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {

                // A tile whose path is the string "camera" opens the camera instead of selecting a
                // photo.
                if (!"camera".equals(currentAlbum.getImageItems().get(pos).getImgPath())) {
                    if (maxCount == 1) {
                        String path = currentAlbum.getImageItems().get(pos).getImgPath();
                        // With a limit of 1, the tapped photo is added and the whole map is
                        // returned. Because onCreate emptied the map, the result is a one-item
                        // list.
                        getSelectedMap().put(path, currentAlbum.getImageItems().get(pos));
                        Intent intent = new Intent();
                        intent.putExtra("imgs", getSelectedList());
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                        return;
                    }
                    // The preview receives the album's full item list and the tapped position. The
                    // cast needs getImageItems to return an ArrayList.
                    PhotoNavigator.openPreview(PhotoActivity.this, (ArrayList<PhotoItem>) currentAlbum.getImageItems(),
                            pos, PhotoConstants.PhotoSource.LOCAL);
                } else {
                    PhotoNavigator.openCamera(PhotoActivity.this);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the picker stays open.
        if (resultCode == RESULT_OK) {
            if (requestCode == PhotoConstants.RequestCode.PREVIEW.getCode()) {
                setResult(RESULT_OK, data);
                finish();
            } else if (requestCode == PhotoConstants.RequestCode.CAMERA.getCode()) {
                // A camera result is returned only when it carries a non-null URI. The item's path
                // is resolved from that URI.
                if (data != null) {
                    Uri imgUri = data.getData();
                    if (imgUri != null) {
                        PhotoItem item = photoLoader.createItem(imgUri);
                        item.setImgPath(PhotoLoader.getPath(this, imgUri));
                        ArrayList<PhotoItem> imgs = new ArrayList<PhotoItem>();
                        imgs.add(item);
                        Intent intent = new Intent();
                        intent.putExtra("imgs", imgs);
        			    setResult(RESULT_OK, intent);
        			    finish();
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photo_act_image_preview:
                // The preview starts at index 0 of the selection list, whose order follows HashMap
                // iteration rather than the order of selection.
                PhotoNavigator.openPreview(PhotoActivity.this, getSelectedList(), 0, PhotoConstants.PhotoSource.LOCAL);
                break;
            case R.id.layout_photo_list:
                // albumPopup exists only after applyAlbums has run: until then the tap does nothing.
                if (albumPopup == null) {
                    break;
                }
                // The arrow icon and the dimmed window set here are both restored in the popup's
                // onDismiss listener.
                arrowView.setBackgroundResource(R.drawable.phone_big1);
                try {
                    // A failure to set the animation style is only logged; the popup is still
                    // shown.
                    albumPopup.setAnimationStyle(R.style.alertAnimation);
                } catch (Exception e) {
                    LogUtils2.logException(e);
                }
                albumPopup.showAsDropDown(bottomBar, 0, 0);
                WindowManager.LayoutParams params = getWindow().getAttributes();
                // Dims the whole activity window to 30% opacity while the album list is open.
                params.alpha = 0.3f;

                getWindow().setAttributes(params);

                break;
            default:
        }
    }

    private void showBucketName() {
        bucketNameView.setText(currentAlbum.getImageBucket());
    }

    private void refreshPreviewState() {
        if (getSelectedMap().size() == 0) {

        }
    }

    private void initPlaceholder() {
 
    }

    ArrayList<String> selectedPaths = new ArrayList<String>();
    ArrayList<PhotoItem> selectedItems = new ArrayList<PhotoItem>();
    protected static ArrayList<PhotoItem> getSelectedList() {
        ArrayList<PhotoItem> list = new ArrayList<PhotoItem>();
        // HashMap order is unspecified, so the returned list may not follow the order in which
        // images were picked.
        for (Map.Entry<String, PhotoItem> entry : getSelectedMap().entrySet()) {
            list.add(entry.getValue());
        }
        return list;
    }
    
    class LoadAlbumsTask extends AsyncTask<String, Void, List<ImageFolder>> {

        @Override
        protected List<ImageFolder> doInBackground(String... params) {
            return loadAlbums(params);
        }

        @Override
        protected void onPostExecute(List<ImageFolder> result) {
            applyAlbums(result);
        }

        protected List<ImageFolder> loadAlbums(String... params) {
            photoLoader = PhotoLoader.getInstance();
			// The application context is passed so the background load holds no reference to this
			// activity.
			return photoLoader.getAlbums(PhotoActivity.this
					.getApplicationContext());
        }

        protected void applyAlbums(List<ImageFolder> result) {
            // The first album becomes current, so the loader must return at least one album or
            // get(0) throws.
            currentAlbum = result.get(0);
            albumList = result;
            showBucketName();
            adapter.setItems(currentAlbum.getImageItems());
            // The popup is built only here, once albumList exists; onClick ignores album taps
            // until then.
            initAlbumPopup();
        }


    }
    AlbumPopupWindow albumPopup;
    @SuppressLint("ClickableViewAccessibility") 
    private void initAlbumPopup() {
    	// The popup takes 70% of the screen height; for example, 1920 pixels gives (int)(1344.0) =
    	// 1344.
    	int height = (int)(DeviceUtils.getScreenHeight() * 0.7);
    	LayoutInflater inflater = LayoutInflater.from(this);
    	View contentView = inflater.inflate(R.layout.photo_dialog_selectalbum, null);
    	albumPopup = new AlbumPopupWindow(android.view.ViewGroup.LayoutParams.MATCH_PARENT, height, albumList, contentView);
    	albumPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
            	arrowView.setBackgroundResource(R.drawable.phone_big2);
       		 	WindowManager.LayoutParams params = getWindow().getAttributes();
       		 	params.alpha = 1f;
       		 	getWindow().setAttributes(params);
            }
        });
    	// Choosing an album swaps the grid contents and the shown bucket name, then dismisses the
    	// popup, whose dismiss listener restores the arrow icon and the window opacity.
    	albumPopup.setAlbumCallback(new ResultCallback<ImageFolder>() {
            @Override
            public void onSuccess(ImageFolder album) {
				super.onSuccess(album);
                currentAlbum = album;
                adapter.setItems(album.getImageItems());
                album.getImageItems();
                showBucketName();
                albumPopup.dismiss();
            }
        });
    }

	public void initData() {
		
	}
}
