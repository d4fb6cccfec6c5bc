/*
 * A comment input bar that switches between the system keyboard and a bottom panel hosted in a
 * ViewPager, keeping the panel the same height as the keyboard. Touches on the text field and
 * clicks on the face and more buttons go through switchPanel, hidePanel, showKeyboard and
 * hideKeyboard, which share the panelVisible and faceMode flags. The keyboard height is measured
 * from the window's visible frame and saved to SharedPreferences whenever it is positive. The
 * saved value sizes the panel when no height can be measured. The send button joins prefixText
 * with the field's text, hands the result to sendListener, then clears both.
 */
package com.nordevan.lgd.view.comment;

import com.nordevan.lgd.common.util.DensityUtil;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordevan.lgd.common.view.NoAnimViewPager;

import java.util.ArrayList;
import java.util.List;

public class CommentView extends FrameLayout {
    private EditText inputField;
    private ImageView faceButton, moreButton;
    /**
     * True while the panel container has the non-zero height set by switchPanel; only hidePanel
     * clears it.
     */
    private boolean panelVisible;
    private FrameLayout panelContainer;
    private View bottomPanel;
    private NoAnimViewPager pager;
    private CommonPagerAdapter pagerAdapter;
    private List<Fragment> fragments;
    private FunctionFragment functionFragment;
    private Fragment attachedFragment;
    /**
     * True while page 0 is open from the face button; the next face-button click uses it to go
     * back to the keyboard.
     */
    private boolean faceMode = false;
    private AppCompatActivity activity;
    private SharedPreferences preferences;
    /**
     * Panel height in pixels, written by switchPanel and setSoftInputHeight and read when the
     * delayed resize runs.
     */
    private int softInputHeight;
    private InputMethodManager inputMethodManager;
    /**
     * Text sent ahead of the field's content. hideKeyboard resets it to empty, so callers that
     * must keep it save it and restore it around that call.
     */
    private String prefixText;
    private TextView sendText;
    private RelativeLayout sendButton;
    public OnSendListener sendListener;
    public OnFunctionListener functionListener;


    public CommentView(@NonNull Context context) {
        this(context, null);
    }

    public CommentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context must be an AppCompatActivity, because its window is used to measure the
        // keyboard and its support fragment manager hosts the panel pages; any other context
        // throws.
        if (context instanceof AppCompatActivity) {
            activity = (AppCompatActivity) context;
        } else {
            throw new IllegalArgumentException("Context must be instance of AppCompatActivity");
        }
        inputMethodManager = (InputMethodManager) context.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Private preferences file that holds the last measured keyboard height under
        // "soft_input_height".
        preferences = context.getApplicationContext().getSharedPreferences("com.nordevan.lgd.view.commentview", Context.MODE_PRIVATE);
        prefixText = "";
        initViews(context);
    }


    /**
     * Replaces the pager adapter so the panel fragments are managed by the given fragment's child
     * fragment manager instead of the activity's. The fragment must be non-null, and the same
     * fragments list is reused.
     */
    public void setAttachFragment(Fragment fragment) {
        attachedFragment = fragment;
        pagerAdapter = new CommonPagerAdapter(attachedFragment.getChildFragmentManager(), fragments);
        pager.setAdapter(pagerAdapter);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews(Context context) {
        // Inflating with this as the root attaches the layout's views directly to the FrameLayout,
        // so the findViewById calls below resolve against it.
        LayoutInflater.from(context).inflate(R.layout.comment_layout, this);
        sendText = findViewById(R.id.text_send);
        inputField = findViewById(R.id.edit_text);
        panelContainer = findViewById(R.id.fragment_container);
        pager = findViewById(R.id.fragment_pager);
        // Paging by swipe is off, so only switchPanel changes the visible page.
        pager.setPagingEnabled(false);

        faceButton = findViewById(R.id.send_face);
        sendButton = findViewById(R.id.send_msg);
        hideKeyboard();

        inputField.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only a finger lift while the panel is open triggers the swap; otherwise the
                // touch is left entirely to the EditText.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (panelVisible) {
                        // 点击的面板上弹出的键盘还是系统输入法，需要把切换到系统输入法的图标
                        faceButton.setImageResource(R.drawable.face_img);
                        // 锁定面板高度
                        lockBottomPanelHeight();
                        showKeyboard();
                        // The keyboard is requested first and the panel is collapsed 200 ms later,
                        // so the panel holds the space until the keyboard has had time to appear.
                        // hidePanel(false) avoids a second keyboard request.
                        inputField.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // 隐藏面板，解除锁定
                                hidePanel(false);
                                unlockBottomPanelHeight();
                            }
                        }, 200L);
                    }
                }

                // Returning false lets the EditText still process the touch, so focus and cursor
                // placement work as usual.
                return false;
            }
        });

        inputField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // An empty field consumes the editor action and sends nothing. Otherwise the send
                // button's click handler runs, and returning false lets the default action proceed
                // too.
                if ("".equals(inputField.getText().toString())) {
                    return true;
                } else {
                    sendButton.performClick();
                    return false;
                }
            }
        });

        inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button is enabled exactly when the field is non-empty, with a matching
                // background and text colour.
                if ("".equals(inputField.getText().toString())) {
                    sendButton.setBackgroundResource(R.drawable.rect_send_disable);
                    sendText.setTextColor(Color.rgb(250, 250, 250));
                    sendButton.setEnabled(false);
                } else {
                    sendButton.setBackgroundResource(R.drawable.rect_send_enable);
                    sendText.setTextColor(Color.rgb(255, 255, 255));
                    sendButton.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        faceButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                inputField.requestFocus();
                // switchPanel calls hideKeyboard, which clears prefixText, so the prefix is saved
                // here and restored after the branch.
                String s = prefixText;
                // There are three cases. If the face panel is already open, it goes back to the
                // keyboard. If the keyboard is visible, it switches to page 0 with the bottom
                // panel height locked. Otherwise it opens page 0 directly.
                if (faceMode) {
                    faceMode = false;
                    lockBottomPanelHeight();
                    hidePanel(true);
                    unlockBottomPanelHeight();
                } else if (isKeyboardShown()) {
                    lockBottomPanelHeight();
                    switchPanel(0);
                    unlockBottomPanelHeight();
                } else {
                    switchPanel(0);
                }
                prefixText = s;
            }
        });

        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sendListener != null) {
                    // The type is always 0 here. The text is prefixText followed by the field's
                    // content, e.g. prefix "@a " and text "hi" give "@a hi".
                    sendListener.onSend(0, String.format("%s%s", prefixText, inputField.getText()));
                }
                // Clearing the field also fires onTextChanged, which disables the send button
                // again.
                inputField.setText("");
                prefixText = "";
            }
        });

        moreButton = findViewById(R.id.more_function);
        // The more button starts disabled, so touches on it are ignored until something enables
        // it.
        moreButton.setEnabled(false);
        moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the function page leaves face mode, so the next face-button click opens
                // the panel rather than closing it.
                faceMode = false;
                if (isKeyboardShown()) {
                    lockBottomPanelHeight();
                    switchPanel(1);
                    unlockBottomPanelHeight();
                } else {
                    switchPanel(1);
                }
            }
        });

        functionFragment = new FunctionFragment();
        fragments = new ArrayList<>();
        fragments.add(functionFragment);
        // attachedFragment is still null during construction, so the activity's fragment manager
        // is used until setAttachFragment replaces the adapter.
        pagerAdapter = new CommonPagerAdapter(attachedFragment != null ? attachedFragment.getChildFragmentManager() : activity.getSupportFragmentManager(), fragments);
        pager.setAdapter(pagerAdapter);

        // Panel grid clicks are forwarded by position to functionListener; if none is set, they
        // are dropped.
        functionFragment.setItemListener(new FunctionFragment.OnFunctionItemListener() {
            @Override
            public void onFunctionClick(int position) {
                if (functionListener != null) {
                    functionListener.onFunctionSelected(position);
                }
            }
        });
    }

    /**
     * Shows page 0 for type 0 and page 1 for any other value, updates both button icons, then
     * sizes the panel to the keyboard height.
     */
    private void switchPanel(int type) {
        // Besides hiding the keyboard, this also clears prefixText.
        hideKeyboard();
        panelVisible = true;
        if (type == 0) {
            faceMode = true;
            faceButton.setImageResource(R.drawable.face_img_sel);
            moreButton.setImageResource(R.drawable.more_function);
            pager.setCurrentItem(0);
        } else {
            faceMode = false;
            faceButton.setImageResource(R.drawable.face_img);
            moreButton.setImageResource(R.drawable.more_function_sel);
            pager.setCurrentItem(1);
        }
        // 根据上次保存的键盘高度展开面板
        softInputHeight = getSupportSoftInputHeight();
        // A zero or negative reading falls back to the saved height, or to 298 dp when nothing has
        // been saved yet.
        if (softInputHeight <= 0) {
            softInputHeight = preferences.getInt("soft_input_height", DensityUtil.dpToPx(activity, 298.0F));
        }
        // The height is applied 15 ms later and uses whatever softInputHeight holds when the
        // runnable runs.
        panelContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = panelContainer.getLayoutParams();
                params.height = softInputHeight;
                panelContainer.setLayoutParams(params);
            }
        }, 15L);
    }

    /**
     * Always resets face mode and both icons. The container is collapsed to zero height, and the
     * keyboard optionally requested, only if the panel was open.
     */
    public void hidePanel(boolean showSoftInput) {
        faceMode = false;
        faceButton.setImageResource(R.drawable.face_img);
        moreButton.setImageResource(R.drawable.more_function);
        if (panelVisible) {
            panelVisible = false;
            ViewGroup.LayoutParams params = panelContainer.getLayoutParams();
            params.height = 0;
            panelContainer.setLayoutParams(params);
            if (showSoftInput) {
                showKeyboard();
            }
        }
    }


    /**
     * Pins the bottom panel to its current pixel height with zero weight, so a keyboard or panel
     * change does not resize it. Does nothing while bottomPanel is null.
     */
    private void lockBottomPanelHeight() {
        if (bottomPanel == null) {
            return;
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bottomPanel.getLayoutParams();
        params.height = bottomPanel.getHeight();
        params.weight = 0F;
    }

    private void unlockBottomPanelHeight() {
        if (bottomPanel == null) {
            return;
        }
        // Weight 1 is restored after 200 ms, the same delay used when swapping from the panel to
        // the keyboard, so the layout settles before the panel can flex again.
        inputField.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((LinearLayout.LayoutParams) bottomPanel.getLayoutParams()).weight = 1F;
            }
        }, 200L);
    }


    private void showKeyboard() {
        // Focus is requested first, and showSoftInput is posted to run after the current message,
        // once the focus change has been handled.
        inputField.requestFocus();
        inputField.post(new Runnable() {
            @Override
            public void run() {
                inputMethodManager.showSoftInput(inputField, 0);
            }
        });
    }

    public void hideKeyboard() {
        // Any pending prefix is lost whenever the keyboard is hidden through this method.
        prefixText = "";
        inputMethodManager.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
    }

    /**
     * Any non-zero measurement counts as shown, negative readings included.
     */
    private boolean isKeyboardShown() {
        return getSupportSoftInputHeight() != 0;
    }

    public void setSoftInputHeight(int softInputHeight) {
        this.softInputHeight = softInputHeight;
    }

    /**
     * The keyboard height is the root view height minus the bottom of the visible window frame.
     * For example, a 2000 px root with a visible bottom of 1200 gives 800, and on API 20+ a 120 px
     * navigation bar reduces that to 680.
     */
    private int getSupportSoftInputHeight() {
        Rect r = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int screenHeight = activity.getWindow().getDecorView().getRootView().getHeight();
        int softInputHeight = screenHeight - r.bottom;
        if (Build.VERSION.SDK_INT >= 20) {
            // From SDK level 20 the softInputHeight contains the height of the soft buttons bar (if any)
            softInputHeight -= getSoftButtonsBarHeight();
        }
        if (softInputHeight < 0) {
            Log.d("CommentView", "Warning: value of softInputHeight is below zero!");
        }
        // Only positive readings are saved, so a closed keyboard never overwrites the last known
        // height. Every measurement taken with the keyboard open writes the preferences.
        if (softInputHeight > 0) {
            preferences.edit().putInt("soft_input_height",softInputHeight).apply();
        }
        return softInputHeight;
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private int getSoftButtonsBarHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        //这个方法获取可能不是真实屏幕的高度
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        //获取当前屏幕的真实高度
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        if (realHeight > usableHeight) {
            return realHeight - usableHeight;
        } else {
            return 0;
        }
    }

    public void setOnSendListener(CommentView.OnSendListener listener) {
        this.sendListener = listener;
    }

    public void setOnFunctionListener(CommentView.OnFunctionListener listener) {
        this.functionListener = listener;
    }

    /**
     * Receives the grid position of the tapped panel item.
     */
    public interface OnFunctionListener {
        void onFunctionSelected(int position);
    }

    /**
     * type describes the kind of message; this class always passes 0.
     */
    public interface OnSendListener {
        void onSend(int type, CharSequence text);
    }
}
