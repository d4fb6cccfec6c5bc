/*
 * Renders the topic subscription screen: a row of category tabs over a list of the selected
 * category's topics, each with a subscribe toggle icon. Whenever the stored login token observable
 * emits, the presenter reloads topics and calls back showTopicCategories, which caches the
 * categories, rebuilds the tabs and selects the first one through updateTabState, the one place
 * that swaps the adapter's data and sets selectedIndex. Toggling an icon sends tag updates to the
 * presenter, whose answer arrives in showTags. Push changes posted on EventBus arrive in
 * onEventPushStatusChanged. Both write status back into the cached categories.
 */
package com.nordevan.lgd.biz.device.subscribe;

import org.greenrobot.eventbus.EventBus;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.bean.Tag;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.device.adapter.SubscribeAdapter;
import com.nordevan.lgd.biz.device.bean.PushList;
import com.nordevan.lgd.biz.device.subscription.SubscribeContract;
import com.nordevan.lgd.biz.device.subscription.SubscribePresenterImpl;
import com.nordevan.lgd.biz.news.bean.SubscriptionListBean;
import com.nordevan.lgd.biz.news.bean.TopicCategory;
import com.nordevan.lgd.biz.news.bean.TopicCategoryItem;
import com.nordevan.lgd.biz.util.StatisticsReporter;
import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.httpsupport.http.DialogHttpObserver;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.view.titlebar.TitleBar;
import com.nordevan.statistics.EventReporter;
import com.lgd.jin10.statisticssupport.StatisticsSupport;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/app/SubscribeActivity")
public class SubscribeActivity extends BaseBackActivity implements SubscribeContract.SubscribeView {
    @BindView(R.id.titleBar)
    TitleBar titleBar;

    @BindView(R.id.tv_tab)
    TextView tvTab;

    @BindView(R.id.layout_tab)
    LinearLayout layoutTab;

    @BindView(R.id.rv_list)
    RecyclerView rvList;

    @BindView(R.id.v_guide_anchor)
    View vGuideAnchor;

    /**
     * Resolved color values, not resource ids; updateTabState paints the selected tab label blue
     * and the others gray.
     */
    @BindColor(R.color.blue)
    int blue;

    @BindColor(R.color.gray)
    int gray;

    /**
     * Created in onCreate after the EventBus registration and before the token subscription that
     * first uses it; onDestroy clears its disposables.
     */
    private SubscribeContract.SubscribePresenter presenter;

    private SubscribeAdapter adapter;

    /**
     * Null until the first showTopicCategories call. The item click handlers read it through
     * selectedIndex, and the event and tag handlers skip their updates while it is null.
     */
    private List<TopicCategoryItem> categories;

    /**
     * Index of the tab whose topics the adapter holds; written only by updateTabState, read by the
     * item click handlers to name the statistics module and extend the statistic path.
     */
    private int selectedIndex = 0;

    private String categoryName;

    /**
     * Lets the automatic selection of the first tab after the first load skip the tab click log.
     * Once false it stays false, so later selections are logged, including the first tab selected
     * again after a reload.
     */
    private boolean firstSelection = true;

    @Override
    protected boolean isStatusBarDark() {
        // In night theme the base class's answer is inverted, so a light status bar becomes dark
        // and the reverse.
        return isNightTheme() ? !super.isStatusBarDark() : super.isStatusBarDark();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_subscribe;
    }

    /**
     * Returned as the referer. It starts as the page title and, once a tab is selected, becomes
     * "专题订阅/" followed by that tab's category name.
     */
    private String pageTitle = "专题订阅";

    @Override
    public String getPageName() {
        return "专题订阅页";
    }

    @Override
    protected String getReferer() {
        return pageTitle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; without it the Tag events handled by
        // onEventPushStatusChanged are never delivered.
        EventBus.getDefault().register(this);
        titleBar.setOnRightClickListener(
                new TitleBar.OnRightClickListener() {
                    @Override
                    public void onClick() {
                        ARouter.getInstance().build("/app/SearchTopicActivity")
                                .withString("JStatisticPath", getStatisticPath())
                                .navigation();
                        // Reports the search button tap, filtered by the page key derived from the
                        // statistic path.
                        new EventReporter.EventBuilder()
                                .setFilter(StatisticsReporter.toPageKey(getStatisticPath()))
                                .setPath(StatisticsReporter.appendSuffix(getStatisticPath(), ""))
                                .setPageName(getPageName())
                                .setOperateName(1)
                                .setOperateType("按钮")
                                .setOperateObject("搜索")
                                .send();
                    }
                });

        MobclickAgent.onEvent(this, "MobClickEvent_mineSubscription_num");

        presenter = new SubscribePresenterImpl(this);

        // Each value the login token observable emits, even null, triggers loadTopics; the
        // subscription is bound to the DESTROY event.
        SpHelper.getInstance().observe("loginToken")
                .compose(HttpTransformers.applySchedulers())
                .compose(bindActivityEvent(ActivityEvent.DESTROY))
                .subscribe(new DialogHttpObserver<String>() {
                    @Override
                    protected void onSuccess(@Nullable String token) throws Exception {
                        presenter.loadTopics();
                    }
                });

        // The adapter is attached here and attached again on each tab selection in updateTabState.
        adapter = new SubscribeAdapter();
        rvList.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only taps on the status icon toggle a subscription.
                if (view.getId() == R.id.iv_status) {
                    View ivStatus = view.findViewById(R.id.iv_status);
                    TopicCategory category = (TopicCategory) adapter.getItem(position);
                    HashMap<String, Object> operateParam = new HashMap<>();
                    // Statistics order is 1-based: the topic at position 0 is reported as order 1.
                    operateParam.put("order", position + 1);
                    operateParam.put("source_type", category.getType());
                    operateParam.put("id", category.getId());
                    String operateType;
                    // The icon's tag holds "0" for not subscribed and "1" for subscribed, as set
                    // by showTags. Anything else, including no tag yet, is logged as an
                    // unsubscribe.
                    if ("0".equals(ivStatus.getTag())) {
                        // 点击订阅
                        operateType = "订阅";
                        SessionModule.instance().sendLogSelectFuncId("订阅" + category.getTitle(), category.getId(), "topic", null);
                    } else {
                        // 取消订阅
                        operateType = "取消订阅";
                        SessionModule.instance().sendLogSelectFuncId("取消订阅" + category.getTitle(), category.getId(), "topic", null);
                    }
                    // The module name is the currently selected tab's category name.
                    sendStatistics(categories.get(selectedIndex).getCategory_name(),
                            operateType,
                            operateParam);

                    List<Tag> tags = new ArrayList<>();
                    List<String> ids = category.getSubscription_ids();

                    // A null id list is treated as empty, which leaves tags empty and skips the
                    // update below.
                    for (String tagId : ids != null ? ids : new ArrayList<String>()) {
                        Tag tag = new Tag();
                        tag.setId(tagId);
                        // Each tag gets the opposite of the topic's current status: a subscribed
                        // topic (status 1) yields push 0 and status 0, and an unsubscribed one
                        // (status 0) yields push 1 and status 1. Any other status leaves push and
                        // status unset on the Tag.
                        if (category.getStatus() == 1) {
                            tag.setPush(0);
                            tag.setStatus(0);
                        } else if (category.getStatus() == 0) {
                            tag.setPush(1);
                            tag.setStatus(1);
                        }

                        tags.add(tag);

                    }
                    if (tags.size() > 0) {
                        // The clicked icon is passed along so that showTags can redraw it when the
                        // presenter answers.
                        presenter.updateTagPush("订阅列表", (ImageView) view, tags);
                    }

                }
            }
        });
        // Opens the tapped topic after reporting it; the null check skips positions that have no
        // item.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TopicCategory category = (TopicCategory) adapter.getItem(position);
                if (category != null) {
                    HashMap<String, Object> operateParam = new HashMap<>();
                    operateParam.put("order", position + 1);
                    operateParam.put("source_type", category.getType());
                    operateParam.put("id", category.getId());

                    sendStatistics(categories.get(selectedIndex).getCategory_name(), "专题", operateParam);


                    // 专题跳转目前固定两种，跳到自定义专题页和跳到视频专题页

                    if (category.getIs_video() == 1) {
                        // Video topics (is_video 1) open the video topic page and all others the
                        // news topic page. Both receive the first subscription id as subId, or an
                        // empty string when there is none, and the statistic path extended with
                        // "|" and the current tab's category name.
                        ARouter.getInstance().build("/app/VideoTopicActivity")
                                .withString("bg", category.getMobile_nav_bg_img())
                                .withString("id", category.getId())
                                .withString("title", category.getTitle())
                                .withString(ReferTrack.REFERER_KEY, category.getTitle())
                                .withString("subId",(category.getSubscription_ids() != null && category.getSubscription_ids().size() != 0) ? category.getSubscription_ids().get(0) : "")
                                .withString("JStatisticPath", getStatisticPath() + "|" + categories.get(selectedIndex).getCategory_name())
                                .navigation()
                        ;
                    } else {
                        ARouter.getInstance().build("/app/NewsTopicActivity")
                                .withString("title", category.getTitle())
                                .withString("bg", category.getMobile_nav_bg_img())
                                .withString(ReferTrack.REFERER_KEY, category.getTitle())
                                .withString("id", category.getId())
                                .withString("subId", (category.getSubscription_ids() != null && category.getSubscription_ids().size() != 0) ? category.getSubscription_ids().get(0) : "")
                                .withString("JStatisticPath",getStatisticPath() + "|" + categories.get(selectedIndex).getCategory_name())
                                .navigation()
                        ;
                    }
                }
            }
        });

    }

    /**
     * Reports an operation on this page with the given module, operation type and parameters; the
     * operate object is left null.
     */
    private void sendStatistics(String moduleName, String operationName, HashMap<String, Object> operateParams) {
        new EventReporter.EventBuilder()
                .setPath(StatisticsSupport.buildPath(getStatisticPath(), ""))
                .setPageName("专题订阅页")
                .setModuleName(moduleName)
                .setOperateName(1)
                .setOperateType(operationName)
                .setOperateObject(null)
                .setOperateParams(operateParams)
                .send();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the EventBus registration and the presenter's pending requests after the base
        // teardown.
        EventBus.getDefault().unregister(this);
        presenter.clearDisposables();
    }

    /**
     * Delivered on the main thread because it changes adapter data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPushStatusChanged(Tag tag) {
        if (categories != null) {
            Iterator<TopicCategoryItem> iterator = categories.iterator();
            while (iterator.hasNext()) {
                List<TopicCategory> topics = iterator.next().getList();
                for (TopicCategory topic : topics) {
                    // A topic matches only through its first subscription id, and topics with no
                    // ids are skipped. Matching topics take the tag's push and status values.
                    if (topic.getSubscription_ids() != null && topic.getSubscription_ids().size() > 0 && tag.getId().equals(topic.getSubscription_ids().get(0))) {
                        topic.setPush(tag.getPush());
                        topic.setStatus(tag.getStatus());
                    }
                }
            }

            // Redraws the list from the updated topic objects; runs even when nothing matched.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Left empty: this screen does not use subscription lists or push lists from the presenter.
     */
    @Override
    public void showSubscriptions(List<SubscriptionListBean> subscriptions) {

    }

    @Override
    public void showPushList(PushList list) {

    }

    /**
     * Replaces any previous tabs with one per category. Only the first tab is selected during the
     * build, before it is added to the layout, so after every load the list shows the first
     * category. An empty list leaves no tabs, and the adapter keeps its old data.
     */
    @Override
    public void showTopicCategories(List<TopicCategoryItem> categories) {
        this.categories = categories;
        layoutTab.removeAllViews();
        for (int i = 0; i < categories.size(); i++) {
            final View view = LayoutInflater.from(this).inflate(R.layout.subscribe_menu_item, layoutTab, false);
            TextView tvMenu = view.findViewById(R.id.tv_menu);
            tvMenu.setText(categories.get(i).getCategory_name());
            if (i == 0) {
                updateTabState(0, view, view);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click walks all tabs, selecting the one that is this captured view and
                    // resetting the rest, so exactly one tab is marked.
                    final int childCount = layoutTab.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        View tabItem = layoutTab.getChildAt(i);
                        updateTabState(i, tabItem, view);
                    }
                }
            });
            layoutTab.addView(view);
        }
    }

    /**
     * Selects tabItem when it is targetTab and resets it otherwise. Selecting sets selectedIndex,
     * loads that category's topics into the adapter, updates pageTitle, shows the mark, sets a
     * 16sp blue label and copies the label into tvTab. Deselecting hides the mark and sets a 15sp
     * gray label.
     */
    private void updateTabState(final int index, View tabItem, View targetTab) {
        View vMark = tabItem.findViewById(R.id.v_mark);
        TextView tvMenu = tabItem.findViewById(R.id.tv_menu);
        if (vMark != null && tabItem == targetTab) {
            selectedIndex = index;
            // The bounds check keeps the index valid for categories.get; when it is out of range
            // only the tab's look changes.
            if (categories != null && categories.size() > selectedIndex) {
                adapter.setNewData(categories.get(selectedIndex).getList());
                rvList.setAdapter(adapter);

                categoryName = categories.get(selectedIndex).getCategory_name();
                pageTitle = "专题订阅/" + categoryName;
                // Skipped only for the automatic first selection.
                if (!firstSelection)
                    SessionModule.instance().sendLogSelectFuncUp("点击" + categories.get(selectedIndex).getCategory_name());
                firstSelection = false;
            }
            vMark.setVisibility(View.VISIBLE);
            tvMenu.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tvMenu.setTextColor(blue);
            tvTab.setText(tvMenu.getText());
        } else {
            vMark.setVisibility(View.INVISIBLE);
            tvMenu.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tvMenu.setTextColor(gray);
        }
    }

    /**
     * Only the first returned tag decides the icon. Push 1 means subscribed and sets tag "1" with
     * the added image; null, empty or any other push sets "0" with the add image. For example,
     * data [push 1, push 0] shows subscribed.
     */
    @Override
    public void showTags(ImageView ivStatus, List<Tag> data) {
        if (data != null && data.size() > 0 && data.get(0).getPush() == 1) {
            ivStatus.setTag("1");
            ivStatus.setImageResource(R.drawable.subscribe_added);
        } else {
            ivStatus.setTag("0");
            ivStatus.setImageResource(R.drawable.subscribe_to_add);
        }

        // Copies push and status from each tag onto every cached topic that lists the tag's id
        // among any of its subscription ids, so a later tab switch or toggle reads the new state.
        // The adapter is not notified here; only the icon was redrawn.
        if (categories != null && data != null) {
            Iterator<TopicCategoryItem> iterator = categories.iterator();
            while (iterator.hasNext()) {
                List<TopicCategory> list = iterator.next().getList();
                for (TopicCategory topic : list) {
                    for (Tag tag : data) {
                        for (String id : topic.getSubscription_ids() != null ? topic.getSubscription_ids() : new ArrayList<String>()) {
                            if (id.equals(tag.getId())) {
                                topic.setPush(tag.getPush());
                                topic.setStatus(tag.getStatus());
                            }
                        }
                    }
                }
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
