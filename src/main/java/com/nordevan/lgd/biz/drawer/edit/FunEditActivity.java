/*
 * Lets the user manage three grids: shortcuts, the user's own menus and the full list of
 * functions. DrawerPresenter fills the two menu grids through showUserMenus and showMenus, and
 * ShortcutPresenter fills the shortcut grid through showShortcuts; both are started in onCreate.
 * The two FunAdapter instances are set as each other's targets. The title bar's right button
 * switches all three adapters between viewing and editing together, and saves every list when
 * editing ends. Drag handlers reorder the shortcut and user-menu lists in place, and the first
 * item of each stays fixed.
 */
package com.nordevan.lgd.biz.drawer.edit;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.nordevan.lgd.bean.AppMenu;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.R2;
import com.nordevan.lgd.biz.drawer.DrawerContract;
import com.nordevan.lgd.biz.drawer.DrawerPresenter;
import com.nordevan.lgd.biz.drawer.adapter.FunAdapter;
import com.nordevan.lgd.biz.drawer.adapter.ShortcutAdapter;
import com.nordevan.lgd.biz.drawer.bean.Shortcut;
import com.nordevan.lgd.biz.drawer.shortcut.ShortcutContract;
import com.nordevan.lgd.biz.drawer.shortcut.ShortcutPresenter;
import com.nordevan.lgd.biz.vip.bean.SingleAd;
import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.view.titlebar.TitleBar;

import java.util.List;

public class FunEditActivity extends BaseBackActivity
        implements DrawerContract.DrawerView, ShortcutContract.ShortcutView {

    /**
     * The view fields below are filled in from the inflated layout by FunEditActivity_ViewBinding
     * and set back to null by its unbind.
     */
    @BindView(R2.id.rv_normal)
    RecyclerView rvNormal;
    @BindView(R2.id.rv_all_fun)
    RecyclerView rvAllFun;
    @BindView(R2.id.rv_shortcut)
    RecyclerView rvShortcut;
    @BindView(R2.id.titleBar)
    TitleBar titleBar;
    @BindView(R2.id.tv_all_fun)
    TextView tvAllFun;
    /**
     * normalAdapter backs rvNormal with the user's own menus, and allFunAdapter backs rvAllFun
     * with every function; onCreate makes each the other's target.
     */
    private FunAdapter normalAdapter;
    private FunAdapter allFunAdapter;
    private ShortcutAdapter shortcutAdapter;
    private DrawerContract.DrawerPresenter drawerPresenter;
    private ShortcutContract.ShortcutPresenter shortcutPresenter;
    /**
     * Both touch helpers stay attached for the life of the activity, and the callbacks below
     * enable dragging only.
     */
    private ItemTouchHelper normalTouchHelper;
    private ItemTouchHelper shortcutTouchHelper;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_fun_edit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bound view fields are used right after this call, so they must already be set by the
        // time super.onCreate returns.
        super.onCreate(savedInstanceState);
        // Each adapter starts with null data and gets its list when a presenter calls back. The
        // second argument (2 here, 1 for the all-functions grid) is passed to FunAdapter
        // unchanged.
        normalAdapter = new FunAdapter(null, 2);
        rvNormal.setLayoutManager(new GridLayoutManager(this, 4));
        rvNormal.setAdapter(normalAdapter);
        normalTouchHelper = new ItemTouchHelper(normalTouchCallback);
        normalTouchHelper.attachToRecyclerView(rvNormal);

        allFunAdapter = new FunAdapter(null, 1);
        rvAllFun.setLayoutManager(new GridLayoutManager(this, 4));
        rvAllFun.setAdapter(allFunAdapter);
        // Each FunAdapter receives the other as its target, so both must exist before edit mode is
        // used on either grid.
        normalAdapter.setTargetAdapter(allFunAdapter);
        allFunAdapter.setTargetAdapter(normalAdapter);
        // This observer shows or hides the all-functions heading and grid to match the adapter's
        // list, and onDestroy removes it.
        allFunAdapter.registerAdapterDataObserver(allFunObserver);

        shortcutAdapter = new ShortcutAdapter(null, false);
        rvShortcut.setLayoutManager(new GridLayoutManager(this, 4));
        rvShortcut.setAdapter(shortcutAdapter);
        shortcutTouchHelper = new ItemTouchHelper(shortcutTouchCallback);
        shortcutTouchHelper.attachToRecyclerView(rvShortcut);

        drawerPresenter = new DrawerPresenter(this);
        // Both loads report back through the DrawerView callbacks that this class implements.
        drawerPresenter.loadShortcuts();
        drawerPresenter.loadMenus();

        shortcutPresenter = new ShortcutPresenter(this);
        // start() begins the shortcut load, and the list comes back through showShortcuts.
        shortcutPresenter.start();

        titleBar.setOnRightClickListener(new TitleBar.OnRightClickListener() {
            @Override
            public void onClick() {
                // All three adapters toggle together so they stay in the same mode. The title text
                // is read before it is changed, so it tells which way the switch went.
                shortcutAdapter.toggleMode();
                normalAdapter.toggleRemoveMode();
                allFunAdapter.toggleAddMode();
                String title = titleBar.getRightTitleView().getText().toString();
                SessionModule.instance().sendLogSelectFunc("点击"+title);
                // Example: while the title reads 管理, a tap enters editing and changes the label to
                // 完成. The next tap changes it back to 管理 and calls saveOrder, so edits are saved
                // only when editing ends.
                if ("管理".equals(title)) {
                    titleBar.setRightTitle("完成");
                } else {
                    titleBar.setRightTitle("管理");
                    saveOrder();
                }
            }
        });
    }

    @Override
    public void showMenus(List<AppMenu> items) {
        // A null or empty list hides the heading and the grid and leaves the adapter's earlier
        // data in place.
        if (items == null || items.size() == 0) {
            tvAllFun.setVisibility(View.GONE);
            rvAllFun.setVisibility(View.GONE);
        } else {
            tvAllFun.setVisibility(View.VISIBLE);
            rvAllFun.setVisibility(View.VISIBLE);
            allFunAdapter.setNewData(items);
        }
    }

    /**
     * This screen has no use for the counts, ad, user info, messages, title or close callbacks of
     * the view contracts, so they do nothing.
     */
    @Override
    public void showCounts(int count1, int count2, int count3) {

    }

    @Override
    public void showAd(SingleAd ad) {

    }

    @Override
    public void showUserMenus(List<AppMenu> items) {
        normalAdapter.setNewData(items);
    }

    @Override
    public void showUserInfo(boolean b, String nickname, String headimg) {

    }

    /**
     * Sends each adapter's current list to the presenters. The drag callbacks reorder these lists
     * in place, so the order on screen is the order that gets saved.
     */
    private void saveOrder() {
        //保存三个列表编辑后的数据
        shortcutPresenter.saveShortcuts(shortcutAdapter.getData());
        drawerPresenter.saveShortcuts(allFunAdapter.getData());
        drawerPresenter.saveMenus(normalAdapter.getData());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing each presenter's subscriptions before the activity is gone stops pending work
        // from reaching this view, and the observer added in onCreate is removed as well.
        drawerPresenter.clearDisposables();
        shortcutPresenter.clearDisposables();
        allFunAdapter.unregisterAdapterDataObserver(allFunObserver);
    }

    @Override
    public void showShortcuts(List<Shortcut> items) {
        shortcutAdapter.setNewData(items);
    }

    @Override
    protected boolean isStatusBarDark() {
        //深色主题修改状态栏颜色
        return !SkinUtils.isSkinThemeNight();
    }

    @Override
    protected String getReferer() {
        return "功能编辑页";
    }

    @Override
    public void showMessageCount(int count) {

    }

    @Override
    public void showUnreadCount(int count) {

    }

    @Override
    public void showTitle(String title) {
    }

    @Override
    public void closeView() {
    }


    /**
     * Only onChanged is overridden, so visibility is checked again after full-change notifications
     * such as notifyDataSetChanged, but not after item-range ones such as notifyItemMoved.
     */
    private RecyclerView.AdapterDataObserver allFunObserver = new RecyclerView.AdapterDataObserver() {

        @Override
        public void onChanged() {
            super.onChanged();
            List<AppMenu> menus=allFunAdapter.getData();
            if (menus == null || menus.size() == 0) {
                tvAllFun.setVisibility(View.GONE);
                rvAllFun.setVisibility(View.GONE);
            } else {
                tvAllFun.setVisibility(View.VISIBLE);
                rvAllFun.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * The directions passed to the constructor are not used, because getMovementFlags is
     * overridden to return drag flags only. Swiping therefore never starts, and onSwiped stays
     * empty.
     */
    ItemTouchHelper.SimpleCallback normalTouchCallback = new ItemTouchHelper.SimpleCallback(
            ItemTouchHelper.UP | ItemTouchHelper.DOWN,
            ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {

        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            int pos = viewHolder.getAdapterPosition();
            // Position 0 returns no flags, so the first item can never be picked up. Any other
            // item can be dragged in all four directions across the four-column grid.
            if (pos == 0) return 0;
            return makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, ItemTouchHelper.UP | ItemTouchHelper.DOWN |
                    ItemTouchHelper.START | ItemTouchHelper.END);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Moves the item in the backing list first and then notifies, so data and display
            // agree. Example: dragging index 5 onto 2 removes index 5 and inserts it at 2, which
            // shifts the old items 2 to 4 into 3 to 5. Returning true accepts each step of the
            // drag, and every step sends a log event.
            int from = viewHolder.getAdapterPosition();
            int to = target.getAdapterPosition();
            AppMenu item = normalAdapter.getData().get(from);
            normalAdapter.getData().remove(from);
            normalAdapter.getData().add(to, item);
            normalAdapter.notifyItemMoved(from, to);
            SessionModule.instance().sendLogSelectFunc("拖动顺序");
            return true;
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

        }
    };

    /**
     * Follows the same drag-only rules as normalTouchCallback, applied to the shortcut list: the
     * first shortcut stays fixed, and a move sends no log event.
     */
    ItemTouchHelper.SimpleCallback shortcutTouchCallback = new ItemTouchHelper.SimpleCallback(
            ItemTouchHelper.UP | ItemTouchHelper.DOWN,
            ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            int pos = viewHolder.getAdapterPosition();
            if (pos == 0) return 0;
            return makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, ItemTouchHelper.UP | ItemTouchHelper.DOWN |
                    ItemTouchHelper.START | ItemTouchHelper.END);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            int from = viewHolder.getAdapterPosition();
            int to = target.getAdapterPosition();
            Shortcut item = shortcutAdapter.getData().get(from);
            shortcutAdapter.getData().remove(from);
            shortcutAdapter.getData().add(to, item);
            shortcutAdapter.notifyItemMoved(from, to);
            return true;
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

        }
    };
}
