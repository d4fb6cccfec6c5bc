/*
 * Pairs a settings view, which has activity lifecycle support and receives the loaded
 * UserSettings, with a presenter that loads them.
 */
package com.nordevan.lgd.quan.userinfo;

import com.nordevan.lgd.common.lifecycle.ActivityLifecycle;
import com.nordevan.lgd.quan.bean.UserSettings;

public interface UserSettingsContract {
    interface SettingsView extends ActivityLifecycle {
        void onSettingsLoaded(UserSettings settings);
    }

    interface SettingsPresenter {
        void loadSettings();
    }
}
