/*
 * Coordinates one pick-or-shoot request and reports the result over EventBus. onCreate reads the
 * route extras, then either asks for camera permission for "take_photo" or configures the picker
 * and opens the gallery. onActivityResult handles the camera result (code 1001), the crop result
 * (1002) and the gallery result (1003), and may chain into cropping first. Every finished path
 * posts a MsgEvent, with code 0 and the paths on success or -1 on cancel, then closes the
 * activity.
 */
package com.nordevan.lgd.view.picker.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.common.activity.BaseImmerseActivity;
import com.nordevan.lgd.view.dialog.PromptDialog;
import com.nordevan.lgd.view.picker.ImagePicker;
import com.nordevan.lgd.view.picker.R;
import com.nordevan.lgd.view.picker.bean.ImageItem;
import com.nordevan.lgd.view.picker.bean.MsgEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@Route(path = "/picker/handler")
@RuntimePermissions
public class ResultHandlerActivity extends BaseImmerseActivity {

    /**
     * Collects the paths sent in the MsgEvent; a new list is created in each onCreate.
     */
    private List<String> resultPaths;

    @Autowired(name = "enableCropAfterTakePhoto") boolean cropAfterTakePhoto;

    @Autowired(name = "enableCropAfterSelectPhoto") boolean cropAfterSelectPhoto;

    @Autowired(name = "cropType") int cropType;

    @Autowired(name = "behaviour") String behaviour;

    @Autowired(name = "isMultiMode") boolean isMultiMode;

    @Autowired(name = "imageSelectedLimit") int imageSelectedLimit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before the switch, which reads behaviour. Without a behaviour extra
        // it stays null, and is switched on as an empty string so the gallery opens.
        ARouter.getInstance().inject(this);
        resultPaths=new ArrayList<>();

        // Only "take_photo" is handled specially; any other value, including a missing one, opens
        // the gallery.
        switch (behaviour==null?"":behaviour){
            case "take_photo":
                post(new Runnable() {
                    @Override
                    public void run() {
                        ResultHandlerPermissions.requestPermissions(ResultHandlerActivity.this);
                    }
                });
                break;
            default:
                // ImageGridActivity treats this crop flag as its multi-select switch, so multi
                // mode means checkbox selection in the grid.
                ImagePicker.getInstance().setEnableCrop(isMultiMode);
                ImagePicker.getInstance().openGallery(this);
                break;
        }
        // Applied to the singleton after the gallery is launched; the grid reads the limit when it
        // handles taps and updates its OK button.
        ImagePicker.getInstance().setImageSelectionLimit(imageSelectedLimit);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_result_handler;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result other than RESULT_OK from any of the three requests leads to the cancel event
        // below.
        if(resultCode==Activity.RESULT_OK){
            if(requestCode==1001){
                // The path comes from the picker's camera file rather than the intent. The scan
                // broadcast makes the new photo visible to media queries before it is cropped or
                // returned.
                String path=ImagePicker.getInstance().getCameraFile().getPath();
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.parse("file://" + path)));
                if(cropAfterTakePhoto){
                    ImagePicker.getInstance().openCrop(this,path,cropType);
                }else{
                    resultPaths.add(path);
                    EventBus.getDefault().post(new MsgEvent(0,resultPaths,null));
                    finish();
                }
            }
            if(requestCode==1002){
                // The list holds the source path and the event's third argument carries the
                // cropped path; both are null when no data came back.
                resultPaths.add(data!=null?data.getStringExtra("srcPath"):null);
                EventBus.getDefault().post(new MsgEvent(0,resultPaths,
                        data!=null?data.getStringExtra("croppedPath"):null));
                finish();
            }
            if(requestCode==1003){
               // Cropping after selection applies only in single mode; multi-select results are
               // always returned uncropped.
               if(cropAfterSelectPhoto && !isMultiMode){
                    String imagePath=data!=null?data.getStringExtra("selected_image_position"):null;
                    ImagePicker.getInstance().openCrop(this,imagePath,cropType);
                }else{
                    if(isMultiMode){
                        // Multi-select paths come from the singleton because the grid's OK button
                        // returns no intent.
                        for (ImageItem item: ImagePicker.getInstance().getSelectedImages()) {
                            resultPaths.add(item.path);
                        }
                    }else resultPaths.add(data!=null?data.getStringExtra("selected_image_position"):"inner_error");
                    EventBus.getDefault().post(new MsgEvent(0,resultPaths,null));
                    finish();
                }
            }
        }else{
            // Cancel events carry code -1 with this fixed string as the only list entry.
            resultPaths.add("取消操作");
            EventBus.getDefault().post(new MsgEvent(-1,resultPaths,null));
            finish();
        }

    }

    @NeedsPermission(Manifest.permission.CAMERA) @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    void initCamera(){
        // Reached only through ResultHandlerPermissions once CAMERA is held.
        ImagePicker.getInstance().openCamera(this);
    }

    @OnPermissionDenied(Manifest.permission.CAMERA) @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    void onCameraPermissionDenied(){
        // Posts a cancellation MsgEvent, then finishes.
        resultPaths.add("取消操作");
        EventBus.getDefault().post(new MsgEvent(-1,resultPaths,null));
        finish();
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA) @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    void showPermissionSettingsDialog(){
        PromptDialog dialog=new PromptDialog(this);
        dialog.setPositiveText("好的");
        dialog.setMessage("您已经禁止了相机权限,是否现在去开启");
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
        // The helper acts only on request code 2.
        ResultHandlerPermissions.handlePermissionResult(this, requestCode, grantResults);
    }
}
