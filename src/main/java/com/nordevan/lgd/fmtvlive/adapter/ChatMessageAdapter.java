/*
 * Binds chat messages into a list through the BaseMultiItemQuickAdapter library, picking one of
 * two row layouts from each message's item type. convert hands every row to bindMessage, which
 * fills the time header, the sender's avatar, name and badge, any quoted messages, the text and
 * the picture, then wires the click handlers. The time header appears only when a row's formatted
 * time differs from the row above, so formatTime drives both display and that comparison. Quote
 * views are inflated fresh by createQuoteView on every bind, after the container has been emptied.
 */
package com.nordevan.lgd.fmtvlive.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.fmtvlive.R;
import com.nordevan.lgd.fmtvlive.bean.fm.ChatMessage;
import com.nordevan.lgd.fmtvlive.bean.fm.ChatQuote;
import com.nordevan.lgd.image.ImageLoader2;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.support.util.DateUtils;
import com.nordevan.lgd.support.util.DensityUtils;
import com.nordevan.lgd.view.imagegallery.ImageGallery;

import java.util.List;

public class ChatMessageAdapter extends BaseMultiItemQuickAdapter<ChatMessage, ChatMessageAdapter.Holder> {
    public ChatMessageAdapter(List<ChatMessage> data) {
        super(data);

        // Item type 0 uses the left layout and 1 the right one; the same type-0 check later shows
        // the reply button and start-aligns quotes, so only type-0 rows offer a reply.
        addItemType(0, R.layout.fmtvlive_item_list_chat_left);
        addItemType(1, R.layout.fmtvlive_item_list_chat_right);
    }

    protected void bindMessage(Holder holder, final ChatMessage message) {
        /**
         * 设置时间显示
         */
        holder.timeText.setText(formatTime(message.getTime()));
        // A header shows for row 0 and whenever the formatted time changes from the row above; two
        // messages today at 10:01:05 and 10:01:50 both format to 10:01, so only the first gets a
        // header.
        if (this.isTimeVisible(holder.getLayoutPosition())) {
            holder.timeText.setVisibility(View.VISIBLE);
        } else {
            holder.timeText.setVisibility(View.GONE);
        }


        /**
         * 设置用户信息
         */
        ImageLoader2.with(mContext).load(message.getUser().getAvatar()).placeholder(SkinUtils.getDrawable(R.drawable.fmtvlive_ic_avatar)).into(holder.avatarView);
        holder.nameText.setText(message.getUser().getNick());
        // Any admin value above zero gives the name a fixed color instead of the skin's dark text
        // color.
        holder.nameText.setTextColor(message.getUser().getAdmin() > 0 ? Color.parseColor("#C6544C") : SkinUtils.getColor(R.color.base_text_color_dark));


        // VIP wins over elite: a user with both flags at 1 gets only the VIP badge, and any other
        // values hide the badge.
        if (message.getUser().getIs_vip() == 1) {
            holder.setImageResource(R.id.iv_user_vip_tag, R.drawable.user_vip_tag);
            holder.vipTagView.setVisibility(View.VISIBLE);
        } else if (message.getUser().getIs_elite() == 1) {
            holder.setImageResource(R.id.iv_user_vip_tag, R.drawable.user_vip_lite_tag);
            holder.vipTagView.setVisibility(View.VISIBLE);
        } else {
            holder.vipTagView.setVisibility(View.GONE);
        }


        /**
         *  设置引用
         */
        holder.quoteContainer.setVisibility(this.hasQuotes(message) ? View.VISIBLE : View.GONE);
        // Rows are recycled, so the container is emptied first; without this, quotes from the
        // message bound earlier would stay and the new ones would pile up after them. getQuoteList
        // must not be null, since hasQuotes and this loop both call it directly.
        holder.quoteContainer.removeAllViews();
        for (ChatQuote quote : message.getQuoteList()) {
            View quoteView = this.createQuoteView(holder, message, quote);
            holder.quoteContainer.addView(quoteView);
        }

        /**
         * 设置内容消息
         */
        holder.contentText.setVisibility(!TextUtils.isEmpty(message.getContent()) ? View.VISIBLE : View.GONE);
        holder.contentText.setText(message.getContent());


        /**
         * 设置图片
         */
        holder.picView.setVisibility(!TextUtils.isEmpty(message.getImageUrl()) ? View.VISIBLE : View.GONE);
        // The load is made only when a URL exists; for an empty URL the view has already been set
        // to gone.
        if (!TextUtils.isEmpty(message.getImageUrl())) {
            ImageLoader2.with(mContext).load(message.getImageUrl()).into(holder.picView);
        }

        holder.replyView.setVisibility(message.getItemType() == 0 ? View.VISIBLE : View.GONE);

        // Reply taps go to the adapter's child-click listener, so the hosting screen handles them;
        // picture and avatar taps are handled right here.
        holder.addOnClickListener(R.id.tv_reply);
        holder.picView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "onClick: " + message.getImageUrl());
                // Opens the full-screen gallery from the activity that hosts the tapped view.
                ImageGallery.start(DensityUtils.getActivity(v), message.getImageUrl(), null);
            }
        });
        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes to the user profile screen by path, sending uid as a string together with
                // avatar and nick, plus a fixed showType of 1.
                ARouter.getInstance()
                        .build("/quan/UserInfoActivity")
                        .withString("uid", "" + message.getUser().getUid())        //用户ID
                        .withString("avater",  message.getUser().getAvatar())        //头像
                        .withString("nick",  message.getUser().getNick())        //昵称
                        .withInt("showType", 1)
                        .navigation();
            }
        });

    }

    @Override
    protected void convert(Holder helper, ChatMessage item) {
        bindMessage(helper, item);
    }


    private boolean hasQuotes(final ChatMessage message) {
        return message.getQuoteList().size() >= 1;

    }

    private View createQuoteView(Holder holder, final ChatMessage message, final ChatQuote quote) {
        // Inflated against the container without attaching it, so layout params come from the
        // container while bindMessage does the adding.
        LinearLayout quoteView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.fmtvlive_item_list_chat_quote, holder.quoteContainer, false);
        // Quotes sit on the same side as the bubble: start for type 0, end for every other type.
        quoteView.setGravity(message.getItemType() == 0 ? Gravity.START : Gravity.END);
        TextView nameText = quoteView.findViewById(R.id.tv_quote_name);
        TextView contentText = quoteView.findViewById(R.id.tv_quote_content);
        ImageView picView = quoteView.findViewById(R.id.iv_quote_pic);

        // Name, text and picture are each hidden on their own when empty, so a quote can show any
        // mix of them.
        nameText.setVisibility(!TextUtils.isEmpty(quote.getQuoteName()) ? View.VISIBLE : View.GONE);
        nameText.setText(quote.getQuoteName());
        contentText.setVisibility(!TextUtils.isEmpty(quote.getQuoteContent()) ? View.VISIBLE : View.GONE);
        contentText.setText(quote.getQuoteContent());

        picView.setVisibility(!TextUtils.isEmpty(quote.getQuoteImageUrl()) ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(quote.getQuoteImageUrl())) {
            ImageLoader2.with(mContext).load(quote.getQuoteImageUrl()).into(picView);
            picView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i(TAG, "onClick: " + quote.getQuoteImageUrl());
                    ImageGallery.start(DensityUtils.getActivity(v), quote.getQuoteImageUrl(), null);
                }
            });
        }

        return quoteView;
    }

    private boolean isTimeVisible(int position) {
        // Row 0 has no row above to compare with, so it always shows the time.
        if (position == 0) {
            return true;
        }
        // A position past the end of the data, such as a footer row, gets no header.
        if (position > this.getData().size() - 1) {
            return false;
        }
        String currentFormatTime = this.formatTime(this.getData().get(position).getTime());
        String nextFormatTime = this.formatTime(this.getData().get(position - 1).getTime());
        // The formatted strings are compared, so the step follows formatTime: minutes within
        // today, and once days differ the date part differs too.
        return !currentFormatTime.equals(nextFormatTime);
    }

    private String formatTime(long time) {
        // Times arrive in seconds and are scaled to milliseconds; 1700000000 becomes
        // 1700000000000.
        long realTime = time * 1000;
        // The format widens with age: today shows HH:mm, yesterday adds a "yesterday" prefix,
        // earlier this year adds MM-dd, and anything older adds the full year.
        if (DateUtils.isToday(realTime)) {
            return DateUtils.formatTime(realTime, "HH:mm");
        } else if (DateUtils.isYesterday(realTime)) {
            return DateUtils.formatTime(realTime, "昨天 HH:mm");
        } else if (DateUtils.isThisYear(realTime)) {
            return DateUtils.formatTime(realTime, "MM-dd HH:mm");
        }
        return DateUtils.formatTime(realTime, "yyyy-MM-dd HH:mm");
    }


    /**
     * Each view is looked up once per holder; both row layouts must define all of these ids,
     * because bindMessage uses the fields without null checks.
     */
    public class Holder extends BaseViewHolder {
        TextView timeText;
        ImageView avatarView;
        TextView nameText;
        ImageView vipTagView;
        TextView replyView;
        ViewGroup quoteContainer;
        TextView contentText;
        ImageView picView;

        public Holder(View view) {
            super(view);
            timeText = view.findViewById(R.id.tv_time);
            avatarView = view.findViewById(R.id.iv_avatar);
            nameText = view.findViewById(R.id.tv_name);
            vipTagView = view.findViewById(R.id.iv_user_vip_tag);
            replyView = view.findViewById(R.id.tv_reply);
            quoteContainer = view.findViewById(R.id.vg_quote);
            contentText = view.findViewById(R.id.tv_content);
            picView = view.findViewById(R.id.iv_pic);
        }
    }
}
