/*
 * Hosts the market list for one subcategory: start() packs mainCate, subCate and JStatisticPath
 * into the Intent, and onCreate titles the bar with subCate, wires the right button to the market
 * search route and loads a ListFragment into layout_container. The Intent extras are the shared
 * state that the fragment reads back through getMainCate and getSubCate. A shake detector runs
 * between onResume and onPause and offers a shortcut for the current list, while the resume
 * timestamp feeds the time log sent from onPrePause.
 */
package com.nordevan.lgd.biz.market.all;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.drawer.shortcut.AddShortcutActivity;
import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.net.socket.SessionUtil;
import com.nordevan.lgd.shake.ShakeDetector;
import com.nordevan.lgd.view.titlebar.TitleBar;

import java.util.HashMap;

public class ListActivity extends BaseBackActivity {
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    private ShakeDetector shakeDetector;
    /**
     * Set on every onResume and passed to sendLogSelectTime in onPrePause, so it holds the latest
     * time the page came to the front.
     */
    private long startTime4;

    /**
     * The extra keys written here must match the reads in onCreate, the getters and the shake
     * handler; subCate serves as title, referer and shortcut id.
     */
    public static void start(Context context, String mainCate, String subCate, String statPath) {
        Intent intent = new Intent(context, ListActivity.class);
        intent.putExtra("mainCate", mainCate);
        intent.putExtra("subCate", subCate);
        intent.putExtra("JStatisticPath", statPath);
        context.startActivity(intent);
    }

    @Override
    protected boolean isStatusBarDark() {
        // Under the night theme the base class answer is inverted, so a page that would use a dark
        // status bar gets a light one.
        if (isNightTheme()) {
            return !super.isStatusBarDark();
        }
        return super.isStatusBarDark();
    }

    @Override protected String getReferer() {
        // empty() is checked first so get(0) is only reached when the track has an entry; when
        // that first entry is the literal 侧滑页 the bare subCate is the referer, otherwise it is
        // wrapped by SessionUtil.getTabPath.
        if (!ReferTrack.get().empty() && ReferTrack.get().get(0).equals("侧滑页")) {
            return getIntent().getStringExtra("subCate");
        }
        return SessionUtil.getTabPath(getIntent().getStringExtra("subCate"));
    }

    @Override protected void onResume() {
        super.onResume();
        startTime4 = System.currentTimeMillis();
        shakeDetector.start();
    }

    @Override protected void onPause() {
        super.onPause();
        shakeDetector.stop();
    }

    @Override protected int getLayoutId() {
        return R.layout.activity_cate_all;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SessionModule.instance().sendLogSelectFuncUp("点击" + getIntent().getStringExtra("subCate") + "品种列表");
        titleBar.setCenterTitle(getIntent().getStringExtra("subCate"));
        titleBar.setOnRightClickListener(new TitleBar.OnRightClickListener() {
            @Override
            public void onClick() {
                SessionModule.instance().sendLogSelectFunc("点击搜索");
                ARouter.getInstance().build("/app/MarketSearchActivity").navigation();
            }
        });
        ListFragment fragment = ListFragment.newInstance(getStatisticPath());
        loadRootFragment(R.id.layout_container, fragment);
        // Created here because onResume, which runs after onCreate, calls start() on it without a
        // null check.
        shakeDetector = new ShakeDetector(this);
        // 摇一摇时为当前列表添加快捷方式
        shakeDetector.setOnShakeListener(new ShakeDetector.ShakeListener() {
            @Override
            public void onShake() {
                String mainCate = ListActivity.this.getIntent().getStringExtra("mainCate");
                String subCate = ListActivity.this.getIntent().getStringExtra("subCate");
                HashMap<String, Object> data = new HashMap<>();
                data.put("id", subCate);
                data.put("mainCate", mainCate);
                // The shortcut key is built from subCate, e.g. subCate 铜 gives marketList铜, and
                // the data map carries subCate as id together with mainCate.
                AddShortcutActivity.start(ListActivity.this, "marketList" + subCate, 20, data, subCate);
            }
        });

    }

    public String getMainCate() {
        return getIntent().getStringExtra("mainCate");
    }

    public String getSubCate() {
        return getIntent().getStringExtra("subCate");
    }

    public String getSubCateTitle() {
        return getIntent().getStringExtra("subCate");
    }

    @Override
    protected void onPrePause() {
        SessionModule.instance().sendLogSelectTime(getIntent().getStringExtra("subCate"),
                null, "market", startTime4, null);
    }

    @Override
    public String getPageName() {
        return "行情列表页";
    }

}
