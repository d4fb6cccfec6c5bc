/*
 * Asks whether text-to-speech playback should keep repeating. Confirming turns looping on through
 * TTSUtils and closes the dialog.
 */
package com.nordevan.lgd.biz.flash.dialog;

import android.view.View;

import butterknife.OnClick;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.flash.remark.RemarkDialog;
import com.nordevan.lgd.tts.TTSUtils;

public class KeepTTSDialog extends RemarkDialog {
    @Override
    protected String getDialogTag() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.dialog_keep_tts;
    }

    @Override
    protected void bindContent() {
    }

    @OnClick()
    @Override
    public void onClick(View view) {
        // Only tv_confirm is wired to this method, by KeepTTSDialog_ViewBinding. Any other view id
        // does nothing.
        if(view.getId()==R.id.tv_confirm){
            TTSUtils.setLooping(true);
            dismiss();
        }
    }
}
