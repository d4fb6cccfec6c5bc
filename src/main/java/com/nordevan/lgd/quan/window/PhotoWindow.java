/*
 * Shows a bottom sheet built with DialogPlus from a layout the caller supplies, offering album and
 * camera items. Fields are bound from the sheet's holder view, so that layout must contain the
 * cancel, album, camera and divider views or binding fails. Only cancel is handled here; callers
 * attach handlers to the other items with setOnViewClickListener. On a device without a camera,
 * the constructor relabels the camera item and greys it out.
 */
package com.nordevan.lgd.quan.window;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordevan.lgd.common.util.CameraUtils;
import com.nordevan.lgd.quan.R2;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

public class PhotoWindow {

    public int itemCount = 3;
    @BindView(R2.id.tv_canel)
    TextView tvCancel;
    @BindView(R2.id.tv_album)
    TextView tvAlbum;
    @BindView(R2.id.v_album_dividing)
    View vDividing;
    @BindView(R2.id.tv_camera)
    TextView tvCamera;
    @BindView(R2.id.v_camera_dividing)
    View vCameraDividing;
    @BindColor(R2.color.quan_gray)
    int gray;
    @BindColor(R2.color.quan_edit_text_color)
    int editColor;
    @BindColor(R2.color.quan_dividing_line_color)
    int dividingColor;
    private DialogPlus dialog;
    private boolean enableCamera;
    private Context context;

    public PhotoWindow(Context context, int contentId, boolean enableCamera, int itemCount) {
        this.enableCamera = enableCamera;
        this.context = context;
        View container = LayoutInflater.from(context).inflate(contentId, null);
        dialog = DialogPlus.newDialog(context).setContentHolder(new ViewHolder(container)).setCancelable(true).setGravity(Gravity
                .BOTTOM)
                .create();
        // Binding targets the holder view that DialogPlus returns, the same tree that
        // setOnViewClickListener later searches.
        ButterKnife.bind(this, dialog.getHolderView());

        // 检测是否有拍照设备
        if (!CameraUtils.hasCamera(context)) {
            tvCamera.setText("无拍照设备");
            tvCamera.setTextColor(gray);
        }
    }

    @OnClick(R2.id.tv_canel)
    public void clickCancel() {
        dialog.dismiss();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /**
     * Looks up viewID in the sheet's holder view; an id missing from that layout yields null and
     * throws NullPointerException.
     */
    public void setOnViewClickListener(int viewID, View.OnClickListener listener) {
        dialog.getHolderView().findViewById(viewID).setOnClickListener(listener);
    }
}
