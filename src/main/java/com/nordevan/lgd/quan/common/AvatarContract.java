/*
 * Pairs a view that receives a downloaded avatar bitmap with a presenter that starts the download
 * and owns its subscriptions.
 */
package com.nordevan.lgd.quan.common;

import android.graphics.Bitmap;

import com.nordevan.lgd.common.lifecycle.DisposableOwner;
import com.nordevan.lgd.common.lifecycle.MessageView;

public interface AvatarContract {


    interface AvatarView extends MessageView {

        void showAvatar(Bitmap bitmap);

    }

    interface AvatarPresenter extends DisposableOwner {

        void downloadAvatar(String url);

    }

}
