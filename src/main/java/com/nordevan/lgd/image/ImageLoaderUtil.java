package com.nordevan.lgd.image;

/** ImageLoader3 under the name the video pages use. */
public class ImageLoaderUtil extends ImageLoader3 {
}
