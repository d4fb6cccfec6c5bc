/*
 * Adapts a list of Push records to rows with a sticky day header, and opens a push when a row is
 * tapped. Rows are grouped by getHeaderId, and each header shows month and day cut from fixed
 * positions of the push's date string. bindPush fills each row and shows the picture only when the
 * push's extras carry an image; tapping the picture opens an image gallery. openPushWithReferer
 * decides where a row tap leads.
 */
package com.nordevan.lgd.biz.push.his;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.jump.interceptor.JumpRouter;
import com.nordevan.lgd.biz.view.textview.StringUtils;
import com.nordevan.lgd.image.ImageLoader3;
import com.nordevan.lgd.net.socket.SessionUtil;
import com.nordevan.lgd.support.util.TextCheckUtils;
import com.nordevan.lgd.view.imagegallery.ImageGallery;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;

public class PushAdapter extends BaseQuickAdapter<Push, BaseViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    /**
     * Corner radius in pixels for the row picture, filled in by PushAdapter_ViewBinding each time
     * bindPush calls ButterKnife.bind.
     */
    @BindDimen(R.dimen.news_small_image_radius)
    int radius;

    @Override
    protected void convert(BaseViewHolder helper, Push item) {
        bindPush(helper,item);
    }

    /**
     * Starts with an empty list; rows appear once setNewData is called with loaded pushes.
     */
    public PushAdapter(Context context){
        super(R.layout.activity_pushhis_item,new ArrayList<>());
    }

    /**
     * Pushes with the same header id share one sticky header; the activity builds the id from the
     * date, so all pushes of one day fall under one header.
     */
    @Override
    public long getHeaderId(int position) {
        return getData().get(position).getHeaderId();
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_live_header, parent, false);
        return new RecyclerView.ViewHolder(view) {};
    }

    /**
     * Reads characters 5-6 as the month and 8-9 as the day, so the date must have the yyyy-MM-dd
     * shape that PushHisActivity builds; a shorter string makes substring throw.
     */
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        Push bean = getData().get(position);

        TextView textView1 = holder.itemView.findViewById(R.id.tv_item_month);
        TextView textView2 = holder.itemView.findViewById(R.id.tv_item_date);

        String date = bean.getDate();
        String month = date.substring(5, 7);
        String day = date.substring(8, 10);
        textView1.setText(month + "月");
        textView2.setText(day);
    }

    @Override
    public int getItemCount() {
        return getData().size();
    }

    protected void bindPush(BaseViewHolder holder, final Push push) {
        ButterKnife.bind(this, holder.itemView);

        // The title view is shown only when the title is non-empty.
        holder.setGone(R.id.tv_title, TextCheckUtils.isNotEmpty(push.getTitle()));
        holder.setText(R.id.tv_title, push.getTitle());
        holder.setText(R.id.tv_content, push.getMessage());

        holder.setText(R.id.tv_time, push.getHms());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPush(push);
            }
        });

        // Recycled rows must have the picture hidden explicitly; the early return skips the image
        // load and its click listener for pushes without an image.
        final ImageView pic = holder.getView(R.id.iv_pic);
        if (push.getExtras() == null ||
                StringUtils.isEmpty(push.getExtras().getImg())) {
            pic.setVisibility(View.GONE);
            return;
        }

        pic.setVisibility(View.VISIBLE);
        ImageLoader3.loadRounded(push.getImage(), pic, R.drawable.placeholder_flash, radius);

        pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageGallery.start((Activity) v.getContext(), push.getExtras().getImg(), v);
            }
        });
    }

    public static void openPush(Push push){
        PushAdapter.openPushWithReferer(push,"");
    }

    /**
     * Routing priority: a non-empty flash id opens the live detail screen. Otherwise a non-empty
     * URL goes through JumpRouter after the referer is stored in SessionUtil. Otherwise the whole
     * push is passed as a serializable extra to the push detail screen. Every branch carries the
     * referer; openPush passes an empty one.
     */
    public static void openPushWithReferer(Push push, String EBReferer){

        if(push.getExtras() != null && TextCheckUtils.isNotEmpty(push.getExtras().getFlash_id())){
            ARouter.getInstance().build("/app/LiveDetailActivity")
                    .withString("id",String.valueOf(push.getExtras().getFlash_id()))
                    .withString(ReferTrack.REFERER_KEY, EBReferer).navigation();
        }else if(push.getExtras() != null && TextCheckUtils.isNotEmpty(push.getExtras().getUrl())){
            SessionUtil.setEBREFERER(EBReferer);
            JumpRouter.routeUrl(push.getExtras().getUrl(),EBReferer, "");
        } else {
            ARouter.getInstance().build("/app/PushHisDetailActivity").withSerializable("push",push)
                    .withString(ReferTrack.REFERER_KEY, EBReferer).navigation();
        }
    }
}
