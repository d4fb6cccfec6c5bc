/*
 * Adapts a list of VideoCategory rows for a delegate-pager layout, choosing per row between a
 * two-slot horizontal block and a three-slot portrait block. getDataItemViewType maps each
 * category to a type, createDataViewHolder inflates the matching layout, and bindDataViewHolder
 * tags the holder with referPath, fills it through bind and, for portrait holders, attaches the
 * slot click listeners. Clicks in either holder report a statistics event and then launch a player
 * or the channel page, building the content-block key from pagePath, the holder's statPath and the
 * category name. Each holder keeps the last bound category and reads it when clicked.
 */
package com.nordevan.lgd.biz.news.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.LayoutHelper;
import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.adapter.AbsDelegatePagerAdapter;
import com.nordevan.lgd.biz.news.bean.NewsItem;
import com.nordevan.lgd.biz.news.bean.VideoCategory;
import com.nordevan.lgd.biz.util.DateFormatUtils;
import com.nordevan.lgd.biz.util.StatisticsReporter;
import com.nordevan.lgd.biz.view.textview.StringUtils;
import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.viewholder.AbsViewHolder;
import com.nordevan.lgd.image.ImageLoader3;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.vsplay.TikTokLauncher;

import java.util.List;

/**
 * 功能：视频列表的适配器
 */
public class VideoAdapter extends AbsDelegatePagerAdapter<VideoCategory, AbsViewHolder> {

    /**
     * 视频列表的适配器布局
     */
    private LayoutHelper layoutHelper;

    /**
     * 来源路径
     */
    private String referPath = "";

    /**
     * 页面路径
     */
    private String pagePath = "";

    /**
     * @param firstLayoutColumns 指定布局
     * @param referPath          来源路径
     * @param pagePath           页面路径
     */
    public VideoAdapter(int firstLayoutColumns, String referPath, String pagePath) {
        // firstLayoutColumns goes only into the layout helper built here, and onCreateLayoutHelper
        // returns that same instance every time.
        layoutHelper = new LinearLayoutHelper(firstLayoutColumns);
        // referPath becomes each holder's statPath when the holder is created, and it is also set
        // as the holder's tag on every bind.
        this.referPath = referPath;
        // headerText is an inherited field. Setting it to pagePath here determines what
        // PortVideoViewHolder.clickCateMore passes as the page path when it reports.
        this.headerText = pagePath;
        this.pagePath = pagePath;
    }

    /**
     * 返回视频列表的适配器布局
     *
     * @return 视频列表的适配器布局
     */
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    /**
     * 设置含有图片和视频的栏目数据到布局上
     *
     * @param holder   布局
     * @param position holder的位置
     */
    @Override
    protected void bindDataViewHolder(@NonNull AbsViewHolder holder, int position) {
        VideoCategory category = items.get(position);
        // Both holders pass getTag() as the referrer when launching a video, so the tag is set on
        // every bind before any click can happen.
        holder.setTag(referPath);  // 设置来源路径

        // 视频列表数据设置到布局上
        holder.bind(category);
        // Portrait click listeners are set on every bind, and each call replaces the previous
        // ones. They read the holder's category field when clicked, which bind has just updated.
        if (holder instanceof PortVideoViewHolder) {
            // 设置竖视频 点击事件
            ((PortVideoViewHolder) holder).bindCovers();
        }
    }

    /**
     * 获取条目类型
     *
     * @param position 指定的holder
     * @return 条目的类型
     */
    @Override
    protected int getDataItemViewType(int position) {
        VideoCategory category = items.get(position);

        // 判断 是否为视频栏目
        if (org.apache.commons.lang3.StringUtils.equals((CharSequence) category.getType(), (CharSequence) "video")) {

            // 判断 视频类型（1：竖视频，其他：横视频）
            if (category.getPlay_type() == 1) {
                return 3; // 返回竖视频类型
            } else {
                return 1; // 返回横视频类型
            }
        } else {
            return 0;
        }
    }

    /**
     * 创建视频栏目的布局
     *
     * @param parent   父布局
     * @param viewType 条目类型
     * @return 条目布局
     */
    @Override
    protected AbsViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        // Only type 3 gets the portrait layout; types 0 and 1 both fall through to the horizontal
        // layout and VideoViewHolder.
        if (viewType == 3) {
            // 竖视频 布局
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_video_category_port_item, parent, false);
            // The portrait holder keeps the parent's context and later casts it to Activity to
            // start the portrait player, so the list must sit in an Activity context.
            return new PortVideoViewHolder(view, parent.getContext(), referPath);
        }

        // 横视频布局
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_video_category_item, parent, false);
        return new VideoViewHolder(view, referPath);
    }

    // 清空未使用的视频位
    private static void clearNews(TextView tvTitle, TextView tvTime, ImageView ivCover, int placeholder) {
        // Blanks one slot when the category has too few videos. A reused holder would otherwise
        // keep the previous category's title, time and cover in that slot.
        tvTitle.setText("");
        tvTime.setText("");
        ivCover.setImageResource(placeholder);
    }

    // 横视频 栏目布局
    public class VideoViewHolder extends AbsViewHolder<VideoCategory> {
        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.tv_category)
        TextView tvCategory;
        @BindView(R.id.tv_desc)
        TextView tvDesc;

        @BindView(R.id.tv_title1)
        TextView tvTitle1;
        @BindView(R.id.tv_time1)
        TextView tvTime1;
        @BindView(R.id.iv_cover1)
        ImageView ivCover1;

        @BindView(R.id.tv_title2)
        TextView tvTitle2;
        @BindView(R.id.tv_time2)
        TextView tvTime2;
        @BindView(R.id.iv_cover2)
        ImageView ivCover2;

        /**
         * Filled with the dimension's pixel size during binding and used as the corner radius for
         * both covers.
         */
        @BindDimen(R.dimen.news_small_image_radius)
        int radius;

        /**
         * statPath is the adapter's referPath captured at creation. category is replaced on each
         * bind and read by every click handler.
         */
        private String statPath;
        private VideoCategory category;

        /**
         * 构造方法 - 横视频 布局
         *
         * @param itemView 布局
         * @param statPath 来源路径
         */
        public VideoViewHolder(@NonNull View itemView, String statPath) {
            super(itemView);
            this.statPath = statPath;
            ButterKnife.bind(this, itemView);
        }

        // 第一个视频 单击事件
        @OnClick({R.id.iv_cover1, R.id.tv_title1})
        public void clickFirst() {
            // 视频列表
            List<NewsItem> list = category.getList();
            // An empty list makes the tap do nothing. openItem reports the 1-based slot number.
            // For play type 1 it starts the portrait player with the id parsed as a long, and a
            // non-numeric id throws NumberFormatException. Any other play type routes to the
            // horizontal detail page.
            if (list.size() > 0) {
                // 打开第一个视频
                openItem(list.get(0), 1);
            }
        }

        // 第二个视频 单击事件
        @OnClick({R.id.iv_cover2, R.id.tv_title2})
        public void clickSecond() {
            // 视频列表
            List<NewsItem> list = category.getList();
            // Needs at least two items, so a category with one video ignores taps on the blank
            // second slot.
            if (list.size() > 1) {
                // 打开第二个视频
                openItem(list.get(1), 2);
            }
        }

        /**
         * 点击后打开视频
         *
         * @param item     视频内容
         * @param position 位于第几个视频
         */
        private void openItem(NewsItem item, int position) {
            // 通知埋点
            StatisticsReporter.reportNewsItemClick(position, pagePath, statPath, item, category.getName());

            // 判断 视频类型 （1：竖视频，其他：横视频）
            if (item.getPlay_type() == 1) {
                // 播放竖视频
                TikTokLauncher.start(AppContext.getInstance().getApplication(), Long.parseLong(item.getId()), getTag(), StatisticsReporter.buildContentBlockKey(pagePath, statPath, category.getName()));
            } else {
                // 播放横视频
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/app/VideoDetailActivity")
                        .withString("id", item.getId())
                        .withString(ReferTrack.REFERER_KEY, getTag())
                        .withString("JStatisticPath",StatisticsReporter.buildContentBlockKey(pagePath, statPath, category.getName()))
                        .navigation();
            }
        }

        // more按钮点击事件
        @OnClick(R.id.iv_cate_more)
        public void clickCateMore() {
            // Reports the more-button event with pagePath, then routes to the channel page with
            // the category fields as extras. subId is the first subscription id as text, or an
            // empty string when that list is null or empty; for example, [42, 7] gives "42".
            StatisticsReporter.reportContentBlockEvent(category.getName(), null, pagePath, statPath, "栏目", "按钮");

            // 选择路由
            com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/app/VideoChannelActivity")
                    .withString("type", category.getType())
                    .withString("id", category.getCategory_id())
                    .withString("name", category.getName())
                    .withInt("vip", category.getShow_vip_flag())
                    .withInt("playType", category.getPlay_type())
                    .withString("JStatisticPath",StatisticsReporter.buildContentBlockKey(pagePath, statPath, category.getName()))
                    .withString("subId", category.getSubscription_ids() == null || category.getSubscription_ids().size() == 0 ? "" : String.valueOf(category.getSubscription_ids().get(0)))
                    .navigation();
        }

        /**
         * 设置栏目布局
         *
         * @param category 栏目名称、介绍、图标及视频列表
         */
        @Override
        public void bind(VideoCategory category) {
            // Stored first because the click handlers read this field; filling the views below
            // does not depend on it.
            this.category = category;

            // 判断 介绍
            if (StringUtils.isEmpty(category.getIntroduction())) {
                // GONE removes the description from layout, so a row without an introduction keeps
                // no blank space for it.
                tvDesc.setVisibility(View.GONE);
            } else {
                tvDesc.setVisibility(View.VISIBLE);

                // 设置介绍
                tvDesc.setText("" + category.getIntroduction());
            }

            // 设置栏目名称
            tvCategory.setText("" + category.getName());

            // 设置左上角图标
            ImageLoader3.loadWithPlaceholder(category.getIcon_img(), ivIcon, SkinUtils.getResId(R.drawable.biz_video_def));

            // 新闻列表
            List<NewsItem> list = category.getList();
            // Example: a list with one video fills slot one and clears slot two to the horizontal
            // placeholder; an empty list clears both slots.
            int size = list.size();
            if (size > 0) {
                // 设置第一新闻
                bindNews(list.get(0), tvTitle1, tvTime1, ivCover1);
            } else {
                clearNews(tvTitle1, tvTime1, ivCover1, SkinUtils.getResId(R.drawable.placeholder_topic_video));
            }
            if (size > 1) {
                // 设置第二新闻
                bindNews(list.get(1), tvTitle2, tvTime2, ivCover2);
            } else {
                clearNews(tvTitle2, tvTime2, ivCover2, SkinUtils.getResId(R.drawable.placeholder_topic_video));
            }
        }

        /**
         * 设置指定新闻到布局上
         *
         * @param news      封面 标题 时间
         * @param tvTitle   标题布局
         * @param tvTime    时间布局
         * @param ivCover   封面布局
         */
        private void bindNews(NewsItem news, TextView tvTitle, TextView tvTime, ImageView ivCover) {
            tvTitle.setText(news.getTitle());
            tvTime.setText(DateFormatUtils.toShortDate(news.getDisplay_datetime()));
            // Loads the horizontal thumbnail rounded by radius, with the same placeholder that
            // clearNews shows for an empty slot, so filled and empty slots look consistent while
            // loading.
            ImageLoader3.loadRounded(news.getHorizontalThumb(), ivCover, SkinUtils.getResId(R.drawable.placeholder_topic_video), radius);
        }
    }

    // 竖视频 栏目布局
    public class PortVideoViewHolder extends AbsViewHolder<VideoCategory> {
        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.tv_category)
        TextView tvCategory;
        @BindView(R.id.tv_desc)
        TextView tvDesc;

        @BindView(R.id.tv_title1)
        TextView tvTitle1;
        @BindView(R.id.tv_time1)
        TextView tvTime1;
        @BindView(R.id.iv_cover1)
        ImageView ivCover1;

        @BindView(R.id.tv_title2)
        TextView tvTitle2;
        @BindView(R.id.tv_time2)
        TextView tvTime2;
        @BindView(R.id.iv_cover2)
        ImageView ivCover2;

        @BindView(R.id.tv_title3)
        TextView tvTitle3;
        @BindView(R.id.tv_time3)
        TextView tvTime3;
        @BindView(R.id.iv_cover3)
        ImageView ivCover3;

        @BindDimen(R.dimen.news_small_image_radius)
        int radius;

        /**
         * category is set by bind and read at click time by the bindClick listeners and
         * clickCateMore. context is the parent's context and is cast to Activity for the portrait
         * player.
         */
        private VideoCategory category;
        private Context context;
        private String statPath;

        /**
         * 构造方法 - 竖视频 布局
         *
         * @param itemView 布局
         * @param context  上下文
         * @param statPath  来源路径
         */
        public PortVideoViewHolder(@NonNull View itemView, Context context, String statPath) {
            super(itemView);

            this.context = context;
            this.statPath = statPath;
            ButterKnife.bind(this, itemView);
        }

        // 设置 竖视频点击事件
        public void bindCovers() {
            // Slots map to list indexes 0, 1 and 2, matching the items bind placed in them.
            bindClick(ivCover1, tvTitle1, 0);
            bindClick(ivCover2, tvTitle2, 1);
            bindClick(ivCover3, tvTitle3, 2);
        }

        // 视频 单击事件
        public void bindClick(ImageView ivCover, TextView tvTitle, int index) {
            // 单击事件
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 栏目的视频列表
                    List<NewsItem> list = category.getList();
                    // The size check makes taps on a cleared slot do nothing; with two videos, a
                    // tap on slot three (index 2) is ignored.
                    if (list.size() > index) {
                        NewsItem news = list.get(index);
                        // openItem reports position + 1, so tapping the third slot reports 3. For
                        // play type 1 it hands the whole list to the portrait player starting at
                        // index, with a page size of at least 20: a list of 12 gives 20 and a list
                        // of 25 gives 25. Other play types open the horizontal detail page
                        // instead.
                        openItem(list, news, index);
                    }
                }
            };

            // 设置 封面点击事件
            ivCover.setOnClickListener(listener);

            // 设置 标题点击事件
            tvTitle.setOnClickListener(listener);
        }

        /**
         * 打开竖视频
         *
         * @param list      视频集合
         * @param news      竖视频内容
         * @param position  视频位置
         */
        private void openItem(List<NewsItem> list, NewsItem news, int position) {
            // 通知埋点
            StatisticsReporter.reportNewsItemClick(position + 1, pagePath, statPath, news, category.getName());

            // 判断 竖视频
            if (news.getPlay_type() == 1) {
                // 每页视频个数（至少为20个）
                int pageSize = (list.size() > 20) ? list.size() : 20;

                // 打开视频
                TikTokLauncher.start((Activity) context, news.toSmallVideos(list), position, category.getCategory_id(), 1, pageSize, getTag(), StatisticsReporter.buildContentBlockKey(pagePath, statPath, category.getName()));
            } else {
                // 打开横视频
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/app/VideoDetailActivity")
                        .withString("id", news.getId())
                        .withString(ReferTrack.REFERER_KEY, getTag())
                        .withString("JStatisticPath",StatisticsReporter.buildContentBlockKey(pagePath, statPath, category.getName()))
                        .navigation();
            }
        }

        // more按钮点击事件
        @OnClick(R.id.iv_cate_more)
        public void clickCateMore() {
            // Unlike the horizontal holder, this report passes headerText, which the constructor
            // set to pagePath. The route extras are the same, including the first-subscription
            // subId rule.
            StatisticsReporter.reportContentBlockEvent(category.getName(), null, headerText, statPath, "栏目", "按钮");

            com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/app/VideoChannelActivity")
                    .withString("type", category.getType())
                    .withString("id", category.getCategory_id())
                    .withString("name", category.getName())
                    .withInt("vip", category.getShow_vip_flag())
                    .withInt("playType", category.getPlay_type())
                    .withString("JStatisticPath", StatisticsReporter.buildContentBlockKey(pagePath, statPath, category.getName()))
                    .withString("subId", category.getSubscription_ids() == null || category.getSubscription_ids().size() == 0 ? "" : String.valueOf(category.getSubscription_ids().get(0)))
                    .navigation();
        }

        /**
         * 设置 栏目布局
         *
         * @param category 栏目名称、介绍、图标及视频列表
         */
        @Override
        public void bind(VideoCategory category) {
            // Stored before filling the views because the click listeners and clickCateMore read
            // it.
            this.category = category;

            // 设置介绍
            if (StringUtils.isEmpty(category.getIntroduction())) {
                tvDesc.setVisibility(View.GONE);
            } else {
                tvDesc.setVisibility(View.VISIBLE);
                tvDesc.setText("" + category.getIntroduction());
            }

            tvCategory.setText("" + category.getName());
            ImageLoader3.loadWithPlaceholder(category.getIcon_img(), ivIcon, SkinUtils.getResId(R.drawable.biz_video_def));

            // 获取新闻信息
            List<NewsItem> list = category.getList();
            // Three slots: with size 2, slots one and two are filled and slot three is cleared to
            // the small portrait placeholder.
            int size = list.size();

            // 布局第一个新闻内容
            if (size > 0) {
                // Portrait slots load the vertical thumbnail instead of the horizontal one used by
                // VideoViewHolder.
                bindNews(list.get(0), tvTitle1, tvTime1, ivCover1);
            } else {
                clearNews(tvTitle1, tvTime1, ivCover1, SkinUtils.getResId(R.drawable.placeholder_port_video_small));
            }

            // 布局二个新闻内容
            if (size > 1) {
                bindNews(list.get(1), tvTitle2, tvTime2, ivCover2);
            } else {
                clearNews(tvTitle2, tvTime2, ivCover2, SkinUtils.getResId(R.drawable.placeholder_port_video_small));
            }

            // 布局第三个新闻内容
            if (size > 2) {
                bindNews(list.get(2), tvTitle3, tvTime3, ivCover3);
            } else {
                clearNews(tvTitle3, tvTime3, ivCover3, SkinUtils.getResId(R.drawable.placeholder_port_video_small));
            }
        }

        /**
         * 设置指定新闻到布局上
         *
         * @param news    封面 标题 时间
         * @param tvTitle 标题布局
         * @param tvTime  时间布局
         * @param ivCover 封面布局
         */
        private void bindNews(NewsItem news, TextView tvTitle, TextView tvTime, ImageView ivCover) {
            // 置标题内容
            tvTitle.setText(news.getTitle());

            // 设置时间
            tvTime.setText(DateFormatUtils.toShortDate(news.getDisplay_datetime()));

            // 设置封面
            ImageLoader3.loadRounded(news.getVerticalThumb(), ivCover, SkinUtils.getResId(R.drawable.placeholder_port_video_small), radius);
        }
    }
}
