// Stand-in for the Tencent AV SDK's AVVideoCtrl: camera switches succeed on the main looper, nothing is captured.
package com.tencent.av.sdk;

public class AVVideoCtrl {

    public interface CameraPreviewChangeCallback {
        void onCameraPreviewChangeCallback(int cameraId);
    }

    public static class SwitchCameraCompleteCallback {
        protected void onComplete(int cameraId, int result) {
        }
    }

    public static class EnableCameraCompleteCallback {
        protected void onComplete(boolean enable, int result) {
        }
    }

    private CameraPreviewChangeCallback previewCallback;

    /**
     * Always empty in this stub; the SDK gives quality text here.
     */
    public String getQualityTips() {
        return "";
    }

    public void setCameraPreviewChangeCallback(CameraPreviewChangeCallback callback) {
        previewCallback = callback;
    }

    /**
     * Switching and enabling report success (0) for any camera id with no camera opened, whereas
     * the SDK opens the camera and can fail.
     */
    public int switchCamera(final int cameraId, final SwitchCameraCompleteCallback callback) {
        AVContext.post(new Runnable() {
            @Override
            public void run() {
                callback.onComplete(cameraId, 0);
                preview(cameraId);
            }
        });
        return 0;
    }

    public int enableCamera(final int cameraId, final boolean enable, final EnableCameraCompleteCallback callback) {
        AVContext.post(new Runnable() {
            @Override
            public void run() {
                callback.onComplete(enable, 0);
                if (enable) {
                    preview(cameraId);
                }
            }
        });
        return 0;
    }

    private void preview(int cameraId) {
        if (previewCallback != null) {
            previewCallback.onCameraPreviewChangeCallback(cameraId);
        }
    }
}
