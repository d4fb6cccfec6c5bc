/*
 * Opens the FM main screen through the ARouter path "/fm/main". It passes a tab name taken from
 * the source's data object, along with an optional statistics path.
 */
package com.nordevan.lgd.fmtvlive.helper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.fmplayer.FmPlayerService;
import com.nordevan.lgd.fmtvlive.bean.fm.FmBookChapter;
import com.nordevan.lgd.fmtvlive.bean.fm.FmItem;

public class FmNavigator {

    public static void open(FmPlayerService.Source source) {
        open(source, null);
    }

    public static void open(FmPlayerService.Source source, String JStatisticPath) {
        String typeName = null;
        // typeName stays null when source is null or its data is neither kind. For a chapter, the
        // name comes from its book, which must be set.
        if (source != null) {
            Object object = source.getData();
            if (object instanceof FmItem) {
                typeName = ((FmItem) object).getTypeName();
            } else if (object instanceof FmBookChapter) {
                typeName = ((FmBookChapter) object).getFmBook().getTypeName();
            }
        }
        // The application context starts the navigation, so no Activity is needed.
        ARouter.getInstance().build("/fm/main")
                .withString("tabName", typeName)
                .withString("JStatisticPath", JStatisticPath)
                .navigation(AppContext.getInstance().getApplication());
    }

}
