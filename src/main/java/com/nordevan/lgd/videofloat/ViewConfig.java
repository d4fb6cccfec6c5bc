package com.nordevan.lgd.videofloat;

import android.view.Gravity;
import android.view.View;

/**
 * Holds the settings for a floating view, filled through a Builder: a layout id or a ViewFactory
 * for its content, its gravity and margins, whether it can move, and a click listener. The fields
 * are package-private, so code in this package reads them directly.
 */
public class ViewConfig {
    //绑定的布局
    int layoutId = -1;
    //指定位置默认右下脚
    int gravity = Gravity.END | Gravity.BOTTOM;
    //偏移
    int marginLeft = 0;
    int marginRight = 0;
    int marginTop = 0;
    int marginBottom = 0;
    //是否可移动
    boolean movable = true;

    ViewFactory viewFactory;

    View.OnClickListener clickListener;

    private ViewConfig() {}

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * build returns this same instance, so setters called after build still change the
         * returned config.
         */
        private ViewConfig config = new ViewConfig();

        private Builder() {}

        public Builder setLayoutId(int layoutId) {
            config.layoutId = layoutId;
            return this;
        }

        public Builder setViewFactory(ViewFactory viewFactory) {
            config.viewFactory = viewFactory;
            return this;
        }

        public Builder setGravity(int gravity) {
            config.gravity = gravity;
            return this;
        }

        /**
         * Arguments come in left, top, right, bottom order.
         */
        public Builder setMargins(int left, int top, int right, int bottom) {
            config.marginLeft = left;
            config.marginRight = right;
            config.marginTop = top;
            config.marginBottom = bottom;
            return this;
        }

        public Builder setMovable(boolean canMove) {
            config.movable = canMove;
            return this;
        }

        public Builder setClickListener(View.OnClickListener listener) {
            config.clickListener = listener;
            return this;
        }

        public ViewConfig build() {
            return config;
        }
    }
}
