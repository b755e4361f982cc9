package com.valletia.common.photo.model;

import java.util.ArrayList;
import java.util.List;

/**
 * An album: its bucket name and its images, newest first. The list is always an ArrayList
 * (PhotoActivity casts it).
 */
public class ImageFolder {
    private final String imageBucket;
    private final ArrayList<PhotoItem> imageItems = new ArrayList<PhotoItem>();

    public ImageFolder(String imageBucket) {
        this.imageBucket = imageBucket;
    }

    public String getImageBucket() {
        return imageBucket;
    }

    public List<PhotoItem> getImageItems() {
        return imageItems;
    }
}
