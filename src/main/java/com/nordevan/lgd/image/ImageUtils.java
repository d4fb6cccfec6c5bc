package com.nordevan.lgd.image;

/** ImageLoader3 under the name the trade-school list uses. */
public class ImageUtils extends ImageLoader3 {
}
