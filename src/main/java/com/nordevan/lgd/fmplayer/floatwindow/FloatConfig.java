/*
 * Holds the settings for one float view: content factory, optional id, gravity, margins, initial
 * visibility and click listener. FloatViewManager.createViews reads these directly through
 * package-private fields. Instances come only from the builder, whose build returns the same
 * object it has been filling in. Setters called after build therefore still change that config.
 */
package com.nordevan.lgd.fmplayer.floatwindow;

import android.view.Gravity;
import android.view.View;

public class FloatConfig {
    /**
     * -1 means no id is assigned; an id is needed for lookup by hide/show/find and for saving the
     * view's position.
     */
    int viewId = -1;
    /**
     * Required: createViews calls it without a null check.
     */
    ViewCreator viewCreator;
    int gravity = Gravity.END | Gravity.BOTTOM;
    int leftMargin = 0;
    int rightMargin = 0;
    int topMargin = 0;
    int bottomMargin = 0;
    /**
     * When false, the view is created INVISIBLE and attachTo skips it until showView makes it
     * visible.
     */
    boolean visible = true;
    View.OnClickListener clickListener;

    private FloatConfig() {
    }

    public static FloatConfigBuilder builder() {
        return new FloatConfigBuilder();
    }

    public static class FloatConfigBuilder {
        private FloatConfig config;

        private FloatConfigBuilder() {
            config = new FloatConfig();
        }

        public FloatConfigBuilder setViewId(int viewId) {
            this.config.viewId = viewId;
            return this;
        }

        public FloatConfigBuilder setViewCreator(ViewCreator viewCreator) {
            this.config.viewCreator = viewCreator;
            return this;
        }

        /**
         * 支持
         * {@link android.view.Gravity#START},
         * {@link android.view.Gravity#END},
         * {@link android.view.Gravity#TOP},
         * {@link android.view.Gravity#BOTTOM}
         * {@link android.view.Gravity#LEFT}
         * {@link android.view.Gravity#RIGHT}
         * 及它们的组合。
         */
        public FloatConfigBuilder setGravity(int gravity) {
            this.config.gravity = gravity;
            return this;
        }

        public FloatConfigBuilder setMargins(int left, int top, int right, int bottom) {
            this.config.leftMargin = left;
            this.config.topMargin = top;
            this.config.rightMargin = right;
            this.config.bottomMargin = bottom;
            return this;
        }

        public FloatConfigBuilder setVisible(boolean visible) {
            this.config.visible = visible;
            return this;
        }

        public FloatConfigBuilder setClickListener(View.OnClickListener listener) {
            this.config.clickListener = listener;
            return this;
        }

        public FloatConfig build() {
            return config;
        }

    }

}
