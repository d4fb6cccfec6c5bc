/*
 * Binds MyComment rows into view_my_comment_item. Each row shows a relative time, a rounded
 * avatar, the formatted text, the nickname and a source title read from the comment's obj map.
 * Clicking a row reads the id from that map and navigates through ARouter to the video or news
 * detail route, depending on the adapter's type. The avatar corner radius comes from the size
 * field, which ButterKnife fills from a dimension resource.
 */
package com.nordevan.lgd.biz.comment.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindDimen;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.internal.LinkedTreeMap;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.base.Jin10LoadQuickAdapter;
import com.nordevan.lgd.biz.comment.bean.MyComment;
import com.nordevan.lgd.common.util.DateUtils;
import com.nordevan.lgd.image.ImageLoader3;

public class MyCommentAdapter extends Jin10LoadQuickAdapter {
    /**
     * Chooses the detail route. "video" and "news" map to routes, and any other value leaves the
     * route as an empty string.
     */
    private String type;

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object item) {
        // Each item is cast to MyComment, so only MyComment objects may be placed in this adapter.
        bindComment(baseViewHolder, (MyComment) item);
    }

    public MyCommentAdapter(String type) {
        super(R.layout.view_my_comment_item);
        this.type = type;
    }

    /**
     * Filled with the pixel size of comment_avatar_size through MyCommentAdapter_ViewBinding when
     * ButterKnife.bind runs.
     */
    @BindDimen(R.dimen.comment_avatar_size)
    int size;

    protected void bindComment(BaseViewHolder helper, final MyComment comment) {
        // Runs before the avatar load so that size is set when its radius is computed.
        ButterKnife.bind(this, helper.itemView);
        ImageView iv_avatar = helper.getView(R.id.iv_avatar);
        helper.setText(R.id.tv_time, DateUtils.relativeTimeFromEpoch(comment.getCreated_at()));
        // The corner radius is half the avatar size. For example, a 40px size gives a radius of
        // 20.
        ImageLoader3.loadRounded(comment.getAvatar(), iv_avatar, R.drawable.people, size / 2);
        helper.setText(R.id.tv_content, comment.getFormatText());
        helper.setText(R.id.tv_nick, comment.getNick());
        if (comment.getObj() != null) {
            // Gson parses an untyped JSON object into a LinkedTreeMap, hence this cast.
            LinkedTreeMap treeMap = (LinkedTreeMap) comment.getObj();
            if (treeMap.containsKey("title")) {
                helper.setText(R.id.tv_source, treeMap.get("title").toString());
            }
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LinkedTreeMap treeMap = (LinkedTreeMap) comment.getObj();
                if (treeMap == null) {
                    return;
                }
                String title = "";
                String idres = "";
                if (treeMap.containsKey("title")) {
                    title = treeMap.get("title").toString();
                }
                if (treeMap.containsKey("id")) {
                    // Gson reads untyped JSON numbers as Double, so an id arrives as, for example,
                    // "12345.0". Parsing it and taking longValue yields "12345".
                    Double id = Double.valueOf(treeMap.get("id").toString());
                    idres = String.valueOf(id.longValue());
                }

                String Activity = "";
                if (type.equals("video")) {
                    Activity = "/app/VideoDetailActivity";
                } else if (type.equals("news")) {
                    Activity = "/app/NewsDetailActivity";
                }

                // The id travels as a String extra named "id". It is empty when the map has no id.
                ARouter.getInstance().build(Activity).withString("id", idres).navigation();
            }
        });


    }
}
