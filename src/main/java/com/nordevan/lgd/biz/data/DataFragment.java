/*
 * Hosts a web page in a JinWebView behind a loading and error layout, and loads it only the first
 * time the fragment becomes visible. The URL comes from DcPreloader, and the WebViewController is
 * created on that first visit. A preference stream for the skin theme then pushes theme changes to
 * the page. firstLoad links these steps: it stays true until the first visit, so theme values that
 * arrive earlier are ignored, and onDestroyView sets it back so a rebuilt view loads the page
 * again.
 */
package com.nordevan.lgd.biz.data;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.view.LoadingLayout;
import com.nordevan.lgd.biz.web.JinWebView;
import com.nordevan.lgd.biz.web.WebViewController;
import com.nordevan.lgd.common.fragment.BaseFragment;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.dcpreload.DcPreloader;
import com.orhanobut.logger.Logger;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 数据版块
 */
public class DataFragment extends BaseFragment {
    @BindView(R.id.wv_data) JinWebView wvData;
    @BindView(R.id.layout_loading) LoadingLayout loadingLayout;

    private WebViewController webHelper;
    private Disposable themeDisposable;
    /**
     * True until the first onSupportVisible; webHelper is null while it holds.
     */
    private boolean firstLoad = true;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_fragment_data;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Retry reloads the page through the controller that onSupportVisible creates.
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webHelper.reload();
            }
        });

        // Subscribes to the int stored under the skin theme key, with 0 as the default; the
        // subscription lasts until onDestroyView disposes it.
        themeDisposable = SpHelper.getInstance().observeInt("sp_skin_theme", 0).subscribe(new Consumer() {
            @Override
            public void accept(Object value) throws Exception {
                onThemeValue((Integer) value);
            }

            public void onThemeValue(Integer theme) throws Exception {
                // Values that arrive before the first visit are dropped because webHelper does not
                // exist yet.
                if (!firstLoad) {
                    webHelper.setTheme(theme.intValue());
                }
            }
        }, new Consumer() {
            @Override
            public void accept(Object value) throws Exception {
                onThemeError((Throwable) value);
            }

            public void onThemeError(Throwable throwable) throws Exception {
                // Errors in the theme stream are only logged.
                Logger.e(throwable, "监听夜间模式状态失败");
            }
        });
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if (firstLoad) {
            firstLoad = false;

            // Keeps a second controller from being built for the same web view.
            if (webHelper == null) {
                webHelper = new WebViewController(activity, wvData);
                // Maps page callbacks onto the loading layout: a start with a favicon shows the
                // spinner, a plain start shows the content, and any load state change shows the
                // error view, whatever the state value.
                webHelper.setLoadListener(new JinWebView.LoadListenerAdapter() {

                    @Override
                    public void onPageStartedWithIcon(String url, Bitmap favicon) {
                        super.onPageStartedWithIcon(url, favicon);
                        loadingLayout.showLoading();
                    }

                    @Override
                    public void onPageStarted(String url) {
                        super.onPageStarted(url);
                        loadingLayout.showContent();
                    }

                    @Override
                    public void onLoadStateChanged(int state) {
                        super.onLoadStateChanged(state);
                        loadingLayout.showError();
                    }
                });
            }

            webHelper.loadUrl(DcPreloader.getIndexUrlFromFragment(this));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume and onPause can run before the first visit, when no controller exists yet.
        if (webHelper != null) {
            webHelper.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webHelper != null) {
            webHelper.onPause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposes the theme subscription and destroys the controller so that nothing refers to
        // the destroyed view, then resets firstLoad so the next view loads the page on its first
        // visit.
        if (themeDisposable != null) {
            themeDisposable.dispose();
            themeDisposable = null;
        }
        if (webHelper != null) {
            webHelper.destroy();
            webHelper = null;
        }
        firstLoad = true;
    }
}
