/*
 * Hosts a QuanMessageFragment, created with the argument "1", inside fl_container. A title bar
 * sits above it, and its left button goes back. The status bar icons follow the skin's night mode.
 */
package com.nordevan.lgd.biz.quan.archived;

import android.os.Bundle;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.quan.message.QuanMessageFragment;
import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.view.titlebar.TitleBar;

@Route(path = "/app/ChatArchivedActivity")
public class ChatArchivedActivity extends BaseBackActivity {

  @BindView(R.id.title_bar)
  TitleBar titleBar;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // titleBar is used only after super.onCreate, so the view must already be bound by that point.
    titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
      @Override
      public void onClick() {
        onBackPressedSupport();
      }
    });

    QuanMessageFragment archivedMessageFragment=QuanMessageFragment.newInstance("1");
    // commitAllowingStateLoss lets the replace go through even if the activity state was already
    // saved, at the cost of that transaction not being restored.
    getSupportFragmentManager().beginTransaction()
        .replace(R.id.fl_container, archivedMessageFragment).commitAllowingStateLoss();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_chat_archived;
  }

  @Override
  protected boolean isStatusBarDark() {
    // Dark status bar content in the day skin, light in the night skin.
    return !SkinUtils.isSkinThemeNight();
  }
}
