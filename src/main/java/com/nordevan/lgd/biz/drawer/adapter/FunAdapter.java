/*
 * Binds the drawer's function-menu grid, where each AppMenu item gets a name, a remote icon and a
 * click action that depends on the current mode. In normal mode (0) a click logs the choice and
 * either opens the coupon page or routes the item's URL, then closes the drawer. It can also show
 * a count badge and play a shake animation on configured items. In the two edit modes (1 and 2) a
 * click moves the item from this adapter into the linked target adapter, so two instances are
 * paired to act as a source list and a destination list.
 */
package com.nordevan.lgd.biz.drawer.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.bean.AppConfig;
import com.nordevan.lgd.bean.AppMenu;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.drawer.UserDrawer;
import com.nordevan.lgd.biz.jump.interceptor.JumpRouter;
import com.nordevan.lgd.biz.util.AnimationUtils;
import com.nordevan.lgd.image.ImageLoader3;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.net.socket.SessionUtil;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.support.util.LoginManager;
import com.nordevan.statistics.EventReporter;
import com.umeng.analytics.MobclickAgent;

public class FunAdapter extends BaseQuickAdapter<AppMenu, BaseViewHolder> {

    /**
     * convert only handles 0, 1 and 2; with any other value it binds just the name and icon, and
     * it attaches no click listener.
     */
    private int mode = 0;   //操作模式: 0 正常模式, 2操作模式(减), 1操作模式(加)
    /**
     * Receives each item clicked away in either edit mode; if it is null, the clicked item is
     * simply dropped from this list.
     */
    private FunAdapter targetAdapter;
    private UserDrawer drawer;
    /**
     * Any non-zero value shows a badge on the item named 消息通知, but only in normal mode.
     */
    private int badgeCount = 0;
    /**
     * Stays null with the two-argument constructor, which turns the shake animation off.
     */
    private AppConfig appConfig;


    public FunAdapter(UserDrawer drawer,int mode) {
        super(R.layout.view_fun_item);
        this.drawer = drawer;
        this.mode = mode;
    }
    public FunAdapter(UserDrawer drawer,int mode,AppConfig appConfig) {
        super(R.layout.view_fun_item);
        this.drawer = drawer;
        this.mode = mode;
        this.appConfig = appConfig;
    }

    @Override
    protected void convert(BaseViewHolder holder, AppMenu menu) {
        holder.setText(R.id.tv_name, menu.getName());
        ImageLoader3.loadWithPlaceholder(menu.getImg(), (ImageView) holder.getView(R.id.iv_pic),
                SkinUtils.getResId(com.nordevan.lgd.login.R.drawable.ic_comm_placeholder));
        ImageView ivBadge = holder.getView(R.id.iv_badge);
        TextView tvBadgeNumber = holder.getView(R.id.tv_number);
        if (mode == 0) {
            ivBadge.setVisibility(View.GONE);
            boolean hasMessage = badgeCount != 0;
            // badgeCount is non-zero here, so a negative count reaches the first branch and throws
            // while the row is being bound. For example, 7 shows "7", 42 shows "42" and 150 shows
            // "99+".
            if (hasMessage && "消息通知".equals(menu.getName())) {
                tvBadgeNumber.setVisibility(View.VISIBLE);
                if (badgeCount < 1) {   // 不含0
                    throw new IllegalArgumentException("无效数字");
                } else if (badgeCount < 10) {    // 单位数
                    tvBadgeNumber.setText(badgeCount + "");
                } else if (badgeCount < 100) {   // 十位数
                    tvBadgeNumber.setText(badgeCount + "");
                } else {
                    tvBadgeNumber.setText("99+");
                }
            } else {
                tvBadgeNumber.setVisibility(View.GONE);
            }

            if(appConfig!=null&&appConfig.getSpring_shake_icon_ids()!=null){
                // Each id in the list that equals the menu id starts one animation, so a repeated
                // id plays it more than once.
                for (Integer id:appConfig.getSpring_shake_icon_ids()){
                    if(id.intValue()==menu.getId()){
                        // Both branches need drawer.needRefresh. A flag value of 1 plays the
                        // animation on every such refresh; otherwise it plays only while
                        // drawer.menuOpened is also set.
                        if(drawer!=null&&drawer.needRefresh&&appConfig.getSpring_shake_icon_every_time()==1){
                            AnimationUtils.playScaleRotate(holder.getView(R.id.iv_pic), 0.9f, 1.1f, 10f, 1000L,
                                    appConfig.getSpring_shake_icon_ids_second()*1000);
                        }else if(drawer!=null&&drawer.needRefresh&&drawer.menuOpened){
                            AnimationUtils.playScaleRotate(holder.getView(R.id.iv_pic), 0.9f, 1.1f, 10f, 1000L,
                                    appConfig.getSpring_shake_icon_ids_second()*1000);
                        }
                    }
                }
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //功能点进入埋点
                    logStatistic("功能块", menu.getName());
                    SessionModule.instance().sendLogSelectFunc("点击常用功能-" + menu.getName());
                    MobclickAgent.onEvent(holder.itemView.getContext(), "MobClickEvent_common_use_num");
                    SessionUtil.setEBREFERER(menu.getName());
                    if("优惠券".equals(menu.getName())){
                        // The coupon page opens only for a logged-in user, and otherwise the click
                        // just logs. The drawer is still closed below either way.
                        if (!LoginManager.isNotLoggedIn()) {
                            ARouter.getInstance().build("/app/CouponsActivity").navigation();
                        }
                    }else {
                        JumpRouter.routeUrl(menu.getUrl(),
                                "", "侧滑页|功能块");
                    }
                    if(drawer !=null){
                        drawer.finishAction();
                    }
                }
            });
        } else if (mode == 2) {
            tvBadgeNumber.setVisibility(View.GONE);
            ivBadge.setVisibility(View.VISIBLE);
            ivBadge.setImageResource(R.drawable.badge_sub);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A negative position means the holder is no longer bound to a live item, for
                    // example while a removal is being animated. Returning here keeps remove()
                    // from getting an invalid index.
                    int position = holder.getAdapterPosition();
                    if (position < 0) {
                        return;
                    }
                    // The item is removed before it is handed to the target, so it is never in
                    // both lists at once.
                    remove(position);
                    SessionModule.instance().sendLogSelectFunc("删除" + menu.getName());
                    if (targetAdapter != null) {
                        targetAdapter.addData(menu);
                    }
                }
            });
        } else if (mode == 1) {
            tvBadgeNumber.setVisibility(View.GONE);
            ivBadge.setVisibility(View.VISIBLE);
            ivBadge.setImageResource(R.drawable.badge_add);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (position < 0) {
                        return;
                    }
                    // This does the same move as mode 2. Only the log text, the log order and the
                    // badge icon differ.
                    SessionModule.instance().sendLogSelectFunc("添加" + menu.getName());
                    remove(position);
                    if (targetAdapter != null) {
                        targetAdapter.addData(menu);
                    }
                }
            });
        }
    }

    private void logStatistic(String module, String name) {

        new EventReporter.EventBuilder()
                .setPageName("侧滑页")
                .setModuleName(module)
                .setOperateName(1)
                .setOperateType("按钮")
                .setOperateObject(name)
                .send();
    }

    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
        // This rebinds every row, because the badge is decided inside convert.
        notifyDataSetChanged();
    }

    public void setTargetAdapter(FunAdapter targetAdapter) {
        this.targetAdapter = targetAdapter;
    }

    public void toggleRemoveMode() {
        // Going from mode 1 returns to 0, not to 2. The same holds the other way in toggleAddMode,
        // so each toggle only ever enters its own edit mode from normal mode.
        if (mode == 0) {
            mode = 2;
        } else {
            mode = 0;
        }
        notifyDataSetChanged();
    }

    public void toggleAddMode() {
        if (mode == 0) {
            mode = 1;
        } else {
            mode = 0;
        }
        notifyDataSetChanged();
    }
}
