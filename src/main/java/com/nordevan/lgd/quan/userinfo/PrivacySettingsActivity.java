/*
 * Shows the current like and comment privacy levels and leads to screens for editing them, the
 * blacklist and the block list. Each onResume asks the presenter to load settings, and
 * onSettingsLoaded stores them, shows their labels through ListSelectActivity.typesByValue and
 * caches their JSON under "sp_privacy_settings" for ListSelectActivity to read. The like and
 * comment rows open ListSelectActivity with the setting key, its current value and the row label,
 * using request codes 1 and 2. onActivityResult uses the returned Type to update the matching
 * label at once.
 */
package com.nordevan.lgd.quan.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.quan.R;
import com.nordevan.lgd.quan.R2;
import com.nordevan.lgd.quan.bean.UserSettings;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.support.util.JsonUtils;
import com.nordevan.lgd.view.titlebar.TitleBar;

@Route(path = "/quan/PrivacySettingsActivity")
public class PrivacySettingsActivity extends BaseBackActivity implements UserSettingsContract.SettingsView {

    @BindView(R2.id.title_bar)
    TitleBar titleBar;

    @BindView(R2.id.tv_like_label)
    TextView tvLikeLabel;

    @BindView(R2.id.tv_comment_label)
    TextView tvCommentLabel;

    @BindView(R2.id.like_value)
    TextView likeValue;

    @BindView(R2.id.comment_value)
    TextView commentValue;

    private UserSettingsContract.SettingsPresenter presenter = new SettingsPresenterImpl(this);

    /**
     * Null until the first onSettingsLoaded, so taps on the two edit rows do nothing until the
     * settings have loaded.
     */
    private UserSettings settings;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleBar.setOnLeftClickListener(() -> {
            onBackPressedSupport();
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.quan_activity_privacy_settings;
    }

    @OnClick(R2.id.thumb_view)
    public void onThumbClick(View view) {
        // Request code 1 tells onActivityResult that the like label should change.
        if (settings != null) {
            ARouter.getInstance().build("/quan/ListSelectActivity")
                    .withString("paramsKey", "like_privacy")
                    .withInt("paramsValue", settings.getLike_privacy())
                    .withString("title", tvLikeLabel.getText().toString())
                    .navigation(this, 1);
        }
    }

    @OnClick(R2.id.comment_view)
    public void onCommentView(View view) {
        // Request code 2 tells onActivityResult that the comment label should change.
        if (settings != null) {
            ARouter.getInstance().build("/quan/ListSelectActivity")
                    .withString("paramsKey", "comment_privacy")
                    .withInt("paramsValue", settings.getComment_privacy())
                    .withString("title", tvCommentLabel.getText().toString())
                    .navigation(this, 2);
        }
    }

    @OnClick(R2.id.blacklist_view)
    public void onBlacklistView(View view) {
        // Opened without a request code, so no result comes back from this screen.
        ARouter.getInstance().build("/app/BlacklistActivity").navigation();
    }

    @OnClick(R2.id.block_view)
    public void onBlockView(View view) {
        ARouter.getInstance().build("/quan/BlockActivity").navigation();
    }

    @Override
    protected boolean isStatusBarDark() {
        return !SkinUtils.isSkinThemeNight();
    }

    @Override
    public void onSettingsLoaded(UserSettings userSettings) {
        settings = userSettings;

        // Example: like_privacy 2 looks up FRIEND and shows its label; the value must be a key of
        // typesByValue for getText to have an object.
        likeValue.setText(ListSelectActivity.typesByValue.get(userSettings.getLike_privacy()).getText());
        commentValue.setText(ListSelectActivity.typesByValue.get(userSettings.getComment_privacy()).getText());
        // This cache is what ListSelectActivity reads to fill the values it sends with each save.
        SpHelper.getInstance().putString("sp_privacy_settings", JsonUtils.toJson(userSettings));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Android delivers onActivityResult before onResume, so a label set there is then replaced
        // by whatever this load reports.
        presenter.loadSettings();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            // Only the label text changes here; the settings field keeps its old values until the
            // next load.
            ListSelectActivity.Type type = (ListSelectActivity.Type) data.getSerializableExtra("type");
            if (requestCode == 1) {
                likeValue.setText(type.getText());
            } else if (requestCode == 2) {
                commentValue.setText(type.getText());
            }
        }
    }
}
