/*
 * Collects mask options and guide items, then hands them to a new GuideController, which is either
 * returned or attached right away to an Activity or a ViewGroup through the show overloads.
 */
package com.nordevan.lgd.guide.highlight;

import android.app.Activity;
import android.view.ViewGroup;

import com.nordevan.lgd.guide.GuideController;
import com.nordevan.lgd.guide.listener.GuideListener;

import java.util.ArrayList;
import java.util.List;

public class GuideBuilder {

    private GuideOptions options = new GuideOptions();
    private List<GuideItem> items = new ArrayList<>();

    public GuideBuilder() {

    }

    public GuideBuilder setColor(int color) {
        options.color = color;
        return this;
    }

    public GuideBuilder setAlpha(int alpha) {
        // Values outside 0 to 255 become 0, not the nearest bound: both 300 and -5 give 0.
        alpha = alpha >= 0 && alpha <= 255 ? alpha : 0;
        options.alpha = alpha;
        return this;
    }

    public GuideBuilder setCancelable(boolean cancelable) {
        options.cancelable = cancelable;
        return this;
    }

    public GuideBuilder setListener(GuideListener listener) {
        options.listener = listener;
        return this;
    }

    public GuideBuilder addItem(GuideItem item) {
        items.add(item);
        return this;
    }

    public GuideController build() {
        GuideController guideController = new GuideController();
        guideController.setConfig(options);
        guideController.setSteps(items);

        // Clearing both fields makes the builder single-use, so a later setter or addItem
        // dereferences null.
        items = null;
        options = null;

        return guideController;
    }

    public GuideController show(Activity activity) {
        return build().attach(activity);
    }

    public GuideController show(ViewGroup view) {
        return build().attachToContainer(view);
    }
}
