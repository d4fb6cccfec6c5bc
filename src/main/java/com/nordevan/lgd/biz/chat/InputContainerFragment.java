/*
 * Chat input bar fragment that reports typed text, picked images and taps on the input box to its
 * host activity. The host receives these events only if it implements InputCallback; otherwise the
 * callback stays null and they are dropped. Image picking goes through a permission request for
 * storage, then the gallery of an ImageSelectionHelper. That helper is built in onViewCreated,
 * registered in onStart and unregistered in onStop, so it must exist before the fragment starts.
 * Taps on the EditText and on the surrounding input box both open the soft keyboard.
 */
package com.nordevan.lgd.biz.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.R2;
import com.nordevan.lgd.common.fragment.BaseFragment;
import com.nordevan.lgd.support.util.PermissionHelper;
import com.nordevan.lgd.view.picker.ImageSelectionHelper;

import java.util.List;

public class InputContainerFragment extends BaseFragment {

    private static final String TAG = "InputContainerFragment";

    @BindView(R2.id.et_message)
    EditText etMessage;
    private ImageSelectionHelper imageSelectionHelper;
    private InputCallback callback;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_input_container;
    }

    /**
     * The arguments bundle is empty; it is set so the fragment can be recreated by the framework.
     */
    public static InputContainerFragment newInstance() {
        InputContainerFragment fragment = new InputContainerFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        // The callback is taken from the host activity only when it implements InputCallback; with
        // any other host every callback below is skipped.
        if (getActivity() instanceof InputCallback) {
            callback = (InputCallback)getActivity();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        imageSelectionHelper = new ImageSelectionHelper.Builder()
                .setEnableShowGallery(true)
                .build();
        imageSelectionHelper.setOnPhotoCompleteListener(new ImageSelectionHelper.OnPhotoCompleteListener() {
            @Override
            public void onPhotoComplete(List<String> photos, @Nullable String compressPath) {
                // A null or empty selection is ignored, so the host only hears about at least one
                // image.
                if (photos != null && photos.size() > 0) {
                    if (callback != null) {
                        callback.onImagesSelected(photos);
                    }
                }
            }

            @Override
            public void onPhotoFailed(String message) {
            }
        });

        etMessage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the finger-up action counts as a tap, so scrolls or long presses that end
                // elsewhere still trigger it once.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    onInputBoxClick(v);
                }
                // Returning false lets the EditText handle the touch itself, for example placing
                // the cursor where the user tapped.
                return false;
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // imageSelectionHelper is created in onViewCreated, which runs before onStart, so it is
        // set here.
        imageSelectionHelper.register();
    }

    @Override
    public void onStop() {
        imageSelectionHelper.unregister();
        super.onStop();
    }

    @OnClick(R2.id.iv_add)
    public void onAddClick(View view) {
        // Without an attached activity the permission request cannot be made, and the click does
        // nothing.
        if (getActivity() != null) {
            PermissionHelper.requestWithResult(getActivity(), new PermissionHelper.PermissionResultCallback() {
                @Override
                public void onGranted(Activity activity, List<String> grantedPermissions) {
                    // The gallery opens only after the storage permission has been granted; on
                    // denial a dialog explains which permissions are missing.
                    imageSelectionHelper.showGallery();
                }

                @Override
                public void onDenied(Activity activity, List<String> deniedPermissions, List<String> permanentlyDenied) {
                    PermissionHelper.showDeniedDialog(activity, deniedPermissions, permanentlyDenied);
                }
            }, "STORAGE");
        }
    }

    @OnClick(R2.id.input_box_view)
    public void onInputBoxClick(View view) {
        KeyboardUtils.showSoftInput(etMessage);
        // A tap that comes from the EditText keeps its own cursor position; a tap on the
        // surrounding box moves the cursor to the end of the text.
        if (!(view instanceof EditText)) {
            etMessage.setSelection(etMessage.length());
        }
        if (callback != null) {
            callback.onInputBoxTouch(view);
        }
    }

    @OnClick(R2.id.send_view)
    public void onSendClick(View view) {
        if (callback != null) {
            // The text is sent as typed, even when it is empty, and is only cleared when a
            // callback is present to receive it.
            callback.onSendText(etMessage.getText().toString());
            etMessage.setText("");
        }
    }

    /**
     * Implemented by the host activity to receive sent text, selected image paths and input box
     * taps.
     */
    public interface InputCallback {
        void onSendText(String text);

        void onImagesSelected(List<String> images);

        void onInputBoxTouch(View targetView);
    }
}
