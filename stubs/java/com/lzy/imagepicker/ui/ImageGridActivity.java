// Stand-in for ImagePicker's ImageGridActivity: a grid of the device's images (MediaStore, else DCIM and Pictures), returns the checked ones.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Unlike ImagePicker's grid, this stub has no folder list, preview or crop step; every image found
 * shows in one grid, newest first.
 */
public class ImageGridActivity extends Activity {
    private static final int REQUEST_CAMERA = 1001;

    private final ImagePicker picker = ImagePicker.getInstance();
    private final List<String> paths = new ArrayList<>();
    private final ArrayList<ImageItem> selected = new ArrayList<>();
    private Button doneButton;
    private int cellSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cellSize = getResources().getDisplayMetrics().widthPixels / 3;
        loadPaths();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new GridAdapter());
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int index = picker.isShowCamera() ? position - 1 : position;
                if (index < 0) {
                    takePicture();
                } else {
                    toggle(paths.get(index));
                    ((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
                }
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        doneButton = new Button(this);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnSelected();
            }
        });
        root.addView(doneButton);
        setContentView(root);
        updateDone();
    }

    private void loadPaths() {
        Cursor c = null;
        try {
            c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (c != null && c.moveToNext()) {
                String path = c.getString(0);
                if (path != null) paths.add(path);
            }
        } catch (RuntimeException e) {
            // no access to MediaStore: fall back to the folders below
        } finally {
            if (c != null) c.close();
        }
        if (paths.isEmpty()) {
            List<File> files = new ArrayList<>();
            scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), files);
            scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), files);
            File[] sorted = files.toArray(new File[0]);
            Arrays.sort(sorted, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    return Long.compare(b.lastModified(), a.lastModified());
                }
            });
            for (File f : sorted) paths.add(f.getAbsolutePath());
        }
    }

    private static void scan(File dir, List<File> out) {
        File[] list = dir == null ? null : dir.listFiles();
        if (list == null) return;
        for (File f : list) {
            String name = f.getName().toLowerCase();
            if (f.isDirectory()) {
                scan(f, out);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                    || name.endsWith(".webp") || name.endsWith(".gif")) {
                out.add(f);
            }
        }
    }

    private int indexOfSelected(String path) {
        for (int i = 0; i < selected.size(); i++) {
            if (selected.get(i).path.equals(path)) return i;
        }
        return -1;
    }

    private void toggle(String path) {
        int i = indexOfSelected(path);
        if (i >= 0) {
            selected.remove(i);
        } else if (selected.size() >= picker.getSelectLimit()) {
            Toast.makeText(this, "最多选择" + picker.getSelectLimit() + "张图片", Toast.LENGTH_SHORT).show();
        } else {
            ImageItem item = new ImageItem();
            item.path = path;
            selected.add(item);
        }
        updateDone();
    }

    private void updateDone() {
        doneButton.setText("完成(" + selected.size() + "/" + picker.getSelectLimit() + ")");
        doneButton.setEnabled(!selected.isEmpty());
    }

    private void returnSelected() {
        Intent data = new Intent();
        data.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, selected);
        setResult(ImagePicker.RESULT_CODE_ITEMS, data);
        finish();
    }

    private void takePicture() {
        if (selected.size() >= picker.getSelectLimit()) {
            Toast.makeText(this, "最多选择" + picker.getSelectLimit() + "张图片", Toast.LENGTH_SHORT).show();
            return;
        }
        // The intent carries no EXTRA_OUTPUT, so only the camera's small thumbnail bitmap comes
        // back; ImagePicker instead has the camera write a full-size file.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
            return;
        }
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /** The camera hands back its picture as a bitmap; it is saved as a JPEG and returned with the checked ones. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA || resultCode != RESULT_OK || data == null) return;
        Object shot = data.getExtras() == null ? null : data.getExtras().get("data");
        if (!(shot instanceof Bitmap)) return;
        File dir = picker.isShowCameraToFile()
                ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) : getCacheDir();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            dir.mkdirs();
            out = new FileOutputStream(file);
            ((Bitmap) shot).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Toast.makeText(this, "照片保存失败", Toast.LENGTH_SHORT).show();
            return;
        } finally {
            try {
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
        }
        ImageItem item = new ImageItem();
        item.path = file.getAbsolutePath();
        selected.add(item);
        returnSelected();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImageLoader loader = picker.getImageLoader();
        if (loader != null) loader.clearMemoryCache();
    }

    private class GridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return paths.size() + (picker.isShowCamera() ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell = new FrameLayout(ImageGridActivity.this);
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellSize));
            int index = picker.isShowCamera() ? position - 1 : position;
            if (index < 0) {
                TextView camera = new TextView(ImageGridActivity.this);
                camera.setText("拍照");
                camera.setGravity(Gravity.CENTER);
                camera.setBackgroundColor(Color.DKGRAY);
                camera.setTextColor(Color.WHITE);
                cell.addView(camera);
                return cell;
            }
            String path = paths.get(index);
            ImageView image = new ImageView(ImageGridActivity.this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image);
            CheckBox check = new CheckBox(ImageGridActivity.this);
            check.setClickable(false);
            check.setFocusable(false);
            check.setChecked(indexOfSelected(path) >= 0);
            cell.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            ImageLoader loader = picker.getImageLoader();
            if (loader != null) loader.displayImage(ImageGridActivity.this, path, image, cellSize, cellSize);
            return cell;
        }
    }
}
