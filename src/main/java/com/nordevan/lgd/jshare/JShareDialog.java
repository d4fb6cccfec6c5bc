/*
 * Shows a bottom-sheet share dialog whose list of platforms and header buttons are set up by the
 * nested ShareBuilder, which checks the media and link before it creates the dialog. Tapping a
 * platform notifies the builder's listener and, when media is required, hands the media to
 * ShareManager and closes the dialog. The header layout is picked from the media type, and its
 * copy-link, open-in-browser, download and long-picture buttons share one click listener. Saving
 * an image copies the local file into the public pictures folder on an IO thread. That
 * subscription is held in a CompositeDisposable that onCreate creates and onDestroy disposes.
 */
package com.nordevan.lgd.jshare;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatDialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.nordevan.lgd.jshare.callback.ShareCallback;
import com.nordevan.lgd.jshare.dialog.BottomDialog;
import com.nordevan.lgd.jshare.dialog.JShareDialogListener;
import com.nordevan.lgd.jshare.dialog.OnItemClickListener;
import com.nordevan.lgd.jshare.dialog.PlatformAdapter;
import com.nordevan.lgd.jshare.media.BaseMedia;
import com.nordevan.lgd.jshare.media.IMedia;
import com.nordevan.lgd.jshare.media.ImageMedia;
import com.nordevan.lgd.jshare.media.TextMedia;
import com.nordevan.lgd.jshare.media.WebMedia;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.net.socket.SessionUtil;
import com.nordevan.lgd.support.util.PermissionHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JShareDialog extends AppCompatDialogFragment {

    // region 变量
    private RecyclerView recyclerView;
    /**
     * Created in onCreate and disposed in onDestroy, so a save still running when the fragment is
     * destroyed no longer delivers its result to the dialog.
     */
    private CompositeDisposable disposables;
    /**
     * Set by ShareBuilder.build before the dialog is shown; nearly every method reads it without a
     * null check.
     */
    private ShareBuilder builder;
    private PlatformAdapter adapter;
    /**
     * Stops show from adding the fragment twice; set in show and cleared in onDismiss.
     */
    private boolean showing;
    /**
     * Routes the header buttons by view id. Copy-link and open-in-browser both use the link that
     * ShareBuilder.validate filled in.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.vg_copy_link) {
                JShareDialog.this.copyLink(builder.link);
            } else if (v.getId() == R.id.vg_open_browser) {
                JShareDialog.this.openInBrowser(builder.link);
            } else if (v.getId() == R.id.vg_download) {
                JShareDialog.this.saveImage();
            } else if (v.getId() == R.id.vg_long_pic) {
                //点击长图
                JShareDialog.this.saveLongPic();
            }
        }
    };
    /**
     * When true and the media is neither text nor image, onViewCreated uses the extended header,
     * even for web media.
     */
    private boolean extended;

    // endregion
    public void setExtended(boolean extended){
        this.extended = extended;
    }

    /**
     * The constructor is not public, so instances come from ShareBuilder.build, which attaches the
     * builder.
     */
    @SuppressLint("ValidFragment")
    protected JShareDialog(){}

    public void setBuilder(ShareBuilder builder) {
        this.builder = builder;
    }

    // region 生命周期重写
    @Override
    public void onDestroy() {
        // Disposing before the superclass teardown cancels any image save that is still
        // outstanding.
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.disposables = new CompositeDisposable();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the module's BottomDialog as the window instead of a plain dialog.
        return new BottomDialog(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.jshare_dialog, container, false);
        return contentView;
    }

    // endregion
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv);
        TextView close = (TextView) view.findViewById(R.id.tv_close);
        if (close != null) {
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        // Each platform tap goes through share, which decides whether to forward it to
        // ShareManager.
        adapter = new PlatformAdapter();
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(PlatformType platformType) {
                share(platformType);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);

        View header;
        // Header choice, checked in order: text media, image media, the extended flag, then web
        // media whose source type is "audio" or "news" and whose id is non-empty get the news
        // header. Anything else gets the default header, including null media when requireMedia is
        // false. Example: a WebMedia with type "news" and an empty id falls back to the default
        // layout.
        if(builder.media instanceof TextMedia ){
            header = LayoutInflater.from(getActivity()).inflate(R.layout.jshare_dialog_header_text, recyclerView, false);
        }else if(builder.media instanceof ImageMedia ){
            header = LayoutInflater.from(getActivity()).inflate(R.layout.jshare_dialog_header_image, recyclerView, false);
        }else if(extended) {
            header = LayoutInflater.from(getActivity()).inflate(R.layout.jshare_dialog_header_ex, recyclerView, false);
        }else if(builder.media instanceof WebMedia){
            WebMedia webMedia = (WebMedia) builder.media;
            if("audio".equals(webMedia.getSource_type()) || "news".equals(webMedia.getSource_type())){
                if(!TextUtils.isEmpty(webMedia.getId())){
                    header = LayoutInflater.from(getActivity()).inflate(R.layout.jshare_dialog_header_news, recyclerView, false);
                }else{
                    header = LayoutInflater.from(getActivity()).inflate(R.layout.jshare_dialog_header, recyclerView, false);
                }
            }else{
                header = LayoutInflater.from(getActivity()).inflate(R.layout.jshare_dialog_header, recyclerView, false);
            }
        }else {
            header = LayoutInflater.from(getActivity()).inflate(R.layout.jshare_dialog_header, recyclerView, false);
        }

        adapter.addHeaderView(header,0,0);

        // Each button may be absent from the chosen layout, so every lookup is null-checked before
        // it is wired up.
        ViewGroup download = header.findViewById(R.id.vg_download);
        if (download != null) {
            download.setOnClickListener(clickListener);
        }

        ViewGroup longPic = header.findViewById(R.id.vg_long_pic);
        if (longPic != null) {
            longPic.setVisibility(builder.showLongPic ? View.VISIBLE : View.GONE);
            longPic.setOnClickListener(clickListener);
        }

        ViewGroup openInBrowser = header.findViewById(R.id.vg_open_browser);
        if (openInBrowser != null) {
            openInBrowser.setVisibility(builder.showOpenBrowser ? View.VISIBLE : View.GONE);
            openInBrowser.setOnClickListener(clickListener);
        }

        ViewGroup copyLink = header.findViewById(R.id.vg_copy_link);
        if (copyLink != null) {
            copyLink.setVisibility(builder.showCopyLink ? View.VISIBLE : View.GONE);
            copyLink.setOnClickListener(clickListener);
        }

        // The bottom bar is shown only when the copy-link button exists and is visible; if the
        // copy-link view is missing, the bar is hidden.
        ViewGroup bottom = header.findViewById(R.id.vg_bottom);
        if (bottom != null) {
            if (copyLink != null && copyLink.getVisibility() == View.VISIBLE) {
                bottom.setVisibility(View.VISIBLE);
            }else {
                bottom.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 分享
     *
     * @param platformType 平台
     */
    private void share(PlatformType platformType) {
        // The listener hears about every platform tap, even when requireMedia is false and nothing
        // else happens.
        if (builder.dialogListener != null) {
            builder.dialogListener.onPlatformClick(this,platformType);
        }
        // Without required media the dialog stays open and sharing is left to the listener. With
        // required media, the callback overload is used only when a callback was set, and the
        // dialog closes afterwards.
        if (builder.requireMedia) {
            if (builder.callback != null) {
                ShareManager.getInstance().share(getActivity(), platformType, builder.media, builder.callback);
            } else {
                ShareManager.getInstance().share(getActivity(), platformType, builder.media);
            }
            dismiss();
        }
    }

    /**
     * 点击长图
     */
    private void saveLongPic() {
        // The long-picture button only forwards to the listener's onCancel; the dialog itself
        // stays open.
        if (builder.dialogListener != null) {
            builder.dialogListener.onCancel(this);
        }
    }

    /**
     * 保存图片到本地相册
     */
    private void saveImage() {
        // Saving only works for image media; for any other media the button does nothing.
        if (builder.media instanceof ImageMedia) {
            PermissionHelper.request(getActivity(), new PermissionHelper.SimpleCallback() {
                @Override
                public void onGranted() {
                    ImageMedia media = (ImageMedia) builder.media;
                    // The copy runs on the IO scheduler, and the toast and dismiss run on the main
                    // thread; failures are only printed.
                    Disposable disposable = saveMediaImage(media)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<String>() {
                                @Override
                                public void accept(String s) throws Exception {
                                    onSaved(s);
                                }

                                public void onSaved(String path) throws Exception {
                                    Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_SHORT).show();
                                    dismiss();
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    onError(throwable);
                                }

                                public void onError(Throwable throwable) throws Exception {
                                    throwable.printStackTrace();
                                }
                            });
                    // Kept in the composite so that onDestroy can dispose it.
                    JShareDialog.this.disposables.add(disposable);
                }
            });
        }
    }

    /**
     * Nothing is copied until the Observable is subscribed. It then emits the destination path
     * once and completes, or fails when copyFile returns false.
     */
    public Observable<String> saveMediaImage(final ImageMedia media) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                String extension = getImageExtension(media.getPath());
                // The destination is the public pictures directory plus a timestamped name, so
                // separate saves get different names. For a source ending in photo.jpg, the name
                // ends in _<millis>.jpg.
                String dirString = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/资讯图片_" + System.currentTimeMillis() + "." + extension;
                if (copyFile(media.getPath(), dirString)) {
                    //刷新相册
                    getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(dirString))));
                    // The media-scanner broadcast is sent before the path is emitted, so the new
                    // file is announced to the gallery before the success toast.
                    emitter.onNext(dirString);
                    emitter.onComplete();
                } else {
                    emitter.onError(new RuntimeException("保存图片失败"));
                }
            }
        });
    }


    /**
     * Takes the text after the first dot of the last path segment, after cutting off anything from
     * '?' onward. Example: ".../photo.jpg?w=100" gives "jpg". A segment with no dot throws inside
     * the try, and the method falls back to "png".
     */
    private String getImageExtension(String path) {
        // find succeeds whenever the path contains a '?', and that decides whether a query string
        // is stripped first.
        Pattern complie = Pattern.compile("\\S*[?]\\S*");
        try {
            Matcher match = complie.matcher(path);
            String[] strings = path.split("/");
            String s = strings[strings.length - 1];
            if (match.find()) {
                String[] splitTwo = s.split("\\?");
                String[] splitThree = splitTwo[0].split("\\.");
                return splitThree[1];
            } else {
                String[] strings2 = s.split("\\.");
                return strings2[1];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "png";
    }

    /**
     * Returns false without throwing when the source is missing, is not a regular file or cannot
     * be read, or when any IO step fails. On success the target is created or overwritten.
     */
    private boolean copyFile(String oldPath, String newPath) {
        try {
            int byteread = 0;
            File oldFile = new File(oldPath);
            if (!oldFile.exists()) { //文件不存在时
                Log.e("--Method--", "copyFile:  oldFile not exist.");
                return false;
            } else if (!oldFile.isFile()) {  //不是文件
                Log.e("--Method--", "copyFile:  oldFile not file.");
                return false;
            } else if (!oldFile.canRead()) { //文件不能读取
                Log.e("--Method--", "copyFile:  oldFile cannot read.");
                return false;
            }

            FileInputStream inStream = new FileInputStream(oldPath); //读入原文件
            FileOutputStream fs = null;
            try {
                fs = new FileOutputStream(newPath);
                // Copies in 1 KB chunks until read returns -1, writing only the bytes actually
                // read each time.
                byte[] buffer = new byte[1024];

                while ((byteread = inStream.read(buffer)) != -1) {
                    //写到输出流
                    fs.write(buffer, 0, byteread);
                }
                fs.flush();
            } finally {
                // The nested finally closes the output first and still closes the input if closing
                // the output throws.
                try {
                    if (fs != null) {
                        fs.close();
                    }
                } finally {
                    inStream.close();
                }
            }
            return true;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 复制链接
     *
     * @param url 链接
     */
    private void copyLink(String url) {
        if (builder.dialogListener != null) {
            builder.dialogListener.onShow(this);
        }
        // Only with required media does the tap log a share event, put the trimmed link on the
        // clipboard and close the dialog. The cast assumes the media is a BaseMedia.
        if (builder.requireMedia) {
            BaseMedia media = (BaseMedia) builder.media;
            SessionModule.instance().sendLogShareV2("点击复制链接", media.getId(), media.getSource_type(),
                    TextUtils.isEmpty(SessionUtil.getSHARE()) ? null : Arrays.asList(SessionUtil.getSHARE()));
            ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
            clipboardManager.setText(url.trim());
            dismiss();
        }
    }

    /**
     * 在浏览器打开
     *
     * @param url 链接
     */
    private void openInBrowser(String url) {
        // Open-in-browser is reported to the listener through onDismiss. With required media, it
        // then logs the choice and hands the link to whatever app handles ACTION_VIEW.
        if (builder.dialogListener != null) {
            builder.dialogListener.onDismiss(this);
        }
        if (builder.requireMedia) {
            SessionModule.instance().sendLogSelectFunc("点击用浏览器打开");
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            getActivity().startActivity(intent);
            dismiss();
        }
    }

    // region 公共方法
    public void shareNow() {
        // Uses the activity that was given to the builder.
        showIn(builder.activity);
    }

    public void showIn(FragmentActivity activity) {
        showIn(activity.getSupportFragmentManager());
    }

    public void showIn(FragmentManager fragmentManager) {
        show(fragmentManager, "");
    }
    // endregion

    @Override
    public void show(FragmentManager manager, String tag) {
        // Repeated calls while the dialog is up are ignored until onDismiss clears the flag.
        if (!showing) {
            super.show(manager, tag);
            showing = true;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        showing = false;
    }

    /**
     * Collects the media, callback, listener and visibility flags. build validates them and hands
     * this same object to the dialog, so setter calls made before the view is created still change
     * that dialog.
     */
    public static class ShareBuilder {

        private final String tag = getClass().getSimpleName();
        private boolean showOpenBrowser = false;
        /**
         * Defaults to true, which makes media mandatory in validate and enables the share, copy
         * and browser actions.
         */
        private boolean requireMedia = true;
        private IMedia media;
        private ShareCallback callback;
        private JShareDialogListener dialogListener;
        private boolean showCopyLink = true;
        private boolean showLongPic = true;
        /**
         * Has no setter; validate fills it from WebMedia or with a fixed default address.
         */
        private String link;
        private FragmentActivity activity;

        public ShareBuilder(FragmentActivity activity) {
            this.activity = activity;
        }

        public ShareBuilder setMedia(IMedia media) {
            this.media = media;
            return this;
        }

        public ShareBuilder setShowOpenBrowser(boolean showOpenBrowser) {
            this.showOpenBrowser = showOpenBrowser;
            return this;
        }

        public ShareBuilder setRequireMedia(boolean requireMedia) {
            this.requireMedia = requireMedia;
            return this;
        }

        public ShareBuilder setDialogListener(JShareDialogListener dialogListener) {
            this.dialogListener = dialogListener;
            return this;
        }

        public ShareBuilder setCallback(ShareCallback callback) {
            this.callback = callback;
            return this;
        }

        public ShareBuilder setShowLongPic(boolean showLongPic) {
            this.showLongPic = showLongPic;
            return this;
        }

        /**
         * Returns null after logging when validation fails, so callers must check the result.
         */
        public JShareDialog build() {
            if (!validate()) {
                return null;
            }
            JShareDialog jShareDialog = new JShareDialog();
            jShareDialog.setBuilder(this);
            return jShareDialog;
        }

        /**
         * Shows the dialog only when build succeeded, and returns the same possibly-null dialog.
         */
        public JShareDialog buildAndShow() {
            JShareDialog dialog = build();
            if (dialog != null) {
                dialog.showIn(activity);
            }
            return dialog;
        }

        /**
         * Media is mandatory only while requireMedia is true. The link comes from
         * WebMedia.getLink, and a fixed default address is used when no link was found, so link is
         * never empty after a successful validate.
         */
        private boolean validate() {
            // 必须添加媒体类型
            if (requireMedia && media == null) {
                Log.e(tag, "请设置媒体类型");
                return false;
            }
            if (media instanceof WebMedia) {
                link = ((WebMedia) media).getLink();
            }
            if (TextUtils.isEmpty(link)) {
                link = "https://www.newsportal.example";
            }
            return true;
        }
    }
}
