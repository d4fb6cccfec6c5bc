/*
 * Binds reply rows inside the nested list that CommentAdapter builds. The fields match the
 * top-level row, but a reply whose parent id differs from its root id gets a prefix with the
 * parent's nick in blue. Reply and like views are registered as child-click targets, which
 * CommentAdapter routes to its shared listener.
 */
package com.nordevan.lgd.vsplay.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.image.ImageLoader2;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.nordevan.lgd.vsplay.R;
import com.nordevan.lgd.vsplay.cache.TimeFormatUtils;
import com.nordevan.lgd.vsplay.entity.Comment;

import java.util.List;

public class CommentChildAdapter extends BaseQuickAdapter {

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindComment((CommentChildViewHolder) helper, (Comment) item);
    }

    /**
     * The caller chooses the layout; CommentAdapter passes the child layout. The data must hold
     * Comment objects because convert casts each item.
     */
    public CommentChildAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        // convert's cast to CommentChildViewHolder depends on this override.
        return new CommentChildViewHolder(view);
    }

    protected void bindComment(CommentChildViewHolder holder, final Comment comment) {
        ImageLoader2.with(mContext).load(comment.getAvatar()).placeholder(SkinUtils.getDrawable(R.drawable.vsplay_ic_user_avatar)).into(holder.avatar);
        holder.name.setText(comment.getNick());

        // As in the top-level row, VIP wins over elite, and every branch sets visibility for
        // recycled rows.
        if(comment.getIs_vip()==1){
            holder.setImageResource(R.id.iv_vip_tag,R.drawable.user_vip_tag);
            holder.vipTag.setVisibility(View.VISIBLE);
        }else if(comment.getIs_elite() == 1){
            holder.setImageResource(R.id.iv_vip_tag,R.drawable.user_vip_lite_tag);
            holder.vipTag.setVisibility(View.VISIBLE);
        }else {
            holder.vipTag.setVisibility(View.GONE);
        }

        // Pinned takes priority over featured, so at most one label shows.
        if (comment.isTop()) {
            holder.level.setText("置顶");
            holder.level.setVisibility(View.VISIBLE);
        } else if (comment.isGreat()) {
            holder.level.setText("精选");
            holder.level.setVisibility(View.VISIBLE);
        } else {
            holder.level.setVisibility(View.GONE);
        }
        // Equal ids show the plain text. For example, root 10 and parent 10 gives plain text,
        // while root 10 and parent 25 gets the prefix naming parent_nick.
        if(comment.getRoot_id()==comment.getParent_id())
            holder.content.setText(comment.getFormatText());
        else {
            // SpanUtils applies setForegroundColor to the segment appended just before it, so only
            // the parent nick is coloured.
            CharSequence spannableString = new SpanUtils()
                .append("回复了")
                .append(comment.getParent_nick()).setForegroundColor(Color.parseColor("#5A82E6"))
                .append("：").append(comment.getFormatText())
                .create();
			holder.content.setText(spannableString);
		}
		holder.avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The same user-page route as the top-level row: uid is sent as a string, with
				// avatar and nick under the keys as spelled.
				ARouter.getInstance().build("/quan/UserInfoActivity").withString("uid", comment.getUid() + "").withString("avater", comment.getAvatar()).withString("nick", comment.getNick()).withInt("showType",1).navigation();
			}
		});
		holder.date.setText(TimeFormatUtils.formatRelativeTime(comment.getCreated_at()));
		holder.likeCount.setVisibility(comment.getUp() == 0 ? View.GONE : View.VISIBLE);
		// Same cap as the top-level row: 0 hides the count, and anything above 99 shows "99+".
		holder.likeCount.setText(comment.getUp() <= 99 ? "" + comment.getUp() : "99+");
		// These registrations only take effect together with the listener that
		// CommentAdapter.createChildAdapter sets on this adapter.
		holder.addOnClickListener(R.id.vg_like);
		holder.addOnClickListener(R.id.tv_reply);
	}

    class CommentChildViewHolder extends BaseViewHolder {
        private ImageView avatar;
        private TextView name;
        private ImageView vipTag;
        private TextView level;
        private TextView content;
        private TextView date;
        private TextView reply;
        private TextView likeCount;

        public CommentChildViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_avatar);
            name = itemView.findViewById(R.id.tv_name);
            vipTag = itemView.findViewById(R.id.iv_vip_tag);
            level = itemView.findViewById(R.id.tv_level);
            content = itemView.findViewById(R.id.tv_content);
            date = itemView.findViewById(R.id.tv_date);
            reply = itemView.findViewById(R.id.tv_reply);
            likeCount = itemView.findViewById(R.id.tv_like_count);
        }
    }
}
