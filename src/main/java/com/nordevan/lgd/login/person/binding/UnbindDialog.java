/*
 * A dialog fragment that asks for confirmation before a third-party account is unbound.
 * newInstance stores the display name in the arguments, onCreate reads it back, and onViewCreated
 * puts it into the title and body text. Confirm calls the host activity through UnbindListener and
 * then dismisses, and cancel only dismisses.
 */
package com.nordevan.lgd.login.person.binding;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordevan.lgd.login.R;
import com.trello.rxlifecycle2.components.support.RxDialogFragment;

public class UnbindDialog extends RxDialogFragment{

    /**
     * The name travels in the arguments Bundle, which Android restores when it recreates the
     * fragment.
     */
    public static UnbindDialog newInstance(String threePartyName) {
        UnbindDialog unbindDialog = new UnbindDialog();
        Bundle bundle = new Bundle();
        bundle.putString("threePartyName", threePartyName);
        unbindDialog.setArguments(bundle);
        return unbindDialog;
    }

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;

    private UnbindListener listener;

    private String partyName;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null for an instance not built through newInstance, and this call then
        // throws NullPointerException.
        partyName = getArguments().getString("threePartyName");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement UnbindListener gets no callback, so confirm just closes
        // the dialog.
        if (activity instanceof UnbindListener) {
            listener = (UnbindListener) activity;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getContext(), R.style.Theme_AppCompat_Dialog_Alert);
        // A transparent window background lets the inflated layout's own background show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.login_unbind_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // For example, newInstance("微博") yields the title "确定要解除微博绑定？".
        tvTitle.setText(String.format("确定要解除%s绑定？", partyName));
        tvContent.setText(String.format("解绑%s账户后将无法继续使用它登录星河资讯旗下所有产品", partyName));
    }

    @OnClick
    public void onClick(View view) {
        if (view.getId() == R.id.tv_cancel) {
            dismiss();
        } else if (view.getId() == R.id.tv_confirm) {
            // The listener runs before dismiss, while the fragment is still attached.
            if (listener != null) {
                listener.onUnbindConfirm();
            }
            dismiss();
        }
    }

    public interface UnbindListener {
        void onUnbindConfirm();
    }
}
