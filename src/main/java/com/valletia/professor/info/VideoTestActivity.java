package com.valletia.professor.info;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.valletia.common.basic.BaseActivity;

/**
 * 视频测试: tells the doctor whether this device has the camera and microphone a video
 * consultation needs. No extras.
 */
public class VideoTestActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PackageManager pm = getPackageManager();
        TextView result = new TextView(this);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        result.setPadding(pad, pad, pad, pad);
        result.setText("摄像头：" + (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY) ? "可用" : "不可用")
                + "\n麦克风：" + (pm.hasSystemFeature(PackageManager.FEATURE_MICROPHONE) ? "可用" : "不可用"));
        setContentView(result);
        setToolbarTitle("视频测试");
    }
}
