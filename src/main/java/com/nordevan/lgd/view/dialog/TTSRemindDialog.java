/*
 * A full-width dialog fragment on a transparent window that offers a route to
 * /login/TTSSettingsActivity. show records in preferences that the prompt has appeared, and
 * isRemindShowed reads that flag back. Each button logs its choice through SessionModule and
 * dismisses; the yes button then navigates with ARouter. On dismissal the fragment posts itself on
 * the default EventBus.
 */
package com.nordevan.lgd.view.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.util.PreferenceUtils;
import com.nordevan.lgd.net.socket.SessionModule;

import java.util.Arrays;

public class TTSRemindDialog extends DialogFragment {


    public TTSRemindDialog() {
        // Required empty public constructor
    }

    public static TTSRemindDialog newInstance() {
        TTSRemindDialog fragment = new TTSRemindDialog();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public static boolean isRemindShowed(){
        // Reads the same key that setRemindShowed writes, defaulting to false, so the prompt
        // counts as unseen until show has run once.
        return PreferenceUtils.getBoolean(AppContext.getInstance().getApplication(), "sp_tts_remind_showed", false);
    }

    public static void setRemindShowed(boolean showed){
        PreferenceUtils.putBoolean(AppContext.getInstance().getApplication(), "sp_tts_remind_showed", showed);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.dialog_tts_remind, container, false);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tapping the root view outside the two buttons closes the prompt without logging a
        // choice.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView tvNo = view.findViewById(R.id.tv_no);
        TextView tvYes = view.findViewById(R.id.tv_yes);
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons send the same one-item list of screen labels; only the action text
                // differs.
                SessionModule.instance().sendLogSelectFunc("暂不设置", Arrays.asList("快讯设置弹窗/语音播报弹窗"));
                dismiss();
            }
        });
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SessionModule.instance().sendLogSelectFunc("点击去设置", Arrays.asList("快讯设置弹窗/语音播报弹窗"));
                dismiss();
                ARouter.getInstance()
                        .build("/login/TTSSettingsActivity")
                        .navigation();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Done in onResume, when getDialog's window exists. The width fills the parent, and the
        // cast is needed because the attributes are held as ViewGroup.LayoutParams. The
        // transparent background leaves only the inflated layout painted.
        ViewGroup.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes((WindowManager.LayoutParams) layoutParams);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void show(FragmentManager manager,String tag){
        super.show(manager,tag);
        // The flag is written as soon as show is called, whatever the user later picks.
        setRemindShowed(true);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Posts the fragment instance itself, so subscribers to TTSRemindDialog on the default bus
        // hear that it closed.
        org.greenrobot.eventbus.EventBus.getDefault().post(this);
    }
}
