/*
 * Lets the user reorder navigation channels and, when usage is 2, choose the rise/fall colour
 * scheme. The channel list arrives as the "navs" intent extra and fills a four-column grid.
 * Drag-and-drop runs through an ItemTouchHelper, whose callback keeps the leading positions fixed
 * depending on usage. Each real move is reported, and on destroy the final order is posted on
 * EventBus as a NewNav if anything moved. A second list loads subscriptions for the intent's type
 * and sends push on/off changes back through the subscribe presenter. The colour choice is kept in
 * SpHelper under "rise_fall_settings".
 */
package com.nordevan.lgd.biz.nav;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.nordevan.lgd.bean.NavMenu;
import com.nordevan.lgd.bean.Tag;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.R2;
import com.nordevan.lgd.biz.device.bean.PushList;
import com.nordevan.lgd.biz.device.subscription.SubscribeContract;
import com.nordevan.lgd.biz.device.subscription.SubscribePresenterImpl;
import com.nordevan.lgd.biz.flash.bean.Channel;
import com.nordevan.lgd.biz.nav.adapter.NavAdapter;
import com.nordevan.lgd.biz.nav.adapter.NavPushAdapter;
import com.nordevan.lgd.biz.nav.bean.NewNav;
import com.nordevan.lgd.biz.news.NewsContract;
import com.nordevan.lgd.biz.news.NewsPresenter;
import com.nordevan.lgd.biz.news.bean.NavBar;
import com.nordevan.lgd.biz.news.bean.SubscriptionListBean;
import com.nordevan.lgd.biz.news.bean.TopicCategoryItem;
import com.nordevan.lgd.biz.util.StatisticsReporter;
import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.common.view.HorizSpaceItemDecoration;
import com.nordevan.lgd.net.socket.SessionModule;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app/NavEditActivity")
public class NavEditActivity extends BaseBackActivity implements SubscribeContract.SubscribeView, NewsContract.NewsView {

    private static final String TAG = "NavEditActivity";
    @BindDimen(R2.dimen.news_content_padding)
    int space;
    @BindView(R2.id.rv_list)
    RecyclerView rvNavs;
    /**
     * The list exactly as received from the intent; the adapter's own data, not this list, is what
     * gets reordered.
     */
    List<NavMenu> navs;

    private NavAdapter navAdapter;
    private NavPushAdapter pushAdapter;
    @BindView(R2.id.recycler_push)
    RecyclerView recyclerPush;
    @BindView(R2.id.ly_push)
    LinearLayout lyPush;

    private NewsPresenter navPresenter;
    private SubscribeContract.SubscribePresenter devicePresenter;
    /**
     * Chooses the locking rules: 1 fixes positions 0 and 1, 2 fixes position 0, and any other
     * value fixes position 0 only when the first channel is named "推荐". 2 also shows the
     * colour-scheme row.
     */
    private int usage;
    private String type = "";
    /**
     * Set by the first move that changes position and never reset, so onDestroy posts the new
     * order once per visit if any item moved.
     */
    private boolean navChanged = false;
    private boolean dragging = false;

    @BindView(R2.id.ly_red_green)
    ViewGroup mLyRedGreen;

    @BindView(R2.id.vg_red_green)
    ViewGroup mVgRedGreen;

    @BindView(R2.id.tv_red_green)
    TextView mTvRedGreen;

    @BindView(R2.id.vg_green_red)
    ViewGroup mVgGreenRed;

    @BindView(R2.id.tv_green_red)
    TextView mTvGreenRed;

    @Override
    protected boolean isStatusBarDark() {
        return isNightTheme() ? !super.isStatusBarDark() : super.isStatusBarDark();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_nav_edit;
    }

    /**
     * The swipe directions given here are replaced by getMovementFlags, which only allows
     * dragging.
     */
    ItemTouchHelper.SimpleCallback dragCallback = new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN,
            ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            // usage 为 2 时首项固定；其他情况下首项为“推荐”时固定
            Log.i(TAG, "getMovementFlags: " + viewHolder.getAdapterPosition());
            // Returning 0 gives the item no movement flags, so a locked first item cannot be
            // picked up at all.
            if(usage == 2){
                if(viewHolder.getAdapterPosition() == 0) {
                    return 0;
                }
            }else{
                if(viewHolder.getAdapterPosition() == 0 && navs != null && navs.size() > 0 && navs.get(viewHolder.getAdapterPosition()).getName().equals("推荐")){
                    return 0;
                }
            }
            // Drag is allowed in all four directions because the grid has four columns and items
            // move sideways as well as between rows.
            return makeFlag(ItemTouchHelper.ACTION_STATE_DRAG,
                    ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.START | ItemTouchHelper.END);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            Log.i(TAG, "onMove: " + viewHolder.getAdapterPosition() + ", " + target.getAdapterPosition());
            // 0 位置和1位置不可以互换
            int fromPosition = viewHolder.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            // A move onto or from a locked slot returns true without changing the data, so the
            // held item passes over the locked one and the order stays the same.
            if(usage == 1){
                if (toPosition == 0 || toPosition == 1 || fromPosition == 1 || fromPosition == 0) {
                    dragging = true;
                    return true;
                }
            }else if(usage == 2){
                if(toPosition == 0 || fromPosition == 0){
                    dragging = true;
                    return true;
                }
            }else{
                if(toPosition == 0){
                    if(navs != null && navs.size() > 0){
                        if(navs.get(toPosition).getName().equals("推荐")){
                            dragging = true;
                            return true;
                        }
                    }
                }
            }
            // Remove then insert moves one item and shifts the rest: [A,B,C,D] with from 3 and to
            // 1 gives [A,D,B,C].
            NavMenu menu = navAdapter.getData().get(fromPosition);
            navAdapter.getData().remove(fromPosition);
            navAdapter.getData().add(toPosition, menu);
            navAdapter.notifyItemMoved(fromPosition, toPosition);
            // Reporting happens only for a real change in position, and each step of a drag
            // reports the full list of names in its new order.
            if (fromPosition != toPosition) {
                navChanged = true;
                ArrayList<String> s = new ArrayList<>();
                List<Channel> channels = new ArrayList<>();
                for (NavMenu navMenu : navAdapter.getData()) {
                    s.add(navMenu.getName());

                    Channel channel = new Channel();
                    channel.setId(navMenu.getId());
                    channel.setName(navMenu.getName());
                    channels.add(channel);
                }
                StatisticsReporter.reportChannelListEvent(getStatisticPath(), getPageName(), s);
                SessionModule.instance().sendLogEditGroup(null, s);
            }
            return true;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        }

        // Runs when the drag ends, so dragging is cleared for the next gesture.
        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            if (dragging) {
                dragging = false;
            }
        }
    };
    ItemTouchHelper itemTouchHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SessionModule.instance().sendLogSelectFuncUp("点击频道设置");
        navPresenter = new NewsPresenter(this);
        devicePresenter = new SubscribePresenterImpl(this);

        // navs must be a non-empty list, because navs.get(0) below reads its first entry to build
        // the adapter.
        navs = getIntent().getParcelableArrayListExtra("navs");
        usage = getIntent().getIntExtra("usage", 0);
        type = getIntent().getStringExtra("type");

        navAdapter = new NavAdapter(navs.get(0).getName());
        rvNavs.setLayoutManager(new GridLayoutManager(this, 4));
        rvNavs.setAdapter(navAdapter);
        devicePresenter.loadSubscriptions(type);
        rvNavs.addItemDecoration(new HorizSpaceItemDecoration(space));
        itemTouchHelper = new ItemTouchHelper(dragCallback);
        itemTouchHelper.attachToRecyclerView(rvNavs);
        // The adapter's data is filled after the touch helper is attached and then refreshed in
        // one pass.
        navAdapter.getData().addAll(navs);
        navAdapter.notifyDataSetChanged();

        pushAdapter = new NavPushAdapter(R.layout.item_nav_edit_push);
        recyclerPush.setLayoutManager(new LinearLayoutManager(this));
        pushAdapter.setOnPushListener(new NavPushAdapter.PushListener() {
            @Override
            public void onPushChanged(Object item, boolean push) {
                // Each subscription id in the group becomes one Tag with push and status both set
                // to 1 when switched on or both 0 when off, so ids [3,7] switched on give two tags
                // "3" and "7" with push 1 and status 1.
                SubscriptionListBean subscription = (SubscriptionListBean) item;
                List<Tag> tags = new ArrayList<>();
                for (Integer id : subscription.getSubscription_ids()) {
                    Tag tag = new Tag();
                    tag.setId(String.valueOf(id));
                    if (push) {
                        tag.setPush(1);
                        tag.setStatus(1);
                    } else {
                        tag.setPush(0);
                        tag.setStatus(0);
                    }
                    tags.add(tag);
                }
                // A group without ids sends no request.
                if (tags.size() > 0) {
                    devicePresenter.updateTagPush(type, null, tags);
                }
            }
        });
        recyclerPush.setAdapter(pushAdapter);
        // Hidden until showSubscriptions gets a non-empty list.
        lyPush.setVisibility(View.GONE);
        updateRiseFallView();
    }

    /**
     * The row shows only for usage 2. A stored value of 0, which is also the default, highlights
     * red-green; any other value highlights green-red. The other option always gets the inactive
     * background and the dark text colour.
     */
    private void updateRiseFallView() {
        mLyRedGreen.setVisibility(usage == 2 ? View.VISIBLE : View.GONE);

        if (SpHelper.getInstance().getInt("rise_fall_settings", 0) == 0) {
            mVgRedGreen.setBackgroundResource(com.nordevan.lgd.login.R.drawable.login_bg_red_green_item_active);
            mTvRedGreen.setTextColor(ContextCompat.getColor(this, com.nordevan.lgd.login.R.color.base_theme_color));
            mVgGreenRed.setBackgroundResource(com.nordevan.lgd.login.R.drawable.login_bg_red_green_item);
            mTvGreenRed.setTextColor(ContextCompat.getColor(this, com.nordevan.lgd.login.R.color.login_theme_color_dark));
        } else {
            mVgGreenRed.setBackgroundResource(com.nordevan.lgd.login.R.drawable.login_bg_red_green_item_active);
            mTvGreenRed.setTextColor(ContextCompat.getColor(this, com.nordevan.lgd.login.R.color.base_theme_color));
            mVgRedGreen.setBackgroundResource(com.nordevan.lgd.login.R.drawable.login_bg_red_green_item);
            mTvRedGreen.setTextColor(ContextCompat.getColor(this, com.nordevan.lgd.login.R.color.login_theme_color_dark));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        navPresenter.clearDisposables();
        devicePresenter.clearDisposables();
        // Only a changed order is posted; subscribers receive the usage and the adapter's current
        // list.
        if (navChanged) {
            NewNav newNav = new NewNav();
            newNav.setUsage(usage);
            newNav.setNavMenus(navAdapter.getData());
            EventBus.getDefault().post(newNav);
        }
    }

    @Override
    public void showSubscriptions(List<SubscriptionListBean> groups) {
        // A null or empty result keeps the push section hidden and leaves the adapter's earlier
        // data in place.
        if (groups != null && groups.size() > 0) {
            lyPush.setVisibility(View.VISIBLE);
            pushAdapter.replaceData(groups);
        } else {
            lyPush.setVisibility(View.GONE);
        }
    }

    @Override
    public void showTags(ImageView view, List<Tag> tags) {
    }

    @Override
    public void showPushList(PushList data) {
    }

    @Override
    public void showTopicCategories(List<TopicCategoryItem> items) {
    }

    @Override
    public void onNavBarsLoaded(List<NavBar> navBars) {
    }

    @Override
    public void onError(String msg) {
    }

    @OnClick({R2.id.vg_red_green, R2.id.vg_green_red})
    public void onRedGreenClick(View view) {
        // Each branch stores its value and redraws, so the highlight follows the stored setting
        // rather than the click alone.
        if (view.getId() == R.id.vg_red_green) {
            SpHelper.getInstance().putInt("rise_fall_settings", 0);
            SessionModule.instance().sendLogSelectFunc("点击红涨绿跌");
            updateRiseFallView();
        } else if (view.getId() == R.id.vg_green_red) {
            SessionModule.instance().sendLogSelectFunc("点击绿涨红跌");
            SpHelper.getInstance().putInt("rise_fall_settings", 1);
            updateRiseFallView();
        }
    }

    @Override
    public String getPageName() {
        return "频道编辑页";
    }

    @Override
    protected String getReferer() {
        return "频道编辑详情页";
    }
}
