package com.nordevan.lgd.quan.bean;

/**
 * The answer to an image upload: the image's address.
 */
public class UploadImage extends Status {
    private String image;

    public String getImage() {
        return image;
    }
}
