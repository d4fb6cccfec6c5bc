/*
 * Dialog fragment that loads a remote image given by the "imgUrl" argument and shows it at the
 * image view's width, with its height kept to the image's aspect ratio and capped at 70% of the
 * screen height. onCreate works out the cap and the URL. onViewCreated hides the content, waits
 * for the first layout so the image view has a measured width, then loads the bitmap with Glide.
 * showImage sizes the view, reveals the content and plays a scale-and-fade entrance. Dismissing
 * the dialog stores false under a shared-preference flag through setAdDialogShowed.
 */
package com.nordevan.lgd.update;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.nordevan.lgd.common.util.SpHelper;
import com.trello.rxlifecycle2.components.RxDialogFragment;

public class UpdateDialog extends RxDialogFragment {

    @BindView(R.id.iv_pic)
    ImageView mIvPic;

    private String imageUrl;
    private int maxImageHeight;

    /**
     * Writes the flag through SpHelper and returns whatever SpHelper's putBoolean reports.
     */
    public static boolean setAdDialogShowed(boolean showed) {
        return SpHelper.getInstance().putBoolean("sp_alert_ad_dialog_showed", showed);
    }

    /**
     * Runtime class name, used as the log tag in showImage.
     */
    private final String tag = getClass().getSimpleName();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Example: a 1920-pixel screen gives 1344. If getScreenHeight returns -1, this is (int)
        // -0.7, which is 0.
        maxImageHeight = (int) (getScreenHeight() * 0.7);
        // Requires arguments with "imgUrl" set. getArguments() is dereferenced directly here.
        imageUrl = getArguments().getString("imgUrl");
    }

    @Override
    public void onStart() {
        super.onStart();

        Window window = getDialog().getWindow();
        float scale = getResources().getDisplayMetrics().density;
        // Converts 10 dp to pixels, rounding to nearest. Example: density 3.0 gives (int) 30.5 =
        // 30.
        int dialogPadding = (int) (scale * 10 + 0.5f);
        View view = window.getDecorView();
        view.setPadding(dialogPadding, dialogPadding, dialogPadding, dialogPadding);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // onResume runs after onStart and later sets the height to WRAP_CONTENT, so this
        // MATCH_PARENT height holds only until then.
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER;

        window.setAttributes(layoutParams);
    }

    public int getScreenHeight() {
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) return -1;
        Point outPoint = new Point();
        // From API 17 on, getRealSize gives the full physical display size. Older versions use
        // getSize, which may leave out system decoration areas.
        if (Build.VERSION.SDK_INT >= 17) {
            wm.getDefaultDisplay().getRealSize(outPoint);
        } else {
            wm.getDefaultDisplay().getSize(outPoint);
        }
        return outPoint.y;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.update_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Kept invisible until the bitmap has arrived and the view has been resized, so the empty
        // layout is never shown.
        view.setVisibility(View.INVISIBLE);
        mIvPic.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on first call so the image loads once. Otherwise the layout pass
                // triggered by setLayoutParams in showImage would start another load.
                mIvPic.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                Glide.with(getActivity()).asBitmap().load(imageUrl).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        showImage(view, resource);
                    }
                });
            }
        });
    }

    private void showImage(View view, Bitmap resource) {
        // Despite its name, this is the target height: bitmap height × view width ÷ bitmap width.
        // Example: a 500×1000 bitmap in a 900-pixel-wide view gives 1000 × 900 / 500 = 1800.
        float width = resource.getHeight() * mIvPic.getMeasuredWidth() * 1f / resource.getWidth();
        Log.i(tag, "onResourceReady111: " + resource.getHeight() + ", " + maxImageHeight + ", " + width + ", " + mIvPic.getMeasuredWidth());
        // In the example, 1800 is more than a cap of 1344, so the view height becomes 1344.
        if (width > maxImageHeight) {
        //如果图片超过maxImageHeight显示高度，则设置最大高度
            ViewGroup.LayoutParams layoutParams = mIvPic.getLayoutParams();
            layoutParams.height = maxImageHeight;
            mIvPic.setLayoutParams(layoutParams);
        } else {
            ViewGroup.LayoutParams layoutParams = mIvPic.getLayoutParams();
            layoutParams.height = (int) width;
            mIvPic.setLayoutParams(layoutParams);
        }
        view.setVisibility(View.VISIBLE);
        // Shows the bitmap that was already decoded, so nothing is fetched again.
        Glide.with(UpdateDialog.this.getActivity()).load(resource).into(mIvPic);
        AnimationSet animation = new AnimationSet(true);
        // Grows from 10% to full size around the view's centre while the alpha animation fades it
        // in. The AnimationSet built with true shares its 300 ms accelerate interpolator with both
        // children.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.1f, 1f, 0.1f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        animation.addAnimation(scaleAnimation);
        animation.addAnimation(alphaAnimation);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(300);
        view.startAnimation(animation);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clears the flag on every dismissal, whatever caused it.
        setAdDialogShowed(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        ViewGroup.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Replaces the MATCH_PARENT height set in onStart, so the window wraps its content. The
        // transparent background then leaves only the padded content visible.
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
