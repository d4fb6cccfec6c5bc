/*
 * A full-screen image viewer that reads a list of URLs, a start position and a shared-element flag
 * from the launching intent, then pages through the images in a ViewPager. With shared elements
 * on, a single transit image carries the enter transition; 350 ms after that transition ends, the
 * pager is shown and the transit view is removed. Once the window first gains focus, the enter
 * callback is replaced so that the return transition maps to the page being viewed. Back first
 * asks the adapter to show that page's transit image. A long press offers to save the image: the
 * save runs on an io thread, reports its result with a toast on the main thread, and is disposed
 * in onDestroy.
 */
package com.nordevan.lgd.biz.flash.adapter;

import android.annotation.SuppressLint;
import android.app.SharedElementCallback;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.fmplayer.floatwindow.FloatWindowUtil;
import com.nordevan.lgd.view.imagegallery.GalleryPagerAdapter;
import com.nordevan.lgd.view.imagegallery.NotchUtil;
import com.nordevan.lgd.view.imagegallery.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ImageGalleryEx extends AppCompatActivity {

    /**
     * getClass() cannot be overridden, so even through super it returns the runtime class, and the
     * tag is this activity's simple class name.
     */
    private final String logTag = ImageGalleryEx.super.getClass().getSimpleName();
    private FrameLayout galleryContainer;
    private ViewPager viewPager;
    private ImageView transitImage;
    private GalleryPagerAdapter pagerAdapter;
    private List<String> imageUrls;
    private boolean sharedElementsEnabled;

    /**
     * Holds each save subscription so that onDestroy can cancel saves still in flight before their
     * toasts touch the finished activity.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @SuppressLint("NewApi")
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The caller must pass "urls" and a "position" within that list's range; position defaults
        // to 0 and is used both for the first page and for the first transit image.
        imageUrls = getIntent().getStringArrayListExtra("urls");
        int position = getIntent().getIntExtra("position", 0);
        sharedElementsEnabled = getIntent().getBooleanExtra("enableSharedElements", false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // With overlap off, the calling activity's reenter transition starts only after this
            // window's return transition has finished.
            getWindow().setAllowReturnTransitionOverlap(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && sharedElementsEnabled) {
            // This first enter callback only reacts to the enter transition ending; it is replaced
            // after the window gains focus.
            setEnterSharedElementCallback(new SharedElementCallback() {
                @Override
                public void onSharedElementEnd(List<String> sharedElementNames, List<View> sharedElements,
                                               List<View> sharedElementSnapshots) {
                    super.onSharedElementEnd(sharedElementNames, sharedElements, sharedElementSnapshots);
                    Log.d("img", "转场动画结束");

                    // 转场结束后稍作延迟，再显示 ViewPager 并移除过渡图
                    viewPager.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            viewPager.setVisibility(View.VISIBLE);
                            galleryContainer.removeView(transitImage);
                            FloatWindowUtil.getContentView(ImageGalleryEx.this).setVisibility(View.VISIBLE);
                        }
                    }, 350);
                }
            });
        }

        setContentView(R.layout.activity_gallery);
        viewPager = findViewById(R.id.view_pager);
        galleryContainer = findViewById(R.id.gallery);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            transitImage = findViewById(R.id.iv_transit);
            if (sharedElementsEnabled) {
                // Loads the start image into the transit view so the enter transition has the
                // picture to animate; the placeholder shows until the load completes.
                Glide.with(this).load(imageUrls.get(position)).apply(RequestOptions.placeholderOf(R.drawable.imagegallery_ic_placeholder)).into(transitImage);
            } else {
                // Without shared elements there is nothing to animate, so the transit view is
                // hidden and the pager is shown at once.
                transitImage.setVisibility(View.INVISIBLE);
                viewPager.setVisibility(View.VISIBLE);
            }
        }

        pagerAdapter = new GalleryPagerAdapter(this, imageUrls);
        viewPager.setAdapter(pagerAdapter);
        // Leaves a 20 dp gap between pages, converted to pixels for this screen.
        viewPager.setPageMargin(dpToPx(20));
        viewPager.setCurrentItem(position);
        viewPager.getViewTreeObserver().addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener() {
            @Override
            public void onWindowFocusChanged(boolean hasFocus) {
                if (hasFocus) {
                    // The listener removes itself on the first focus gain, so the replacement
                    // callback is registered only once.
                    viewPager.getViewTreeObserver().removeOnWindowFocusChangeListener(this);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && sharedElementsEnabled) {
                        // This replaces the callback set in onCreate.
                        setEnterSharedElementCallback(new SharedElementCallback() {
                            @Override
                            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                                super.onMapSharedElements(names, sharedElements);
                                Log.d("img", "onMapSE enter:" + viewPager.getCurrentItem());
                                // On each mapping, the map is cleared and refilled with the
                                // current page's URL as the name and the adapter's transit view
                                // for that page. For example, opening at position 2 and swiping to
                                // 4 maps imageUrls.get(4), so returning animates from page 4.
                                sharedElements.clear();
                                sharedElements.put(imageUrls.get(viewPager.getCurrentItem()), pagerAdapter.getTransitImage(viewPager.getCurrentItem()));
                            }
                        });
                    }
                }
            }
        });

        pagerAdapter.setListener(new GalleryPagerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // A tap routes through onBackPressed, so the transit-image step there also runs.
                onBackPressed();
            }
        });
        pagerAdapter.setListener(new GalleryPagerAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View v, final int position) {
                AlertDialog alertDialog = new AlertDialog.Builder(ImageGalleryEx.this)
                        .setItems(new String[]{"保存图片"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String url = imageUrls.get(position);
                                saveImage(url);
                                Log.i(logTag, "onClick: " + url);
                            }
                        })
                        .create();

                // Setting the not-focusable flag before show keeps the dialog from taking focus
                // while its decor view gets the immersive flags; the flag is cleared afterwards so
                // the dialog can take input.
                alertDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                alertDialog.show();
                alertDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                        View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
        });
    }

    public void saveImage(final String url) {
        Disposable disposable = Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                // get() blocks, which is why this runs on the io scheduler; passing
                // Integer.MIN_VALUE for both sizes asks Glide for the original size.
                Bitmap bitmap = Glide.with(ImageGalleryEx.this).asBitmap().load(url).submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                saveBitmapToFile(bitmap);
                // A single onNext signals success. Any exception thrown above goes to the error
                // consumer instead.
                e.onNext(new Object());
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object bitmap) throws Exception {
                                   Toast.makeText(ImageGalleryEx.this.getApplication(), "保存成功", Toast.LENGTH_SHORT).show();
                               }
                           },
                        new Consumer() {
                            @Override
                            public void accept(Object throwable) throws Exception {
                                // The error consumer is a raw Consumer, so its argument is cast
                                // back to Throwable before it is reported.
                                showSaveError((Throwable) throwable);
                            }

                            public void showSaveError(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                                Toast.makeText(ImageGalleryEx.this.getApplication(), "保存失败", Toast.LENGTH_SHORT).show();
                            }
                        });
        disposables.add(disposable);
    }

    /**
     * Any exception propagates to saveImage's subscriber, which shows the failure toast.
     */
    public void saveBitmapToFile(Bitmap bitmap) throws Exception {
        File dir = new File(AppContext.getInstance().getAppDirPath());
        if (!dir.exists()) {
            // mkdir creates only the last directory of the path, so the parent directories must
            // already exist.
            dir.mkdir();
        }
        UUID uuid = UUID.randomUUID();
        // A random UUID gives each save its own name, so earlier saves are not overwritten; the
        // exists check only clears a leftover file with the same name.
        String filename = "jin10_" + uuid.toString();
        String path = AppContext.getInstance().getAppDirPath() + File.separatorChar + filename + ".png";
        File testImgFile = new File(path);
        if (testImgFile.exists()) {
            testImgFile.delete();
        }

        FileOutputStream fos = new FileOutputStream(testImgFile);
        try {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        } catch (Exception ex) {
            // Removes the partly written file, then rethrows so the save is reported as failed;
            // the finally block still closes the stream.
            testImgFile.delete();
            throw ex;
        } finally {
            fos.close();
        }

        // Asks the media scanner to index the new file so it shows up in gallery apps.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(testImgFile));
        sendBroadcast(intent);

    }


    @Override
    protected void onResume() {
        super.onResume();
        // On notched screens, the top padding equals the status bar height so the images start
        // below the cutout.
        if (NotchUtil.getInstance().hasNotch(this)) {
            Log.d("img", "状态栏高度：" + NotchUtil.getInstance().getStatusBarHeight(this));
            galleryContainer.setPadding(0, NotchUtil.getInstance().getStatusBarHeight(this), 0, 0);
        }
        // The fullscreen and immersive flags are set again on every resume.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    public void onBackPressed() {
        if (sharedElementsEnabled) {
            // Showing the current page's transit image before super gives the return transition a
            // view to animate from.
            pagerAdapter.showTransitImage(viewPager.getCurrentItem());
        }
        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
        // Passing zero for both animations turns off the default window animation when the
        // activity finishes.
        overridePendingTransition(0, 0);
    }

    /**
     * 将 dp 值换算为像素
     */
    private int dpToPx(float px) {
        // Multiplies by density and adds 0.5 to round to the nearest pixel; for 20 dp at density
        // 2.625, 52.5 + 0.5 = 53.0, which truncates to 53.
        return (int) (px * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Disposing before super cancels any pending save, so no callback runs after destruction.
        disposables.dispose();
        super.onDestroy();
    }

}
