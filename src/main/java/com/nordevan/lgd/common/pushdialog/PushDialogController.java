/*
 * Removes a shown PushDialog from its container and disposes the subscription tied to it.
 */
package com.nordevan.lgd.common.pushdialog;

import android.os.Bundle;
import android.widget.FrameLayout;

import io.reactivex.disposables.Disposable;

public class PushDialogController {
	private FrameLayout container;
	private PushDialog dialog;
	private Disposable disposable;

	/**
	 * Cancels the running animation before removal. A second call skips the removal because dialog
	 * is already null.
	 */
	public void dismiss() {
		if (dialog != null) {
			dialog.animate().cancel();
			container.removeView(dialog);
			dialog = null;
		}
		if (disposable != null) {
			disposable.dispose();
		}
	}

	public interface PushDialogClickListener {
		void onClick(Bundle bundle);
	}
}
