/*
 * Builds a dialog whose only content is an image view showing the ad's already loaded bitmap. The
 * ad comes from newInstance and is kept in a field. A tap on the image routes the ad's url through
 * JumpRouter and then dismisses, and the close button dismisses through the builder's default
 * handling.
 */
package com.nordevan.lgd.biz.vip.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.View;
import android.widget.ImageView;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.jump.interceptor.JumpRouter;

/**
 * Shows a pop-up ad (its loaded picture); a tap on the picture opens the ad's link, "close" dismisses.
 */
public class AlertAdDialog extends AppCompatDialogFragment {

    private AlertAd alertAd;

    public static AlertAdDialog newInstance(AlertAd alertAd) {
        AlertAdDialog dialog = new AlertAdDialog();
        // Kept in a plain field, not in the arguments Bundle. When the system recreates the
        // fragment, alertAd is null, so the checks below then show an empty image and skip the
        // jump.
        dialog.alertAd = alertAd;
        return dialog;
    }

    public void showDialog(FragmentManager fragmentManager) {
        // The tag is the class's simple name.
        show(fragmentManager, getClass().getSimpleName());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getActivity());
        // Lets the view resize to keep the bitmap's aspect ratio.
        imageView.setAdjustViewBounds(true);
        if (alertAd != null && alertAd.getPic() != null) {
            imageView.setImageBitmap(alertAd.getPic());
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertAd != null) {
                    JumpRouter.routeUrl(alertAd.getUrl(), "", "弹窗广告");
                }
                // Dismisses even when there is no ad to open.
                dismiss();
            }
        });
        return new AlertDialog.Builder(getActivity())
                .setView(imageView)
                .setNegativeButton(R.string.start_close, null)
                .create();
    }
}
