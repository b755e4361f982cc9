package com.valletia.common.photo;

public class PhotoConstants {

    /** Where the previewed images come from. */
    public enum PhotoSource {
        LOCAL
    }

    /** Request codes of the picker, its preview and the camera. */
    public enum RequestCode {
        PHOTOALBUM(0x701), PREVIEW(0x702), CAMERA(0x703);

        private final int code;

        RequestCode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
