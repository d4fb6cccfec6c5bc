/*
 * Shows the device's images in a three-column grid and returns the user's choice to the activity
 * that launched it. onCreate resets the shared ImagePicker, sets up the grid and posts a
 * storage-permission request. Once the permission is held, initDataSource creates an
 * ImageDataSource that reports back through onImagesLoaded, which fills the grid with the first
 * folder and builds the folder dialog. If the picker's crop flag is set, taps toggle selections
 * kept in the ImagePicker singleton and OK returns RESULT_OK with no data. Otherwise a single tap
 * returns that image's path. ResultHandlerActivity sets the flag from its isMultiMode extra and
 * reads the outcome.
 */
package com.nordevan.lgd.view.picker.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.ImmersionBar;
import com.nordevan.lgd.common.ToastUtil;
import com.nordevan.lgd.common.activity.BaseImmerseActivity;
import com.nordevan.lgd.view.dialog.PromptDialog;
import com.nordevan.lgd.view.imagegallery.ImageGallery;
import com.nordevan.lgd.view.picker.ImageDataSource;
import com.nordevan.lgd.view.picker.ImagePicker;
import com.nordevan.lgd.view.picker.R;
import com.nordevan.lgd.view.picker.adapter.ImageRecyclerAdapter;
import com.nordevan.lgd.view.picker.bean.ImageFolder;
import com.nordevan.lgd.view.picker.bean.ImageItem;
import com.nordevan.lgd.view.picker.popup.FolderPickerDialog;
import com.nordevan.lgd.view.picker.provider.SdCardUtils;
import com.nordevan.lgd.view.picker.view.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * ================================================
 * 描    述：图片选择
 * ================================================
 */
@Route(path = "/picker/gallery")
@RuntimePermissions
public class ImageGridActivity extends BaseImmerseActivity implements ImageDataSource.ImageLoadListener{

    /**
     * These views are assigned by ButterKnife.bind in onCreate and set back to null by the
     * binding's unbind.
     */
    @BindView(R.id.tv_dir) TextView tvDir;
    @BindView(R.id.recycler) RecyclerView recyclerView;
    @BindView(R.id.btn_ok) Button btnOk;
    @BindView(R.id.btn_preview) TextView btnPreview;
    @BindView(R.id.footer_bar) View footerBar;

    @BindString(R.string.gal_select_limit) String limitPrompt;

    /**
     * Built only on the first onImagesLoaded call; until then it is null, so clickDir ignores taps
     * made before any images have loaded.
     */
    private FolderPickerDialog folderDialog;

    /**
     * Created only once storage access is granted; the null check means a second grant path cannot
     * start another loader.
     */
    private ImageDataSource dataSource;

    private ImageRecyclerAdapter adapter;

    /**
     * Survives activity recreation under the bundle key "TAKE".
     */
    private boolean takePhotoPending = false;

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Defaults to false when the saved bundle has no "TAKE" entry.
        takePhotoPending = savedInstanceState.getBoolean("TAKE", false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("TAKE", takePhotoPending);
    }

    @Override
    protected void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(false).init();
        immersionBar.navigationBarEnable(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gal_activity_image_grid;
    }

    @Override
    protected boolean isNightTheme(){
        return false;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Resets the shared picker state before the crop flag and selection counts below are read
        // from it.
        ImagePicker.getInstance().reset();
        // In this screen the crop flag works as the multi-select switch. The OK and preview
        // buttons exist only in that mode, because single mode returns as soon as an image is
        // tapped.
        if (ImagePicker.getInstance().getEnableCrop()) {
            btnOk.setVisibility(View.VISIBLE);
            btnPreview.setVisibility(View.VISIBLE);
        } else {
            btnOk.setVisibility(View.GONE);
            btnPreview.setVisibility(View.GONE);
        }

        adapter = new ImageRecyclerAdapter(SdCardUtils.getImageItemWidth(this));

        // The grid's three columns must match the span count of 3 given to the spacing decoration
        // below; the 2dp gap is converted to pixels first.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, SdCardUtils.dp2px(this, 2.0F), false));
        recyclerView.setAdapter(adapter);
        // Nothing is selected yet, so this disables OK and preview and shows their plain labels.
        updateButtonState();

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (ImagePicker.getInstance().getEnableCrop()) {
                    View maskView=adapter.getViewByPosition(recyclerView,position,R.id.mask);
                    CheckBox cb = (CheckBox) adapter.getViewByPosition(recyclerView, position, R.id.cb_check);
                    // The checkbox is flipped before the limit check, and the check then undoes
                    // it. For example, with a limit of 9 and 9 already selected, tapping an
                    // unchecked image checks it, 9 >= 9 triggers the toast, and it is unchecked
                    // again. Tapping a checked image unchecks it, so the test fails and the image
                    // is deselected.
                    cb.setChecked(!cb.isChecked());
                    int limit = ImagePicker.getInstance().getImageSelectionLimit();
                    if (cb.isChecked() && ImagePicker.getInstance().getSelectedCount() >= limit) {
                        ToastUtil.show(getString(R.string.gal_select_limit, limit));
                        cb.setChecked(false);
                        maskView.setVisibility(View.GONE);
                    } else {
                        // Storing the choice in the singleton is what updates getSelectedCount,
                        // which updateButtonState and the next tap's limit check both read.
                        ImagePicker.getInstance().setItemSelected((ImageItem) adapter.getItem(position), cb.isChecked());
                        // The mask overlay follows the checkbox, so checked cells appear dimmed.
                        if(cb.isChecked()) maskView.setVisibility(View.VISIBLE);
                        else maskView.setVisibility(View.GONE);
                    }
                    updateButtonState();
                } else {
                    // ResultHandlerActivity reads this path back from the
                    // "selected_image_position" extra when it handles request code 1003.
                    ImageItem imageItem = (ImageItem) adapter.getItem(position);
                    Intent intent = new Intent();
                    intent.putExtra("selected_image_position", imageItem.path);
                    ImageGridActivity.this.setResult(RESULT_OK, intent);
                    ImageGridActivity.this.finish();
                }
            }
        });
        post(new Runnable() {
            @Override
            public void run() {
                // If storage access is already held this calls initDataSource at once; otherwise
                // the outcome arrives later through onRequestPermissionsResult.
                ImageGridPermissions.requestPermissions(ImageGridActivity.this);
            }
        });
    }

    /**
     * ImageGridPermissions calls this directly once both storage permissions are held.
     */
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    void initDataSource(){
        if(dataSource==null){
            dataSource=new ImageDataSource(this, null, this);
        }
    }

    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    void onStoragePermissionDenied(){
        finish();
    }

    @OnNeverAskAgain({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    void showPermissionSettingsDialog(){
        PromptDialog dialog=new PromptDialog(this);
        dialog.setPositiveText("好的");
        dialog.setMessage("您已经禁止了存储权限,是否现在去开启");
        dialog.setOnDialogClickListener(new PromptDialog.DialogClickListener() {
            @Override public void onPositiveClick(View v) {
                finish();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);
            }
            @Override public void onNegativeClick(View v) { finish(); }
        });
        dialog.show();
    }

    @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The helper acts only on request code 1; any other code is ignored.
        ImageGridPermissions.handlePermissionResult(this, requestCode, grantResults);
    }

    @OnClick public void clickDir() {
        // Taps are ignored until the folder list has loaded and the dialog exists.
        if (folderDialog == null) return;
        if (folderDialog.isShowing()) folderDialog.dismiss();
        else folderDialog.show();
    }

    @OnClick public void clickBack() {
        finish();
    }

    @OnClick public void clickOK() {
        // No intent is attached; the caller reads the chosen images from the ImagePicker singleton
        // instead.
        setResult(RESULT_OK);
        finish();
    }

    @OnClick public void clickPreview() {
        if (folderDialog.isShowing()) folderDialog.dismiss();
        // Paths are collected in the order the picker returns the selected images, and the gallery
        // opens at the first one.
        List<ImageItem> selectedList = ImagePicker.getInstance().getSelectedImages();
        List<String> paths = new ArrayList<>();
        for (ImageItem images : selectedList) {
            paths.add(images.path);
        }
        ImageGallery.start(this, 0, paths);
    }

    @Override public void onImagesLoaded(List<ImageFolder> folders) {
        // Folders are stored in the singleton first. An empty list leaves the grid's current
        // contents unchanged; otherwise folder 0 is shown.
        ImagePicker.getInstance().setFolders(folders);
        if(folders.size()!=0) adapter.setNewData(folders.get(0).images);
        // Later loads refresh the grid and the singleton but reuse the dialog built the first
        // time.
        if (folderDialog == null) {
            folderDialog = new FolderPickerDialog(this, folders, footerBar.getHeight(),
                    new AdapterView.OnItemClickListener() {
                        @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Records the chosen folder index in the singleton, then shows that
                            // folder's images and name; a null item changes only the index.
                            ImagePicker.getInstance().setCurrentIndex(position);
                            folderDialog.dismiss();
                            ImageFolder folder = (ImageFolder)parent.getAdapter().getItem(position);
                            if (null != folder) {
                                adapter.setNewData(folder.images);
                                tvDir.setText(folder.name);
                            }
                        }
                    },
                    new com.orhanobut.dialogplus.OnDismissListener(){
                        @Override public void onDismiss(com.orhanobut.dialogplus.DialogPlus dialog) {
                        }
                    });
        }
    }

    @SuppressLint("SetTextI18n")
    public void updateButtonState() {
        if (ImagePicker.getInstance().getSelectedCount() > 0) {
            btnOk.setText(getString(R.string.gal_select_complete,
                    ImagePicker.getInstance().getSelectedCount(), ImagePicker.getInstance().getImageSelectionLimit()));
            btnOk.setEnabled(true);
            btnPreview.setEnabled(true);
            btnPreview.setText(getResources().getString(R.string.gal_preview_count, ImagePicker.getInstance().getSelectedCount()));
            btnPreview.setTextColor(ContextCompat.getColor(this, R.color.title_text_color));
            btnOk.setTextColor(ContextCompat.getColor(this, R.color.gal_text_primary_inverted));
        } else {
            btnOk.setText(getString(R.string.gal_complete));
            btnOk.setEnabled(false);
            btnPreview.setEnabled(false);
            btnPreview.setText(getResources().getString(R.string.gal_preview));
            btnPreview.setTextColor(ContextCompat.getColor(this, R.color.gal_color_primary));
            btnOk.setTextColor(ContextCompat.getColor(this, R.color.gal_text_secondary_inverted));
        }
    }
}
