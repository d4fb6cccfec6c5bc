/*
 * Groups the interfaces the skin presenter uses: a target that owns disposables and a view told
 * when the theme changes.
 */
package com.nordevan.lgd.biz.skin;

import com.nordevan.lgd.common.lifecycle.DisposableOwner;
import com.nordevan.lgd.common.lifecycle.MessageView;

public class SkinContracts {

    public interface SkinTarget extends DisposableOwner {

    }

    public interface ThemeChangeListener extends MessageView {
        // Notify skin theme changed
        void onThemeChanged();
    }

}
