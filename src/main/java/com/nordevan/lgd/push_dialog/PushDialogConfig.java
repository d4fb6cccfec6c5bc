/*
 * Holds the placement and behaviour of one floating view: gravity, margins, optional id,
 * visibility, dragging, click handler and the factory for its content. A Builder fills a single
 * instance, and build() hands back that same instance, so setters called after build() still
 * change it. PushDialogHost reads the package-private fields when it creates views.
 */
package com.nordevan.lgd.push_dialog;

import android.view.Gravity;
import android.view.View;

public class PushDialogConfig {

    ViewFactory viewFactory;
    View.OnClickListener clickListener;
    /**
     * -1 means no id is assigned to the created view.
     */
    int viewId = -1;
    int gravity = Gravity.END | Gravity.BOTTOM;
    int leftMargin = 0;
    int rightMargin = 0;
    int topMargin = 0;
    int bottomMargin = 0;
    boolean visible = true;
    boolean draggable;

    private PushDialogConfig() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private PushDialogConfig config;

        private Builder() {
            this.config = new PushDialogConfig();
        }

        public Builder setViewId(int viewId) {
            this.config.viewId = viewId;
            return this;
        }

        /**
         * This must be set before views are built, because view creation calls the factory without
         * a null check.
         */
        public Builder setViewFactory(ViewFactory viewFactory) {
            this.config.viewFactory = viewFactory;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.config.gravity = gravity;
            return this;
        }

        /**
         * Arguments run left, top, right, bottom, matching the FrameLayout margin order.
         */
        public Builder setMargins(int l, int t, int r, int b) {
            this.config.leftMargin = l;
            this.config.rightMargin = r;
            this.config.topMargin = t;
            this.config.bottomMargin = b;
            return this;
        }

        public Builder setVisible(boolean visible) {
            this.config.visible = visible;
            return this;
        }

        public Builder setDraggable(boolean draggable) {
            this.config.draggable = draggable;
            return this;
        }

        public Builder setOnClickListener(View.OnClickListener clickListener) {
            this.config.clickListener = clickListener;
            return this;
        }

        public PushDialogConfig build() {
            return config;
        }

    }
}
