/*
 * Builds and shows a two-button alert dialog as a support DialogFragment, with an optional title,
 * message, custom body view, button labels, colours and text sizes. Plain settings travel in the
 * fragment's arguments Bundle: the nested builder writes them, onCreate reads them back into
 * fields, and onViewCreated applies them to the inflated layout. Callbacks, the dismiss listener
 * and the custom view go through setters instead of the Bundle. A button click can dismiss the
 * dialog and then run its callback, and onDismiss forwards to the registered listener.
 */
package com.nordevan.lgd.view.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nordevan.lgd.view.dialog.base.BaseDialogFragment;

import java.io.Serializable;

public class AppAlertDialog extends BaseDialogFragment {

    /**
     * Used only by show() to reach the support FragmentManager; it stays null when the no-argument
     * constructor is used.
     */
    protected Activity activity;

    protected CharSequence title;

    protected CharSequence content;

    protected CharSequence negativeText;
    protected CharSequence positiveText;

    protected ICustomView customView;
    protected SingleButtonCallback negativeCallback;
    protected SingleButtonCallback positiveCallback;
    protected OnDismissListener dismissListener;

    /**
     * Set from the "autoDismiss" argument, which defaults to true; when true, either button
     * dismisses the dialog before its callback runs.
     */
    protected boolean autoDismiss;
    protected boolean hideNegativeButton;
    protected boolean hidePositiveButton;

    /**
     * For the colour and size fields, -1 means leave the layout's own value; onViewCreated applies
     * a field only when it differs from -1.
     */
    @ColorInt
    protected int negativeTextColor;
    @ColorInt
    protected int positiveTextColor;
    @ColorInt
    protected int titleTextColor;
    @ColorInt
    protected int contentTextColor;
    protected int titleTextSize = -1;
    protected int contentTextSize = -1;

    /**
     * Assigned in onViewCreated and null until then, so external code should touch them only once
     * the view exists.
     */
    public TextView titleView, contentView;
    public FrameLayout customViewContainer;
    public TextView negativeView, positiveView;

    private final static String TAG = "AppAlertDialog";

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; this
     * path leaves activity null, so show() would only log.
     */
    @Deprecated
    @SuppressLint("ValidFragment")
    public AppAlertDialog() {
    }

    @SuppressLint("ValidFragment")
    public AppAlertDialog(Activity activity) {
        this.activity = activity;
    }

    public AppAlertDialog show() {
        // Showing needs a support FragmentManager, so any other Activity type, or a null one, only
        // logs an error and nothing is shown.
        if (activity instanceof FragmentActivity)
            show(((FragmentActivity) activity).getSupportFragmentManager(), AppAlertDialog.class.getSimpleName());
        else
            Log.e(TAG, "请继承FragmentActivity");
        // Returns the same instance so buildAndShow() can hand the shown dialog back to the
        // caller.
        return this;
    }

    @Override
    @Deprecated
    public void show(FragmentManager manager, String tag) {
        // Delegates unchanged to the base class; show() calls this with the class's simple name as
        // the tag.
        super.show(manager, tag);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments Bundle the fields keep their declared initial values, so these getInt
        // and getBoolean defaults apply only to keys missing from an existing Bundle.
        if (getArguments() != null) {
            title = getArguments().getCharSequence("title");
            content = getArguments().getCharSequence("content");
            negativeText = getArguments().getCharSequence("negativeText");
            positiveText = getArguments().getCharSequence("positiveText");
            autoDismiss = getArguments().getBoolean("autoDismiss", true);
            hideNegativeButton = getArguments().getBoolean("hideNegativeButton", false);
            hidePositiveButton = getArguments().getBoolean("hidePositiveButton", false);
            negativeTextColor = getArguments().getInt("negativeTextColor", -1);
            positiveTextColor = getArguments().getInt("positiveTextColor", -1);
            titleTextColor = getArguments().getInt("titleTextColor", -1);
            contentTextColor = getArguments().getInt("contentTextColor", -1);
            titleTextSize = getArguments().getInt("titleTextSize", -1);
            contentTextSize = getArguments().getInt("contentTextSize", -1);
        }
    }

    /**
     * These four setters store references directly on the instance rather than in the arguments
     * Bundle; build() calls them after setArguments.
     */
    public void setNegativeCallback(SingleButtonCallback negativeCallback) {
        this.negativeCallback = negativeCallback;
    }

    public void setPositiveCallback(SingleButtonCallback positiveCallback) {
        this.positiveCallback = positiveCallback;
    }

    public void setOnDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setCustomView(ICustomView customView) {
        this.customView = customView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // with an explicit width, the body fills it without side margins
        if (x > 0) {
            // getView() is null if the fragment has no view yet, in which case the margins are
            // left alone.
            if (getView() != null) {
                View view = getView().findViewById(R.id.body_view);
                // Margins can only be cleared when the body's layout params support them;
                // setLayoutParams re-applies the edited params so the change is laid out.
                if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams layoutParams = ((ViewGroup.MarginLayoutParams) view.getLayoutParams());
                    layoutParams.leftMargin = 0;
                    layoutParams.rightMargin = 0;
                    view.setLayoutParams(layoutParams);
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        // Supplies the layout the base class inflates; the ids looked up in onViewCreated and
        // onResume must exist in it.
        return R.layout.dialog_app_alert;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = ((TextView) view.findViewById(R.id.tv_title));
        contentView = ((TextView) view.findViewById(R.id.tv_content));
        customViewContainer = ((FrameLayout) view.findViewById(R.id.custom_view_container));
        negativeView = ((TextView) view.findViewById(R.id.tv_negative));
        positiveView = ((TextView) view.findViewById(R.id.tv_positive));
        titleView.setText(title);
        // TextUtils.isEmpty treats both null and "" as empty, so a missing title or message
        // removes its view from the layout entirely (GONE, not INVISIBLE).
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        contentView.setText(content);
        contentView.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        // The container is shown only when a custom view factory is set and it returns a non-null
        // view; otherwise it is hidden.
        if (customView != null) {
            View customContentView = customView.onCreateView(LayoutInflater.from(getActivity()), customViewContainer);
            if (customContentView != null) {
                customViewContainer.setVisibility(View.VISIBLE);
                customViewContainer.addView(customContentView);
            } else {
                customViewContainer.setVisibility(View.GONE);
            }
        } else {
            customViewContainer.setVisibility(View.GONE);
        }
        // A null label keeps the text defined in the layout rather than blanking the button; the
        // button is hidden only through the hide flag.
        if (negativeText != null)
            negativeView.setText(negativeText);
        negativeView.setVisibility(hideNegativeButton ? View.GONE : View.VISIBLE);
        if (positiveText != null)
            positiveView.setText(positiveText);
        positiveView.setVisibility(hidePositiveButton ? View.GONE : View.VISIBLE);
        // Colours are applied only when set, so a builder left at its -1 defaults keeps the
        // layout's colours.
        if (negativeTextColor != -1)
            negativeView.setTextColor(negativeTextColor);
        if (positiveTextColor != -1)
            positiveView.setTextColor(positiveTextColor);
        if (titleTextColor != -1)
            titleView.setTextColor(titleTextColor);
        if (contentTextColor != -1)
            contentView.setTextColor(contentTextColor);
        // TextView.setTextSize with a single number uses scaled pixels (sp), so 16 here means
        // 16sp.
        if (titleTextSize != -1)
            titleView.setTextSize(titleTextSize);
        if (contentTextSize != -1)
            contentView.setTextSize(contentTextSize);
        // Both buttons route through overridable methods, so subclasses can change click behaviour
        // without replacing these listeners.
        negativeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNegativeClick(view);
            }
        });
        positiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPositiveClick(view);
            }
        });
    }

    public void onNegativeClick(View view) {
        // Dismissal happens first, but the callback still runs and receives this dialog and the
        // clicked TextView, cast from the listener's View.
        if (autoDismiss)
            dismiss();
        if (negativeCallback != null)
            negativeCallback.onClick(this, (TextView) view);
    }

    public void onPositiveClick(View view) {
        if (autoDismiss)
            dismiss();
        if (positiveCallback != null)
            positiveCallback.onClick(this, (TextView) view);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The base class handles dismissal first; the listener is then told which dialog closed.
        super.onDismiss(dialog);
        if (dismissListener != null)
            dismissListener.onDismiss(this);
    }

    /**
     * The three callback interfaces extend Serializable, though in this class they are passed by
     * setter, not through the Bundle.
     */
    public interface OnDismissListener extends Serializable {
        void onDismiss(AppAlertDialog dialog);
    }

    public interface ICustomView extends Serializable {
        View onCreateView(LayoutInflater inflater, ViewGroup container);
    }

    public interface SingleButtonCallback extends Serializable {
        void onClick(AppAlertDialog dialog, TextView view);
    }

    /**
     * Collects settings, then build() packs the plain values into an arguments Bundle and passes
     * the callback objects through the dialog's setters.
     */
    public static class AppAlertDialogBuilder {

        private Activity activity;

        private CharSequence title;
        private CharSequence content;
        private CharSequence negativeText;
        private CharSequence positiveText;

        private ICustomView customView;
        private SingleButtonCallback negativeCallback;
        private SingleButtonCallback positiveCallback;
        private OnDismissListener dismissListener;

        /**
         * These defaults match those in onCreate: auto-dismiss on, colours and sizes at -1 so the
         * layout's values are kept.
         */
        private boolean autoDismiss = true;
        private boolean hideNegativeButton, hidePositiveButton;

        @ColorInt
        private int negativeTextColor = -1;
        @ColorInt
        private int positiveTextColor = -1;
        /**
         * Written to the Bundle as "widthSize" and "heightSize" in build(); onCreate in this class
         * does not read them.
         */
        private int widthSize = -1, heightSize = -1;
        @ColorInt
        private int titleTextColor = -1;
        @ColorInt
        private int contentTextColor = -1;
        private int titleTextSize = -1;
        private int contentTextSize = -1;

        public AppAlertDialogBuilder(Activity activity) {
            this.activity = activity;
        }

        public AppAlertDialogBuilder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public AppAlertDialogBuilder setContent(CharSequence content) {
            this.content = content;
            return this;
        }

        public AppAlertDialogBuilder setNegativeCallback(SingleButtonCallback negativeCallback) {
            this.negativeCallback = negativeCallback;
            return this;
        }

        public AppAlertDialogBuilder setPositiveCallback(SingleButtonCallback positiveCallback) {
            this.positiveCallback = positiveCallback;
            return this;
        }

        public AppAlertDialogBuilder setNegativeText(CharSequence negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public AppAlertDialogBuilder setPositiveText(CharSequence positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public AppAlertDialogBuilder setHideNegativeButton(boolean hideNegativeButton) {
            this.hideNegativeButton = hideNegativeButton;
            return this;
        }

        public AppAlertDialogBuilder setTitleTextColor(@ColorInt int titleTextColor) {
            this.titleTextColor = titleTextColor;
            return this;
        }

        public AppAlertDialogBuilder setContentTextColor(@ColorInt int contentTextColor) {
            this.contentTextColor = contentTextColor;
            return this;
        }

        public AppAlertDialog build() {
            // Uses the Activity constructor so the resulting dialog can call show() directly.
            AppAlertDialog dialog = new AppAlertDialog(activity);
            Bundle bundle = new Bundle();
            bundle.putCharSequence("title", title);
            bundle.putCharSequence("content", content);
            bundle.putCharSequence("negativeText", negativeText);
            bundle.putCharSequence("positiveText", positiveText);
            bundle.putBoolean("autoDismiss", autoDismiss);
            bundle.putBoolean("hideNegativeButton", hideNegativeButton);
            bundle.putBoolean("hidePositiveButton", hidePositiveButton);
            bundle.putInt("negativeTextColor", negativeTextColor);
            bundle.putInt("positiveTextColor", positiveTextColor);
            bundle.putInt("widthSize", widthSize);
            bundle.putInt("heightSize", heightSize);
            bundle.putInt("titleTextColor", titleTextColor);
            bundle.putInt("contentTextColor", contentTextColor);
            // setArguments runs before the dialog is attached, since a Fragment's arguments can
            // only be set before it is added to a FragmentManager.
            dialog.setArguments(bundle);
            dialog.setNegativeCallback(negativeCallback);
            dialog.setPositiveCallback(positiveCallback);
            dialog.setOnDismissListener(dismissListener);
            dialog.setCustomView(customView);
            return dialog;
        }

        public AppAlertDialog buildAndShow() {
            // Equivalent to build().show(); returns the dialog even when show() could only log an
            // error.
            return build().show();
        }

    }

}
