/*
 * Runs the search screen. It reads a VIP type from the launch intent and stacks a history fragment
 * and a result fragment in one container. A submitted keyword passes through getInputKeyword and
 * clickOk for validation and logging. doSearch then shows the result fragment, posts
 * KeywordChanged inside this activity's event scope and asks the presenter to save the history
 * entry. Emptying the field brings the history fragment back through searchChanged, and onDestroy
 * clears the presenter's subscriptions.
 */
package com.nordevan.lgd.biz.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.blankj.utilcode.util.KeyboardUtils;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.framework.activity.AbsRefreshLoadBackActivity;
import com.nordevan.lgd.biz.market.bean.MarketDetailItem;
import com.nordevan.lgd.biz.search.bean.KeywordChanged;
import com.nordevan.lgd.biz.search.bean.SearchData;
import com.nordevan.lgd.biz.search.his.HisFragment;
import com.nordevan.lgd.biz.search.result.ResultFragment;
import com.nordevan.lgd.net.socket.SessionModule;
import com.blankj.utilcode.util.ReflectUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.Arrays;

import chinese.text.converter.PinyinConverter;
import me.yokeyword.eventbusactivityscope.EventBusActivityScope;
import org.apache.commons.lang3.StringUtils;

public class SearchActivity extends AbsRefreshLoadBackActivity implements SearchContract.SearchView{

    @BindView(R.id.statusbar)View statusBar;
    @BindView(R.id.header) View headerView;
    @BindView(R.id.tv_actionbar_back) TextView tvTitleBack;
    @BindView(R.id.et_search) EditText etSearch;
    @BindView(R.id.btn_ok) Button btnOk;
    @BindView(R.id.iv_clear) ImageView ivClear;

    private HisFragment hisFragment;
    private SearchContract.SearchPresenter presenter;
    private String keyword;
    private PinyinConverter normalizer;
    private ResultFragment resultFragment;
    /**
     * In the shown code isVip only picks the page name; vipType, where -1 means no VIP type,
     * drives the styling, the status bar and the result fragment.
     */
    private boolean isVip = false;
    public int vipType = -1;

    /**
     * Source and id travel as the "group" and "JStatisticPath" extras; passing vipType -1 gives
     * the plain style.
     */
    public static void start(Context context,int vipType,String source,String id) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("vipType",vipType);
        intent.putExtra("group", source);
        intent.putExtra("JStatisticPath",id);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected boolean isStatusBarDark() {
        // Returns false for any VIP type; otherwise night theme inverts the base class answer.
        if (vipType != -1) return false;
        if (isNightTheme()){
            return !super.isStatusBarDark();
        }
        return super.isStatusBarDark();
    }

    @Override
    public String getPageName() {
        return isVip ? "VIP搜索页" : "普通搜索页";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.clearDisposables();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both extras are read before super.onCreate, so overrides such as isStatusBarDark already
        // see the VIP type if the base class consults them during creation. isVip defaults to
        // whether a VIP type was given: start(ctx, 3, ...) yields vipType 3 and isVip true unless
        // an "isVip" extra says otherwise.
        vipType = getIntent().getIntExtra("vipType",-1);
        isVip = getIntent().getBooleanExtra("isVip",vipType != -1);
        super.onCreate(savedInstanceState);
        presenter = new SearchPresenterImpl(this);
        hisFragment = findFragment(HisFragment.class);


        // No HisFragment in the manager means a fresh start, so both fragments are created and
        // loaded with index 0, which shows history first. After recreation both already exist, so
        // they are looked up rather than added twice.
        if (hisFragment == null) {
            hisFragment = new HisFragment();
            resultFragment = ResultFragment.newInstance(vipType,getStatisticPath());
            loadMultipleRootFragments(R.id.layout_container, 0, hisFragment, resultFragment );
        } else {
            hisFragment = findFragment(HisFragment.class);
            resultFragment = findFragment(ResultFragment.class);
        }

        // A "data" extra becomes the hint, which getInputKeyword uses as the keyword when the
        // field is empty.
        if(getIntent().hasExtra("data")){
            String key = getIntent().getStringExtra("data");
            etSearch.setHint(key);
        }

        if (vipType != -1){
            applyVipStyle();
        }

        // Every editor action, not only a search key, submits the keyword and is reported as
        // handled.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v, int actionId, KeyEvent event) {
                clickOk();
                return true;
            }
        });

        // Focus and the keyboard are requested 100 ms later instead of directly inside onCreate.
        etSearch.postDelayed(new Runnable() {
            @Override
            public void run() {
                etSearch.requestFocus();
                KeyboardUtils.showSoftInput(etSearch);
            }
        },100);

    }

    /**
     * Static, so any view can use it to dismiss the keyboard; it returns quietly when no input
     * method service is available.
     */
    public static void hideSoftInput(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    private void applyVipStyle(){
        statusBar.setBackgroundResource(R.color.vip_news_bg_color);

        headerView.setBackgroundResource(R.color.vip_news_bg_color);
        // setCompoundDrawables draws with the drawable's own bounds, so bounds are set to its
        // minimum size first or the icon would not appear.
        Drawable drawableBack = getResources().getDrawable(R.drawable.back_vip);
        drawableBack.setBounds(0, 0, drawableBack.getMinimumWidth(), drawableBack.getMinimumHeight());
        tvTitleBack.setCompoundDrawables(drawableBack, null, null, null);

        Drawable drawableEt = getResources().getDrawable(R.drawable.vip_search);
        drawableEt.setBounds(0, 0, drawableEt.getMinimumWidth(), drawableEt.getMinimumHeight());
        etSearch.setCompoundDrawables(drawableEt, null, null, null);
        etSearch.setBackgroundResource(R.drawable.round_search_vip_edit);
        etSearch.setTextColor(Color.parseColor("#C59F6D"));
        etSearch.setHintTextColor(Color.parseColor("#90C59F6D"));
        // The cursor drawable is swapped by reflection on a private EditText field; any failure is
        // swallowed and the default cursor stays.
        try {
            ReflectUtils.reflect(etSearch)
                    .field("mCursorDrawableRes", R.drawable.edit_cursor_vip);
        } catch (Exception e) {

        }
        btnOk.setTextColor(Color.parseColor("#C59F6D"));

    }

    @Override
    protected void onPause() {
        super.onPause();
        hideKeyboard();
    }

    @Override
    protected String getReferer() {
        return "搜索页";
    }

    @Override
    protected void logBackClick() {
        // A hidden history fragment means results are on screen, so the back click is logged with
        // the result page as its path.
        if (hisFragment.isHidden()){
            SessionModule.instance().sendLogSelectFunc("点击返回按钮", Arrays.asList("搜索结果页"));
        } else {
            SessionModule.instance().sendLogSelectFunc("点击返回按钮");
        }

    }

    @OnClick(R.id.iv_clear)
    public void clickClear(){
        etSearch.setText("");
    }

    @OnClick(R.id.btn_ok)
    public void clickOk() {
        // An empty field falls back to the hint, and the text is written back with the cursor at
        // its end, so a search run from the hint leaves the searched text visible.
        String keyword = getInputKeyword();
        if(keyword != null){
            etSearch.setText(keyword);
            etSearch.setSelection(keyword.length());
        }
        // Blank or whitespace-only input stops here with a toast; below, 21 or more characters are
        // rejected while exactly 20 still passes.
        if (StringUtils.isBlank(keyword)) {
            showToast("关键词不能为空");
            return;
        }

        if (keyword.length() > 20) {
            showToast("搜索词过长");
            return;
        }
        hideSoftInput(etSearch);

        try {
            normalizer = PinyinConverter.getInstance();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The converted text is what gets logged and handed to doSearch.
        String name = normalizer.convert(keyword);

        if (hisFragment.isHidden()){
            SessionModule.instance().sendLogSelectSearch("输入关键字搜索",name,Arrays.asList("搜索结果页"));
        } else {
            SessionModule.instance().sendLogSelectSearch("输入关键字搜索",name,null);
        }
        doSearch(name);
    }

    /**
     * Shared by clickOk and searchText; it counts the search in analytics and then shows the
     * result fragment while hiding history.
     */
    private void doSearch(String keyword) {
        MobclickAgent.onEvent(this,"MobClickEvent_search_num");
        switchFragment(resultFragment,hisFragment);
        try {
            normalizer = PinyinConverter.getInstance();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String name = normalizer.convert(keyword);
        //关键词变化时发消息通知
        if(this.keyword != null && !name.equals(this.keyword)){
            // Sent only when a previous search exists and the converted keyword differs from it,
            // so the first search posts nothing and searching "abc" twice posts nothing the second
            // time.
            EventBusActivityScope.getDefault(this).post(new KeywordChanged(name));
        }
        // History receives the keyword as passed in, while this.keyword holds its converted form.
        presenter.saveHistory(keyword);
        // The converted keyword is stored, and the next call compares against it.
        this.keyword = name;
    }

    @OnTextChanged(value = R.id.et_search,callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void searchChanged(CharSequence s) {
        // Emptying the text, including through clickClear, hides the clear icon and returns to the
        // history fragment; any non-empty text shows the icon.
        if(StringUtils.isEmpty(s)){
            ivClear.setVisibility(View.GONE);
            switchFragment(hisFragment,resultFragment);
        }else{
            ivClear.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the field and searches in one step, without the blank check, the length check or the
     * logging that clickOk performs.
     */
    public void searchText(String text) {
        etSearch.setText(text);
        etSearch.setSelection(text.length());
        doSearch(text);
        hideSoftInput(etSearch);
    }

    public String getInputKeyword(){
        // The result is always converter output, taken from the hint when the field is empty.
        String keyword = etSearch.getText().toString();
        if(TextUtils.isEmpty(keyword)){
            keyword = etSearch.getHint().toString();
        }
        try {
            normalizer = PinyinConverter.getInstance();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String name = normalizer.convert(keyword);
        return name;
    }

    /**
     * These five view callbacks are left empty, so presenter results delivered to the activity
     * have no effect here.
     */
    @Override
    public void showDetail(MarketDetailItem detail) {
        
    }

    @Override
    public void showLoading(boolean isLoading) {

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showSearchResults(SearchData data, String keyword) {
        
    }

    @Override
    public void showMoreSearchResults(SearchData data, String keyword) {
        
    }
}
