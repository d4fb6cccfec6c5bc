/*
 * Builds the pages of a video's comment pager: titles come from the adapter's string items, and
 * pages are CommentFragment instances set up from one VideoDetail.DataBean. Positions 0 and 1
 * receive identical argument bundles: the video's two ids, type 1, the embedded flag, and "video"
 * as both object type and source type. Any other position yields null. The constructor is
 * protected, so only this package or a subclass can create the adapter.
 */
package com.nordevan.lgd.biz.news.adapter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.nordevan.lgd.biz.adapter.RefreshStatePagerAdapter;
import com.nordevan.lgd.biz.news.bean.VideoDetail;
import com.nordevan.lgd.biz.news.comment.list.CommentFragment;

public class VideoPageAdapter extends RefreshStatePagerAdapter<String> {

    protected VideoPageAdapter(FragmentManager fm, VideoDetail.DataBean videoDetail) {
        super(fm);
        this.videoDetail = videoDetail;
    }

    private VideoDetail.DataBean videoDetail;

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Returns the item string at the same position, so titles follow the order of the items
        // list.
        return getItems().get(position);
    }

    @Override
    protected Fragment createFragment(int position, String s) {
        if (position == 0) {
            CommentFragment fragment = new CommentFragment();
            Bundle bundle = new Bundle();
            // "id" carries old_id, while "objectId" carries the current id.
            bundle.putLong("id", videoDetail.getOld_id());
            bundle.putLong("objectId", videoDetail.getId());
            bundle.putInt("type", 1);
            bundle.putBoolean("isEmbed", true);
            bundle.putString("objType", "video");
            bundle.putString("sourceType", "video");
            fragment.setArguments(bundle);
            return fragment;
        } else if (position == 1) {
            // Same bundle as position 0, so both pages load the same comment list.
            CommentFragment fragment = new CommentFragment();
            Bundle bundle = new Bundle();
            bundle.putLong("id", videoDetail.getOld_id());
            bundle.putLong("objectId", videoDetail.getId());
            bundle.putInt("type", 1);
            bundle.putBoolean("isEmbed", true);
            bundle.putString("objType", "video");
            bundle.putString("sourceType", "video");
            fragment.setArguments(bundle);
            return fragment;
        } else {
            // Positions from 2 up yield no fragment.
            return null;
        }
    }

}
