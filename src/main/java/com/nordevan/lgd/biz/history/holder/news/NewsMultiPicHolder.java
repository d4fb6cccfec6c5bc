/*
 * Binds a news row whose pictures are shown in a three-column grid inside the list item. Each bind
 * builds a new PicAdapter over the item's thumbnails. Picture taps either select the row in edit
 * mode or log the tap and open the image gallery. The spacing decoration is created once per
 * holder and reused across binds.
 */
package com.nordevan.lgd.biz.history.holder.news;

import android.app.Activity;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.vip.fxpanel.adapter.NewsAdapter;
import com.nordevan.lgd.biz.vip.fxpanel.adapter.PicAdapter;
import com.nordevan.lgd.biz.vip.fxpanel.decoration.GridSpaceItemDecoration;
import com.nordevan.lgd.biz.vip.fxpanel.entity.News;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.net.socket.SessionUtil;
import com.nordevan.lgd.view.imagegallery.ImageGallery;

import java.util.Arrays;

public class NewsMultiPicHolder extends NewsHolder {
    /**
     * One decoration instance per holder lets bind remove it before adding it back.
     */
    private final GridSpaceItemDecoration spaceDecoration = new GridSpaceItemDecoration(6f, 8f);

    public NewsMultiPicHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(BaseViewHolder helper, final News news) {
        super.bind(helper, news);
        helper.setText(R.id.tv_title, NewsAdapter.formatTitle(news, news.getTitle()));

        RecyclerView rvPic = helper.getView(R.id.rv_pic);
        PicAdapter adapter = new PicAdapter(news.getMobile_thumbs());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // In edit mode a picture tap goes to the child-click path with the tapped picture
                // view, instead of opening the gallery.
                if (isEditMode()) {
                    performChildClick(view);
                } else {
                    //击中快讯多图内的图片点击
                    SessionModule.instance().sendClickFlashImgEx(news.getId(), news.getMobile_thumbs().get(position),
                            news.getType(), Arrays.asList(SessionUtil.getTabStr()));
                    //加入点击标记
                    SessionUtil.setImgSave(SessionUtil.getTabStr());
                    // The gallery opens on the tapped thumbnail's URL and receives its iv_pic
                    // view. This requires the holder's context to be an Activity, or the cast
                    // throws.
                    ImageGallery.start((Activity) getContext(), news.getMobile_thumbs().get(position), view.findViewById(R.id.iv_pic));
                }
            }
        });
        rvPic.setLayoutManager(new GridLayoutManager(itemView.getContext(), 3));
        rvPic.setAdapter(adapter);
        // Removing first keeps rebinding from stacking the same spacing decoration over and over
        // on the recycled grid.
        rvPic.removeItemDecoration(spaceDecoration);
        rvPic.addItemDecoration(spaceDecoration);
        // With nested scrolling off, the grid does not scroll on its own, so the outer list
        // handles all scrolling.
        ViewCompat.setNestedScrollingEnabled(rvPic, false);

        helper.setText(R.id.tv_date, NewsAdapter.formatRelativeTimeString(news.getDisplay_datetime(),isShowDatetime()));
    }
}
