package com.nordevan.lgd.biz.market.warn;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.market.MarketTestSupport;
import com.nordevan.lgd.biz.market.view.RangeLayout;
import com.nordevan.lgd.biz.view.CheckImageView;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.net.socket.HandleMsg;
import com.nordevan.lgd.net.socket.bean.STWarn;
import com.nordevan.lgd.net.socket.listener.SimpleOnQuoteWarnListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * A price warning is added on the add-warning page (over the quote socket; a bound on the wrong side
 * of the price is refused; each bound picked by its icon), the quote's warnings listed in its list
 * dialog and on the warning list (a row an item high), and removed again.
 */
@RunWith(RobolectricTestRunner.class)
public class AddMarketWarnActivityTest {

    private static final int UID = 10001;

    /** A signed-in user's app, with the quote socket connected. */
    private static HandleMsg connect() throws Exception {
        MarketTestSupport.startApp();
        SpHelper.getInstance().putInt("loginUid", UID);
        return MarketTestSupport.connectQuotes();
    }

    /** The user's warnings as the quote socket lists them. */
    private static List<STWarn> warnList(HandleMsg socket) throws Exception {
        final List<List<STWarn>> lists = new CopyOnWriteArrayList<>();
        SimpleOnQuoteWarnListener listener = new SimpleOnQuoteWarnListener() {
            @Override
            public void onGetWarnList(List<STWarn> warnList) {
                lists.add(warnList);
            }
        };
        socket.addOnQuoteWarnListeners(listener);
        socket.requestWarnList(UID);
        for (int i = 0; i < 50 && lists.isEmpty(); i++) {
            Host.settle(100);
        }
        socket.removeOnQuoteWarnListeners(listener);
        return lists.get(0);
    }

    /** The add-warning page of XAUUSD, once its quote shows. */
    private static Host.Screen opened() throws Exception {
        Host.Screen add = Host.open("/app/AddMarketWarnActivity", "code=XAUUSD;exchange=GOODS");
        for (int i = 0; i < 50 && !add.texts().contains("现货黄金"); i++) {
            Host.settle(100);
        }
        return add;
    }

    /** The colour an icon shows in its state. */
    private static int colour(ImageView icon) {
        return ((android.graphics.drawable.GradientDrawable) icon.getDrawable().getCurrent()).getColor().getDefaultColor();
    }

    @Test
    public void aWarningIsAddedListedAndRemoved() throws Exception {
        HandleMsg socket = connect();
        assertEquals(0, warnList(socket).size());

        Host.Screen add = opened();
        assertTrue(add.texts().toString(), add.texts().contains("现货黄金"));
        // the title's 预警列表 and the bounds' labels read; a label picks its bound
        assertTrue(add.texts().toString(), add.texts().containsAll(java.util.Arrays.asList("预警列表", "上限价格", "下限价格")));
        add.activity.findViewById(R.id.tv_down_label).performClick();
        Host.settle(300);
        assertTrue(((CheckImageView) add.activity.findViewById(R.id.down_icon_view)).isChecked());
        // each bound shows its icon, the picked one in another colour; a finger on the up icon picks it
        CheckImageView up = add.activity.findViewById(R.id.up_icon_view);
        CheckImageView down = add.activity.findViewById(R.id.down_icon_view);
        assertTrue(up.getWidth() > 0 && down.getWidth() > 0);
        assertNotEquals(colour(up), colour(down));
        Host.tap(up);
        assertTrue(up.isChecked() && !down.isChecked());
        // 预警列表 opens the warning list, whose close icon shows and closes it
        add.activity.findViewById(R.id.right_title).performClick();
        Host.settle(1000);
        Dialog warns = ShadowDialog.getLatestDialog();
        ImageView dismiss = warns.findViewById(R.id.iv_dismiss);
        assertNotNull(dismiss.getDrawable());
        dismiss.performClick();
        Host.settle(300);
        assertFalse(warns.isShowing());

        // an upper bound under the current price is refused, and nothing is sent
        RangeLayout upPrice = add.activity.findViewById(R.id.up_price_view);
        upPrice.setValue(1000);
        add.activity.findViewById(R.id.tv_confirm).performClick();
        Host.settle(500);
        assertEquals("上限价格必须大于当前价格", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertFalse(add.activity.isFinishing());
        assertEquals(0, warnList(socket).size());

        upPrice.setValue(2100);
        add.activity.findViewById(R.id.tv_confirm).performClick();
        Host.settle(1000);
        assertTrue(add.activity.isFinishing());

        List<STWarn> stored = warnList(socket);
        assertEquals(1, stored.size());
        assertEquals("XAUUSD.GOODS", stored.get(0).strCodeMarket);
        assertEquals(UID, stored.get(0).userID);
        assertEquals(2100, stored.get(0).warnMore / 1e6, 0.01);

        // a second warning of the quote, its lower bound picked by a finger on the down icon
        add = opened();
        Host.tap(add.activity.findViewById(R.id.down_icon_view));
        add.activity.findViewById(R.id.tv_confirm).performClick();
        Host.settle(1000);
        assertEquals(2, warnList(socket).size());
        // the warning list lists both on its panel
        add = opened();
        add.activity.findViewById(R.id.right_title).performClick();
        Host.settle(1500);
        warns = ShadowDialog.getLatestDialog();
        assertNotNull(((View) warns.findViewById(R.id.recycler_view).getParent()).getBackground());
        RecyclerView child = warns.findViewById(R.id.rv_child);
        assertEquals(2, child.getChildCount());
        assertTrue(child.getChildAt(1).isShown() && child.getChildAt(1).getBottom() <= child.getHeight());
        warns.dismiss();

        Host.Screen list = Host.open("com.nordevan.lgd.biz.market.warn.WarnListActivity", "");
        for (int i = 0; i < 50 && !list.texts().contains("现货黄金"); i++) {
            Host.settle(100);
        }
        assertTrue(list.texts().toString(), list.texts().contains("现货黄金"));
        // the row is one item high
        View row = Host.shown(list.activity.getWindow().getDecorView(), "现货黄金");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        assertTrue(row.getHeight() < ((View) row.getParent()).getHeight() / 2);

        // the rows' delete buttons (shown by a left swipe) delete them on the socket and drop the rows
        for (int i = 0; i < 50 && list.texts().contains("现货黄金"); i++) {
            list.activity.findViewById(R.id.layout_delete).performClick();
            Host.settle(300);
        }
        assertFalse(list.texts().toString(), list.texts().contains("现货黄金"));
        assertEquals(0, warnList(socket).size());
    }

    @Test
    public void aDigitTypedAfterTheLeadingZeroKeepsTheDecimals() throws Exception {
        connect();
        Host.Screen add = opened();
        RangeLayout upRange = add.activity.findViewById(R.id.up_range_view);
        EditText field = upRange.findViewById(R.id.et_value);
        assertEquals("0.20", field.getText().toString());
        // a 5 typed right after the leading zero
        field.getText().insert(1, "5");
        Host.settle(300);
        assertEquals(5.2, upRange.getValue(), 1e-9);
    }
}
