/*
 * Second step of the binding flow: it collects the verification code and enables the next button
 * while the field has text. A non-empty code is posted over the default EventBus as a
 * DialogTextConfig built with 3, with the code as its message. A separate button runs
 * CodeCountdown on the countdown views, and onDestroy cancels it.
 */
package com.nordevan.lgd.login.person.binding;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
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
import com.nordevan.lgd.login.onekey.CodeCountdown;
import com.nordevan.lgd.view.actionview.ActionView;

import org.greenrobot.eventbus.EventBus;

public class BindMobileSecondFragment extends Fragment {

    @BindView(R.id.btn_next_step)
    ActionView btnNextStep;

    @BindView(R.id.et_identifying_code)
    EditText etIdentifyingCode;

    @BindView(R.id.tv_tip)
    TextView tvTip;

    @BindView(R.id.tv_count_down)
    TextView tvCountDown;

    @BindView(R.id.btn_count_down)
    TextView btnCountDown;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_bind_mobile_second, container, false);
        ButterKnife.bind(this, root);
        setupListeners();
        return root;
    }

    private void setupListeners() {
        etIdentifyingCode.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any text, even spaces, enables the button; the click handler repeats the empty
                // check.
                if ("".equals(String.valueOf(etIdentifyingCode.getText()))) {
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
                String veriCode=String.valueOf(etIdentifyingCode.getText());
                // Only a zero-length code is refused; any other text is posted untrimmed.
                if(!TextUtils.isEmpty(veriCode)){
                    DialogTextConfig config = new DialogTextConfig(3);
                    config.setMessage(veriCode);
                    EventBus.getDefault().post(config);
                }else{
                    ToastUtil.show("请输入验证码!");
                }
            }
        });

        btnCountDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the on-screen countdown on tvCountDown and btnCountDown.
                CodeCountdown.getInstance().startCountdown(tvCountDown, btnCountDown);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown started by the button once the fragment is destroyed.
        CodeCountdown.getInstance().cancel();
    }
}
