/*
 * Shows one feedback ticket with its chat thread and lets the user reply with text or a photo.
 * onCreate binds the views, fills the route fields from the Intent, builds the presenter, upload
 * client and photo helper, sets up the views and then asks the presenter for the ticket; results
 * come back through showDetail and showToast. A photo reply goes from the popup, through the
 * gallery or camera, to an upload; the upload's onSuccess sends the object key as an image
 * comment, and the success message reloads the ticket. The header's status is set first from the
 * launch extras and then replaced by the server's status once the detail arrives.
 */
package com.nordevan.lgd.feedback.detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.common.ToastUtil;
import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.common.oss.Jin10OSSClient;
import com.nordevan.lgd.common.util.KeyboardUtil;
import com.nordevan.lgd.feedback.FeedbackColors;
import com.nordevan.lgd.feedback.R;
import com.nordevan.lgd.feedback.R2;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.view.actionview.ActionView;
import com.nordevan.lgd.view.dialog.BottomPopupDialog;
import com.nordevan.lgd.view.imagegallery.ImageGallery;
import com.nordevan.lgd.view.picker.ImageSelectionHelper;
import com.nordevan.lgd.view.titlebar.TitleBar;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/feedback/FbDetailsActivity")
public class FbDetailsActivity extends BaseBackActivity implements Jin10OSSClient.UploadCallback, FbDetailContract.View {

    @BindView(R2.id.titleBar)
    TitleBar titleBar;
    @BindView(R2.id.more)
    TextView more;
    @BindView(R2.id.img)
    ImageView img;
    @BindView(R2.id.tv_fb_create_time)
    ActionView tvCreateTime;
    @Autowired(name = "fb_id")
    int fbId;
    @Autowired(name = "fb_create_time")
    String fbCreateTime;
    @BindView(R2.id.serial_number)
    TextView tvSerialNum;
    @Autowired(name = "label_text")
    String labelText;
    @BindView(R2.id.label_content)
    TextView labelContent;
    @Autowired(name = "serial_number")
    String serialNumber;
    @BindView(R2.id.status)
    TextView tvStatus;
    @BindView(R2.id.chat_list)
    RecyclerView chatList;
    @BindView(R2.id.et_comment)
    EditText etComment;
    @BindView(R2.id.btn_send)
    ActionView btnSend;
    @BindView(R2.id.btn_send_img)
    ImageView btnSendImg;
    @BindView(R2.id.fb_img_grid_view)
    GridView gridView;
    @Autowired(name = "comm_status")
    int commStatus;
    @Autowired(name = "status")
    int status;
    @BindView(R2.id.chat_panel)
    View chatPanel;


    private FbDetailPresenter presenter;
    /**
     * False until the first toggle; onClick flips it for both the more label and the arrow image.
     */
    private boolean expanded;
    private List<FbDetailResultBean.Data.Detail.ChatItem> chatMessages;
    private FbDetailsChatAdapter chatAdapter;
    private ImageGridAdapter imageAdapter;
    private List<String> imagePaths;
    private List<String> imageUrls;
    private Jin10OSSClient ossClient;
    private ImageSelectionHelper imageSelectionHelper;
    private BottomPopupDialog photoPopup;

    /**
     * These are resource ids, not colors; each is resolved through SkinUtils.getColor every time
     * showDetail sets the status.
     */
    private final int replyableColor = R.color.feedback_text_replyable;
    private final int repliedColor = R.color.feedback_text_replyed;
    private final int finishedColor = R.color.feedback_text_finished;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound and extras injected before initViews, which reads fbCreateTime and
        // the bound views; if injection were skipped, fbCreateTime would be null and the split in
        // initViews would throw.
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
        presenter = new FbDetailPresenter(this);
        chatMessages = new ArrayList<>();
        imageUrls = new ArrayList<>();
        ossClient = Jin10OSSClient.getInstance();
        // Registered on the shared client here and removed in onDestroy; the two calls must stay
        // paired.
        ossClient.addUploadCallback(this);
        photoPopup = new BottomPopupDialog(this, R.layout.layout_select_photo_popup);
        imageSelectionHelper = new ImageSelectionHelper.Builder()
                .setEnableTakePhoto(true)
                .setEnableShowGallery(true)
                .build();
        imageSelectionHelper.setOnPhotoCompleteListener(new ImageSelectionHelper.OnPhotoCompleteListener() {
            @Override
            public void onPhotoComplete(List<String> list, @Nullable String s) {
                // Only the first selected path is uploaded, into "feedback"; a successful upload
                // reaches onSuccess, which sends it as an image comment.
                ossClient.upload(list.get(0), "feedback");
            }

            @Override
            public void onPhotoFailed(String s) {

            }
        });
        initViews();
        // The result arrives later through showDetail, or through showToast with an error message.
        presenter.loadDetail(fbId);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The photo helper is registered only between onStart and onStop; the unregister call in
        // onStop pairs with this.
        imageSelectionHelper.register();
    }

    @Override
    public void onStop() {
        super.onStop();
        imageSelectionHelper.unregister();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ossClient.removeUploadCallback(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fb_details;
    }

    @SuppressLint("SetTextI18n")
    private void initViews() {
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                if (getCurrentFocus() != null) {
                    KeyboardUtil.hideKeyboard(FbDetailsActivity.this, getCurrentFocus());
                }
                FbDetailsActivity.this.finish();
            }
        });
        // The character class splits on space, '|', '-' and ':', so "YYYY-MM-DD hh:mm:ss" becomes
        // [YYYY, MM, DD, hh, mm, ss]. A string with fewer than five pieces throws
        // ArrayIndexOutOfBoundsException.
        String[] strings = fbCreateTime.split("[ |\\-:]");
        // Uses pieces 1 to 4 to build "MM月DD日 hh:mm", leaving out the year and the seconds.
        tvCreateTime.setText(strings[1] + "月" + strings[2] + "日" + " " + strings[3] + ":" + strings[4]);
        labelContent.setText(labelText);
        tvSerialNum.setText(serialNumber);
        // The status from the extras is read this way: 0 and 4 are open, with the text chosen by
        // commStatus (0 means awaiting a support reply, shown in orange; any other value means
        // support has replied, shown in the theme color); 1 to 3 are closed, shown in gray. Any
        // other value leaves the status text as it is.
        switch (status) {
            case 0:
            case 4:
            if (commStatus == 0) {
                tvStatus.setTextColor(FeedbackColors.getInstance().getOrangeColor());
                tvStatus.setText("待客服回复");
            } else {
                tvStatus.setTextColor(FeedbackColors.getInstance().getThemeColor());
                tvStatus.setText("客服已回复");
            }
                // The chat panel is shown only for open tickets; translationY(0) slides it to its
                // resting place over 200 ms. Closed tickets leave the panel as it is.
                chatPanel.setVisibility(View.VISIBLE);
                chatPanel.animate().translationY(0).setDuration(200).start();
                break;
            case 1:
            case 2:
            case 3:
                tvStatus.setTextColor(FeedbackColors.getInstance().getGrayColor());
                tvStatus.setText("已结单");
                break;
        }
        // showDetail clears and refills these same list objects instead of reassigning them, then
        // calls notifyDataSetChanged.
        chatAdapter = new FbDetailsChatAdapter(FbDetailsActivity.this, chatMessages);
        chatAdapter.setImageUrls(imageUrls);
        chatList.setAdapter(chatAdapter);
        chatList.setLayoutManager(new LinearLayoutManager(this));

        etComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Trimmed text is tested, so whitespace alone counts as empty; exactly one of the
                // send-text and send-image buttons is visible.
                boolean notEmpty = !TextUtils.isEmpty(String.valueOf(etComment.getText()).trim());
                btnSend.setVisibility(notEmpty ? View.VISIBLE : View.GONE);
                btnSendImg.setVisibility(notEmpty ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }

        });
        imagePaths = new ArrayList<>();
        imageAdapter = new ImageGridAdapter(imagePaths);
        gridView.setAdapter(imageAdapter);
        imageAdapter.setOnItemClickListener(new ImageGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped position is ignored and the gallery opens with the full list of
                // ticket images.
                ImageGallery.start(FbDetailsActivity.this, imagePaths);
            }
        });

        View view = photoPopup.getContentView();
        // The album and camera buttons record a position and then dismiss the popup; this listener
        // acts on that position once the popup has collapsed: 1 opens the gallery, 2 opens the
        // camera, and any other value does nothing.
        photoPopup.setOnCollapseListener(new BottomPopupDialog.OnCollapseListener() {
            @Override
            public void onCollapse(int position) {
                switch (position) {
                    case 1:
                        imageSelectionHelper.showGallery();
                        break;
                    case 2:
                        imageSelectionHelper.takePhoto();
                        break;
                    default:
                        break;
                }
            }
        });
        ((TextView) view.findViewById(R.id.btn_album)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoPopup.setPosition(1);
                photoPopup.dismiss();
            }
        });
        ((TextView) view.findViewById(R.id.btn_take_photo)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoPopup.setPosition(2);
                photoPopup.dismiss();
            }
        });

        ((TextView) view.findViewById(R.id.btn_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the popup without setting a position.
                photoPopup.dismiss();
            }
        });
    }

    @OnClick({R2.id.more, R2.id.img, R2.id.btn_send, R2.id.btn_send_img})
    public void onClick(View view) {
        int i = view.getId();
        // The more label and the arrow image share one toggle. Collapsed shows 2 lines of the
        // label and hides the image grid; expanded shows 5 lines and shows the grid, with the
        // label text switching between "expand" and "collapse".
        if (i == R.id.more || i == R.id.img) {
            if (expanded) {
                expanded = false;
                more.setText("展开");
                img.setImageResource(R.drawable.carry_out);
                labelContent.setMaxLines(2);
                gridView.setVisibility(View.GONE);
            } else {
                expanded = true;
                more.setText("收起");
                img.setImageResource(R.drawable.pack_up);
                labelContent.setMaxLines(5);
                gridView.setVisibility(View.VISIBLE);
            }
        } else if (i == R.id.btn_send) {
            // The text is sent as typed, without trimming; the input is cleared only when
            // showToast receives the success message.
            presenter.sendComment(fbId, String.valueOf(etComment.getText()), "text");
        } else if (i == R.id.btn_send_img) {
            // The soft keyboard is hidden first so that it does not cover the photo popup.
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(etComment.getWindowToken(), 0);
            }
            photoPopup.show();
        }
    }

    @Override
    public void showDetail(FbDetailResultBean bean) {
        // Server status codes differ from the launch extras: here 0 is awaiting a reply, 1 is
        // replied and 2 is closed. Other values leave the text and the panel unchanged.
        FbDetailResultBean.Data.Detail detail = bean.getData().getDetail();
        // When the server sends no image list, the grid keeps its previous contents.
        if (detail.getImages() != null) {
            imagePaths.clear();
            imagePaths.addAll(detail.getImages());
            imageAdapter.notifyDataSetChanged();
        }
        switch (detail.getStatus()) {
            case 0:
                tvStatus.setTextColor(SkinUtils.getColor(replyableColor));
                tvStatus.setText("待客服回复");
                break;
            case 1:
                tvStatus.setTextColor(SkinUtils.getColor(repliedColor));
                tvStatus.setText("客服已回复");
                break;
            case 2:
                tvStatus.setTextColor(SkinUtils.getColor(finishedColor));
                tvStatus.setText("已结单");
                break;
        }
        // The chat panel opens for statuses 0 and 1 and is hidden for 2.
        if (detail.getStatus() == 0 || detail.getStatus() == 1) {
            chatPanel.setVisibility(View.VISIBLE);
            chatPanel.animate().translationY(0).setDuration(200).start();
        } else if (detail.getStatus() == 2) {
            chatPanel.setVisibility(View.GONE);
        }
        chatMessages.clear();
        chatMessages.addAll(detail.getChatItems());
        imageUrls.clear();
        // Gathers the content of every "image" chat item, in chat order, into imageUrls, the list
        // handed to the chat adapter in initViews.
        for (FbDetailResultBean.Data.Detail.ChatItem chatItem : detail.getChatItems()) {
            if ("image".equals(chatItem.getCommType())) {
                imageUrls.add(chatItem.getComm());
            }
        }
        chatAdapter.notifyDataSetChanged();
        // Scrolls to the newest message, which is the last item in the list.
        chatList.scrollToPosition(chatMessages.size() - 1);
    }

    @Override
    public void showToast(String msg) {
        // The presenter reports a successful send through this message string instead of a toast;
        // the input is cleared and the ticket reloaded so the new comment shows up.
        if ("comment_send_success".equals(msg)) {
            etComment.setText("");
            presenter.loadDetail(fbId);
        } else {
            // The re-login message shows a toast and opens the login route; this activity is not
            // finished.
            if ("请重新登录".equals(msg)) {
                ToastUtil.show(msg);
                ARouter.getInstance().build("/login/LoginActivity").navigation();
            } else {
                ToastUtil.show(msg);
            }

        }
    }

    @Override
    public void onSuccess(String uploadKey, String objectKey) {
        // The uploadKey is not checked, so any upload that reports success to this callback is
        // sent as an image comment on this ticket, with the object key as its content.
        presenter.sendComment(fbId, objectKey, "image");
    }

    @Override
    public void onProgress(String uploadKey, long currentSize, long totalSize) {

    }

    @Override
    public void onFailure(String uploadKey, String objectKey) {

    }

    @Override
    protected boolean isStatusBarDark() {
        // Asks for dark status-bar content unless the night skin is active.
        return !SkinUtils.isSkinThemeNight();
    }


}
