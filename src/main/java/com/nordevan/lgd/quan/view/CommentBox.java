/*
 * Rotates through a list of feed comments in a single avatar, nick and content row, showing one at
 * a time. setCommentList resets the index, clears pending messages and shows the first item. Each
 * showNextComment then posts message 1 after a delay picked at random from four intervals, and the
 * WeakHandler callback calls showNextComment again, forming a loop. Detaching sets a flag and
 * drops queued messages, which stops the loop until setCommentList is called again. Views and the
 * Glide request manager are obtained in onFinishInflate, so both are needed before the first
 * comment is shown.
 */
package com.nordevan.lgd.quan.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.badoo.mobile.util.WeakHandler;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.nordevan.lgd.image.ImageLoader2;
import com.nordevan.lgd.image.GlideRequests;
import com.nordevan.lgd.quan.R;
import com.nordevan.lgd.quan.R2;
import com.nordevan.lgd.quan.bean.Feed;

import java.util.List;
import java.util.Random;

public class CommentBox extends LinearLayout {
    @BindView(R2.id.iv_commentbox_avater)
    ImageView ivAvater;
    @BindView(R2.id.tv_commentbox_nick)
    TextView tvNick;
    @BindView(R2.id.tv_commentbox_content)
    TextView tvContent;

    private int currentIndex = 0;
    private List<Feed.DataBean.CommentsBean> commentList;

    /**
     * Delays in milliseconds before the next comment; one is picked at random on each step.
     */
    private int[] intervals = new int[]{4000,5000,6000, 7000};
    private Random random = new Random();

    private WeakHandler handler;
    private boolean detached = false;
    private RequestManager imageLoader;
    public CommentBox(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Only message 1 is handled; any other message returns false and is left to default
        // handling.
        handler = new WeakHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                if (message.what == 1) {
                    showNextComment();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        try {
            imageLoader = ImageLoader2.with(getContext());
        } catch (Exception e) {

        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The flag makes later showNextComment calls return early, and removing messages drops the
        // one already queued.
        detached = true;
        handler.removeCallbacksAndMessages(null);
        imageLoader.clear(ivAvater);
    }

    public void setCommentList(List<Feed.DataBean.CommentsBean> commentList) {
        this.commentList = commentList;
        currentIndex = 0;
        // Clearing the flag lets a view that gets a new list resume rotating.
        detached = false;
        handler.removeCallbacksAndMessages(null);

        showNextComment();
    }

    public void showNextComment() {
        if (commentList == null || commentList.size() == 0) {
            return;
        }

        if (detached) {
            return;
        }

        // When the index is not below the list size, the display is skipped, but the index still
        // advances and the next step is still scheduled.
        if (commentList.size() > currentIndex) {
            Feed.DataBean.CommentsBean comment = commentList.get(currentIndex);

            ((GlideRequests)imageLoader).asBitmap().load(comment.getAvatar())
                    .placeholder(R.drawable.quan_people)
                    .apply(new RequestOptions().override(150))
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .dontAnimate()
                    .into(ivAvater);

            tvNick.setText(comment.getNick() + ":");
            tvContent.setText(comment.getContent());
        }

        // For a list of 3 the index runs 0, 1, 2, 0, so rotation loops while attached. A list of 1
        // re-shows the same comment on every tick.
        currentIndex++;
        if (currentIndex == commentList.size()) {
            currentIndex = 0;
        }

        int timeInterval = intervals[random.nextInt(intervals.length)];
        handler.sendEmptyMessageDelayed(1, timeInterval);
    }
}
