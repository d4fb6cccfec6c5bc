/*
 * Puts a comment entry bar into the activity's content view and keeps it in step with the soft
 * keyboard. A global layout listener on the window measures how much of the screen is hidden.
 * Above a 100dp threshold it moves the bar to sit on the keyboard and fades it in; otherwise it
 * hides the bar. showKeyboard, hideKeyboard and the listener share the inputShowing flag.
 * setReplyTarget stores the id that submit passes to the host activity, as a CommentSubmitter, to
 * build the comment sent through the presenter. detach removes the listener again.
 */
package com.nordevan.lgd.biz.news.comment.input;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.presenter.UserContract;
import com.nordevan.lgd.biz.news.bean.SendComment;
import com.nordevan.lgd.biz.news.investment.InvestmentLayout;
import com.nordevan.lgd.common.ToastUtil;
import com.nordevan.lgd.common.util.DensityUtil;
import com.nordevan.lgd.common.util.ScreenUtil;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.view.actionview.ActionView;
import com.nordevan.lgd.view.dialog.LoadingDialog;
import com.orhanobut.logger.Logger;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;

/****************************************
 * 功能说明:用于封装评论输入框，协调输入框和键盘的联动
 ****************************************/
public class CommentInputBox implements ViewTreeObserver.OnGlobalLayoutListener {
    private Context context;
    private View commentBox;
    /**
     * Only showKeyboard sets this to true; hideKeyboard, detach and the layout listener (when it
     * sees the keyboard gone) clear it.
     */
    private boolean inputShowing = false;//保存输入框和键盘是否显示
    /**
     * 100dp in pixels; at density 3 that is 300px, so a hidden strip of about 72px, such as a
     * status bar, is not taken for a keyboard.
     */
    private int keyboardThreshold = 0;//软键盘显示时，出现在屏幕上的最小高度
    /**
     * Holds the hidden height from the latest layout pass in which the keyboard was detected.
     */
    private int keyboardHeight = 0;//软键盘的高度
    private int screenHeight=0;//屏幕高度
    private int themeColor;
    private int disabledThemeColor;
    private int actionTextColor;
    private int disabledTextColor;
    private LoadingDialog loadingDialog;
    private CommentContracts.CommentPresenter presenter;
    /**
     * Empty by default; passed as the source of every submit log event.
     */
    private String logSource="";
    /**
     * When it contains "评论详情", a submit with no reply id is still logged as a reply; null skips
     * that check.
     */
    private String pageSource;
    /**
     * Null means a top-level comment; submit passes it to createComment.
     */
    private Long replyTargetId=null;

    public void setLogSource(String logSource) {
        this.logSource = logSource;
    }

    public void setPageSource(String pageSource){
        this.pageSource=pageSource;
    }

    private InvestmentLayout investmentLayout=null;

    /**
     * The context must be an Activity, because it is cast to one to reach the window. The bar is
     * added to the content view and the layout listener is registered here, so each instance needs
     * a matching detach.
     */
    public CommentInputBox(Context context, CommentContracts.CommentPresenter presenter,UserContract.LoginPresenter loginPresenter) {
        this.presenter = presenter;
        this.context = context;
        screenHeight= ScreenUtil.getScreenHeight(context);
        keyboardThreshold = Math.round(DensityUtil.dp2px(context, 100));
        Activity activity=(Activity) context;
        //此处将输入框加入到activity的根节点
        ViewGroup decorView=(ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // Inflated against the content view with attachToRoot false so it gets that parent's
        // layout params, then added explicitly on the next line.
        commentBox = LayoutInflater.from(context).inflate(R.layout.view_real_comment_box, decorView, false);
        decorView.addView(commentBox);
        themeColor= ContextCompat.getColor(context,R.color.blue);
        actionTextColor= Color.WHITE;
        // Disabled look is background colour with blue text; it switches to blue with white text
        // once the input holds non-blank text.
        disabledThemeColor= SkinUtils.getColor(R.color.base_background);
        disabledTextColor= themeColor;
        ViewCompat.setElevation(commentBox,30);
        // The listener sits on the decor view's tree, so any window resize, including the keyboard
        // opening, triggers onGlobalLayout.
        activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this);
        TextView contentView=(TextView)commentBox.findViewById(R.id.et_content);
        ActionView sendButton=(ActionView) commentBox.findViewById(R.id.btn_send);
        contentView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Whitespace-only text counts as empty, so the button keeps its disabled colours.
                if(StringUtils.isNotBlank(contentView.getText().toString())){
                    sendButton.setThemeColor(themeColor);
                    sendButton.setActionTextColor(actionTextColor);
                }else{
                    sendButton.setThemeColor(disabledThemeColor);
                    sendButton.setActionTextColor(disabledTextColor);
                }
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The send button only asks the login presenter to navigate; it does not call
                // submit.
                loginPresenter.navigateToFeature();
            }
        });

    }

    public void detach() {
        // Uses removeGlobalOnLayoutListener below API 16 and removeOnGlobalLayoutListener from API
        // 16 on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            ((Activity)context).getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        else {
            ((Activity)context).getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
       // toggleSoftInput flips the keyboard's current state, so it is only called while the flag
       // says the keyboard is up.
       if (inputShowing) {
           InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
           imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
           inputShowing = false;
       }
    }

    public void showKeyboard() {
        // The guard stops repeated calls from requesting focus and showing the keyboard again.
        if (!inputShowing) {
            inputShowing = true;
            final EditText editText = (EditText) commentBox.findViewById(R.id.et_content);
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 设置回复的标签，设置后可以进行一级评论与二级评论的区分
     * @param replyTarget 回复的标签,为空表示不指定
     * @param replyId 回复的标签id
     */
    public void setReplyTarget(String replyTarget,long replyId){
        // Returns without storing the reply id if the input view is missing.
        if(commentBox.findViewById(R.id.et_content)==null){
            return;
        }

        replyTargetId=replyId;
        EditText etInput=(EditText) commentBox.findViewById(R.id.et_content);
        if(etInput!=null){
            // A null name gives the hint "回复"; a name of " 张三 " gives "回复张三".
            etInput.setHint(replyTarget==null?"回复":"回复"+replyTarget.trim());
        }
    }

    /**
     * 清空回复标签
     */
    public void clearReplyTarget(){
        if(commentBox.findViewById(R.id.et_content)==null){
            return;
        }

        EditText etInput=(EditText) commentBox.findViewById(R.id.et_content);
        if(etInput!=null){
            etInput.setHint("");
        }
        replyTargetId=null;
    }

    /**
     * Hides the keyboard by the input's window token and clears the flag even if the keyboard was
     * not up.
     */
    public void hideKeyboard() {
        EditText etContent=(EditText) commentBox.findViewById(R.id.et_content);
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
        inputShowing = false;
    }

    public boolean isInputShowing() {
        return inputShowing;
    }

    /**
     * Example: a 1920px root with a 1100px visible frame hides 820px. That exceeds a 300px
     * threshold, so the bar's top goes to frame.bottom minus the bar's height, just above the
     * keyboard.
     */
    @Override
    public void onGlobalLayout() {
        //用于检测软键盘的显示状态
        View rootView =((Activity)context).findViewById(android.R.id.content);
        Rect frame = new Rect();
        rootView.getWindowVisibleDisplayFrame(frame);
        int contentViewInvisibleHeight = rootView.getRootView().getHeight() - frame.height();
        if (contentViewInvisibleHeight > keyboardThreshold) {//当键盘显示时，viewTree的高度与组件高度之间隔差别会超过界定值
            // The position is reset on every pass so the bar follows keyboard height changes while
            // it is already visible.
            com.nineoldandroids.view.ViewHelper.setY(commentBox, frame.bottom - commentBox.getHeight());
            // The fade-in runs only on the change from GONE to visible.
            if (commentBox.getVisibility() == View.GONE) {
                commentBox.setVisibility(View.VISIBLE);
                commentBox.invalidate();
                com.nineoldandroids.view.ViewPropertyAnimator.animate(commentBox).alpha(1.0F).setDuration(200L).start();//控制评论框的显示动画
            }
            keyboardHeight = contentViewInvisibleHeight;
        } else {
            // Covers the keyboard closing without hideKeyboard, for example by the back key. It
            // resets the flag so the next showKeyboard is not skipped.
            if (commentBox.getVisibility() == View.VISIBLE) {
                inputShowing = false;
                commentBox.setVisibility(View.GONE);
                commentBox.invalidate();
            }
        }
    }

    public String getInputText(){
        return ((EditText)commentBox.findViewById(R.id.et_content)).getText().toString();
    }

    /**
     * Clears the text and then hides the keyboard.
     */
    public void resetInput(){
        ((EditText)commentBox.findViewById(R.id.et_content)).setText("");
        if(investmentLayout!=null){
            investmentLayout.onCommentSent();
        }
        hideKeyboard();
    }

    /**
     * Does nothing if submit has never created the dialog.
     */
    public void dismissLoading(){
        if(loadingDialog!=null){
            loadingDialog.dismiss();
        }
    }

    /**
     * Blank input only shows a toast. Otherwise the dialog is created once and reused. Nothing is
     * sent, and the dialog is not shown, unless the context implements CommentSubmitter.
     */
    public void submit(){
        Logger.d("键盘：authpas");
        String input=getInputText();
        if(StringUtils.isBlank((CharSequence) input)){
            ToastUtil.show("不能评论空内容");
        }else{
            if(loadingDialog ==null){
                loadingDialog =new LoadingDialog(context,"评论中...");
            }
            if(context instanceof CommentSubmitter){
                loadingDialog.show();
                SendComment comment=((CommentSubmitter)context).createComment(replyTargetId,input);
                // For audio comments the item id is copied into the object id before sending.
                if ("audio".equals(comment.getType())) {
                    comment.setObject_id(comment.getItem_id());
                }
                presenter.submitComment(comment);
                // Log name: a set reply id gives "回复评论"; no reply id but a pageSource containing
                // "评论详情" also gives "回复评论"; anything else gives "评论". Each uses the comment's item
                // id.
                if(replyTargetId!=null){
                    SessionModule.instance().sendLogSelectFuncId("回复评论"
                            ,String.valueOf((comment.getItem_id())),logSource,new ArrayList<String>());
                }
                else{
                    if(pageSource!=null &&pageSource.contains("评论详情")){
                        SessionModule.instance().sendLogSelectFuncId("回复评论"
                                ,String.valueOf((comment.getItem_id())),logSource,new ArrayList<String>());
                    }
                    else{
                        SessionModule.instance().sendLogSelectFuncId("评论"
                                ,String.valueOf((comment.getItem_id())),logSource,new ArrayList<String>());
                    }
                }
            }
        }
    }

    /**
     * Implemented by the host activity to turn the reply id (null for a top-level comment) and the
     * text into the request body.
     */
    public interface CommentSubmitter{
        SendComment createComment(Long replyId,String input);
    }
}
