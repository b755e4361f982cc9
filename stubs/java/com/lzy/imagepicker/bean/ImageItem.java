// Stand-in for ImagePicker's ImageItem: one picked image, by path.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String path;
}
