/*
 * Binds DownloadInfo rows to one of four layouts chosen by item type, and keeps download rows in
 * step with OkDownload tasks. For each bound row, bindItem fills resource values through
 * ButterKnife and loads the thumbnail. Normal and PDF rows then get a download button and a task
 * listener; edit rows get a selection checkbox instead. Listener callbacks copy status and byte
 * counts into the shared DownloadInfo and redraw through updateStatusView, which calls
 * updateProgressText. Both of those read the item's fields, never the Progress object directly.
 */
package com.nordevan.lgd.biz.download.adapter;

import android.graphics.Color;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.download.bean.DownloadInfo;
import com.nordevan.lgd.biz.util.FileSizeFormatter;
import com.nordevan.lgd.biz.view.HorizProgressbar;
import com.nordevan.lgd.image.ImageLoader2;
import com.nordevan.lgd.view.actionview.ActionView;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.download.DownloadTask;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.ArrayList;

public class DownloadAdapter extends BaseMultiItemQuickAdapter<DownloadInfo, BaseViewHolder> {
    private int itemMode = 1;
    /**
     * The four resource fields below hold 0 until bindItem first calls ButterKnife.bind, which
     * fills them through DownloadAdapter_ViewBinding.
     */
    @BindColor(R.color.baseTextColor)
    int textColor;
    @BindColor(R.color.blue)
    int blue;
    @BindDimen(R.dimen.topic_image_radius)
    int radius;
    @BindDimen(R.dimen.button_border_size)
    int borderSize;

    @Override
    protected void convert(BaseViewHolder helper, DownloadInfo item) {
        bindItem(helper, item);

    }

    /**
     * Starts with an empty list; each addItemType pairs a DownloadInfo type constant with its row
     * layout, so an item's getItemType decides which layout it is inflated into.
     */
    public DownloadAdapter() {
        super(new ArrayList<DownloadInfo>());
        addItemType(DownloadInfo.TYPE_NORMAL, R.layout.download_item);
        addItemType(DownloadInfo.TYPE_EDIT, R.layout.download_item_edit);
        addItemType(DownloadInfo.TYPE_PDF_NORMAL, R.layout.download_pdf_item);
        addItemType(DownloadInfo.TYPE_PDF_EDIT, R.layout.download_pdf_item_edit);
    }

    /**
     * Runs from convert for every bound row, recycled views included, so each branch must reset
     * whatever a previous item may have left on the view.
     */
    protected void bindItem(final BaseViewHolder helper, final DownloadInfo item) {
        // Fills textColor, blue, radius and borderSize from resources; this must happen before the
        // button styling below reads them.
        ButterKnife.bind(this, helper.itemView);

        HorizProgressbar pbProgress = helper.getView(R.id.pb_progress);
        // Tags the row view with the URL it now shows; the listeners compare their own tag against
        // this to tell whether the row still belongs to their download.
        helper.itemView.setTag(R.id.btn_download, item.getUrl());

        final ImageView ivThumb = (ImageView) helper.getView(R.id.iv_thumb);
        // Loads the thumbnail as a bitmap with a 150 ms cross-fade, caches only the decoded
        // resource on disk, and shows the logo placeholder until the image arrives.
        ImageLoader2.with(mContext).asBitmap().load(item.getThumbUrl())
                .transition(new BitmapTransitionOptions().crossFade(150))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(R.drawable.vsplay_ic_jinshi_logo)
                .into(ivThumb);

        helper.setText(R.id.tv_title, item.getVideoTitle());
        // Normal rows register the button as a clickable child view, so taps reach the adapter's
        // child-click listener rather than being handled here.
        if (item.getItemType() == DownloadInfo.TYPE_NORMAL) {
            helper.addOnClickListener(R.id.btn_download);
            ActionView btnDownload = (ActionView) helper.getView(R.id.btn_download);
            // Status 5 gets the filled button with white text and no border; any other status
            // restores the outlined style, which a recycled view may lack after showing a finished
            // item. In the outlined case the text ends blue, because the second setTextColor
            // replaces textColor.
            if (item.getStatus() == 5) {
                btnDownload.setBackgroundFilled(true);
                btnDownload.setTextColor(Color.WHITE);
                btnDownload.setBorderWidth(0);
            } else {
                btnDownload.setBackgroundFilled(false);
                btnDownload.setTextColor(textColor);
                btnDownload.setBorderWidth(borderSize);
                btnDownload.setTextColor(blue);
            }
            // Draws the state once from the item's stored fields, so the row is right before any
            // callback fires.
            updateStatusView(item.getStatus(), pbProgress, (ActionView) helper.getView(R.id.btn_download), (TextView) helper.getView(R.id.tv_progress), item);
            // getTask returns null when OkDownload has no task for this URL; the row then stays
            // static until it is bound again.
            DownloadTask task = com.lzy.okserver.OkDownload.getInstance().getTask(item.getUrl());
            if (task != null)
                task.register(new com.lzy.okserver.download.DownloadListener("listener-" + item.getUrl()) {
                    @Override
                    public void onStart(Progress progress) {
                        item.setStatus(progress.status);
                        if (tag.equals("listener-" + helper.itemView.getTag(R.id.btn_download))) {
                            updateStatusView(item.getStatus(), pbProgress, (ActionView) helper.getView(R.id.btn_download), (TextView) helper.getView(R.id.tv_progress), item);
                        }
                    }

                    @Override
                    public void onProgress(Progress progress) {
                        // Status, total and current bytes are stored on the item first, because
                        // updateStatusView reads them from the item and not from progress.
                        item.setStatus(progress.status);
                        item.setMax(progress.totalSize);
                        item.setCurrent(progress.currentSize);
                        if (tag.equals("listener-" + helper.itemView.getTag(R.id.btn_download))) {
                            updateStatusView(item.getStatus(), pbProgress, (ActionView) helper.getView(R.id.btn_download), (TextView) helper.getView(R.id.tv_progress), item);
                        }
                    }

                    @Override
                    public void onError(Progress progress) {
                        item.setStatus(progress.status);
                        if (tag.equals("listener-" + helper.itemView.getTag(R.id.btn_download))) {
                            updateStatusView(item.getStatus(), pbProgress, (ActionView) helper.getView(R.id.btn_download), (TextView) helper.getView(R.id.tv_progress), item);
                        }
                    }

                    @Override
                    public void onFinish(File file, Progress progress) {
                        item.setStatus(progress.status);
                        if (tag.equals("listener-" + helper.itemView.getTag(R.id.btn_download))) {
                            updateStatusView(item.getStatus(), pbProgress, (ActionView) helper.getView(R.id.btn_download), (TextView) helper.getView(R.id.tv_progress), item);
                        }
                    }

                    @Override
                    public void onRemove(Progress progress) {
                        if (tag.equals("listener-" + item.getUrl())) {
                            item.setStatus(progress.status);
                        }
                    }
                });

        }
        else if (item.getItemType() == DownloadInfo.TYPE_EDIT) {
            pbProgress.hide();
            helper.setChecked(R.id.cb_selItem, item.isChecked());
            helper.setOnCheckedChangeListener(R.id.cb_selItem, new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    item.setChecked(isChecked);
                }
            });

        }
        else if (item.getItemType() == DownloadInfo.TYPE_PDF_NORMAL) {
            // PDF rows are wired like normal rows, except that the progress text shows the item's
            // time.
            helper.addOnClickListener(R.id.btn_download);
            ActionView btnDownload = (ActionView) helper.getView(R.id.btn_download);
            if (item.getStatus() == 5) {
                btnDownload.setBackgroundFilled(true);
                btnDownload.setTextColor(Color.WHITE);
                btnDownload.setBorderWidth(0);
            } else {
                btnDownload.setBackgroundFilled(false);
                btnDownload.setTextColor(textColor);
                btnDownload.setBorderWidth(borderSize);
                btnDownload.setTextColor(blue);
            }
            updateStatusView(item.getStatus(), pbProgress, btnDownload, (TextView) helper.getView(R.id.tv_progress), item);
            // Runs after updateStatusView, so the time replaces the size text just set; a later
            // task callback writes size text again. A null time is shown as the text "null".
            helper.setText(R.id.tv_progress, item.getTime() + "");
            DownloadTask task = com.lzy.okserver.OkDownload.getInstance().getTask(item.getUrl());
            if (task != null)
                task.register(new com.lzy.okserver.download.DownloadListener("listener-" + item.getUrl()) {
                    @Override
                    public void onStart(Progress progress) {
                        item.setStatus(progress.status);
                        if (tag.equals("listener-" + helper.itemView.getTag(R.id.btn_download))) {
                            updateStatusView(item.getStatus(), pbProgress, (ActionView) helper.getView(R.id.btn_download), (TextView) helper.getView(R.id.tv_progress), item);
                        }
                    }

                    @Override
                    public void onProgress(Progress progress) {
                        item.setStatus(progress.status);
                        item.setMax(progress.totalSize);
                        item.setCurrent(progress.currentSize);
                        if (tag.equals("listener-" + helper.itemView.getTag(R.id.btn_download))) {
                            updateStatusView(item.getStatus(), pbProgress, (ActionView) helper.getView(R.id.btn_download), (TextView) helper.getView(R.id.tv_progress), item);
                        }
                    }

                    @Override
                    public void onError(Progress progress) {
                        item.setStatus(progress.status);
                        if (tag.equals("listener-" + helper.itemView.getTag(R.id.btn_download))) {
                            updateStatusView(item.getStatus(), pbProgress, (ActionView) helper.getView(R.id.btn_download), (TextView) helper.getView(R.id.tv_progress), item);
                        }
                    }

                    @Override
                    public void onFinish(File file, Progress progress) {
                        item.setStatus(progress.status);
                        if (tag.equals("listener-" + helper.itemView.getTag(R.id.btn_download))) {
                            updateStatusView(item.getStatus(), pbProgress, (ActionView) helper.getView(R.id.btn_download), (TextView) helper.getView(R.id.tv_progress), item);
                        }
                    }

                    @Override
                    public void onRemove(Progress progress) {
                        if (tag.equals("listener-" + item.getUrl())) {
                            item.setStatus(progress.status);
                        }
                    }
                });

        }
        else if (item.getItemType() == DownloadInfo.TYPE_PDF_EDIT) {
            pbProgress.hide();
            helper.setChecked(R.id.cb_selItem, item.isChecked());
            helper.setOnCheckedChangeListener(R.id.cb_selItem, new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    item.setChecked(isChecked);
                }
            });

        }


    }

    // status: 0 none, 1 queued, 2 downloading, 3 paused, 4 error, 5 finished
    public void updateProgressText(TextView progress, DownloadInfo info) {
        // Builds the text from the formatted total size. For example, status 3 with max 1048576
        // gives formatFileSize(1048576) followed by the paused suffix. Status 1 adds the queued
        // suffix, 2 and 5 show the bare size, and 4 and 0 give an empty string. Any other status
        // keeps the previous text. The result is stored on the item and then shown.
        if (info.getStatus() == 2) {
            info.setProgress(FileSizeFormatter.formatFileSize(info.getMax()));
        } else if (info.getStatus() == 1) {
            info.setProgress(FileSizeFormatter.formatFileSize(info.getMax()) + "（队列中）");
        } else if (info.getStatus() == 3) {
            info.setProgress(FileSizeFormatter.formatFileSize(info.getMax()) + "（已暂停）");
        } else if (info.getStatus() == 5) {
            info.setProgress(FileSizeFormatter.formatFileSize(info.getMax()));
        } else if (info.getStatus() == 4 || info.getStatus() == 0) {
            info.setProgress("");
        }
        progress.setText(info.getProgress());
    }

    /**
     * Sets the button label and progress bar for the given status, every caller here passing the
     * item's own status; sizes are widened to double for HorizProgressbar.
     */
    public void updateStatusView(int status, HorizProgressbar pbProgress, ActionView btnDownload, TextView tvProgress, DownloadInfo item) {
        double curSize = item.getCurrent();
        double maxSize = item.getMax();
        updateProgressText(tvProgress, item);
        Logger.d("当前状态：" + status + " " + curSize + "  " + maxSize);
        // Paused: the label offers download again, and the bar gets its colors, normal height and
        // current and max sizes; no show call is made, so it keeps whatever visibility it had.
        if (status == 3) {
            btnDownload.setText("下载");
            pbProgress.setSpoutColorRes(R.color.download_spout_color);
            pbProgress.setProgressColorRes(R.color.blue);
            pbProgress.resetHeight();
            pbProgress.setProgress(curSize);
            pbProgress.setMax(maxSize);
        } else if (status == 2) {
            btnDownload.setText("暂停");
            pbProgress.setSpoutColorRes(R.color.download_spout_color);
            pbProgress.setProgressColorRes(R.color.blue);
            pbProgress.setMax(maxSize);
            pbProgress.setProgress(curSize);
            pbProgress.show();
        } else if (status == 1) {
            btnDownload.setText("暂停");
            pbProgress.hide();
        } else if (status == 5) {
            btnDownload.setBackgroundFilled(true);
            btnDownload.setTextColor(Color.WHITE);
            btnDownload.setBorderWidth(0);
            btnDownload.setText("播放");
            pbProgress.hide();
        } else if (status == 4) {
            // Error offers retry, and status 0 offers download; any status outside 0 to 5 leaves
            // the views untouched.
            btnDownload.setText("重试");
            pbProgress.hide();
        } else if (status == 0) {
            btnDownload.setText("下载");
            pbProgress.hide();
        }
    }


}
