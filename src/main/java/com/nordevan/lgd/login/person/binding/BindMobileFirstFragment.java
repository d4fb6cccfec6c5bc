/*
 * First step of a phone-binding flow: it collects a phone number and enables the next button only
 * while the field has text. A number that passes validation is handed on through the default
 * EventBus as a DialogTextConfig built with 2 and titled with the number. With rebind set, a
 * different layout is inflated and its tip shows lastMobile.
 */
package com.nordevan.lgd.login.person.binding;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nordevan.lgd.common.ToastUtil;
import com.nordevan.lgd.login.R;
import com.nordevan.lgd.login.onekey.LoginHelper;
import com.nordevan.lgd.view.actionview.ActionView;

import org.greenrobot.eventbus.EventBus;

@SuppressLint("ValidFragment")
public class BindMobileFirstFragment extends Fragment {

    @BindView(R.id.et_bind_mobile) EditText etBindMobile;

    @BindView(R.id.btn_next_step) ActionView btnNextStep;
    /**
     * Pick the layout and tip text in onCreateView; they default to false and null.
     */
    private boolean rebind;
    private String lastMobile;

    @SuppressLint("SetTextI18n")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(
                rebind ? R.layout.fragment_rebind_mobile_first : R.layout.fragment_bind_mobile_first,
                container, false);
        ButterKnife.bind(this, root);

        if (rebind) {
            // tv_tip is looked up by hand and filled only when the rebind layout is used.
            TextView tvTip = root.findViewById(R.id.tv_tip);
            tvTip.setText("上次绑定手机号为 " + lastMobile);
        }
        setupListeners();
        return root;
    }

    private void setupListeners() {
        etBindMobile.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field rather than s: an empty field disables the button and any text
                // enables it, leaving validity to the click handler.
                if ("".equals(String.valueOf(etBindMobile.getText()))) {
                    ActionViewThemer.getInstance().applyEnabled(btnNextStep, false);
                } else {
                    ActionViewThemer.getInstance().applyEnabled(btnNextStep, true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btnNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneNumber=String.valueOf(etBindMobile.getText());
                // The number must pass LoginHelper.isValidPassword before anything is posted; a
                // failing number only shows a toast.
                if(LoginHelper.isValidPassword(phoneNumber)){
                    DialogTextConfig config = new DialogTextConfig(2);
                    config.setTitle(phoneNumber);
                    // Whatever subscribes to DialogTextConfig on the default bus carries the flow
                    // on from here.
                    EventBus.getDefault().post(config);
                }else{
                    ToastUtil.show("手机号不合法");
                }
            }
        });
    }

}
