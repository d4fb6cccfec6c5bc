/*
 * Shows a diagnostics page for the two socket connections that HandleMsg keeps, labelled flash and
 * market, along with the device's network type and IP address. On creation it reads each
 * connection's current Status once to fill the labels. It then registers an OnCheckServerListener
 * with the HandleMsg singleton, so later state changes and test replies update the same views.
 * Tapping a test row marks it as testing and asks HandleMsg to check that server. The reconnect
 * button logs the action, refreshes the network info and asks HandleMsg to reconnect. The listener
 * is removed in onDestroy, so registration and removal bracket the page's lifetime.
 */
package com.nordevan.lgd.biz.detection;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.util.NetworkInfo2;
import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.net.socket.HandleMsg;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.net.socket.bean.ServerMap;
import com.nordevan.lgd.net.socket.bean.Status;
import com.nordevan.lgd.net.socket.listener.OnCheckServerListener;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.view.titlebar.TitleBar;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

/**
 * Registered with ARouter under this path, so other modules can open the page by path rather than
 * by class reference.
 */
@Route(path = "/app/DetectionActivity")
public class DetectionActivity extends BaseBackActivity {


    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.tv_net_type)
    TextView tvNetType;
    @BindView(R.id.cl_net)
    ConstraintLayout clNet;
    @BindView(R.id.tv_ip)
    TextView tvIp;
    @BindView(R.id.tv_ip_type)
    TextView tvIpType;
    @BindView(R.id.cl_ip)
    ConstraintLayout clIp;
    @BindView(R.id.tv_flash)
    TextView tvFlash;
    @BindView(R.id.tv_flash_type)
    TextView tvFlashType;
    @BindView(R.id.cl_flash)
    ConstraintLayout clFlash;
    @BindView(R.id.tv_flash_ser)
    TextView tvFlashSer;
    @BindView(R.id.tv_flash_ser_type)
    TextView tvFlashSerType;
    @BindView(R.id.cl_sev)
    ConstraintLayout clSev;
    @BindView(R.id.tv_flash_det)
    TextView tvFlashDet;
    @BindView(R.id.tv_flash_det_type)
    TextView tvFlashDetType;
    @BindView(R.id.cl_flash_det)
    ConstraintLayout clFlashDet;
    @BindView(R.id.tv_market)
    TextView tvMarket;
    @BindView(R.id.tv_market_type)
    TextView tvMarketType;
    @BindView(R.id.cl_market)
    ConstraintLayout clMarket;
    @BindView(R.id.tv_market_ser)
    TextView tvMarketSer;
    @BindView(R.id.tv_market_ser_type)
    TextView tvMarketSerType;
    @BindView(R.id.cl_market_ser)
    ConstraintLayout clMarketSer;
    @BindView(R.id.tv_market_det)
    TextView tvMarketDet;
    @BindView(R.id.tv_market_det_type)
    TextView tvMarketDetType;
    @BindView(R.id.cl_market_det)
    ConstraintLayout clMarketDet;
    @BindView(R.id.btn_con)
    Button btnCon;

    private ServerMap serverMap;
    private OnCheckServerListener checkServerListener;
    /**
     * Referer taken from the launching Intent; it is null when the caller set none, a case
     * getReferer covers through its blank check.
     */
    private String referer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detection;
    }

    /**
     * Appends this page's name to the incoming referer, giving "A/检测页面" for referer "A", or just
     * the page name when StringUtils.isNotBlank(referer) is false.
     */
    @Override
    protected String getReferer() {
        if (StringUtils.isNotBlank(referer)) {
            return referer + "/" + "检测页面";
        }
        return "检测页面";
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so any getReferer call made during base-class setup already
        // sees the caller's value.
        referer = getIntent().getStringExtra(ReferTrack.REFERER_KEY);
        super.onCreate(savedInstanceState);
        // Bound after super.onCreate; initStatus below dereferences the bound views, so it must
        // run after this line.
        ButterKnife.bind(this);
        initStatus();
    }

    /**
     * Fills the labels from a one-time snapshot, then wires the callbacks and click handlers; a
     * null Status leaves that connection's labels as the layout defines them.
     */
    private void initStatus() {
        Status status = HandleMsg.getInstance().getNewsSocketStatus();
        Status status2 = HandleMsg.getInstance().getQuoteSocketStatus();
        if (status != null) {
            String re = status.getServer().getIp();
            String[] split = re.split("\\.");
            tvFlashSerType.setText("*:*:*:" + split[3] + ":" + status.getServer().getPort());
            // Status code 1 maps to disconnected, 2 to connecting and 3 to connected. Only code 3
            // also marks the test row as passed, and any other code leaves both labels untouched.
            if (status.getStatus() == 1) {
                tvFlashType.setText("断开");
            } else if (status.getStatus() == 2) {
                tvFlashType.setText("正在连接");
            } else if (status.getStatus() == 3) {
                tvFlashType.setText("连接成功");
                tvFlashDetType.setText("测试成功");
            }
        }

        // Same masking and code mapping as above, applied to the market connection's labels.
        if (status2 != null) {
            String re = status2.getServer().getIp();
            String[] split = re.split("\\.");
            tvMarketSerType.setText("*:*:*:" + split[3] + ":" + status2.getServer().getPort());
            if (status2.getStatus() == 1) {
                tvMarketType.setText("断开");
            } else if (status2.getStatus() == 2) {
                tvMarketType.setText("正在连接");
            } else if (status2.getStatus() == 3) {
                tvMarketType.setText("连接成功");
                tvMarketDetType.setText("测试成功");
            }
        }

        tvNetType.setText(NetworkInfo2.getNetworkType(this));
        tvIpType.setText(NetworkInfo2.getIpAddress(this));

        String strIpMap = SpHelper.getInstance().getString("socketServer", "");
        serverMap = JSON.parseObject(strIpMap, ServerMap.class);

        // Logs the back click before closing the page.
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                logBackClick();
                finish();
            }
        });

        // Each callback wraps its view updates in runOnUiThread, so views are only touched on the
        // main thread whichever thread HandleMsg calls from. A test reply (onMarketMessage or
        // onFlashMessage) sets both the connection label and the test label to success.
        checkServerListener = new OnCheckServerListener() {

            @Override
            public void onMarketMessage(long time) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvMarketType.setText("连接成功");
                        tvMarketDetType.setText("测试成功");
                    }
                });

            }

            @Override
            public void onFlashMessage(long time) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvFlashType.setText("连接成功");
                        tvFlashDetType.setText("测试成功");
                    }
                });
            }

            @Override
            public void onMarketSocketChanged(Status status) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null status is dropped inside the UI runnable, so the labels keep
                        // their last values.
                        if (status == null){
                            return;
                        }
                        String re = status.getServer().getIp();
                        String[] split = re.split("\\.");
                        tvMarketSerType.setText("*:*:*:" + split[3] + ":" + status.getServer().getPort());
                        if (status.getStatus() == 1) {
                            tvMarketType.setText("断开");
                        } else if (status.getStatus() == 2) {
                            tvMarketType.setText("正在连接");
                        } else if (status.getStatus() == 3) {
                            tvMarketType.setText("连接成功");
                            tvMarketDetType.setText("测试成功");
                        }
                    }
                });
            }

            @Override
            public void onFlashSocketChanged(Status status) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (status == null){
                            return;
                        }
                        String re = status.getServer().getIp();
                        String[] split = re.split("\\.");
                        tvFlashSerType.setText("*:*:*:" + split[3] + ":" + status.getServer().getPort());
                        if (status.getStatus() == 1) {
                            tvFlashType.setText("断开");
                        } else if (status.getStatus() == 2) {
                            tvFlashType.setText("正在连接");
                        } else if (status.getStatus() == 3) {
                            tvFlashType.setText("连接成功");
                            tvFlashDetType.setText("测试成功");
                        }
                    }
                });
            }
        };
        // Registered on the HandleMsg singleton, which holds it until onDestroy removes it.
        HandleMsg.getInstance().addOnCheckServerListener(checkServerListener);

        clMarketDet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The testing label stays until a market callback overwrites it with a success
                // text.
                tvMarketDetType.setText("正在测试");
                HandleMsg.getInstance().requestCheckMarketServer();
            }
        });
        clFlashDet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flash counterpart of the market test click, with the same label flow.
                tvFlashDetType.setText("正在测试");
                HandleMsg.getInstance().requestCheckFlashServer();
            }
        });
        btnCon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logs the reconnect action through SessionModule with an empty argument list,
                // then refreshes the network type and IP before asking HandleMsg to reconnect; the
                // socket-state callbacks that follow update the server labels.
                SessionModule.instance().sendLog("重新连接",
                        (byte) 27, new ArrayList<String>());
                tvNetType.setText(NetworkInfo2.getNetworkType(DetectionActivity.this));
                tvIpType.setText(NetworkInfo2.getIpAddress(DetectionActivity.this));
                HandleMsg.getInstance().reconnectServer();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the singleton no longer holds, or calls back into, this finished
        // activity.
        HandleMsg.getInstance().removeOnCheckServerListener(checkServerListener);
    }

    @Override
    protected boolean isStatusBarDark() {
        // Returns true unless the night skin is active.
        return !SkinUtils.isSkinThemeNight();
    }
}
