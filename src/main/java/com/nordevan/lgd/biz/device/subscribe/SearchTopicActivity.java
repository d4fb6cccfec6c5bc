/*
 * Runs topic search: an EditText with a clear icon sits above one container holding
 * SearchDefaultFragment, for history and hot topics, and SearchResultFragment. performSearch is
 * the single path for typed searches and for items picked in the default fragment; it checks the
 * keyword, shows results, records the keyword in history and hides the default fragment.
 * onClearClick switches back to the default fragment. Existing fragments are found again by tag
 * after recreation.
 */
package com.nordevan.lgd.biz.device.subscribe;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.KeyboardUtils;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.util.StatisticsReporter;
import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.statistics.EventReporter;

import java.util.HashMap;

@Route(path = "/app/SearchTopicActivity")
public class SearchTopicActivity extends BaseBackActivity implements SearchDefaultFragment.OnTopicSelectListener {

  @BindView(R.id.et_search)
  EditText etSearch;
  @BindView(R.id.iv_search_clear)
  ImageView ivSearchClear;

  private SearchDefaultFragment defaultFragment;
  private SearchResultFragment resultFragment;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Opens the soft keyboard on etSearch after a 100 ms delay instead of directly in onCreate.
    etSearch.postDelayed(new Runnable() {
      @Override
      public void run() {
        KeyboardUtils.showSoftInput(etSearch);
      }
    }, 100);
    etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // An editor action without a KeyEvent (soft keyboard search) or an Enter key-down
        // searches. Anything else returns false and is not consumed.
        if (event == null || (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
          performSearch(etSearch.getText().toString());
          return true;
        }
        return false;
      }
    });
    etSearch.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The clear icon shows only while the text has non-whitespace content.
        if (org.apache.commons.lang3.StringUtils.isNotBlank(etSearch.getText())) {
          ivSearchClear.setVisibility(View.VISIBLE);
        } else {
          ivSearchClear.setVisibility(View.GONE);
        }
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    defaultFragment = (SearchDefaultFragment) getSupportFragmentManager().findFragmentByTag("SearchDefaultFragment");
    resultFragment = (SearchResultFragment) getSupportFragmentManager().findFragmentByTag("SearchResultFragment");
    // Reuses fragments found under their tags; if either is missing, both are created and added,
    // result hidden and default shown. The result fragment's path is the intent's JStatisticPath
    // extra plus a suffix matching its page name.
    if (defaultFragment == null || resultFragment == null) {
      defaultFragment = SearchDefaultFragment.newInstance(getStatisticPath(), getPageName());
      String statisticPath = getIntent().getStringExtra("JStatisticPath") + "/专题搜索结果页";
      resultFragment = SearchResultFragment.newInstance(statisticPath, "专题搜索结果页");
      // commitAllowingStateLoss lets the transaction run even after state is saved, where commit
      // would throw.
      getSupportFragmentManager().beginTransaction()
          .add(R.id.fl_container, resultFragment, "SearchResultFragment")
          .hide(resultFragment)
          .add(R.id.fl_container, defaultFragment, "SearchDefaultFragment")
          .show(defaultFragment)
          .commitAllowingStateLoss();
    }
  }

  /**
   * Bound to iv_search_clear. Empties the field, resets the result fragment with an empty search,
   * which hides its views, switches back to the default fragment and reopens the keyboard.
   */
  @OnClick
  public void onClearClick(View view) {
    etSearch.setText("");
    // isAdded guards against calling or transacting on a fragment that is not attached.
    if (resultFragment.isAdded()) {
      resultFragment.search(etSearch.getText().toString());
      getSupportFragmentManager().beginTransaction()
          .hide(resultFragment)
          .commitAllowingStateLoss();
    }
    if (defaultFragment.isAdded()) {
      getSupportFragmentManager().beginTransaction()
          .show(defaultFragment)
          .commitAllowingStateLoss();
    }
    etSearch.requestFocus();
    KeyboardUtils.showSoftInput(this);
  }

  /**
   * Blank keywords and those longer than 20 characters only show a toast; the length is counted
   * before trimming, so 19 letters plus two spaces are rejected.
   */
  private void performSearch(String keyword) {
    if (org.apache.commons.lang3.StringUtils.isBlank(keyword)) {
      showToast("关键词不能为空");
    } else {
      if (keyword.length() > 20) {
        showToast("搜索词过长");
      } else {
        HashMap<String, Object> map = new HashMap<>();
        map.put("keyword", keyword);
        new EventReporter.EventBuilder().setFilter(StatisticsReporter.toPageKey(getStatisticPath()))
                .setPath(StatisticsReporter.appendSuffix(getStatisticPath(), ""))
                .setPageName(getPageName())
                .setOperateName(1).setOperateType("按钮")
                .setOperateObject("搜索")
                .setExtras(map)
                .send();
        // Puts the keyword into the field, which matters when it came from a tapped item and also
        // updates the clear icon through the TextWatcher, then moves the caret to the end.
        etSearch.setText(keyword);
        etSearch.setSelection(etSearch.length());
        if (resultFragment.isAdded()) {
          resultFragment.search(etSearch.getText().toString());
          getSupportFragmentManager().beginTransaction()
              .show(resultFragment)
              .commitAllowingStateLoss();
        }
        if (defaultFragment.isAdded()) {
          // saveKeyword trims the keyword and moves it to the front of history, so it is listed
          // first when the default page returns.
          defaultFragment.saveKeyword(keyword);
          // commitNowAllowingStateLoss applies the hide at once, while the show above is only
          // queued.
          getSupportFragmentManager().beginTransaction()
              .hide(defaultFragment)
              .commitNowAllowingStateLoss();
        }
        KeyboardUtils.hideSoftInput(this);
      }
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Keeps the caret after any text when the screen returns.
    etSearch.setSelection(etSearch.length());
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_search_topic;
  }

  @OnClick
  public void onCancel(View view) {
    onBackPressedSupport();
  }

  @Override
  public void finish() {
    // Both finish and back press hide the keyboard before leaving.
    KeyboardUtils.hideSoftInput(this);
    super.finish();
  }

  @Override
  public void onBackPressedSupport() {
    KeyboardUtils.hideSoftInput(this);
    super.onBackPressedSupport();
  }

  @Override
  protected boolean isStatusBarDark() {
    // Requests a dark status bar in every skin except the night theme.
    return !SkinUtils.isSkinThemeNight();
  }

  /**
   * Items picked in the default fragment take the same path as a typed search, including its
   * checks and the history update.
   */
  @Override
  public void onTopicSelected(String keyword) {
    performSearch(keyword);
  }

  @Override
  public String getPageName() {
    return "专题搜索页";
  }

}
