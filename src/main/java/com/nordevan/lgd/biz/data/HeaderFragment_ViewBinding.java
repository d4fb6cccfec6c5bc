/*
 * Extends the menu binding to bind HeaderFragment's status bar view and its flash-menu button,
 * whose clicks call clickFlashMenuOpen.
 */
package com.nordevan.lgd.biz.data;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.base.MenuFragment_ViewBinding;

public class HeaderFragment_ViewBinding extends MenuFragment_ViewBinding {
    private HeaderFragment target2;

    private View flashMenuView;

    @UiThread
    public HeaderFragment_ViewBinding(final HeaderFragment target, View source) {
        // The parent binds the inherited menu fields first, and target2 is kept apart from the
        // parent's own target field.
        super(target, source);
        target2 = target;

        target.statusbarView = Utils.findRequiredView(source, R.id.statusbar, "field 'statusbarView'");
        flashMenuView = Utils.findRequiredView(source, R.id.img_flash_menu_open, "method 'clickFlashMenuOpen'");
        // DebouncingOnClickListener drops a click that follows another too closely, so the menu
        // event is not posted twice.
        flashMenuView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickFlashMenuOpen();
            }
        });
    }

    @Override
    public void unbind() {
        HeaderFragment target = this.target2;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target2 = null;

        target.statusbarView = null;

        // The listener is removed before the view reference is dropped, and super.unbind runs last
        // to clear the inherited fields.
        flashMenuView.setOnClickListener(null);
        flashMenuView = null;

        super.unbind();
    }
}
