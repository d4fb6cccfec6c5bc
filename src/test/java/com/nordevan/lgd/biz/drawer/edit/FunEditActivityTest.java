package com.nordevan.lgd.biz.drawer.edit;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.splash.service.StartupConfigLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The function editor shows the user's functions from the app config the stand-in serves; it opens in edit mode,
 * where their order is changed (the first stays), and leaving edit mode ("完成") keeps the new order for the drawer.
 */
@RunWith(RobolectricTestRunner.class)
public class FunEditActivityTest {

    @Test
    public void reordersTheFunctionsAndKeepsTheOrder() throws Exception {
        // the config the splash loads at start (stubs/data/splash/app-configs.json)
        StartupConfigLoader.start();
        for (int i = 0; i < 100 && SpHelper.getInstance().getString("appConfig", "").isEmpty(); i++) {
            Host.settle(50);
        }
        Host.Screen screen = Host.open(FunEditActivity.class.getName(), "");
        FunEditActivity edit = (FunEditActivity) screen.activity;
        List<String> texts = screen.texts();
        assertTrue(texts.toString(), texts.contains("财经日历") && texts.contains("视频直播"));

        // the editor opens in edit mode, its right title ends it
        TextView manage = edit.titleBar.getRightTitleView();
        assertEquals("完成", manage.getText().toString());

        RecyclerView.ViewHolder first = edit.rvNormal.findViewHolderForAdapterPosition(0);
        RecyclerView.ViewHolder second = edit.rvNormal.findViewHolderForAdapterPosition(1);
        RecyclerView.ViewHolder third = edit.rvNormal.findViewHolderForAdapterPosition(2);
        // the first function can't be picked up; another moves
        assertEquals(0, edit.normalTouchCallback.getMovementFlags(edit.rvNormal, first));
        assertTrue(edit.normalTouchCallback.getMovementFlags(edit.rvNormal, third) != 0);
        edit.normalTouchCallback.onMove(edit.rvNormal, third, second);
        assertTrue(SpHelper.getInstance().getString("drawer_menus", "").isEmpty());

        manage.performClick();
        Host.settle(100);
        assertEquals("管理", manage.getText().toString());
        String saved = SpHelper.getInstance().getString("drawer_menus", "");
        assertTrue(saved, saved.indexOf("行情报价") < saved.indexOf("数据中心") && saved.indexOf("财经日历") < saved.indexOf("行情报价"));
    }
}
