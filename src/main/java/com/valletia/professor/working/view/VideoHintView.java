/*
 * RelativeLayout subclass whose only constructor passes a null context.
 */
package com.valletia.professor.working.view;

import android.widget.RelativeLayout;

/**
 * 视频提示View
 */

public class VideoHintView extends RelativeLayout {

    protected VideoHintView() {
        super(null);
    }

}
