/*
 * Lists the downloads recorded in the OkGo download database and lets the user start, pause, play
 * and delete them. onCreate binds the views, sets up the adapter and the storage bar, and then
 * calls loadDownloadList. That method turns each stored Progress into a DownloadInfo and restores
 * its OkDownload task. A click on a row's button is dispatched on the row's numeric status to a
 * method that looks up the task by URL and acts on it; three of these methods also rewrite the
 * status and refresh the list. The title bar's right button toggles manage mode, which changes
 * each row's item type and flips the bottom menu; select-all and delete then work on the adapter's
 * data in place.
 */
package com.nordevan.lgd.biz.download;

import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.download.adapter.DownloadAdapter;
import com.nordevan.lgd.biz.download.bean.DownloadInfo;
import com.nordevan.lgd.biz.util.FileSizeFormatter;
import com.nordevan.lgd.biz.view.HorizProgressbar;
import com.nordevan.lgd.biz.view.textview.StringUtils;
import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.common.view.VerticalFlipView;
import com.nordevan.lgd.view.titlebar.TitleBar;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.download.DownloadTask;

import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 已缓存页面
 */
public class DownloadActivity extends BaseBackActivity {

    @BindView(R.id.fv_bottommenu)
    VerticalFlipView fvBottommenu;
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.tv_selAll)
    TextView tvSelAll;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.pb_sysSpace)
    HorizProgressbar pbSysSpace;
    @BindView(R.id.tv_sysSpace)
    TextView tvSysSpace;
    @BindView(R.id.rv_download)
    RecyclerView rvDownload;

    private DownloadAdapter adapter;
    /**
     * Starts true, so the first toggleManageMode call switches the rows to item type 1 and shows
     * the selection menu.
     */
    private boolean manageMode = true;
    /**
     * Records whether the last select-all click checked every row; toggleManageMode sets it back
     * to false when it enters selection.
     */
    private boolean allSelected = false;
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_download;
    }

    @Override
    protected boolean isStatusBarDark() {
        // Under the night theme the base class's choice is inverted, so a dark status bar becomes
        // light and a light one dark.
        return isNightTheme() ? !super.isStatusBarDark() : super.isStatusBarDark();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        adapter = new DownloadAdapter();
        rvDownload.setLayoutManager(new LinearLayoutManager(this));
        rvDownload.setAdapter(adapter);
        tvSelAll.setText("全选");
        tvDelete.setText("删除");

        pbSysSpace.setSpoutColorRes(R.color.download_spout_color);
        pbSysSpace.setProgressColorRes(R.color.blue);
        // The storage figures appear only after layout, because showSysSpace posts its work to the
        // progress bar.
        showSysSpace();

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                DownloadInfo info = (DownloadInfo) adapter.getItem(position);
                if (view.getId() == R.id.btn_download) {
                    // Status 3 or 0 starts the download, 1 and 2 both pause it, 5 plays the saved
                    // file and 4 restarts the task; any other status does nothing.
                    if (info.getStatus() == 3 || info.getStatus() == 0) {
                        startDownload(info);
                    } else if (info.getStatus() == 1) {
                        pauseDownload(info);
                    } else if (info.getStatus() == 2) {
                        suspendDownload(info);
                    } else if (info.getStatus() == 5) {
                        playLocalVideo(info);
                    } else if (info.getStatus() == 4) {
                        stopDownload(info);
                    }
                }
            }
        });

        // The empty view may already be shown here if the database holds no entries.
        loadDownloadList();
        titleBar.setOnRightClickListener(new TitleBar.OnRightClickListener() {
            @Override
            public void onClick() {
                toggleManageMode();
            }
        });
    }

    /**
     * Restarts the existing task for this URL, but unlike the other actions it leaves the row's
     * status and the list display untouched.
     */
    private void stopDownload(DownloadInfo info) {
        DownloadTask task = com.lzy.okserver.OkDownload.getInstance().getTask(info.getUrl());
        if (null != task) {
            task.restart();
        }
    }

    private void startDownload(DownloadInfo info) {
        DownloadTask task = com.lzy.okserver.OkDownload.getInstance().getTask(info.getUrl());
        // A task is created only when none exists for the URL. It carries the title, thumbnail and
        // extra3 value as extras, so that loadDownloadList can rebuild the row later.
        if (null == task) {
            GetRequest<File> request = com.lzy.okgo.OkGo.get(info.getUrl());
            com.lzy.okserver.OkDownload.getInstance();
            task = com.lzy.okserver.OkDownload.request(info.getUrl(), request)
                    .extra1(info.getVideoTitle())
                    .extra2(info.getThumbUrl())
                    .extra3(info.getIsVip())
                    .save();
        }
        // The row is marked status 2 at once rather than waiting for the task to report progress.
        task.start();
        info.setStatus(2);
        adapter.notifyDataSetChanged();
    }

    /**
     * Pauses the task if one exists, but sets status 3 even when there is none.
     */
    private void pauseDownload(DownloadInfo info) {
        DownloadTask task = com.lzy.okserver.OkDownload.getInstance().getTask(info.getUrl());
        if (null != task)
            task.pause();
        info.setStatus(3);
        adapter.notifyDataSetChanged();
    }

    /**
     * Performs exactly the same steps as pauseDownload.
     */
    private void suspendDownload(DownloadInfo info) {
        DownloadTask task = com.lzy.okserver.OkDownload.getInstance().getTask(info.getUrl());
        if (null != task)
            task.pause();
        info.setStatus(3);
        adapter.notifyDataSetChanged();
    }

    /**
     * 播放本地视频
     */
    private void playLocalVideo(DownloadInfo info) {
        // Checks for a missing path and then for a deleted file, each with its own toast, before
        // opening the player.
        if (TextUtils.isEmpty(info.getLocalPath())) {
            showToast("下载出错，请重新下载");
            return;
        }
        if (!new File(info.getLocalPath()).exists()) {
            showToast("视频文件不存在，被清理了？");
            return;
        }
        // The extra3 string is passed on as the player's info extra, where it is checked for
        // "true".
        FullscreenVideoActivity.start(this, info.getLocalPath(), info.getIsVip());
    }


    public void toggleManageMode() {

        // The mode is applied inside the per-row loop, so with an empty list only the flag flips
        // and the title bar and bottom menu keep their state.
        manageMode = !manageMode;

        for (DownloadInfo info : adapter.getData()) {
            if (manageMode) {
                info.setItemType(0);
                titleBar.setRightTitle("管理");
                fvBottommenu.flipUp();
            } else {
                info.setItemType(1);
                titleBar.setRightTitle("取消");
                fvBottommenu.flipDown();

                //把状态复位
                tvSelAll.setText("全选");
                // Clearing the tag and allSelected means the next select-all click checks every
                // row again.
                tvSelAll.setTag(R.id.cancel_id, null);
                tvDelete.setText("删除");
                info.setChecked(false);
                allSelected = false;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.tv_delete)
    public void clickDelAll() {
        // For each checked row, the OkDownload task is removed with remove(true) before the row
        // itself is dropped from the adapter's own list.
        Iterator<DownloadInfo> iterator = adapter.getData().iterator();
        while (iterator.hasNext()) {
            DownloadInfo info = iterator.next();
            if (info.isChecked()) {
                DownloadTask task = com.lzy.okserver.OkDownload.getInstance().getTask(info.getUrl());
                if (null != task) {
                    task.remove(true);
                }
                iterator.remove();//边遍历边删除只能用这个
            }
        }
        adapter.notifyDataSetChanged();
        // Shows the empty view if the deletion left no rows.
        updateEmptyView();
    }

    @OnClick(R.id.tv_selAll)
    public void clickSelAll(final View v) {

        // Works as a toggle: each click sets every row's checked flag to the same value, and the
        // label switches between 全选 and 反选.
        allSelected = !allSelected;
        if (allSelected)
            tvSelAll.setText("反选");
        else
            tvSelAll.setText("全选");

        for (DownloadInfo info : adapter.getData()) {
            if (allSelected)
                info.setChecked(true);
            else
                info.setChecked(false);
        }
        adapter.notifyDataSetChanged();
    }

    public void loadDownloadList() {
        List<Progress> progress = DownloadManager.getInstance().getAll();
        List<DownloadInfo> downloadList = new ArrayList<>();

        //封装视频标题跟封面图片
        for (Progress all : progress) {
            // When extra3 splits on "/" into at least two parts, part 0 and part 1 go to the
            // DownloadInfo.
            String[] tempBuiMaiShouduan = new String[3];
            // For tasks created on this page, extra3 holds the getIsVip value saved by
            // startDownload.
            if (all.extra3 != null && !StringUtils.isEmpty(all.extra3.toString())) {
                String[] parts = all.extra3.toString().split("/");
                if (parts.length >= 2)
                    tempBuiMaiShouduan = parts;
            }

            // If extra3 is null, empty or has no slash, the placeholder array keeps three nulls
            // and concatenation turns both fields into the text "null". With extra3 "x/y", the
            // third argument is "y" and the fourth is "x".
            downloadList.add(new DownloadInfo(all.filePath, all.extra3 + "", tempBuiMaiShouduan[1] + "", tempBuiMaiShouduan[0] + "", all.url,
                    all.status, all.extra2.toString(),
                    all.extra1.toString(), null, all.totalSize, all.currentSize));
        }

        com.lzy.okserver.OkDownload.getInstance();
        // Restores OkDownload tasks for every stored Progress, so that later getTask(url) lookups
        // find them.
        com.lzy.okserver.OkDownload.restore(progress);

        adapter.setNewData(downloadList);
        updateEmptyView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any subscriptions, then unregisters from each row's task the listener keyed
        // "listener-" plus the URL.
        disposables.clear();

        List<DownloadInfo> downloadList = adapter.getData();
        for (DownloadInfo info : downloadList) {
            DownloadTask task = com.lzy.okserver.OkDownload.getInstance().getTask(info.getUrl());
            if (task != null) {
                task.unRegister("listener-" + info.getUrl());
            }
        }
    }

    private void updateEmptyView() {
        // Only the empty case is handled; a non-empty list leaves the empty view, bottom menu and
        // title as they were.
        if (adapter.getData().size() == 0) {
            adapter.setEmptyView(R.layout.comm_empty_data, rvDownload);
            View emptyView = adapter.getEmptyView();
            ImageView iconIv = emptyView.findViewById(R.id.iv_pic);
            iconIv.setImageResource(R.drawable.ic_common_no_data);
            TextView infoText = emptyView.findViewById(R.id.tv_content);
            infoText.setText("暂无缓存视频");
            fvBottommenu.setVisibility(View.GONE);
            titleBar.setRightTitle("");
        }
    }

    private void showSysSpace() {
        // Nothing is shown unless external storage is mounted.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))//判断sd卡是否存在
        {
            pbSysSpace.post(new Runnable() {
                @Override
                public void run() {
                    //得到磁盘存储空间
                    StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
                    long blockSize = stat.getBlockSize();
                    long totalBlocks = stat.getBlockCount();
                    long availableBlocks = stat.getAvailableBlocks();
                    // Both values are in bytes. With blockSize 4096, 1000 blocks and 250
                    // available, max is 4,096,000 and progress is 3,072,000, which is the used
                    // space.
                    pbSysSpace.setMax(blockSize * totalBlocks);
                    pbSysSpace.setProgress((totalBlocks - availableBlocks) * blockSize);
                    tvSysSpace.setText("共" + FileSizeFormatter.formatFileSize((double) (blockSize * totalBlocks)) + " " +
                            "剩余" + FileSizeFormatter.formatFileSize(availableBlocks * blockSize) + "可用");
                }
            });

        }
    }

}
