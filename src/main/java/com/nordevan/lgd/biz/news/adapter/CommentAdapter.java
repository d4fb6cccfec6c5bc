/*
 * Shows comments in a RecyclerView with sticky section headers; each row holds one comment plus,
 * when it has replies, the first reply. convert hands every row to bindItem, which fills the views
 * through CommentViewHolder.bindData and then attaches click handlers. A like tap goes to the
 * presenter if a login token is stored, and otherwise opens the login route. "Read more" opens the
 * full comment screen, and reply taps are passed to the base adapter's child-click mechanism.
 * Header ids and titles come from each CommentItem, so adjacent items with the same header id
 * share one sticky header.
 */
package com.nordevan.lgd.biz.news.adapter;

import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SpanUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.base.Jin10LoadQuickAdapter;
import com.nordevan.lgd.biz.news.bean.CommentItem;
import com.nordevan.lgd.biz.news.comment.CommentContract.CommentPresenter;
import com.nordevan.lgd.biz.news.comment.list.NewsCommentActivity;
import com.nordevan.lgd.common.util.DateUtils;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.image.ImageLoader3;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import org.apache.commons.lang3.StringUtils;

public class CommentAdapter
        extends Jin10LoadQuickAdapter<CommentItem, BaseViewHolder>
        implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder>{

    /**
     * Set once by the constructor and used only for like requests; it is not null-checked before
     * use.
     */
    private CommentPresenter presenter;

    /**
     * Counts the user as logged in when the stored "loginToken" string is non-empty. A missing key
     * yields the default and so counts as logged out. The check runs at click time, so logging in
     * or out takes effect without rebinding.
     */
    public boolean isLoggedIn(){
       if (StringUtils.isNotEmpty((CharSequence) SpHelper.getInstance().getString("loginToken", ""))){
            return true;
        }
        return false;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentItem item) {
        // The cast needs every row holder to be a CommentViewHolder; any other holder type throws
        // ClassCastException here.
        bindItem((CommentViewHolder)helper, item);
    }

    protected void bindItem(CommentViewHolder helper, final CommentItem item) {
        // Views are filled first, then new listeners replace the old ones on every bind. This way
        // a recycled row's buttons act on the item now shown, not on the one bound before.
        helper.bindData(item);
        helper.tvLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLoggedIn()){
                    presenter.like(item.getId());
                   }else {
                   ARouter.getInstance().build("/login/LoginActivity").navigation();
               }

            }
        });
        helper.tvChildLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLoggedIn()){
                    // Likes the same first reply that bindData shows in the child layout. It
                    // depends on getSubs() and its item list holding at least one entry.
                    presenter.like(item.getSubs().getItems().get(0).getId());

                }else {
                    ARouter.getInstance().build("/login/LoginActivity").navigation();
                }



                }
        });
        helper.tvReadmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole CommentItem is handed to the comment screen, not just its id.
                NewsCommentActivity.start(mContext, item);
            }
        });
        // Reply taps are not handled here. They are registered with the base holder so the
        // adapter's child-click listener receives them with the row position.
        helper.addOnClickListener(R.id.tv_reply);
        helper.addOnClickListener(R.id.tv_child_reply);
    }

    @Override
    public long getHeaderId(int position) {
        // Clamps positions into the data. A negative position or empty data gives -1, and a
        // position past the end reuses the last item's id. With 5 items, position 7 returns item
        // 4's header id.
        if (position < 0 || getData().size() == 0){
            return -1;
        }else if (position >= getData().size()){
            return getData().get(getData().size() - 1).getHeaderId();
        }
        return getItem(position).getHeaderId();
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_news_comment_header, parent, false);
        // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract; the header
        // needs no fields of its own.
        return new RecyclerView.ViewHolder(view) {};
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Unlike getHeaderId, there is no clamping here, so the position must point at an existing
        // item.
        CommentItem item = getItem(position);
        TextView textView = holder.itemView.findViewById(R.id.tv_header_title);
        textView.setText(item.getHeaderTitle());

    }

    /**
     * No item layout is given here (id 0). The presenter receives the like requests.
     */
    protected CommentAdapter(CommentPresenter presenter) {
        super(0);
        this.presenter = presenter;
    }

    /**
     * Row holder whose views are bound on construction. bindData must be called with the row's
     * item before the row is shown.
     */
    public static class CommentViewHolder extends BaseViewHolder{
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_nick)
        TextView tvNick;
        @BindView(R.id.iv_nick_tag)
        ImageView ivNickTag;
        @BindView(R.id.iv_avatar)
        ImageView ivAvatar;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_child_content)
        TextView tvChildContent;
        @BindView(R.id.tv_child_nick)
        TextView tvChildNick;
        @BindView(R.id.iv_child_avatar)
        ImageView ivChildAvatar;
        @BindView(R.id.tv_child_time)
        TextView tvChildTime;
        @BindView(R.id.tv_child_like)
        TextView tvChildLike;
        @BindView(R.id.tv_like)
        TextView tvLike;
        @BindView(R.id.layout_child)
        ConstraintLayout layoutChild;
        @BindView(R.id.tv_read_more)
        TextView tvReadmore;
        @BindView(R.id.iv_nick_child_tag)
        ImageView ivNickChildTag;

        /**
         * Avatar pixel sizes; half of each is passed as the corner radius when loading the rounded
         * images.
         */
        @BindDimen(R.dimen.comment_avatar_size)
        int avatarSize;
        @BindDimen(R.dimen.comment_child_avatar_size)
        int childAvatarSize;

        public CommentViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindData(final CommentItem item){
            // A null item leaves every view holding whatever the previous bind put there.
            if (item == null){
                return;
            }
            // A comment whose root and parent ids differ is a reply to a reply. Its text gets a
            // "回复了" prefix, the parent's nick in the theme blue, and a colon. For example, root 10
            // and parent 12 gets the prefix, while root 10 and parent 10 shows the plain text.
            if (item.getRoot_id() != item.getParent_id()){
                tvContent.setText(
                        new SpanUtils().append("回复了")
                                .append(item.getParent_nick())
                                .setForegroundColor(SkinUtils.getColor(R.color.app_theme_color_blue))
                                .append("：")
                                .append(item.getFormatText())
                                .create()
                );
            }else {
                tvContent.setText(item.getFormatText());
            }
            tvNick.setText(item.getNick().trim());
            if (item.getIs_vip() == 1){
                ivNickTag.setVisibility(View.VISIBLE);
            }else {
                ivNickTag.setVisibility(View.GONE);
            }
            tvTime.setText(DateUtils.relativeTimeGmt8(item.getCreated_at()));
            // Zero likes shows an empty label instead of "0".
            tvLike.setText(item.getUp() == 0 ? "" : String.valueOf(item.getUp()));

            // The people drawable is the placeholder image; the radius is half the avatar size.
            ImageLoader3.loadRounded(item.getAvatar(), ivAvatar, R.drawable.people, avatarSize / 2);

            // The child block is shown only when subs exists and its total is non-zero. In that
            // case only the first reply is drawn.
            if (item.getSubs() != null && item.getSubs().getTotal() != 0){
                layoutChild.setVisibility(View.VISIBLE);
                // The read-more link appears only when more replies exist than the one shown. A
                // total of 3 gives "查看全部3条评论", while a total of 1 hides the link.
                if (item.getSubs().getTotal() > 1){
                    tvReadmore.setVisibility(View.VISIBLE);
                    tvReadmore.setText(
                            "查看全部" + item.getSubs().getTotal() +"条评论"
                    );
                }else {
                    tvReadmore.setVisibility(View.GONE);
                }

                CommentItem child = item.getSubs().getItems().get(0);
                tvChildContent.setText(child.getFormatText());
                tvChildNick.setText(child.getNick().trim());
                if (child.getIs_vip() == 1){
                    ivNickChildTag.setVisibility(View.VISIBLE);
                }else {
                    ivNickChildTag.setVisibility(View.GONE);
                }
                tvChildTime.setText(DateUtils.relativeTimeGmt8(child.getCreated_at()));
                tvChildLike.setText(child.getUp() == 0 ? "" : String.valueOf(child.getUp()));

                ImageLoader3.loadRounded(child.getAvatar(), ivChildAvatar, R.drawable.people, childAvatarSize / 2);
            }else {
                // Hiding the whole block means stale reply views from a recycled row are never
                // visible.
                layoutChild.setVisibility(View.GONE);
            }
        }
    }
}
