/*
 * Shows a column page built from a ContentModules object passed in the launching intent. The
 * header holds a title, icon, description and an optional "more" link, above a row of radio-button
 * tabs and a ViewPager with one VipColumnFragment per column. Tabs and pages drive each other:
 * checking a tab centres it and switches the page, and selecting a page refreshes the header and
 * checks its tab. Tabs are matched through each column's hashCode used as the view id, with its
 * list index as the tag. App-bar state changes switch the toolbar background, title, status-bar
 * font and back icon, separately for day and night skins.
 */
package com.nordevan.lgd.biz.news.vip;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.belvetix.superlayout.SuperImageView;
import com.gyf.barlibrary.ImmersionBar;
import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.click.DebouncedClickListener;
import com.nordevan.lgd.biz.jump.interceptor.JumpRouter;
import com.nordevan.lgd.biz.news.audio.collection.AppBarStateChangeListener;
import com.nordevan.lgd.biz.news.bean.ContentModules;
import com.nordevan.lgd.biz.news.vip.fragment.VipColumnFragment;
import com.nordevan.lgd.biz.util.StatisticsReporter;
import com.nordevan.lgd.biz.view.StatusBarToolbarView;
import com.nordevan.lgd.biz.view.textview.StringUtils;
import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.image.ImageLoader3;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.net.socket.SessionUtil;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.support.adapter.FragmentAdapter;

import java.util.ArrayList;
import java.util.List;

import skin.support.design.widget.SkinMaterialCollapsingToolbarLayout;
import skin.support.widget.SkinCompatToolbar;

@Route(path = "/app/VipColumnActivity")
public class VipColumnActivity extends BaseBackActivity {

    @BindView(R.id.img_bg)
    ImageView imgBg;
    @BindView(R.id.tb)
    StatusBarToolbarView tb;
    @BindView(R.id.img_head)
    SuperImageView imgHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.img_bottom)
    ImageView imgBottom;
    @BindView(R.id.view_top)
    ConstraintLayout viewTop;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.toolbar)
    SkinCompatToolbar toolbar;
    @BindView(R.id.collapsing_toolbar)
    SkinMaterialCollapsingToolbarLayout collapsingToolbar;
    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.radio_group)
    RadioGroup radioGroup;
    @BindView(R.id.scroll_view)
    HorizontalScrollView scrollView;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    /**
     * Holds one fragment per column in column order, so a pager position equals a column index.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Read from the intent extra "data"; it stays null when the extra is absent, and onCreate then
     * stops after the back button is set up.
     */
    ContentModules contentModules;
    /**
     * Stores the last state reported by the app-bar listener.
     */
    private AppBarStateChangeListener.State appBarState;
    /**
     * Captured in initImmersionBar and consulted by updateToolbarForState to skip the day-only
     * status-bar and icon changes.
     */
    private boolean nightMode;
    /**
     * Both drawables come from colour resources and are used as the collapsing toolbar's content
     * scrim in the IDLE state.
     */
    private Drawable dayBackground;
    private Drawable nightBackground;
    /**
     * The display width in pixels, used by scrollToButton as the visible width when centring a
     * tab.
     */
    private int screenWidth;
    private String referer;
    /**
     * The "more" button title of the column currently shown, used in the click log.
     */
    private String moreTitle = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_column;
    }

    /**
     * Night mode gets a light status-bar font with 0 alpha, and day mode gets a dark font with
     * 0.3.
     */
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        nightMode = SkinUtils.isSkinThemeNight();
        if (nightMode) {
            ImmersionBar.with(this)
                    .titleBar(toolbar)
                    .statusBarDarkFont(false, 0.0f)
                    .init();
        } else {
            ImmersionBar.with(this)
                    .titleBar(toolbar)
                    .statusBarDarkFont(true, 0.3f)
                    .init();
        }
    }

    /**
     * Inverts the base class's answer when the night theme is active.
     */
    @Override
    protected boolean isStatusBarDark() {
        return isNightTheme() ? !super.isStatusBarDark() : super.isStatusBarDark();
    }

    /**
     * Needs contentModules to be non-null, because it appends a fixed suffix to the module title.
     */
    @Override
    public String getPageName() {

        return contentModules.getTitle() + "栏目页";
    }

    /**
     * Joins the incoming referer and the module title with "/". Referer "home" and title "Gold"
     * give "home/Gold"; with no referer the result is "Gold"; with neither the result is "".
     */
    @Override
    protected String getReferer() {
        String fer = "";
        if(!StringUtils.isEmpty(referer)){
            fer = referer+"/";
        }
        if(contentModules!=null){
            fer = fer+contentModules.getTitle();
        }
        return fer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both extras are read before super.onCreate, so referer and contentModules are already
        // set for anything the base class runs from it.
        referer = getIntent().getStringExtra(ReferTrack.REFERER_KEY);
        contentModules = (ContentModules) getIntent().getSerializableExtra("data");
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        dayBackground = ContextCompat.getDrawable(this, R.color.base_white);
        nightBackground = ContextCompat.getDrawable(this, R.color.base_white_night);
        // The screen width is taken once here; it is not updated later.
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        this.screenWidth = point.x;
        imgBack.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick() {
                // The back click is logged before the activity finishes.
                SessionModule.instance().sendLogSelectFunc("点击返回按钮");
                finish();
            }
        });


        // The module title fills both the collapsed toolbar title and the header name.
        if (contentModules != null) {
            tvTitle.setText(contentModules.getTitle());
            tvName.setText(contentModules.getTitle());
        } else {
            return;
        }

        // fillViewport lets the tab row stretch to the scroll view's width when the tabs are
        // narrower than it.
        scrollView.setFillViewport(true);
        radioGroup.removeAllViews();
        // With no extra or no columns the page shows only the title, and no tabs, fragments or
        // listeners are set up.
        if (contentModules.getExtra() == null || contentModules.getExtra().getColumns() == null||contentModules.getExtra().getColumns().size()==0) {
            return;
        }
        ImageLoader3.loadWithPlaceholder("", imgHead, R.drawable.biz_video_def);
        ImageLoader3.loadWithPlaceholder(contentModules.getExtra().getBg_img_url(), imgBg,SkinUtils.getResId(R.color.base_white_night));
        // A single column needs no tab switching, so the row is hidden; the initial report below
        // also depends on this visibility.
        if (contentModules.getExtra().getColumns().size() == 1) {
            scrollView.setVisibility(View.GONE);
        }else {
            scrollView.setVisibility(View.VISIBLE);
        }

        // For every column this adds a tab, a spacer between tabs and a fragment. With three
        // columns the group's children are tab, space, tab, space, tab, so child 0 is always the
        // first tab.
        for (ContentModules.ExtraBean.ColumnsBean columnsBean : contentModules.getExtra().getColumns()) {
            RadioButton rb = (RadioButton) LayoutInflater.from(this).inflate(R.layout.item_list_vip_column, radioGroup, false);
            // onPageSelected checks the tab through data.hashCode(), so this id must come from the
            // same column object.
            rb.setId(columnsBean.hashCode());
            rb.setText(columnsBean.getTitle());
            // The tag is the column's list index, which the check listener uses as the pager
            // position; indexOf returns the first equal column.
            rb.setTag(contentModules.getExtra().getColumns().indexOf(columnsBean));
            radioGroup.addView(rb);
            if (contentModules.getExtra().getColumns().indexOf(columnsBean)<contentModules.getExtra().getColumns().size()-1){
                View view = LayoutInflater.from(this).inflate(R.layout.item_list_tab_space, radioGroup, false);
                radioGroup.addView(view);
            }

            VipColumnFragment fragment = VipColumnFragment.newInstance(columnsBean,contentModules.getTitle(),getStatisticPath());
            fragments.add(fragment);
        }
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments));
        // Centres the newly checked tab, then moves the pager to the index in its tag, but only if
        // that tab is found and still checked.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = group.findViewById(checkedId);
                scrollToButton(radioButton);
                if (radioButton != null && radioButton.isChecked()) {
                    int pos = (int) radioButton.getTag();
                    viewPager.setCurrentItem(pos);
                }
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 shows the module title as the header name, and other pages show the
                // column's own title.
                ContentModules.ExtraBean.ColumnsBean data = contentModules.getExtra().getColumns().get(position);
                if(position==0){
                    tvName.setText(contentModules.getTitle());
                }else {
                    tvName.setText(data.getTitle());
                }
                // The "more" link is hidden when the column has no redirect url. Its title and url
                // are still stored, and the url is kept in the tag for the click handler.
                if(TextUtils.isEmpty(data.getBtn().getRedirect_url())){
                    tvMore.setVisibility(View.GONE);
                }else {
                    tvMore.setVisibility(View.VISIBLE);
                }
                tvMore.setText(data.getBtn().getTitle());
                moreTitle = data.getBtn().getTitle();
                tvMore.setTag(data.getBtn().getRedirect_url());
                ImageLoader3.loadWithPlaceholder(data.getIcon_img_url(), imgHead, R.drawable.biz_video_def);
                tvDesc.setText(data.getIntro()+"");
                // Checking the tab by its hashCode id keeps the row in step after a swipe, and
                // runs the check listener, which scrolls the row.
                radioGroup.check(data.hashCode());
                // Reports the 1-based position of the selected column along with its title.
                StatisticsReporter.reportNavigationBlockClick(position+1,getStatisticPath(),getPageName(),data.getTitle(), 1, null);
                SessionModule.instance().sendLogSelectFunc(contentModules.getTitle() + "-" + data.getTitle(), null);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Posting defers this until the group has been laid out, so the first tab has a width and
        // position for scrollToButton. The initial report is sent only when the tab row is shown.
        radioGroup.post(new Runnable() {
            @Override
            public void run() {
                RadioButton radioButton = (RadioButton) radioGroup.getChildAt(0);
                if(scrollView.isShown()){
                    StatisticsReporter.reportNavigationBlockClick(1,getStatisticPath(),getPageName(),radioButton.getText()+"", 7, null);
                }

                radioButton.setChecked(true);
            }
        });

        // Fills the header for column 0 directly, because the pager already starts there and
        // onPageSelected runs only when the page changes.
        ContentModules.ExtraBean.ColumnsBean data = contentModules.getExtra().getColumns().get(0);
        if(TextUtils.isEmpty(data.getBtn().getRedirect_url())){
            tvMore.setVisibility(View.GONE);
        }else{
            tvMore.setVisibility(View.VISIBLE);
        }
        tvMore.setText(data.getBtn().getTitle());
        moreTitle = data.getBtn().getTitle();
        tvMore.setTag(data.getBtn().getRedirect_url());

        ImageLoader3.loadWithPlaceholder(data.getIcon_img_url(), imgHead, R.drawable.biz_video_def);
        tvDesc.setText(data.getIntro()+"");

        // Each app-bar state change is stored and applied to the toolbar.
        appBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
                                              @Override
                                              public void onStateChanged(AppBarLayout appBarLayout, State state, int i) {
                                                  VipColumnActivity.this.appBarState = state;
                                                  updateToolbarForState(state);
                                              }
                                          }
        );
        tvMore.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick() {
                // The log entry joins the module title, the current column title and moreTitle
                // with "-", and sends it with the stored url.
                SessionModule.instance().sendLogSelectFuncIdUrl(contentModules.getTitle() + "-" +
                        contentModules.getExtra().getColumns().get(viewPager.getCurrentItem()).getTitle() + "-" +
                        moreTitle, null, null, tvMore.getTag()+"" , null);

                SessionUtil.setEBREFERER("");

                // Opens the url stored as the tag by the latest page selection or by the initial
                // setup.
                JumpRouter.openUrl(tvMore.getTag()+"");
            }
        });

    }

    /**
     * Scrolls the row so the tab's centre meets the middle of the screen. A tab at x 300 with
     * width 120 has centre 360 (width / 2 is integer division); on a 1080 px screen the offset is
     * 540, giving -180. smoothScrollTo clamps that to 0.
     */
    public void scrollToButton(RadioButton radioButton) {
        //平滑滚动到指定位置
        int width = radioButton.getWidth();
        float x = radioButton.getX();
        int center = (int) ((x + width / 2));
        int offset = this.screenWidth / 2;
        int scrollX = center - offset;
        scrollView.smoothScrollTo(scrollX, (int) scrollView.getY());
    }

    /**
     * COLLAPSED only shows the title and leaves the background, scrim and icons as the previous
     * state left them.
     */
    private void updateToolbarForState(AppBarStateChangeListener.State state) {
        if (state == null) {
            return;
        }
        if (state == AppBarStateChangeListener.State.COLLAPSED) {
            tvTitle.setVisibility(View.VISIBLE);
        } else if (state == AppBarStateChangeListener.State.EXPANDED) {
            // When expanded, the toolbar turns transparent, the title is hidden and the scrim is
            // removed. In day mode the status-bar font switches to the light setting and the back
            // icon to R.drawable.back.
            tvTitle.setVisibility(View.GONE);
            toolbar.setBackgroundResource(SkinUtils.getResId(R.color.transparent));
            if (!nightMode) {
                ImmersionBar.with(this)
                        .titleBar(toolbar)
                        .statusBarDarkFont(false, 0.0f)
                        .init();
                imgBack.setImageResource(R.drawable.back);
            }
            collapsingToolbar.setContentScrim(null);
        } else if (state == AppBarStateChangeListener.State.IDLE) {
            // IDLE restores a white toolbar and the title, and sets the scrim that matches the
            // skin. In day mode it also restores the dark status-bar font and the back_black icon.
            toolbar.setBackgroundResource(SkinUtils.getResId(R.color.base_white));
            tvTitle.setVisibility(View.VISIBLE);
            if (!nightMode) {
                ImmersionBar.with(this)
                        .titleBar(toolbar)
                        .statusBarDarkFont(true, 0.3f)
                        .init();
                collapsingToolbar.setContentScrim(dayBackground);
                imgBack.setImageResource(R.drawable.back_black);
            } else {
                collapsingToolbar.setContentScrim(nightBackground);
            }

        }
    }

}
