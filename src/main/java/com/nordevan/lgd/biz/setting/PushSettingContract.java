/*
 * Declares the two sides of the push settings screen. The view receives the loaded settings and
 * keep-screen-on changes. The presenter reads and writes display preferences, loads the push list
 * and keep-light state, and holds its subscriptions as a DisposableOwner. savePushSettings exists
 * only on the implementation, so the activity keeps the concrete presenter type.
 */
package com.nordevan.lgd.biz.setting;

import com.nordevan.lgd.biz.setting.bean.PushSettingBean;
import com.nordevan.lgd.common.lifecycle.DisposableOwner;
import com.nordevan.lgd.common.lifecycle.MessageView;

public class PushSettingContract {

    public interface PushSettingView extends MessageView {

        void showPushSettings(PushSettingBean bean);

        /**
         * Fed by each value that loadKeepLight observes.
         */
        void setKeepScreenOn(boolean keep);
    }

    public interface PushSettingPresenter extends DisposableOwner {

        void setKeepLight(boolean keepLight);

        void setOnlyImportant(boolean onlyImportant);

        void setRemindSoundSwitch(boolean remindSoundSwitch);

        void setShowEffect(boolean showEffect);

        void setFontSize(int fontSize);

        boolean isKeepLight();

        boolean isRemindSoundSwitch();

        boolean isOnlyImportant();

        boolean isShowEffect();

        int getFontSize();

        void loadKeepLight();

        void loadPushSettings();

    }
}
