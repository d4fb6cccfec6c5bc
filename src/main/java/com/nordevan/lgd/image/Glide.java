package com.nordevan.lgd.image;

import android.content.Context;
import android.support.annotation.Nullable;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.module.AppGlideModule;

import java.io.File;

/**
 * 功能: 全局图片加载配置设置
 */
@GlideModule
public class Glide extends AppGlideModule {

    /**
     * Builds the path of an "images" directory that sits beside the external cache directory
     * (or the internal one when external storage is unavailable), under their shared parent.
     * It creates the directory if it is absent and returns the path
     * whether or not creation succeeded.
     */
    public String getImageCachePath(Context context) {
        File cacheDir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        String localCachePath = cacheDir.getParent() + File.separatorChar + "images";
        File imageFile = new File(localCachePath);
        if (!imageFile.exists()) {
            imageFile.mkdirs();
        }
        return localCachePath;
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        super.applyOptions(context, builder);
        builder.setDiskCache(new DiskCache.Factory() {
            @Nullable
            @Override
            public DiskCache build() {
                // build() runs when the disk cache is created, so the path and directory are
                // resolved then, not when applyOptions runs.
                String localCachePath = getImageCachePath(context);
                File imageFile = new File(localCachePath);
                if (!imageFile.exists()) {
                    imageFile.mkdirs();
                }
                // 150 MB disk cache
                return DiskLruCacheWrapper.create(imageFile, 150 * 1024 * 1024);
            }
        });
    }
}
