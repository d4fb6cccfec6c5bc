/*
 * Drives the feedback form, which collects text, a phone number, a tag and photos, uploads any
 * photos and then submits everything through FeedbackPresenter. Tags come back from the presenter
 * through showFbTags, which selects the first one by default. Photos come from
 * ImageSelectionHelper or the optional screenshot argument, and addUploadItem keeps the thumbnails
 * and uploadCount in step. On submit the form either calls submitFeedback directly or starts one
 * upload per path; each onSuccess stores a URL, and the last one triggers submitFeedback. The
 * loading dialog shown on submit is closed by onSubmitResult, onFailure or showToast.
 */
package com.nordevan.lgd.feedback.editfb;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.flexbox.FlexboxLayout;
import com.nordevan.lgd.common.ToastUtil;
import com.nordevan.lgd.common.oss.Jin10OSSClient;
import com.nordevan.lgd.common.util.DensityUtil;
import com.nordevan.lgd.feedback.BaseResponse;
import com.nordevan.lgd.feedback.FeedbackColors;
import com.nordevan.lgd.feedback.R;
import com.nordevan.lgd.feedback.R2;
import com.nordevan.lgd.feedback.detail.FbTagItem;
import com.nordevan.lgd.image.ImageLoader3;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.view.actionview.ActionView;
import com.nordevan.lgd.view.dialog.BottomPopupDialog;
import com.nordevan.lgd.view.dialog.LoadingDialog;
import com.nordevan.lgd.view.imagegallery.ImageGallery;
import com.nordevan.lgd.view.picker.ImageSelectionHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class EditFbFragment extends Fragment implements EditFbContract.FeedbackView, Jin10OSSClient.UploadCallback {
    @BindView(R2.id.et_feedback_content)
    EditText etFbContent;

    @BindView(R2.id.btn_select_photo)
    ImageView btnSelectPhoto;

    @BindView(R2.id.et_phone)
    EditText etPhone;

    @BindView(R2.id.flex_box_layout)
    FlexboxLayout flexboxLayout;

    @BindView(R2.id.tv_upload_tip)
    TextView tvUploadTip;

    @BindView(R2.id.upload_photo_container)
    LinearLayout uploadPhotoContainer;

    private FeedbackPresenter feedbackPresenter;
    private InputMethodManager inputMethodManager;
    /**
     * Tag id sent as the feedback type. It is written by showPhotoPopup, by showFbTags and by tag
     * clicks, and submitFeedback sends whatever value is current.
     */
    private int selectedTagId;
    private Jin10OSSClient ossClient;
    /**
     * URLs returned by successful uploads in the current submit round; its size is compared with
     * photoPaths.size() to detect the last upload.
     */
    private List<String> uploadedUrls;
    private LoadingDialog loadingDialog;
    private ImageSelectionHelper imageSelectionHelper;
    private BottomPopupDialog photoPopup;
    private List<String> photoPaths;//选中的图片文件路径
    private final String TAG = getClass().getSimpleName();
    /**
     * Optional image path passed through newInstance; when non-empty it is added as the first
     * photo.
     */
    private String screenshotPath;
    /**
     * Number of thumbnails currently shown. It feeds the upload tip text and hides the add-photo
     * button when it reaches 3.
     */
    private int uploadCount;

    /**
     * Stores the path under the "screenshotPath" key, which onCreate reads back from the
     * arguments.
     */
    public static EditFbFragment newInstance(String screenshotPath) {
        EditFbFragment instance = new EditFbFragment();
        Bundle args = new Bundle();
        args.putString("screenshotPath", screenshotPath);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            screenshotPath = getArguments().getString("screenshotPath");
        }
    }

    @Override public void onStart() {
        super.onStart();
        // The helper is built in onViewCreated, which the fragment lifecycle runs before onStart,
        // so it is non-null here. onStop unregisters it.
        imageSelectionHelper.register();
    }

    @Override public void onStop() {
        super.onStop();
        imageSelectionHelper.unregister();
    }

    @Nullable @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_feedback, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        feedbackPresenter = new FeedbackPresenter(this);
        inputMethodManager = (InputMethodManager) getActivity().getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        ossClient = Jin10OSSClient.getInstance();
        uploadedUrls = new LinkedList<>();
        photoPaths = new ArrayList<>();

        // The helper offers both camera and gallery; the popup buttons choose which one to open.
        imageSelectionHelper = new ImageSelectionHelper.Builder()
                .setEnableTakePhoto(true)
                .setEnableShowGallery(true)
                .build();
        imageSelectionHelper.setOnPhotoCompleteListener(new ImageSelectionHelper.OnPhotoCompleteListener() {
            @Override
            public void onPhotoComplete(List<String> filePaths, @Nullable String selectedImagePath) {
                // Every returned path joins the upload list, but only the first one gets a
                // thumbnail and counts toward uploadCount.
                photoPaths.addAll(filePaths);
                addUploadItem(filePaths.get(0));
            }

            @Override
            public void onPhotoFailed(String cause) {

            }
        });

        // Asynchronous; the tags arrive later through showFbTags on the main thread.
        feedbackPresenter.loadFbTags();
        // The Handler is created on the thread running onViewCreated (the main thread), so the
        // popup is built there after 100 ms. Until it runs, photoPopup is still null.
        new Handler().postDelayed(new Runnable() {
            @Override public void run() {
                photoPopup = new BottomPopupDialog(getActivity(), R.layout.layout_select_photo_popup);
                showPhotoPopup();
            }
        }, 100L);

        // A screenshot passed in becomes a photo like any picked image, so it is uploaded on
        // submit and can be removed with its delete button.
        if (!TextUtils.isEmpty(screenshotPath)) {
            List<String> paths = new ArrayList<>();
            paths.add(screenshotPath);
            photoPaths.addAll(paths);
            addUploadItem(paths.get(0));
        }
    }

    //set up the add photo popup dialog
    private void showPhotoPopup() {
        // Resets the tag to 1. If showFbTags has already run, this replaces its default choice.
        selectedTagId = 1;
        View view = photoPopup.getContentView();
        // The popup reports the position chosen before dismissal: 1 opens the gallery and 2 opens
        // the camera. Other values do nothing.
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

        TextView chooseAlbumTv = (TextView) view.findViewById(R.id.btn_album);
        chooseAlbumTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is set before dismiss so the collapse listener sees the choice when
                // the popup closes.
                photoPopup.setPosition(1);
                photoPopup.dismiss();
            }
        });

        TextView takePhotoTv = (TextView) view.findViewById(R.id.btn_take_photo);
        takePhotoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoPopup.setPosition(2);
                photoPopup.dismiss();
            }
        });

        TextView cancelBtn = (TextView) view.findViewById(R.id.btn_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel dismisses without setting a position.
                photoPopup.dismiss();
            }
        });
    }

    /**
     * ButterKnife wires clicks for these three ids only, through EditFbFragment_ViewBinding.
     */
    @OnClick({R2.id.et_panel, R2.id.btn_select_photo, R2.id.btn_submit})
    public void onClick(View view){
        int id = view.getId();
        // Tapping the area around the text box focuses the box and opens the keyboard.
        if (id == R.id.et_panel) {
            etFbContent.requestFocus();
            inputMethodManager.showSoftInput(etFbContent, 0);
        } else if (id == R.id.btn_select_photo) {
            photoPopup.show();
        } else if (id == R.id.btn_album) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, 100);
        } else if (id == R.id.btn_submit) {
            SessionModule.instance().sendLogSelectFunc("提交", Collections.singletonList("我要反馈"));
            // The phone number is only trimmed for the emptiness check; submitFeedback re-reads
            // and sends the raw text.
            String phoneNumber = String.valueOf(etPhone.getText());
            // Trimmed here only for validation. submitFeedback reads the field again without
            // trimming, so the text sent keeps its surrounding spaces.
            String content = String.valueOf(etFbContent.getText()).trim();
            if (TextUtils.isEmpty(content)) {
                ToastUtil.show("请输入反馈内容!");
                return;
            }

            if(TextUtils.isEmpty(phoneNumber.trim())){
                ToastUtil.show("请输入联系方式!");
                return;
            }

            // This dialog is dismissed in onSubmitResult, or when the upload or the submit fails.
            loadingDialog = new LoadingDialog(getActivity(), "反馈提交中");
            loadingDialog.show();

            //如果选择过图片就上传到oss服务器
            uploadedUrls.clear();
            if (photoPaths.size() != 0) {
                for (String item : photoPaths) {
                    // One upload per selected path. The results arrive through onSuccess or
                    // onFailure, which this fragment receives while it is registered in onResume.
                    ossClient.upload(item, "feedback");
                }
            } else {
                // With no photos nothing needs uploading, so the feedback goes out at once with no
                // image data.
                submitFeedback();
            }
        }
    }

    @Override public void onResume() {
        super.onResume();
        // Registers this fragment as an upload listener while resumed; onPause removes it again.
        ossClient.addUploadCallback(this);
    }

    @Override public void onPause() {
        super.onPause();
        ossClient.removeUploadCallback(this);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onSuccess(String request, String imageUrl) {
        // Uploads may finish in any order, so only the count matters. With 3 photos, the third
        // success makes the size 3 == 3 and submits the feedback.
        uploadedUrls.add(imageUrl);
        if (uploadedUrls.size() == photoPaths.size()) {
            submitFeedback();
        }
    }

    @Override
    public void onFailure(String request, String errorMessage) {
        // The dialog exists only after a submit has started, so it may still be null.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        ToastUtil.show(errorMessage);
    }

    @Override
    public void onPageTitleSet(String title) {}

    @Override
    public void showToast(String msg) {
        // A failed submit ends the wait as a failed upload does.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        ToastUtil.show(msg);
    }

    @Override
    public void onProgress(String request, long currentSize, long totalSize) {

    }

    /**
     * Builds one thumbnail with a delete button and a tap-to-preview action. The image path is
     * stored as the view tag so the delete button can remove the matching entry from photoPaths.
     */
    private void addUploadItem(final String imagePath) {
        final View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.fb_upload_item, null);
        final ImageView ivUpload = (ImageView) itemView.findViewById(R.id.iv_upload);
        ImageLoader3.load(imagePath, ivUpload);
        ImageView btnDelete = (ImageView) itemView.findViewById(R.id.btn_delete_upload);
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // List.remove(Object) removes the first path equal to this thumbnail's tag.
                photoPaths.remove(itemView.getTag());
                // Decrements before formatting, so deleting one of 3 thumbnails shows 2.
                tvUploadTip.setText(getString(R.string.edit_fb_current_image_upload, --uploadCount));
                if (uploadCount == 3) {
                    btnSelectPhoto.setVisibility(View.GONE);
                } else {
                    btnSelectPhoto.setVisibility(View.VISIBLE);
                }
                // The thumbnail is detached last, after the list, the count and the button are
                // updated.
                uploadPhotoContainer.removeView(itemView);
            }
        });
        // The tag is set before the view is added, so it is present before any delete click can
        // happen.
        itemView.setTag(imagePath);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Gives an 8 dp gap between thumbnails, converted to pixels for this device.
        layoutParams.rightMargin = DensityUtil.dp2px(getActivity(), 8);
        uploadPhotoContainer.addView(itemView, layoutParams);
        // Increments before formatting, so the first photo shows a count of 1.
        tvUploadTip.setText(getString(R.string.edit_fb_current_image_upload, ++uploadCount));
        // Once three thumbnails are shown, the add-photo button is hidden.
        if (uploadCount == 3) {
            btnSelectPhoto.setVisibility(View.GONE);
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a thumbnail opens a full-size preview of the same path, anchored to its
                // ImageView.
                ImageGallery.start(getActivity(), imagePath, ivUpload);
            }
        });
    }

    //submit fb together with the image urls uploaded to oss, if any
    private void submitFeedback() {
        String phoneNumber = String.valueOf(etPhone.getText());
        String content = String.valueOf(etFbContent.getText());
        // Null when nothing was uploaded, which makes the repository leave out the data and
        // data_type fields.
        String[] data = uploadedUrls.size() == 0 ? null : uploadedUrls.toArray(new String[0]);
        // Sends the tag id as a string, and "image" as the media type for any uploaded URLs.
        feedbackPresenter.submitFeedback(String.valueOf(selectedTagId), phoneNumber, content, data, "image");
    }

    /**
     * Adds one ActionView per tag to the flexbox, with the tag id stored as the view tag. Then it
     * resets all themes and selects the first tag as the default.
     */
    @Override
    public void showFbTags(List<FbTagItem> tags) {
        for (FbTagItem item : tags) {
            ActionView tagView = (ActionView) LayoutInflater.from(getContext())
                    .inflate(R.layout.fb_tag_item, flexboxLayout, false);
            FeedbackColors.getInstance().applyActionViewTheme(tagView, false);
            tagView.setText(item.getLabel());
            tagView.setTag(item.getId());
            flexboxLayout.addView(tagView);
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Clearing every tag first makes the selection single-choice; only the clicked
                    // view is highlighted afterwards.
                    for (int i = 0; i <  flexboxLayout.getChildCount(); i++) {
                        ActionView childView = (ActionView)  flexboxLayout.getChildAt(i);
                        FeedbackColors.getInstance().applyActionViewTheme(childView, false);
                    }

                    ActionView currentTagView = (ActionView)v;
                    // Reads the id that showFbTags stored as this view's tag.
                    selectedTagId = (int) v.getTag();
                    FeedbackColors.getInstance().applyActionViewTheme(currentTagView, true);

                    //用户点击反馈页的问题标签进行上报
                    SessionModule.instance().sendLogSelectFunc(
                            currentTagView.getText().toString(), Collections.singletonList("我要反馈/问题标签"));
                }
            });
        }

        // Gives every tag, including any added by earlier calls, the unselected theme before the
        // default is highlighted.
        for (int i = 0; i <  flexboxLayout.getChildCount(); i++) {
            ActionView childView = (ActionView)  flexboxLayout.getChildAt(i);
            FeedbackColors.getInstance().applyActionViewTheme(childView, false);
        }

        // The first flex item becomes the default selection and sets selectedTagId until the user
        // taps another tag.
        ActionView defaultTagView = (ActionView) flexboxLayout.getFlexItemAt(0);
        selectedTagId = (int) defaultTagView.getTag();
        FeedbackColors.getInstance().applyActionViewTheme(defaultTagView, true);
    }

    @Override
    public void onSubmitResult(BaseResponse response) {
        // Called only after a submit, which always creates the dialog first.
        loadingDialog.dismiss();
        // Status 200 counts as success and closes the host activity. Any other status shows the
        // server's message and leaves the form open so the user can retry.
        if (response.getStatus() == 200) {
            ToastUtil.show("反馈成功");
            getActivity().finish();
        } else {
            ToastUtil.show(response.getMessage());
        }
    }
}
