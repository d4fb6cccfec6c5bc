/*
 * Shows message channels as a row of radio-button tabs over a ViewPager that holds one list
 * fragment per channel. onCreate binds the views, asks the presenter to load channels and wires
 * the collapsing app bar to swap the back icon, title and status bar text colour. When the
 * presenter delivers the list, showChannels builds the tabs and pages and keeps them in sync in
 * both directions. Tab selections and time spent on the page are reported through the statistics
 * and session log calls.
 */
package com.nordevan.lgd.biz.vip.message;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.news.audio.collection.AppBarStateChangeListener;
import com.nordevan.lgd.biz.util.StatisticsReporter;
import com.nordevan.lgd.biz.vip.message.bean.VIPMessageChannel;
import com.nordevan.lgd.biz.vip.message.list.VIPMessageListFragment;
import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.support.adapter.FragmentAdapter;
import com.nordevan.lgd.support.util.DensityUtils;
import com.nordevan.lgd.support.util.TextCheckUtils;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app/VIPMessageChannelActivity")
public class VIPMessageChannelActivity extends BaseBackActivity implements ChannelContract.ChannelView {
    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.status_bar)
    View statusBarView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.scroll_view)
    HorizontalScrollView scrollView;
    @BindView(R.id.radio_group)
    RadioGroup radioGroup;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    private final String title = "交易头条";

    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Created with this activity as its view, so loaded channels come back to showChannels.
     */
    private ChannelContract.Presenter presenter = new ChannelPresenter(this);
    /**
     * Set in onCreate and again in every onResume; onPrePause reports time measured from it.
     */
    private long startTime;
    private String referer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injects any routed parameters; the referer is read before super.onCreate, so getReferer
        // already has it if the base class calls it there.
        ARouter.getInstance().inject(this);
        referer = getIntent().getStringExtra(ReferTrack.REFERER_KEY);
        super.onCreate(savedInstanceState);

        // Every annotated view is required and binding fails if the layout lacks one; the fields
        // are only used after this call.
        ButterKnife.bind(this);

        presenter.loadChannels();

        // Sizes the placeholder view to the status bar so the content starts below it.
        statusBarView.getLayoutParams().height = DensityUtils.getStatusBarHeight();

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logBackClick();
                onBackPressed();
            }
        });
        startTime = System.currentTimeMillis();

        appBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int verticalOffset) {
                // EXPANDED gives a white back icon, no title and light status bar text; any other
                // non-null state shows the title with a black icon and dark status bar text,
                // except in the night skin, where the text stays light.
                if (state == null) return;
                if (state == State.EXPANDED) {
                    ivBack.setImageResource(R.drawable.back_white);
                    tvTitle.setText("");
                    immersionBar.statusBarDarkFont(false, 1f).init();
                } else {
                    ivBack.setImageResource(R.drawable.back_black);
                    tvTitle.setText("交易头条");
                    if (SkinUtils.isSkinThemeNight()) {
                        immersionBar.statusBarDarkFont(false, 1f).init();
                    } else {
                        immersionBar.statusBarDarkFont(true, 1f).init();
                    }
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_message_channel;
    }

    @Override
    protected boolean isStatusBarDark() {
        return false;
    }

    @Override
    public void showChannels(List<VIPMessageChannel> channels) {
        // Fill viewport lets the tab row stretch to the scroll view's width when the tabs are
        // narrower than it.
        scrollView.setFillViewport(true);
        // Clears tabs left by an earlier call before rebuilding.
        radioGroup.removeAllViews();
        for (VIPMessageChannel channel : channels) {
            RadioButton radioButton = (RadioButton) LayoutInflater.from(this).inflate(R.layout.item_list_vip_message_channel, radioGroup, false);
            // The id is the channel's hashCode, the same value onPageSelected passes to check(),
            // which ties each page to its button; the tag holds the page index for the other
            // direction. indexOf uses equals, so a channel equal to an earlier one gets that
            // earlier index.
            radioButton.setId(channel.hashCode());
            radioButton.setText(channel.getName());
            radioButton.setTag(channels.indexOf(channel));
            radioGroup.addView(radioButton);
            // Spacers go only between buttons: three channels give button, space, button, space,
            // button, so child 0 is the first button.
            if (channels.indexOf(channel) < channels.size() - 1) {
                View space = LayoutInflater.from(this).inflate(R.layout.item_list_tab_live_space, radioGroup, false);
                radioGroup.addView(space);
            }
            // Fragments are added in channel order, which matches the tag indexes.
            fragments.add(VIPMessageListFragment.newInstance(channel, getStatisticPath()));
        }
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments));
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton checkedButton = (RadioButton) group.findViewById(checkedId);
                // The guard skips callbacks where the id finds no button or the button is not
                // checked, such as when the selection is cleared.
                if (checkedButton != null && checkedButton.isChecked()) {
                    int index = (int) checkedButton.getTag();
                    viewPager.setCurrentItem(index);
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Checking the button fires onCheckedChanged, which sets this same page again, so
                // tab and page stay matched.
                VIPMessageChannel channel = channels.get(position);
                radioGroup.check(channel.hashCode());
                StatisticsReporter.reportNavigationBlockClick(position + 1, getStatisticPath(), getPageName(), channel.getName(), 1, null);
                SessionModule.instance().sendLogSelectFunc(channel.getName(), null);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // 打开页面时选中第一个
        radioGroup.post(new Runnable() {
            @Override
            public void run() {
                // Posting lets the buttons attach before the first is checked; checking it drives
                // the pager to page 0 through the checked listener. With no channels there is no
                // child and nothing happens. The opening selection is reported here with its own
                // type value.
                RadioButton radioButton = (RadioButton) radioGroup.getChildAt(0);
                if (radioButton == null) return;
                radioButton.setChecked(true);
                SessionModule.instance().sendLogSelectFunc(radioButton.getText().toString(), null);
                StatisticsReporter.reportNavigationBlockClick(1, getStatisticPath(), getPageName(), radioButton.getText().toString(), 7, null);
            }
        });
    }

    @Override
    protected String getReferer() {
        // A referer of "home" gives "home/交易头条"; a blank or missing referer gives the title alone.
        if (TextCheckUtils.isNotBlank(referer)) {
            return referer + "/" + title;
        }
        return title;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the timer on every return to the screen, so each pause reports only the latest
        // visible span.
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onPrePause() {
        super.onPrePause();
        // Reports the time since startTime was set in onResume.
        SessionModule.instance().sendLogSelecTime("交易头条", startTime, null);
    }

    @Override
    public String getPageName() {
        return "交易头条栏目页";
    }
}
