/*
 * Lists downloaded items for one tab, either videos or PDF documents, and lets the user start,
 * pause, retry, open or delete them. onViewCreated sets fileType from the "type" argument, wires
 * the adapter and click handlers, registers with EventBus and calls loadTasks, which reads every
 * Progress record from the OkGo download database and keeps those whose file extension matches the
 * tab. Row buttons dispatch on each DownloadInfo's status to helpers that find the OkDownload task
 * by URL. An EvenBusDownBean whose type equals fileType toggles editMode, which swaps item layouts
 * and the bottom select/delete menu; onDestroyView undoes the EventBus registration.
 */
package com.nordevan.lgd.biz.download;

import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.download.adapter.DownloadAdapter;
import com.nordevan.lgd.biz.download.bean.DownloadInfo;
import com.nordevan.lgd.biz.download.bean.EvenBusDownBean;
import com.nordevan.lgd.biz.flash.dialog.OpenVideoVipDialog;
import com.nordevan.lgd.biz.util.FileSizeFormatter;
import com.nordevan.lgd.biz.view.HorizProgressbar;
import com.nordevan.lgd.biz.view.textview.StringUtils;
import com.nordevan.lgd.biz.web.rx.WebFileOpener;
import com.nordevan.lgd.common.fragment.BaseFragment;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.common.view.VerticalFlipView;
import com.nordevan.lgd.net.socket.SessionModule;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.orhanobut.logger.Logger;

import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoDownLoadFragment extends BaseFragment {

    @BindView(R.id.statusbar)
    View statusbar;
    @BindView(R.id.rv_download)
    RecyclerView rvDownload;
    @BindView(R.id.pb_sysSpace)
    HorizProgressbar pbSysSpace;
    @BindView(R.id.tv_sysSpace)
    TextView tvSysSpace;
    @BindView(R.id.tv_selAll)
    TextView tvSelAll;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.fv_bottommenu)
    VerticalFlipView fvBottommenu;

    private DownloadAdapter adapter;

    /**
     * Starts true, the browsing state titled "管理" in which row taps open documents; false is the
     * selection state with item types 1 or 3 and the select/delete menu shown.
     */
    private boolean editMode = true;
    /**
     * Tracks the select-all toggle; clickSelAll flips it and toggleEditMode resets it to false
     * when entering the selection state.
     */
    private boolean allSelected = false;

    private CompositeDisposable disposables = new CompositeDisposable();

    //1 视频 0 文档
    private int fileType = 0;

    @Override protected int getLayoutId() { return R.layout.fragment_down; }

    /**
     * Any type string containing "视频" (video) makes the video tab; every other value makes the
     * document tab.
     */
    public static Fragment newInstance(String type) {
        VideoDownLoadFragment fragment = new VideoDownLoadFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new DownloadAdapter();

        // Requires creation through newInstance; without arguments getArguments() returns null and
        // this line throws.
        String type = getArguments().getString("type");
        if (type.contains("视频")) {
            fileType = 1;
        } else {
            fileType = 0;
        }

        rvDownload.setLayoutManager(new LinearLayoutManager(getContext()));
        rvDownload.setAdapter(adapter);
        tvSelAll.setText("全选");
        tvDelete.setText("删除");
        pbSysSpace.setSpoutColorRes(R.color.download_spout_color);
        pbSysSpace.setProgressColorRes(R.color.blue);

        // Paired with the unregister in onDestroyView; onEventNews receives toggle requests only
        // while registered.
        EventBus.getDefault().register(this);
        showStorageSpace();

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                DownloadInfo downloadInfo = (DownloadInfo) adapter.getItem(position);

                File file = new File(downloadInfo.getLocalPath());

                // Row taps open only documents, and only while editMode is true; videos are opened
                // through the row button once their status is 5.
                if (fileType == 0 && editMode) {
                    if (!file.exists()) {
                        showToast("文档文件不存在，被清理了？");
                        return;
                    }
                    WebFileOpener.openFile(getContext(), file);
                }
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from the fragment's typed adapter, so the item comes back as DownloadInfo
                // without a cast.
                DownloadInfo downloadInfo = VideoDownLoadFragment.this.adapter.getItem(position);

                // If the clicked view is the button itself, findViewById returns that same view,
                // so its label is logged.
                TextView tvDown = view.findViewById(R.id.btn_download);
                if (view.getId() == R.id.btn_download) {
                    SessionModule.instance().sendLogSelectFunc("点击" + tvDown.getText().toString());
                    // Status dispatch: 0 or 3 starts, 1 pauses, 2 suspends, 5 opens the file, 4
                    // retries; any other value is ignored.
                    if (downloadInfo.getStatus() == 3 || downloadInfo.getStatus() == 0) {
                        startTask(downloadInfo);
                    } else if (downloadInfo.getStatus() == 1) {
                        pauseTask(downloadInfo);
                    } else if (downloadInfo.getStatus() == 2) {
                        suspendTask(downloadInfo);
                    } else if (downloadInfo.getStatus() == 5) {
                        openLocalFile(downloadInfo);
                    } else if (downloadInfo.getStatus() == 4) {
                        retryTask(downloadInfo);
                    }
                }
            }
        });

        loadTasks();
    }

    /**
     * Both tabs share the activity's tvType label, so each tab rewrites it from its own editMode
     * whenever it becomes visible.
     */
    @Override public void onSupportVisible() {
        super.onSupportVisible();
        if (editMode) {
            ((DownLoadVideoPdfActivity) getActivity()).tvType.setText("管理");
        } else {
            ((DownLoadVideoPdfActivity) getActivity()).tvType.setText("取消");
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN) //在ui线程执行
    public void onEventNews(EvenBusDownBean news) {
        // The video and document tabs receive the same event, so comparing its type with fileType
        // makes only the matching tab toggle.
        if (news.getType() == fileType) {
            toggleEditMode();
        }
    }

    //重试任务
    private void retryTask(DownloadInfo downloadInfo) {
        // Only restarts an existing task; unlike startTask, nothing is created when the URL has no
        // task.
        com.lzy.okserver.download.DownloadTask task = com.lzy.okserver.OkDownload.getInstance().getTask(downloadInfo.getUrl());
        if (task != null) task.restart();
    }

    //开始任务
    private void startTask(DownloadInfo downloadInfo) {
        com.lzy.okserver.download.DownloadTask task = com.lzy.okserver.OkDownload.getInstance().getTask(downloadInfo.getUrl());
        // With no task for the URL, a GET request is saved as a new task carrying title, thumbnail
        // URL and isVip as extras 1 to 3, which loadTasks later reads back from Progress.
        if (task == null) {
            GetRequest<File> request = com.lzy.okgo.OkGo.get(downloadInfo.getUrl());
            task = com.lzy.okserver.OkDownload.request(downloadInfo.getUrl(), request)
                    .extra1((Serializable) downloadInfo.getVideoTitle())
                    .extra2(downloadInfo.getThumbUrl())
                    .extra3(downloadInfo.getIsVip())
                    .save();
        }

        task.start();

        // Status 2 is set locally and the list redrawn at once, so the next tap on this row goes
        // to suspendTask.
        downloadInfo.setStatus(2);
        adapter.notifyDataSetChanged();
    }

    //暂停任务
    private void pauseTask(DownloadInfo downloadInfo) {
        com.lzy.okserver.download.DownloadTask task = com.lzy.okserver.OkDownload.getInstance().getTask(downloadInfo.getUrl());
        if (task != null) task.pause();

        // Status 3 routes the next tap on this row back to startTask.
        downloadInfo.setStatus(3);
        adapter.notifyDataSetChanged();
    }

    private void suspendTask(DownloadInfo downloadInfo) {
        com.lzy.okserver.download.DownloadTask task = com.lzy.okserver.OkDownload.getInstance().getTask(downloadInfo.getUrl());
        if (task != null) task.pause();

        downloadInfo.setStatus(3);
        adapter.notifyDataSetChanged();
    }

    //打开本地文件
    private void openLocalFile(DownloadInfo downloadInfo) {

        // An empty local path means no file was ever recorded for this item.
        if (TextUtils.isEmpty(downloadInfo.getLocalPath())) {
            showToast("下载出错，请重新下载");
            return;
        }
        File file = new File(downloadInfo.getLocalPath());

        if (!file.exists()) {
            if (fileType == 1) {
                showToast("视频文件不存在，被清理了？");
            } else if (fileType == 0) {
                showToast("文档文件不存在，被清理了？");
            }
            return;
        }

        // The stored ints become strings; a missing key yields "-1", which matches none of the "1"
        // or "3" checks below.
        String userVipStatus = "" + SpHelper.getInstance().getInt("userVipStatus", -1);
        String userVipLiteStatus = "" + SpHelper.getInstance().getInt("userVipLiteStatus", -1);

        //是否为精英会员视频
        if (!StringUtils.isEmpty(downloadInfo.getIsElite()) && downloadInfo.getIsElite().equals("1")) {
            // Items whose isElite is exactly "1" need canWatch; otherwise an isVip containing "1"
            // requires userVipStatus "1" (checked in the next branch).
            if (!canWatch(downloadInfo)) {
                OpenVideoVipDialog.newInstance("抱歉，该视频为精英会员视频，请开通后观看。").show(getActivity().getSupportFragmentManager());
                return;
            }
        } else if (downloadInfo.getIsVip() != null && downloadInfo.getIsVip().contains("1") && !userVipStatus.equals("1")) {
            // Shown for non-elite VIP items when the user's stored status is not "1".
            OpenVideoVipDialog.newInstance("抱歉，该视频为VIP专享视频，请开通VIP后观看。").show(getActivity().getSupportFragmentManager());
            return;
        }

        // Documents go to WebFileOpener; videos start FullscreenVideoActivity with the local path
        // and the item's extra3.
        if (fileType == 0) {
            WebFileOpener.openFile(getContext(), file);
        } else {
            FullscreenVideoActivity.start(getContext(), downloadInfo.getLocalPath(),downloadInfo.getExtra3());
        }
    }

    /**
     * Returns true for a lite status of 3, or for isVip exactly "1" together with userVipStatus
     * "1"; for example isVip "1" with status 0 and lite status 3 is allowed, while isVip "1" with
     * status 0 and lite status -1 is refused.
     */
    public boolean canWatch(DownloadInfo downloadInfo) {
        String userVipLiteStatus = "" + SpHelper.getInstance().getInt("userVipLiteStatus", -1);
        String userVipStatus = "" + SpHelper.getInstance().getInt("userVipStatus", -1);
        if (userVipLiteStatus.equals("3")) {
            return true;
        } else if (!StringUtils.isEmpty(downloadInfo.getIsVip()) && downloadInfo.getIsVip().equals("1") && userVipStatus
                .equals("1")) {
            return true;
        }
        return false;
    }

    /**
     * Flips editMode, resets item types and selection for every row, and updates the shared title
     * and the bottom menu.
     */
    public void toggleEditMode() {
        editMode = !editMode;
        List<DownloadInfo> datas = adapter.getData();
        // The menu flips and the select-all reset happen inside this loop, so with an empty list
        // only the title (set after the loop) changes.
        for (DownloadInfo info : datas) {

            if (editMode) {
                if (fileType == 1) {
                    info.setItemType(0);
                    ((DownLoadVideoPdfActivity) getActivity()).tvType.setText("管理");
                    fvBottommenu.flipUp();
                } else if (fileType == 0) {
                    info.setItemType(2);
                    ((DownLoadVideoPdfActivity) getActivity()).tvType.setText("管理");
                    fvBottommenu.flipUp();
                }

            } else {
                if (fileType == 1) {
                    info.setItemType(1);
                    ((DownLoadVideoPdfActivity) getActivity()).tvType.setText("取消");
                    fvBottommenu.flipDown();
                } else {
                    info.setItemType(3);
                    ((DownLoadVideoPdfActivity) getActivity()).tvType.setText("取消");
                    fvBottommenu.flipDown();
                }
                // Entering the selection state clears all checks and the select-all tag, so a new
                // selection always starts empty.
                tvSelAll.setText("全选");
                tvSelAll.setTag(R.id.cancel_id, null);
                tvDelete.setText("删除");
                info.setChecked(false);
                allSelected = false;
            }
        }
        ((DownLoadVideoPdfActivity) getActivity()).tvType.setText(editMode ? "管理" : "取消");
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.tv_delete)
    public void clickDelAll() {
        SessionModule.instance().sendLogSelectFunc("点击删除");
        // Removal goes through the iterator so the adapter's list can shrink during traversal
        // without a ConcurrentModificationException.
        Iterator<DownloadInfo> iter = adapter.getData().iterator();
        while (iter.hasNext()) {
            DownloadInfo info = iter.next();
            if (info.isChecked()) {
                // Each checked row's task is removed from OkDownload by URL; rows without a task
                // are still dropped from the list.
                com.lzy.okserver.download.DownloadTask task = com.lzy.okserver.OkDownload.getInstance().getTask(info.getUrl());
                if (task != null) {
                    task.remove(true);
                }
                iter.remove();
            }
        }
        adapter.notifyDataSetChanged();
        // Deleting the last row shows the empty placeholder and hides the bottom menu.
        updateEmptyView();
    }

    @OnClick(R.id.tv_selAll)
    public void clickSelAll(View view) {
        allSelected = !allSelected;
        // Logs the label before it is changed below, i.e. the action the user tapped.
        SessionModule.instance().sendLogSelectFunc(tvSelAll.getText().toString());
        if (allSelected) {
            tvSelAll.setText("取消全选");
        } else {
            tvSelAll.setText("全选");

        }

        for (DownloadInfo info : adapter.getData()) {

            if (allSelected)
                info.setChecked(true);
            else
                info.setChecked(false);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Reads every stored Progress, builds a DownloadInfo for those matching this tab, restores
     * OkDownload tasks for all records and replaces the adapter data; any exception is logged and
     * the list is left as it was.
     */
    public void loadTasks() {
        try {

            List<Progress> progressList = DownloadManager.getInstance().getAll();

            List<DownloadInfo> downloadInfos = new ArrayList<>();
            for (Progress progress : progressList) {
                // extra3 is split on "/" into at most three slots; "1/0" gives extra3[0]="1" and
                // extra3[1]="0", and an empty value leaves the slots null, which the
                // concatenations below turn into "null".
                String[] extra3 = new String[3];
                if (progress.extra3 != null && !StringUtils.isEmpty(progress.extra3.toString())) {
                    String[] parts = progress.extra3.toString().split("/");
                    System.arraycopy(parts, 0, extra3, 0, Math.min(parts.length, extra3.length));
                }
                // Video tab keeps paths not ending in "pdf", document tab keeps those ending in
                // "pdf"; records with a null filePath appear in neither.
                if (fileType == 1 && progress.filePath != null && !progress.filePath.endsWith("pdf")) {
                    downloadInfos.add(new DownloadInfo(progress.filePath, progress.extra3 + "", extra3[1] + "", extra3[0] + "", progress.url, progress.status, progress.extra2 + "", progress.extra1
                            + "", null, progress.totalSize, progress.currentSize));
                } else if (fileType == 0 && progress.filePath != null && progress.filePath.endsWith("pdf")) {
                    downloadInfos.add(new DownloadInfo(progress.filePath, progress.url, progress.status, progress.extra2 + "", progress.extra1
                            + "", null, progress.totalSize, progress.currentSize, progress.extra3 + ""));
                }

            }
            // Restores tasks for the whole unfiltered list, so getTask(url) finds tasks for both
            // tabs later.
            com.lzy.okserver.OkDownload.restore(progressList);
            adapter.setNewData(downloadInfos);
            updateEmptyView();
        } catch (Exception e) {
            Logger.e(e, "getAllTasks 抛出异常");
        }
    }

    /**
     * Acts only on an empty list: installs the placeholder, sets its picture and tab-specific
     * text, and hides the bottom menu.
     */
    private void updateEmptyView() {
        if (adapter.getData().size() == 0) {
            adapter.setEmptyView(R.layout.comm_empty_data, rvDownload);
            View emptyView = adapter.getEmptyView();
            ImageView ivPic = emptyView.findViewById(R.id.iv_pic);
            ivPic.setVisibility(View.VISIBLE);
            ivPic.setImageResource(R.drawable.ic_common_subscribe_video_empty);
            if (fileType == 0) {
                TextView tvContent = emptyView.findViewById(R.id.tv_content);
                tvContent.setText("暂无缓存文档");
            } else if (fileType == 1) {
                TextView tvContent = emptyView.findViewById(R.id.tv_content);
                tvContent.setText("暂无缓存视频");
            }
            fvBottommenu.setVisibility(View.GONE);

        }

    }

    private void showStorageSpace() {
        String sdcard = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(sdcard)) {
            // Posted to the progress bar so it runs on the main thread after the view is attached;
            // nothing is shown when external storage is not mounted.
            pbSysSpace.post(new Runnable() {
                @SuppressWarnings("deprecation")
                @Override
                public void run() {
                    StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
                    long blockSize = statFs.getBlockSize();
                    long totalBlocks = statFs.getBlockCount();
                    long availableBlocks = statFs.getAvailableBlocks();

                    // Sizes are block counts times block size; with 4096-byte blocks, 1,000,000
                    // total and 250,000 available, max is 4,096,000,000 bytes and progress (used)
                    // is 3,072,000,000.
                    pbSysSpace.setMax(totalBlocks * blockSize);
                    pbSysSpace.setProgress((totalBlocks - availableBlocks) * blockSize);
                    tvSysSpace.setText("共" + FileSizeFormatter.formatFileSize((double) (totalBlocks * blockSize)) + " 剩余" + FileSizeFormatter
                                    .formatFileSize(availableBlocks * blockSize) + "可用");
                }
            });
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        disposables.clear(); //取消其他全部订阅
        // Unregisters the listener tagged "listener-" plus URL from each listed item's task.
        for (DownloadInfo info : adapter.getData()) {
            com.lzy.okserver.download.DownloadTask task = com.lzy.okserver.OkDownload.getInstance().getTask(info.getUrl());
            if (task != null) task.unRegister("listener-" + info.getUrl());
        }
        EventBus.getDefault().unregister(this);
    }
}
