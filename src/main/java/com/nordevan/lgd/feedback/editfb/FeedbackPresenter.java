/*
 * Connects the edit-feedback view to FeedbackRepository. loadFbTags and submitFeedback subscribe
 * to repository observables and pass the results back to the view. Every subscription goes into
 * one CompositeDisposable, which clearDisposables clears. Submission adds device and app details
 * read from Build, helper utilities and the application context.
 */
package com.nordevan.lgd.feedback.editfb;

import android.content.Context;
import android.os.Build;
import android.support.v4.app.Fragment;

import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.util.ActivityUtil;
import com.nordevan.lgd.common.util.DeviceUtil;
import com.nordevan.lgd.feedback.BaseResponse;
import com.nordevan.lgd.feedback.detail.FbTagResultBean;
import com.nordevan.lgd.feedback.network.NetworkAddressChecker;
import com.orhanobut.logger.Logger;

import io.reactivex.functions.Consumer;

public class FeedbackPresenter implements EditFbContract.Presenter {
    private EditFbContract.FeedbackView view;
    private FeedbackRepository repository;
    private Context context;
    /**
     * Holds every open request so clearDisposables can cancel them together.
     */
    private io.reactivex.disposables.CompositeDisposable disposables;

    FeedbackPresenter(EditFbContract.FeedbackView view) {
        this.view = view;
        // The view must be a Fragment that is already attached, because getActivity() is called
        // here. EditFbFragment builds this presenter in onViewCreated.
        this.context = ((Fragment)view).getActivity().getApplicationContext();
        disposables = new io.reactivex.disposables.CompositeDisposable();
        repository = new FeedbackRepository();
    }

    @Override
    public void clearDisposables() {
        // clear disposes the current subscriptions, and the same container still accepts later
        // ones.
        disposables.clear();
    }

    public void submitFeedback(String type, String contacts, String text, String[] data, String mediaType) {
        // "ipv4" is sent when NetworkAddressChecker.isNetworkUsable returns true, and "ipv6"
        // otherwise.
        disposables.add(repository.submitFeedback(type, contacts, text, "Android", Build.VERSION.RELEASE,
                Build.BRAND, Build.MODEL, ActivityUtil.getNetworkType(context),
                DeviceUtil.getAppVersion(), AppContext.getInstance().getChannel(), data, mediaType,
                NetworkAddressChecker.isNetworkUsable(context) ? "ipv4" : "ipv6")
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse response) throws Exception {
                        view.onSubmitResult(response);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        Logger.e(e, "请求app用户反馈提交api出错");
                        // Failures reach the view through showToast, which in EditFbFragment also
                        // dismisses the loading dialog.
                        view.showToast("反馈提交失败");
                    }
                }));
    }

    public void loadFbTags() {
        disposables.add(repository.fetchFbTags().subscribe(new Consumer<FbTagResultBean>() {
            @Override
            public void accept(FbTagResultBean response) throws Exception {
                view.showFbTags(response.getData().getTags());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                // A tag-loading failure is only logged, and showFbTags is not called.
                Logger.e(e, "获取问题标签列表出错");
            }
        }));
    }
}
