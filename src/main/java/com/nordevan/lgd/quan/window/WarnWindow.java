/*
 * Collects a report on a feed entry: a reason chosen from a tag group plus free text from an
 * EditText. The constructor asks the presenter to load reasons. setReportOptions fills the tags
 * and a parallel list of numeric keys from a Setting. showFor records the target of the report and
 * opens the dialog. On OK, a logged-in user with a checked tag sends the trimmed text, the feed id
 * and that tag's key to the presenter; without login, the login route opens.
 */
package com.nordevan.lgd.quan.window;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.quan.R;
import com.nordevan.lgd.quan.R2;
import com.nordevan.lgd.quan.session.UserSession;
import com.nordevan.lgd.quan.bean.ReportContent;
import com.nordevan.lgd.quan.bean.Setting;
import com.nordevan.lgd.quan.common.ReportContract;
import com.nordevan.lgd.view.taggroup.TagGroup;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class WarnWindow {

    @BindView(R2.id.tg_tags)
    TagGroup tgTags;
    @BindView(R2.id.et_warn_content)
    EditText etContent;


    private AlertDialog dialog;
    private Context context;
    private ReportContract.ReportPresenter listener;
    private String feedId;
    private String targetId;
    /**
     * Parallel to the tag list: the tag at index i maps to reportKeys.get(i).
     */
    private List<Integer> reportKeys = new ArrayList<>();

    public WarnWindow(Context context, String feedId, ReportContract.ReportPresenter listener) {
        View container = LayoutInflater.from(context).inflate(R.layout.quan_warn_window, null);
        dialog = new AlertDialog.Builder(context, R.style.quan_warn_dialog).setView(container).create();
        ButterKnife.bind(this, container);
        this.context = context;
        this.listener = listener;
        this.feedId = feedId;
        // Reasons are requested during construction; the tags stay empty until setReportOptions is
        // called.
        listener.loadReportReasons();
    }

    @OnClick(R2.id.tv_cancel)
    public void clickCancel() {
        dialog.dismiss();
    }

    @OnClick(R2.id.tv_ok)
    public void clickOk() {
        if (UserSession.getInstance().isLoggedIn()) {
            String content = StringUtils.trim(etContent.getText().toString());
            int checkedIndex = tgTags.getCheckedTagIndex();
            // With no tag checked the index is negative, so the tap does nothing and the dialog
            // stays open.
            if (checkedIndex < 0) {
                return;
            }
            // The dialog is not closed here; reset does that.
            listener.report(targetId, UserSession.getInstance().getSid(), new ReportContent(content, feedId, reportKeys.get(checkedIndex)));
        } else {
            ARouter.getInstance().build("/login/LoginActivity").navigation();
        }
    }

    public void showFor(String targetId) {
        this.targetId = targetId;
        dialog.show();
    }

    public void setReportOptions(Setting setting) {
        List<String> tags = new ArrayList<>();
        for (Setting.ReportsBean bean : setting.getReports()) {
            tags.add(bean.getVal());
            reportKeys.add(Integer.valueOf(bean.getKey()));
        }

        tgTags.setTags(tags);
    }


    /**
     * Unchecks the tags and empties the text before dismissing, so the next showFor starts blank.
     */
    public void reset() {
        tgTags.clearChecked();
        etContent.setText("");
        dialog.dismiss();
    }
}
