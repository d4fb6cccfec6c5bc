/*
 * Binds top-level comments into list rows and nests at most one reply per comment in an inner
 * RecyclerView. For each row, bindComment fills the avatar, name, badge, label, text, relative
 * time and like count. It then passes the comment's sub-items to createChildAdapter, which builds
 * a CommentChildAdapter and, when there are several replies, adds a footer that opens
 * CommentDetailActivity. Reply and like taps inside the nested lists go through the shared
 * childClickListener to the CommentListDialog given at construction.
 */
package com.nordevan.lgd.vsplay.adapter;

import android.annotation.SuppressLint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.image.ImageLoader2;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.vsplay.R;
import com.nordevan.lgd.vsplay.cache.TimeFormatUtils;
import com.nordevan.lgd.vsplay.decoration.SpaceItemDecoration;
import com.nordevan.lgd.vsplay.entity.Comment;
import com.nordevan.lgd.vsplay.module.comment.detail.CommentDetailActivity;
import com.nordevan.lgd.vsplay.module.comment.list.CommentListDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表 Adapter
 */
public class CommentAdapter extends BaseQuickAdapter {

  /**
   * One decoration instance is shared by every nested reply list, so bindComment removes it before
   * adding it.
   */
  private final SpaceItemDecoration itemDecoration = new SpaceItemDecoration(12.0F);
  private CommentListDialog listDialog;
  /**
   * This listener is set on every child adapter that createChildAdapter makes. The position
   * therefore indexes that child adapter's data, so the item is a reply, not the top-level
   * comment.
   */
  private BaseQuickAdapter.OnItemChildClickListener childClickListener = new OnItemChildClickListener() {
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
      Comment item = (Comment) adapter.getData().get(i);
      if (view.getId() == R.id.tv_reply) {
        listDialog.showReplyInput(item.getId(), item.getNick());
        // The reply tap is also reported to SessionModule with the comment id and an empty extra
        // list; like taps are not logged here.
        SessionModule.instance().sendLogSelectFuncId("点击回复", String.valueOf(item.getId()), "video", new ArrayList<String>());
      } else if (view.getId() == R.id.vg_like) {
        listDialog.like(item);
      }
    }
  };

  /**
   * The cast works because createBaseViewHolder always returns a CommentViewHolder; a non-Comment
   * item throws ClassCastException.
   */
  @Override
  @SuppressLint("SetTextI18n")
  protected void convert(BaseViewHolder helper, Object item) {
    bindComment((CommentViewHolder) helper, (Comment) item);
  }

  @Override
  protected BaseViewHolder createBaseViewHolder(View view) {
    return new CommentViewHolder(view);
  }

  /**
   * Reply and like taps in nested lists call straight into listDialog, so it must not be null.
   */
  public CommentAdapter(List<Comment> data, CommentListDialog listDialog) {
    super(R.layout.vsplay_item_list_comment, data);
    this.listDialog = listDialog;
  }

  /**
   * Every branch sets visibility explicitly, so a recycled row never keeps the previous comment's
   * badge, label or reply list.
   */
  @SuppressLint("SetTextI18n")
  protected void bindComment(CommentViewHolder holder, final Comment comment) {
    ImageLoader2.with(mContext).load(comment.getAvatar()).placeholder(SkinUtils.getDrawable(R.drawable.vsplay_ic_user_avatar)).into(holder.avatar);
    holder.name.setText(comment.getNick());
    // VIP outranks elite, so a comment with both flags set to 1 shows only the VIP tag.
    if (comment.getIs_vip() == 1) {
      holder.setImageResource(R.id.iv_vip_tag, R.drawable.user_vip_tag);
      holder.vipTag.setVisibility(View.VISIBLE);
    } else if (comment.getIs_elite() == 1) {
      holder.setImageResource(R.id.iv_vip_tag, R.drawable.user_vip_lite_tag);
      holder.vipTag.setVisibility(View.VISIBLE);
    } else {
      holder.vipTag.setVisibility(View.GONE);
    }

    if (comment.isTop()) {
      holder.level.setText("置顶");
      holder.level.setVisibility(View.VISIBLE);
    } else if (comment.isGreat()) {
      holder.level.setText("精选");
      holder.level.setVisibility(View.VISIBLE);
    } else {
      holder.level.setVisibility(View.GONE);
    }
    holder.content.setText(comment.getFormatText());
    holder.date.setText(TimeFormatUtils.formatRelativeTime(comment.getCreated_at()));
    // For example, up = 0 hides the count, up = 42 shows "42", and up = 150 shows "99+".
    holder.likeCount.setVisibility(comment.getUp() == 0 ? View.GONE : View.VISIBLE);
    holder.likeCount.setText(comment.getUp() <= 99 ? "" + comment.getUp() : "99+");

    if (comment.getSubs() != null && !comment.getSubs().getItems().isEmpty()) {
      holder.childList.setLayoutManager(new LinearLayoutManager(mContext));
      holder.childList.setAdapter(createChildAdapter(comment.getSubs().getItems(), comment, comment.getSubs().getTotal()));
      holder.childList.setVisibility(View.VISIBLE);
      // Without the remove, each rebind of a recycled row would add the same spacing again.
      holder.childList.removeItemDecoration(itemDecoration);
      holder.childList.addItemDecoration(itemDecoration);
    } else {
      holder.childList.setVisibility(View.GONE);
    }

    holder.avatar.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        ARouter.getInstance().build("/quan/UserInfoActivity").withString("uid", comment.getUid() + "").withString("avater", comment.getAvatar()).withString("nick", comment.getNick()).withInt("showType",1).navigation();
      }
    });

    holder.addOnClickListener(R.id.tv_reply);
    holder.addOnClickListener(R.id.vg_like);
  }

  class CommentViewHolder extends BaseViewHolder {
    private ImageView avatar;
    private TextView name;
    private ImageView vipTag;
    private TextView level;
    private TextView content;
    private TextView date;
    private TextView reply;
    private TextView likeCount;
    private RecyclerView childList;

    public CommentViewHolder(View itemView) {
      super(itemView);
      avatar = itemView.findViewById(R.id.iv_avatar);
      name = itemView.findViewById(R.id.tv_name);
      vipTag = itemView.findViewById(R.id.iv_vip_tag);
      level = itemView.findViewById(R.id.tv_level);
      content = itemView.findViewById(R.id.tv_content);
      date = itemView.findViewById(R.id.tv_date);
      reply = itemView.findViewById(R.id.tv_reply);
      likeCount = itemView.findViewById(R.id.tv_like_count);
      childList = itemView.findViewById(R.id.rv_child);
    }
  }

  /**
   * Shows one reply inline. Three replies with a server total of 8 give an adapter holding only
   * the first reply, plus a footer built from 8, not from the list size. A single reply shows
   * alone with no footer. bindComment never passes an empty list.
   */
  private BaseQuickAdapter createChildAdapter(List<Comment> items, final Comment parent, int total) {
    List<Comment> adapterItems;
    if (items.size() > 1) {
      adapterItems = new ArrayList<>();
      adapterItems.add(items.get(0));
    } else {
      adapterItems = new ArrayList<>(items);
    }
    CommentChildAdapter commentAdapter = new CommentChildAdapter(R.layout.vsplay_item_list_comment_child, adapterItems);
    if (items.size() > 1) {
      // The footer is inflated against the outer RecyclerView for layout params without being
      // attached to it. Its click opens the detail screen for the parent comment.
      View inflate = LayoutInflater.from(mContext).inflate(R.layout.vsplay_item_list_comment_child_footer, getRecyclerView(), false);
      ((TextView) inflate.findViewById(R.id.tv)).setText(String.format("查看全部%s条回复", total));
      inflate.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          CommentDetailActivity.start(mContext, parent);
        }
      });
      commentAdapter.addFooterView(inflate);
    }
    commentAdapter.setOnItemChildClickListener(childClickListener);
    return commentAdapter;
  }
}
