/*
 * A dialog built on RemarkDialog whose add button creates a shortcut from the fragment arguments
 * and then closes. It holds a ShortcutPresenter from onCreate until onDestroy, and shows the
 * presenter's messages as toasts, while the other view callbacks do nothing.
 */
package com.nordevan.lgd.biz.drawer.shortcut;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.drawer.bean.Shortcut;
import com.nordevan.lgd.biz.flash.remark.RemarkDialog;
import com.nordevan.lgd.common.ToastUtil;

import java.util.List;

public class AddShortcutDialog extends RemarkDialog implements ShortcutContract.ShortcutView {
    private ShortcutContract.ShortcutPresenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new ShortcutPresenter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.clearDisposables();
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.dialog_shortcut;
    }

    @Override
    protected void bindContent() {
        contentView.findViewById(R.id.av_add_shortcut).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without arguments the click does nothing. Otherwise "type" (0 if absent), "ukey"
                // and the "data" string build the Shortcut. The dialog closes as soon as the
                // shortcut is handed over, without waiting for the save to finish.
                if (getArguments() != null) {
                    int type = getArguments().getInt("type");
                    String ukey = getArguments().getString("ukey");
                    String data = getArguments().getString("data");
                    presenter.addShortcut(new Shortcut(type, ukey, data));
                    clickClose();
                }
            }
        });
    }

    @Override
    public void showToast(String message) {
        ToastUtil.show(message);
    }

    @Override
    protected String getDialogTag() {
        return "ShortcutDialog";
    }


    @Override
    protected int getVipLayout() {
        return 0;
    }

    @Override
    public void closeView() {

    }

    @Override
    public void onPageTitleSet(String title) {

    }

    @Override
    public void showShortcuts(List<Shortcut> items) {

    }

}
