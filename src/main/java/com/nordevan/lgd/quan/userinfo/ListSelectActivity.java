/*
 * Lets the user choose one of three visibility levels for a single privacy setting and saves that
 * choice to the server. onCreate reads the routed title, key and current value, restores the
 * settings cached by PrivacySettingsActivity under "sp_privacy_settings", copies all three privacy
 * values into privacyParams and checks the row whose value matches. A tap moves the check mark,
 * returns the chosen Type to the caller as the "type" extra with RESULT_OK, and posts the whole
 * map with the entry named by paramsKey replaced. The static options list and typesByValue map are
 * also used by PrivacySettingsActivity to turn stored integers back into labels.
 */
package com.nordevan.lgd.quan.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.httpsupport.http.DialogHttpObserver;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;
import com.nordevan.lgd.quan.R;
import com.nordevan.lgd.quan.R2;
import com.nordevan.lgd.quan.bean.UserSettings;
import com.nordevan.lgd.quan.home.HomeModel;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.support.util.JsonUtils;
import com.nordevan.lgd.view.titlebar.TitleBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/quan/ListSelectActivity")
public class ListSelectActivity extends BaseBackActivity {

    /**
     * Pairs each display label with the integer stored in settings and sent to the server; the
     * integers do not follow list order (SELF is third but has value 0). Serializable so a
     * constant can be passed as an Intent extra.
     */
    public enum Type implements Serializable {
        ALL("所有人可见", 1),
        FRIEND("仅好友可见", 2),
        SELF("仅自己可见", 0),
        ;

        private String text;
        private int value;

        Type(String text, int value) {
            this.text = text;
            this.value = value;
        }

        public String getText() {
            return text;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Fixes the row order, so an adapter position indexes this list: position 2 is SELF, whose
     * value is 0.
     */
    public static final List<Type> options = new ArrayList<>(Arrays.asList(Type.ALL, Type.FRIEND, Type.SELF));
    /**
     * Reverse lookup from a stored integer to its Type, filled once by the static block below; a
     * key other than 0, 1 or 2 maps to null.
     */
    public static final Map<Integer, Type> typesByValue = new HashMap<>();

    static {
        typesByValue.put(Type.ALL.value, Type.ALL);
        typesByValue.put(Type.FRIEND.value, Type.FRIEND);
        typesByValue.put(Type.SELF.value, Type.SELF);
    }

    @Autowired
    String title;

    @Autowired
    String paramsKey;

    @Autowired
    int paramsValue;

    @BindView(R2.id.title_bar)
    TitleBar titleBar;

    @BindView(R2.id.recycler_view)
    RecyclerView recyclerView;

    private Adapter adapter = new Adapter(options);
    private UserSettings settings;
    private Map<String, Object> privacyParams = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fills title, paramsKey and paramsValue from the Intent extras before any of them is read
        // later in this method.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);

        titleBar.setOnLeftClickListener(() -> {
            onBackPressedSupport();
        });
        titleBar.setCenterTitle(title);

        String settingsString = SpHelper.getInstance().getString("sp_privacy_settings", "");
        settings = JsonUtils.fromJson(settingsString, UserSettings.class);
        // Falls back to a default UserSettings whenever JsonUtils.fromJson yields null for the
        // cached string.
        if (settings == null) {
            settings = new UserSettings();
        }
        // All three keys go into every save request, so changing one setting re-sends the other
        // two with their last cached values; updatePrivacy replaces only the entry named by
        // paramsKey.
        privacyParams.put("feeds_privacy", settings.getFeeds_privacy());
        privacyParams.put("like_privacy", settings.getLike_privacy());
        privacyParams.put("comment_privacy", settings.getComment_privacy());
        // Example: paramsValue 2 matches FRIEND at index 1, so row 1 shows the check mark; if no
        // Type matches, the selection stays at its initial position 0.
        adapter.selectByValue(paramsValue);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The outer adapter field is named explicitly because the callback parameter, also
                // called adapter, hides it.
                ListSelectActivity.this.adapter.setSelectedPosition(position);
                Intent intent = new Intent();
                // The result is set without waiting for the save request, and the activity stays
                // open until the user goes back.
                intent.putExtra("type", options.get(ListSelectActivity.this.adapter.getSelectedPosition()));
                setResult(Activity.RESULT_OK, intent);
                updatePrivacy(options.get(position).value);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    private void updatePrivacy(int value) {
        // paramsKey comes from the caller, for example "like_privacy", and its entry is
        // overwritten with the chosen value before the whole map is sent.
        privacyParams.put(paramsKey, value);
        new HomeModel().saveUserSettings(privacyParams)
                .compose(HttpTransformers.applySchedulers())
                .subscribe(new DialogHttpObserver<Object>() {
                    // The success callback does nothing; PrivacySettingsActivity reloads the
                    // settings in its own onResume.
                    @Override
                    protected void onSuccess(@Nullable Object status) throws Exception {

                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.quan_activity_list_select;
    }

    @Override
    protected boolean isStatusBarDark() {
        return !SkinUtils.isSkinThemeNight();
    }

    /**
     * Single-choice list: selectedPosition (0 at start) is the only selection state, and each
     * selection change redraws every row.
     */
    public static class Adapter extends BaseQuickAdapter<Type, BaseViewHolder> {

        private int selectedPosition;

        public Adapter(@Nullable List<Type> data) {
            super(R.layout.quan_item_list_select, data);
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
            notifyDataSetChanged();
        }

        /**
         * Checks every item and keeps the index of the last match; since the three constants in
         * options are distinct, indexOf returns the loop's own position.
         */
        public void selectByValue(int value) {
            for (Type type : getData()) {
                if (type.getValue() == value) {
                    selectedPosition = getData().indexOf(type);
                }
            }
            notifyDataSetChanged();
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, Type item) {
            convertItem(helper, item);
        }

        protected void convertItem(@NonNull BaseViewHolder helper, Type item) {
            helper.setText(R.id.tv_name, item.getText());
            // Shows the check icon only in the row whose adapter position equals selectedPosition;
            // notifyDataSetChanged in the setters makes every row re-check this.
            helper.setVisible(R.id.iv_checked, helper.getAdapterPosition() == selectedPosition);
        }
    }

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
    }
}
