/*
 * Full-screen dialog fragment that previews a screenshot and offers sharing and follow-up actions.
 * onCreate reads the paths, link, id and type from the arguments. onViewCreated sizes the preview
 * once layout is known, loads the image and wires IconAdapter, handling the ids it forwards: 6
 * copies the link and 7 opens the long-picture page. A static flag tracks whether a dialog is
 * showing between show and onDismiss, and onDestroy re-hides the status bar on landscape detail
 * pages.
 */
package com.nordevan.lgd.biz.screenshot;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatDialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gyf.barlibrary.BarHide;
import com.gyf.barlibrary.ImmersionBar;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.market.detail.MarketDetailActivity;
import com.nordevan.lgd.biz.news.detail.VideoDetailActivityOld;
import com.nordevan.lgd.image.ImageLoader2;
import com.nordevan.lgd.support.util.ToastUtils;

public class ScreenShotDialog extends AppCompatDialogFragment {
    private static final String TAG = ScreenShotDialog.class.getSimpleName();
    /**
     * Shared by all instances. It is set true in show and cleared in onDismiss, so it reflects
     * whichever of those two calls ran last.
     */
    public static boolean showing;
    private ImageView screenshotImage;
    private RecyclerView recyclerView;
    private TextView cancelButton;
    private io.reactivex.disposables.Disposable disposable;
    private String screenshotPath;
    private String sharePicPath;
    private String link;
    private String id;
    private String type;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null, so the fragment has to be created with a Bundle; a
        // missing key just leaves its field null.
        screenshotPath = getArguments().getString("screenshotPath");
        sharePicPath = getArguments().getString("screenshotSharePic");
        link = getArguments().getString("link");
        id = getArguments().getString("id");
        type = getArguments().getString("type");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_screen_shot, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A tap on the root that no child consumes dismisses the dialog.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        screenshotImage = view.findViewById(R.id.iv_screenshot);
        screenshotImage.setVisibility(View.VISIBLE);
        screenshotImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed first so the resize and image load happen once, not on
                // every later layout pass.
                screenshotImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                ViewGroup.LayoutParams layoutParams = screenshotImage.getLayoutParams();
                // keep the preview at the screen's aspect ratio
                layoutParams.width = screenshotImage.getHeight() * ScreenUtil.getScreenWidth(getContext()) / ScreenUtil.getScreenHeight(getContext());
                screenshotImage.setLayoutParams(layoutParams);
                Log.i(TAG, "onGlobalLayout: " + screenshotPath);
                // Memory and disk caching are off, so the file at screenshotPath is decoded afresh
                // each time instead of reusing an image cached under the same path.
                ImageLoader2.with(screenshotImage).load(screenshotPath).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(screenshotImage);
            }
        });
        recyclerView = view.findViewById(R.id.rv);
        // id is passed as the article id, so the long-picture entry appears only when an id was
        // supplied.
        IconAdapter iconAdapter = new IconAdapter(getActivity(), id, screenshotPath, sharePicPath);
        iconAdapter.setOnItemClickListener(new IconAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (view.getId() == 6) {
                    //复制链接
                    ClipboardManager clipBoard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    // link must be non-null here, or trim throws.
                    clipBoard.setText(link.trim());
                    ToastUtils.showToastCompat("已复制到剪切板");
                    dismiss();
                } else if (view.getId() == 7) {
                    // Without an id, nothing navigates and the dialog stays open.
                    if(id == null){
                        return;
                    }
                    //生成长图
                    ARouter.getInstance().build("/app/LongPicActivity")
                            .withString("id", id)
                            .withString("type", type)
                            .navigation();
                    dismiss();
                }
            }
        });
        // Four icons per row, so six or seven entries wrap onto a second row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        recyclerView.setAdapter(iconAdapter);

        cancelButton = view.findViewById(R.id.tv_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // This is done in onResume, when the dialog window exists. The window fills the screen
        // with a transparent background, so only the inflated layout is drawn.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes(params);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        showing = true;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        showing = false;
    }

    @Override
    public void onDestroy() {
        // Re-hides the status bar on the host when it is a landscape detail page.
        if (isDetailPageLandscape()) {
            ImmersionBar.with(getActivity()).hideBar(BarHide.FLAG_HIDE_STATUS_BAR).init();
        }
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * True only when the host is in landscape and is a MarketDetailActivity or
     * VideoDetailActivityOld; an attached activity is required.
     */
    public boolean isDetailPageLandscape(){
        if(getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            if(getActivity() instanceof MarketDetailActivity || getActivity() instanceof VideoDetailActivityOld){
                return true;
            }
        }
        return false;
    }
}
