/*
 * Connects the app to a native socket library through two connections, one for news and flash
 * messages (tag 1) and one for quotes (tag 2), and turns the binary packets in both directions
 * into listener calls and RxJava streams. A single daemon thread polls the native queue every
 * millisecond and sends each packet through handleMessage, which picks a handler by opcode. The
 * same thread applies server-list changes and reconnects, so these never overlap with packet
 * handling. init() must run before anything connects: it loads the saved user status, which
 * selects the VIP or normal news servers and the VIP flag sent at login, and it watches the stored
 * server list. Shared state includes userStatus, the cached warnList (loaded by the quote server
 * and cleared when that socket closes) and dingPangCode, the pinned code that is merged into every
 * stock-watch request.
 */
package com.nordevan.lgd.net.socket;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nordevan.lgd.bean.DeviceUid;
import com.nordevan.lgd.bean.PushEvent;
import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.net.socket.bean.AdvancedQuote;
import com.nordevan.lgd.net.socket.bean.FWBean;
import com.nordevan.lgd.net.socket.bean.H5AddedInfo;
import com.nordevan.lgd.net.socket.bean.IcbcMetalAddInfo;
import com.nordevan.lgd.net.socket.bean.KLine;
import com.nordevan.lgd.net.socket.bean.KlineQuote;
import com.nordevan.lgd.net.socket.bean.SH_SZ_AddInfo;
import com.nordevan.lgd.net.socket.bean.STWarn;
import com.nordevan.lgd.net.socket.bean.S_AdvancedQuote;
import com.nordevan.lgd.net.socket.bean.S_KLine;
import com.nordevan.lgd.net.socket.bean.Server;
import com.nordevan.lgd.net.socket.bean.ServerMap;
import com.nordevan.lgd.net.socket.bean.Status;
import com.nordevan.lgd.net.socket.listener.OnCheckServerListener;
import com.nordevan.lgd.net.socket.listener.OnEventNoticeListener;
import com.nordevan.lgd.net.socket.listener.OnEventUserStatusListener;
import com.nordevan.lgd.net.socket.listener.OnFlashListener;
import com.nordevan.lgd.net.socket.listener.OnFloatWindowWarnListener;
import com.nordevan.lgd.net.socket.listener.OnKLineListQuoteListener;
import com.nordevan.lgd.net.socket.listener.OnKLineQuoteListener;
import com.nordevan.lgd.net.socket.listener.OnQuoteWarnListener;
import com.nordevan.lgd.net.socket.listener.OnStockWatchListener;
import com.nordevan.lgd.net.socket.listener.OnWarnTriggerListener;
import com.orhanobut.logger.Logger;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.Subject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang3.concurrent.BasicThreadFactory;

public class HandleMsg {

    /**
     * Created in the static block when the class is initialised, so getInstance needs no locking
     * and no lazy creation.
     */
    private static HandleMsg instance;

    public static HandleMsg getInstance() {
        return instance;
    }

    /**
     * handleOnGetHistoryFile builds each history file URL as this prefix, then the URL-encoded
     * code, then the k-line period, then the file's base name.
     */
    private static final String HIS_PREFIX = "https://market.example"; // 历史文件地址前缀

    public final String TAG = "socket-网络调试";
    /**
     * The two tags serve as socket ids for sendMsgPacket and also as the opcodes of the socket
     * state-change packets that handleMessage routes to handleNewsSocketEvent.
     */
    public final static int NEWS_SOCKET_TAG = 1; // 资讯
    public final static int QUOTE_SOCKET_TAG = 2; // 报价

    /**
     * replaceOldServers clears and refills these Vector objects in place; they are never
     * reassigned to new instances.
     */
    private Vector<Server> quoteServers = new Vector<Server>(); // 报价
    private Vector<Server> newsServers = new Vector<Server>(); // 新闻

    /**
     * Given to the news client only when userStatus is 1; otherwise the news client gets
     * newsServers.
     */
    private Vector<Server> vipNewsServers = new Vector<Server>(); // vip新闻

    /**
     * Each subscription to observKlineQuote replaces this reference, so only the most recent
     * subscriber receives live k-line ticks. The weak reference lets a subscriber's emitter be
     * collected, after which handleKlineQuote drops ticks.
     */
    private WeakReference<FlowableEmitter<KLine>> klineQuoteEmitter; // k线回调emiter

    /**
     * Stays -1 until init reads the "userVipStatus" preference. A value of 1 selects the VIP news
     * servers and sets the VIP flag in login packets.
     */
    private AtomicInteger userStatus = new AtomicInteger(-1);
    /**
     * Only ever set in init; nothing in this class reads it to make a decision.
     */
    private AtomicInteger userEliteStatus = new AtomicInteger(5);

    /**
     * The single-slot listeners are replaced through their setters, while the Vector lists hold
     * many listeners and their add methods skip listeners already present.
     */
    private OnFlashListener flashListener = null;
    private OnWarnTriggerListener warnTriggerListener = null;
    private Vector<OnEventNoticeListener> eventNoticeListeners = new Vector<>();
    private Vector<OnKLineQuoteListener> kLineQuoteListeners = new Vector<>();
    private Vector<OnKLineListQuoteListener> kLineListQuoteListeners = new Vector<>();
    private Vector<OnQuoteWarnListener> quoteWarnListeners = new Vector<>();
    private Vector<OnStockWatchListener> stockWatchListeners = new Vector<>();
    private Vector<OnCheckServerListener> checkServerListeners = new Vector<>();
    private Vector<OnFloatWindowWarnListener> floatWindowWarnListeners = new Vector<>();

    /**
     * Receives numeric status codes 1, 2 and 4 to 7 from handleMessage, handleLoginResult and
     * handleTokenExpired.
     */
    private OnEventUserStatusListener userStatusListener; // 用户状态

    static {
        // Loads the library before the instance is built, because the constructor starts the
        // polling task that calls the native popNextPacket straight away.
        try {
            System.loadLibrary("NetCore");
        } catch (Exception e) {
            Logger.e(e, "加载NetCore失败");
        }
        instance = new HandleMsg();
    }

    /**
     * The pool has one thread, so packet handling, server-list updates and reconnects run one
     * after another and never at the same time.
     */
    private ScheduledExecutorService executorService; // 通信服务
    private Client newsClient = null;
    private Client quoteClient = null;
    /**
     * Null until a warn "load" reply (type 1) arrives, and reset to null when the quote socket
     * closes. requestAddWarn does nothing while it is null.
     */
    private ArrayList<STWarn> warnList;

    /**
     * A BehaviorSubject keeps the latest verification state for late subscribers. toSerialized
     * delivers concurrent onNext calls one at a time.
     */
    private Subject<Boolean> subjectVertifyQuoteSocket; // 报价socket验证

    /**
     * An empty string means no pinned code; the stock-watch request methods test for it before
     * appending it.
     */
    private String dingPangCode = "";// 定盘code

    private HandleMsg() {
        // 初始化
        BasicThreadFactory threadFactory = new BasicThreadFactory.Builder().namingPattern("HandleMsg")
            .daemon(true).build();
        // The thread is a daemon, so it does not keep the process alive on its own.
        executorService = new ScheduledThreadPoolExecutor(1, threadFactory);
        // With fixed-rate scheduling, each run drains every queued packet and then returns. A run
        // that takes longer than 1 ms delays the next one but never overlaps it. runLoop catches
        // its own exceptions, so the periodic task is never cancelled by a throw.
        executorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                runLoop();
            }
        }, 0, 1, TimeUnit.MILLISECONDS);

        // 启动两个Client
        newsClient = new Client(NEWS_SOCKET_TAG, executorService, checkServerListeners);
        // Both clients share the polling executor and the same checkServerListeners Vector that
        // handleCheckMarketServer and handleCheckFlashServer notify.
        quoteClient = new Client(QUOTE_SOCKET_TAG, executorService, checkServerListeners);

        // 高级报价
        observAdvancedQuote = Flowable.create(new FlowableOnSubscribe<AdvancedQuote>() {
            @Override
            public void subscribe(FlowableEmitter<AdvancedQuote> e) throws Exception {
                advancedQuoteEm = e;
            }
        }, BackpressureStrategy.LATEST);

        // k线
        observKlineQuote = Flowable.create(new FlowableOnSubscribe<KLine>() {
            @Override
            public void subscribe(FlowableEmitter<KLine> e) throws Exception {
                // The emitter is stored weakly, unlike advancedQuoteEm, which is held by a strong
                // reference.
                klineQuoteEmitter = new WeakReference<>(e);
            }

        }, BackpressureStrategy.LATEST);
        // Emits true after a successful quote login and false when the quote socket closes;
        // getVertifyQuoteSubjectSocket passes on only the true values.
        subjectVertifyQuoteSocket = io.reactivex.subjects.BehaviorSubject.<Boolean>create()
            .toSerialized();
    }

    /**
     * Builds a one-element server list from the given address without touching either client.
     */
    public List<Server> getTestServer(String ip, int port) {
        List<Server> addrs = new ArrayList<>();
        Server s = new Server();
        s.setIp(ip);
        s.setPort(port);
        addrs.add(s);
        return addrs;
    }

    /**
     * Must be called once before the sockets connect: it seeds userStatus from the preferences,
     * reconnects when the VIP status changes, and connects both clients each time a non-empty
     * server list is stored.
     */
    public void init() {
        userStatus.set(SpHelper.getInstance().getInt("userVipStatus", -1));
        userEliteStatus.set(SpHelper.getInstance().getInt("userVipLiteStatus", 5));
        Observable.merge(SpHelper.getInstance().observeInt("userVipStatus", 0),
            SpHelper.getInstance().observeInt("userVipLiteStatus", 5))
            .subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer integer) throws Exception {
                    // Re-reads both preferences instead of using the emitted value, because the
                    // merged stream does not say which key changed.
                    int local_status = SpHelper.getInstance().getInt("userVipStatus", -1);
                    int local_elite_status = SpHelper.getInstance().getInt("userVipLiteStatus", 5);
                    // Only a change in the VIP status leads to a reconnect; a change in the elite
                    // status alone is read but causes no action.
                    if (local_status != userStatus.get()) {
                        Logger.d(getCodeName(3) + " 用户身份变化，即将重连服务器:" + local_status + "//" + local_elite_status + " 老的身份：");
                        userStatus.set(local_status);
                        reconnectServer();
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable e) throws Exception {
                    e.printStackTrace();
                }
            });

        // The stored server-list JSON is parsed with fastjson on the polling thread, so the server
        // Vectors are replaced between packet-handling runs.
        SpHelper.getInstance().observeString("socketServer")
            .filter(new Predicate<String>() {
                @Override
                public boolean test(String json) throws Exception {
                    // Unset on a first start until the start-up config stores the list.
                    return !json.isEmpty();
                }
            })
            .observeOn(Schedulers.from(executorService))
            .map(new Function<String, ServerMap>() {
                @Override
                public ServerMap apply(String json) throws Exception {
                    // A parse exception reaches the error consumer below, and by RxJava rules that
                    // ends the subscription, so later changes to "socketServer" are no longer
                    // observed.
                    return com.alibaba.fastjson.JSON
                        .parseObject(json, ServerMap.class);
                }
            })
            .subscribe(new Consumer<ServerMap>() {
                @Override
                public void accept(ServerMap serverMap) throws Exception {
                    // Each list is replaced only when its key is present (non-null); a missing key
                    // keeps the servers already loaded.
                    replaceOldServers(serverMap.getVip_news(),
                        vipNewsServers); // vip资讯服务器
                    replaceOldServers(serverMap.getNews(), newsServers); // 普通资讯服务器
                    replaceOldServers(serverMap.getGateway(), quoteServers); // 报价服务器
                    // The VIP choice is made once per list update; reconnectServer repeats it when
                    // the status changes later.
                    if (userStatus.get() == 1) {
                        newsClient.setServerAddrs(vipNewsServers);
                    } else {
                        newsClient.setServerAddrs(newsServers);
                    }

                    quoteClient.setServerAddrs(quoteServers);

                    // Connects only after both clients have their addresses set.
                    newsClient.connect();
                    quoteClient.connect();
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    Logger.d("获取服务器列表失败");
                }
            });
    }

    /**
     * The addresses are switched on the calling thread, while the reconnects are queued on the
     * polling thread so they run between packet-handling passes. For example, a status change from
     * 0 to 1 moves the news client to vipNewsServers before it reconnects.
     */
    public void reconnectServer() {
        if (userStatus.get() == 1) {
            newsClient.setServerAddrs(vipNewsServers);
        } else {
            newsClient.setServerAddrs(newsServers);
        }
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                newsClient.reconnect();
                quoteClient.reconnect();
            }
        });
    }

    /**
     * A null list is ignored and leaves the old servers in place. An empty list clears them.
     */
    private void replaceOldServers(List<Server> list,
        Vector<Server> oldServers) {
        if (list == null) {
            return;
        }
        oldServers.clear();
        oldServers.addAll(list); // 更新服务器列表
    }

    /**
     * Tears down both clients; the polling task keeps its schedule.
     */
    public void destroy() {
        newsClient.destroy();
        quoteClient.destroy();
    }

    /**
     * 新线程的消息循环
     */
    public void runLoop() {
        // popNextPacket returns null once the native queue is empty, which ends this pass. An
        // exception thrown outside handleMessage's own catch abandons the rest of the pass, and
        // the next tick picks up the remaining packets.
        try {
            for (MsgPacket packet = popNextPacket();
                packet != null; packet = popNextPacket()) {
                handleMessage(packet);
            }
        } catch (Exception e) {
            Logger.e(e, "socket 处理消息异常");
        }
    }

    // 创建客户端socket
    public static native int createClientSocket(String ip, int port,
        int socketTag, int TimeoutSec, int autoConnect);

    // 连接服务器
    public static native int connect(int clientSocketId, String ticketJson,
        int length, int infoJsonLen, int opType);

    // 获取包
    public static native MsgPacket popNextPacket();

    // 实际发包
    public static native int sendMsgPacket(int clientSocketId, byte[] jsonBytes,
        int jsonBytesLen);

    // 删除socket
    public static native int deleteSocket(int socketId);

    /**
     * parseOpcode must run first because it fills m_opcode for the switch. Unknown opcodes are
     * ignored, and any exception is logged here so a malformed packet cannot stop runLoop.
     */
    public void handleMessage(MsgPacket msgPacket) {
        msgPacket.parseOpcode();
        try {
            switch (msgPacket.m_opcode) {
            // Opcodes 1 and 2 are the state-change packets for the news and quote sockets. Both go
            // to one handler, which tells them apart by m_opcode.
            case 1: {// 快讯socket状态变化
                handleNewsSocketEvent(msgPacket);
            }
            break;
            case 2: {// 报价socket状态变化
                handleNewsSocketEvent(msgPacket);
            }
            break;
            // Maps to user status 4, the same code handleTokenExpired sends for its status 4.
            case 401: {
                if (userStatusListener != null) {
                    userStatusListener.onStatusChanged(4);
                }
            }
            break;
            // Reply to requestCheckMarketServer.
            case 798: {
                handleCheckMarketServer(msgPacket);
            }
            break;
            // Opcodes 1000 and 1100 are both forwarded as flash news.
            case 1000: {
                handleNewsFlash(msgPacket);
            }
            break;
            case 1001: {
                handleEvent(msgPacket);
            }
            break;
            case 1100: {
                handleNewsFlash(msgPacket);
            }
            break;
            // Arrives after the news login and carries the cached flash items.
            case 1200: {
                handleCacheNews(msgPacket);
            }
            break;
            // Reply to requestCheckFlashServer.
            case 1300: {
                handleCheckFlashServer(msgPacket);
            }
            break;
            case 2001: { // 投资侦测
                handleStockWatchJson(msgPacket);
            }
            break;
            // News login reply (the opcode sent by requestSendLogin(1)); the quote login reply is
            // 10018.
            case 4002: {// 更新用户状态
                handleUserLogin(msgPacket);
            }
            break;
            // Opcode 4003 maps to user status 1 and 4004 to status 2.
            case 4003: {
                if (userStatusListener != null) {
                    userStatusListener.onStatusChanged(1);
                }
            }
            break;
            case 4004: {
                Logger.d("被踢code：多人登录被踢");
                if (userStatusListener != null) {
                    userStatusListener.onStatusChanged(2);
                }
            }
            break;
            case 4005: {
                handleTokenExpired(msgPacket);
            }
            break;
            // Opcodes 10002 and 10003 are acknowledgements of requestKlineQuote and
            // requestAdvancedQuote.
            case 10002: {
                handleRequestKlineCallbck(msgPacket);
            }
            break;
            case 10003: {
                handleRequestAdvancedCallback(msgPacket);
            }
            break;
            // ------------------------------ k线 ---------------------
            case 10004: {
                handleKlineQuote(msgPacket);
            }
            break;
            // ------------------------------ 高级报价-----------------
            case 10005: {
                handleAdvancedQuote(msgPacket);
            }
            break;
            // Reply to requestFindHistoryFile.
            case 10006: {
                handleOnGetHistoryFile(msgPacket);
            }
            break;
            case 10007: {
                handleFirstKline(msgPacket);
            }
            break;
            // ------------ 预警 ----------------
            case 10017: {
                handleWarnOperation(msgPacket);
            }
            break;
            // Quote login reply; also the opcode requestWarnList sends.
            case 10018: {
                handleQuoteLogin(msgPacket);
            }
            break;
            case 10100: { // 投资侦测
                handleStockWatch(msgPacket);
            }
            break;

            default:
                break;
            }
        } catch (Exception ex) {
            Logger.e(ex, "解析事件出错");
        }
    }

    /**
     * 报价服务器
     *
     * @param msgPacket
     */
    private void handleCheckMarketServer(MsgPacket msgPacket) {
        // Reads an unsigned 32-bit server time and passes it to every check-server listener.
        long now = msgPacket.readUInt32();
        for (OnCheckServerListener listener : checkServerListeners) {
            listener.onMarketMessage(now);
        }
    }

    /**
     * 推送服务器
     *
     * @param msgPacket
     */
    private void handleCheckFlashServer(MsgPacket msgPacket) {
        long now = msgPacket.readUInt32();
        for (OnCheckServerListener listener : checkServerListeners) {
            listener.onFlashMessage(now);
        }
    }

    /**
     * 发送请求服务时间
     */
    public void requestCheckMarketServer() {
        // The request is just the opcode with no body.
        MsgPacket msgPacket = new MsgPacket();
        msgPacket.InitSendMsg(798);
        // QUOTE_SOCKET_TAG is passed as the native socket id.
        sendMsgPacket(QUOTE_SOCKET_TAG, msgPacket.mStorage,
            msgPacket.getMsgLen());
    }

    public void requestCheckFlashServer() {
        MsgPacket msgPacket = new MsgPacket();
        msgPacket.InitSendMsg(1300);
        sendMsgPacket(NEWS_SOCKET_TAG, msgPacket.mStorage,
            msgPacket.getMsgLen());
    }

    /**
     * A news login success needs no action here; the news socket is marked as logged in when the
     * cached-news packet 1200 arrives. Other status codes go to handleLoginResult. A missing
     * "status" key or unparsable JSON does nothing.
     */
    private void handleUserLogin(MsgPacket msgPacket) {
        String result = msgPacket.readString();
        try {
            JSONObject jsonObject = com.alibaba.fastjson.JSON
                .parseObject(result);
            Integer status = jsonObject.getInteger("status");
            Logger.d(TAG + " 登录快讯socket结果:" + status);
            if (status != null) {
                if (status == 1 || status == 100) {// 验证登陆成功

                } else {
                    handleLoginResult(status);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * On success, emits true to the verification subject and sets the quote client's status to 3,
     * the logged-in state that handleCacheNews also uses for the news client.
     */
    private void handleQuoteLogin(MsgPacket msgPacket) {
        String result = msgPacket.readString();
        try {
            JSONObject jsonObject = com.alibaba.fastjson.JSON
                .parseObject(result);
            Integer status = jsonObject.getInteger("status");
            if (status != null) {
                if (status == 1 || status == 100) {// 验证登陆成功
                    notifyQuoteSocketVerifyChanged(true);// socket验证通知
                    quoteClient.notifySocketStatusChanged(3);
                    Logger.d(getCodeName(QUOTE_SOCKET_TAG) + " 登录成功");
                } else {
                    handleLoginResult(status);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 登录状态码
     *
     * @param status
     */
    private void handleLoginResult(int status) {
        // Status 2 stores 0 as the VIP status; the preference observer in init then sees the
        // change and reconnects with the normal news servers if the status was different. Statuses
        // 3 and 4 resend the login on the news socket (tag 1). Status 5 reports user status 1, and
        // any other status is only logged.
        switch (status) {
        case 2:
            SpHelper.getInstance().putInt("userVipStatus", 0);
            break;
        case 3:
        case 4:
            requestSendLogin(1);
            break;
        case 5:
            if (userStatusListener != null) {
                userStatusListener.onStatusChanged(1);
            }
            break;
        default:
            Logger.e(status + " 登录出错", new Object[0]);
            break;
        }
    }

    /**
     * The leading string is read only to move past it. The 32-bit status maps to user status codes
     * as 1→5, 2→6, 4→4, 5→7 and anything else→2. With no listener set, the packet is still
     * consumed.
     */
    private void handleTokenExpired(MsgPacket pack) {
        pack.readString();
        int status = pack.readInt32();
        if (userStatusListener != null) {
            switch (status) {
            case 1:
                userStatusListener.onStatusChanged(5);
                break;
            case 2:
                userStatusListener.onStatusChanged(6);
                break;
            case 4:
                userStatusListener.onStatusChanged(4);
                break;
            case 5:
                userStatusListener.onStatusChanged(7);
                break;
            default:
                userStatusListener.onStatusChanged(2);
                break;
            }
        }
    }

    /**
     * socket状态 触发的事件
     */
    private void handleNewsSocketEvent(MsgPacket msgPacket) {
        // val is the socket state: 4 means closed, 3 means verified and 2 means key exchange;
        // other values are ignored.
        int val = msgPacket.readInt16();
        int tag = msgPacket.m_opcode;
        switch (val) {
        case 4: {
            Logger.d(getCodeName(msgPacket.m_opcode) + " 服务器关闭");
            // A closed quote socket emits false for verification, drops the cached warnList (so
            // requestAddWarn does nothing until a reload) and sets the client status to 1.
            if (msgPacket.m_opcode == QUOTE_SOCKET_TAG) {
                notifyQuoteSocketVerifyChanged(false);
                warnList = null;
                quoteClient.notifySocketStatusChanged(1);
            } else if (msgPacket.m_opcode == NEWS_SOCKET_TAG) {
                newsClient.notifySocketStatusChanged(1);
            }
        }
        break;
        // Once verified, the login is sent on the same socket: tag 1 sends opcode 4002 and tag 2
        // sends 10018. Session information is then sent in either case.
        case 3: {
            Logger.d(getCodeName(msgPacket.m_opcode) + " 校验通过");
            if (msgPacket.m_opcode == NEWS_SOCKET_TAG) {
                try {
                    // The flash listener is told about the connection here and again in
                    // handleCacheNews after the login completes.
                    requestSendLogin(1);
                    if (flashListener != null) {
                        flashListener.onSocketConnnect();
                    }
                    SessionModule.instance().sendInfoForBI();
                } catch (Exception e) {
                    Logger.e(e, "通知快讯socket连接成功");
                }
            } else if (msgPacket.m_opcode == QUOTE_SOCKET_TAG) {
                requestSendLogin(2);
                SessionModule.instance().sendInfoForBI();
            }
        }
        break;
        case 2: {
            Logger.d(getCodeName(msgPacket.m_opcode) + " 服务器getkey");
        }
        break;
        default: {
        }
        }
    }

    /**
     * 事件通知
     *
     * @param msgPacket
     */
    private void handleEvent(MsgPacket msgPacket) {
        // If the JSON fails to parse, the failure is logged and no listener is called.
        String result = msgPacket.readString();
        try {
            PushEvent event = JSON.parseObject(result, PushEvent.class);
            for (OnEventNoticeListener listener : eventNoticeListeners) {
                listener.onEventNotice(event);
            }
        } catch (Exception e) {
            Logger.e(e, "传递事件通知出错");
        }
    }

    /**
     * -------------------- 投资侦测，推送sort ---------------
     */

    private void handleStockWatch(MsgPacket msgPacket) {
        // The 16-bit body is read and discarded.
        msgPacket.readInt16();
    }

    /**
     * Reads the sort byte, then json, then jsData, but listeners receive them in the order
     * (jsData, json). Float-window listeners get only sort 1, stock-watch listeners get sorts 1 to
     * 4 on separate callbacks, and other sorts reach no one. For example, sort 2 calls only
     * onEmotionalReport.
     */
    private void handleStockWatchJson(MsgPacket msgPacket) {

        int sort = msgPacket.readInt8();
        String json = msgPacket.readString();
        String jsData = msgPacket.readString();
        for (OnFloatWindowWarnListener l : floatWindowWarnListeners) {
            if (sort == 1) {
                l.onOpportunity(jsData, json);
            }
        }
        for (OnStockWatchListener l : stockWatchListeners) {
            if (sort == 1) {
                l.onOpportunity(jsData, json);
            } else if (sort == 2) {
                l.onEmotionalReport(jsData, json);
            } else if (sort == 3) {
                l.onFirmBargain(jsData, json);
            } else if (sort == 4) {
                l.onOrder(jsData, json);
            }
        }
    }

    /**
     * 快讯推送
     *
     * @param msgPacket
     */
    private void handleNewsFlash(MsgPacket msgPacket) {
        // The raw JSON string is forwarded unparsed; a listener exception is logged.
        String result = msgPacket.readString();// 资讯 JSON
        try {
            if (flashListener != null) {
                flashListener.onMessage(result);
            }
        } catch (Exception e) {
            Logger.e(e, "传递快讯出错");
        }
    }

    /**
     * 快讯socket登录成功后 拉取的缓存快讯
     *
     * @param msgPacket
     */
    private void handleCacheNews(MsgPacket msgPacket) {
        // The news client is marked logged in (status 3) before the cached items are replayed.
        // Each item is read and delivered inside its own try, so one failure is logged and the
        // loop moves on to the next index.
        int count = msgPacket.readInt32();
        try {
            newsClient.notifySocketStatusChanged(3);
            Logger.d(getCodeName(NEWS_SOCKET_TAG) + " 登录成功");
            if (flashListener != null) {
                flashListener.onSocketConnnect();
            }
        } catch (Exception e) {
            Logger.e(e, "通知快讯连接成功异常");
        }

        for (int i = 0; i < count; i++) {
            try {
                String result = msgPacket.readString();
                if (flashListener != null) {
                    flashListener.onCacheNews(result);
                }
            } catch (Exception e) {
                Logger.e(e, "传递缓存快讯出错");
            }
        }
    }

    /**
     * k线历史文件
     *
     * @param msgPacket
     */
    private void handleOnGetHistoryFile(MsgPacket msgPacket) {
        // Only the code, the k-line period and the file count are kept; the other fields are read
        // just to advance the cursor. Each file name is cut at its first dot. For example, code "A
        // B", period 5 and file "20.dat" give prefix + "/A%20B/5/20". A count of 0 or less
        // produces an empty URL list.
        String strCode = msgPacket.readString();
        msgPacket.readInt16();
        msgPacket.readInt8();
        int kLineTime = msgPacket.readInt8();
        msgPacket.readInt64();
        int fileCount = msgPacket.readInt8();
        ArrayList<String> fileUrls = new ArrayList<>();
        if (fileCount > 0) {
            for (int i = 0; i < fileCount; i++) {
                String fileName = msgPacket.readString().split("\\.")[0];
                fileUrls.add(HIS_PREFIX + "/" + Uri.encode(strCode) + "/" + kLineTime + "/" + fileName);
            }
        }
        for (OnKLineQuoteListener listener : kLineQuoteListeners) {
            listener.onGetHistoryFile(strCode, kLineTime, fileUrls, fileCount);
        }
        for (OnKLineListQuoteListener listener : kLineListQuoteListeners) {
            listener.onGetHistoryFile(strCode, kLineTime, fileUrls, fileCount);
        }
    }

    /**
     * k线
     *
     * @param msgPacket
     */
    private void handleKlineQuote(MsgPacket msgPacket) {
        // The period is read as an int32 here, while handleFirstKline reads it as an int8. The
        // tick is dropped when no one has subscribed yet or the weakly held emitter has been
        // collected.
        String strCode = msgPacket.readString();
        int klineTime = msgPacket.readInt32();
        S_KLine sk = new S_KLine();
        sk.read(msgPacket);
        KLine kLine = new KLine(sk, strCode, klineTime);
        if (klineQuoteEmitter == null) {
            return;
        }
        if (klineQuoteEmitter != null && klineQuoteEmitter.get() != null) {
            klineQuoteEmitter.get().onNext(kLine);
        }
    }

    /**
     * 历史k线
     *
     * @param msgPacket
     */
    private void handleFirstKline(MsgPacket msgPacket) {
        // A single S_KLine is refilled by read on each pass. A bar is skipped when any of its
        // open, close, high, low or time is 0, unless the code contains "volume". For example, a
        // bar with fLow 0 is dropped for a price code but kept for a volume code.
        String strCode = msgPacket.readString();
        int klineTime = msgPacket.readInt8();
        int answerNum = msgPacket.readInt32();
        ArrayList<KLine> arrayList = new ArrayList<>();
        if (answerNum > 0) {
            S_KLine sk = new S_KLine();
            for (int i = 0; i < answerNum; i++) {
                sk.read(msgPacket);
                if (strCode != null && org.apache.commons.lang3.StringUtils
                    .contains((CharSequence) strCode, (CharSequence) "volume")) {
                    KLine kLine = new KLine(sk);
                    arrayList.add(kLine);
                } else if (sk.fOpen == 0 || sk.fClose == 0 || sk.fHight == 0 || sk.fLow == 0 || sk.iTime == 0) {
                    continue;
                } else {
                    KLine kLine = new KLine(sk);
                    arrayList.add(kLine);
                }
            }
        }
        // Both listener lists receive the same ArrayList instance.
        for (OnKLineQuoteListener listener : kLineQuoteListeners) {
            listener.onFirstKLine(strCode, klineTime, arrayList);
        }
        for (OnKLineListQuoteListener listener : kLineListQuoteListeners) {
            listener.onFirstKLine(strCode, klineTime, arrayList);
        }
    }

    /**
     * 基础以上报价 QUOTE_SOCKET_TAG
     *
     * @param msgPacket
     */
    public void handleAdvancedQuote(MsgPacket msgPacket) {
        // The layout is code, quote body, an int32 timestamp, an add-info kind byte and then a
        // kind-specific block. Kind 1 is read only to skip its bytes. Kinds 2 and 3 supply the
        // settle price, and the rise/fall is recalculated from the current and settle prices.
        // Other kinds have no block read.
        S_AdvancedQuote advancedQuote = new S_AdvancedQuote();
        advancedQuote.strCode = msgPacket.readString();
        advancedQuote.read(msgPacket);
        long timestamp = 0;
        try {
            // If this read throws, timestamp stays 0 and reading continues with the kind byte.
            timestamp = msgPacket.readInt32(); // 可能会有异常
        } catch (Exception e) {
            Logger.e("高级报价时间提取异常", new Object[0]);
        }
        int addInfo = msgPacket.readInt8();
        if (addInfo == 1) { // A股
            new SH_SZ_AddInfo().read(msgPacket);
        } else if (addInfo == 2) { // 工商金属
            IcbcMetalAddInfo icbc = new IcbcMetalAddInfo();
            icbc.read(msgPacket);
            advancedQuote.iSettlePrice = icbc.iLastSettlePrice;
        } else if (addInfo == 3) {
            H5AddedInfo hk = new H5AddedInfo();
            hk.read(msgPacket);
            advancedQuote.iSettlePrice = hk.prevSettlement;
        }
        AdvancedQuote advancedQuote1 = new AdvancedQuote(advancedQuote,
            timestamp);
        // Kinds 2 and 3 both recalculate with updateRiseFall, using the settle price taken from
        // their added block.
        if (addInfo == 2) { // 工商金属重新计算涨跌幅
            advancedQuote1
                .updateRiseFall(advancedQuote.iCurPrice, advancedQuote.iSettlePrice);
        } else if (addInfo == 3) { // 重新计算涨跌幅
            advancedQuote1
                .updateRiseFall(advancedQuote.iCurPrice, advancedQuote.iSettlePrice);
        }
        // With no subscriber yet, the quote is parsed and then discarded.
        if (advancedQuoteEm == null) {
            return;
        }
        if (advancedQuoteEm != null) {
            advancedQuoteEm.onNext(advancedQuote1);
        }
    }

    /**
     * The acknowledgement carries a 16-bit value, which is only printed.
     */
    public void handleRequestKlineCallbck(MsgPacket msgPacket) {
        int ktiem = msgPacket.readInt16();
        System.out.println(String.format("request kline:%d", ktiem));
    }

    public void handleRequestAdvancedCallback(MsgPacket msgPacket) {
        msgPacket.readInt16();
    }

    /**
     * Tag 1 sends opcode 4002 on the news socket and tag 2 sends 10018 on the quote socket. The
     * body is the user id (uint32), the token, the device id, a VIP flag (1 only when userStatus
     * is 1) and the platform string. A missing token defaults to "" and a missing uid to 0.
     */
    public void requestSendLogin(int tag) {
        MsgPacket msgPacket = new MsgPacket();
        String strKey = "";
        if (tag == 1) {
            msgPacket.InitSendMsg(4002);
        } else if (tag == 2) {
            msgPacket.InitSendMsg(10018);
        }
        strKey = SpHelper.getInstance().getString("loginToken", "");
        int nuserID = SpHelper.getInstance().getInt("loginUid", 0);
        String phone = DeviceUid.getId(AppContext.getInstance().getApplication());
        // This field order is the wire layout of the login body.
        msgPacket.writeUInt32((long) nuserID);
        msgPacket.writeString(strKey);
        msgPacket.writeString(phone);
        msgPacket.writeInt16(userStatus.get() == 1 ? 1 : 0);
        msgPacket.writeString("android");
        Logger.d("socket-网络调试：" + getCodeName(tag) + " " + nuserID + "  phone:" + phone + "  " + userStatus
            .get() + " ");
        sendMsgPacket(tag, msgPacket.mStorage, msgPacket.getMsgLen());
    }

    /**
     * The body is the opcode 10017, the 16-bit operation type and then the full STWarn.
     * handleWarnOperation reads replies keyed by the same operation type.
     */
    public void requestWarnOperation(STWarn stWarn, int optType) {
        MsgPacket msgPacket = new MsgPacket();
        msgPacket.InitSendMsg(10017);
        msgPacket.writeInt16(optType);// 2 新增，3删除，4清空所有预警
        stWarn.write(msgPacket);
        sendMsgPacket(QUOTE_SOCKET_TAG, msgPacket.mStorage,
            msgPacket.getMsgLen());
    }

    public void requestSetWarn(STWarn stWarn) {
        requestWarnOperation(stWarn, 2);
    }

    /**
     * Sends operation 3 with userID, a 16-bit 1 and warnID, rather than the full STWarn.write
     * body.
     */
    public void requestDeleteWarn(STWarn stWarn) {
        MsgPacket pack = new MsgPacket();
        pack.InitSendMsg(10017);
        pack.writeInt16(3);
        pack.writeUInt32(stWarn.userID);
        pack.writeInt16(1);
        pack.writeUInt32(stWarn.warnID);
        sendMsgPacket(QUOTE_SOCKET_TAG, pack.mStorage, pack.getMsgLen());
    }

    /**
     * Operation 4 carries only the user id; its reply (type 4) is only logged.
     */
    public void requestClearWarn(long userId) {
        MsgPacket pack = new MsgPacket();
        pack.InitSendMsg(10017);
        pack.writeInt16(4);
        pack.writeUInt32(userId);
        sendMsgPacket(QUOTE_SOCKET_TAG, pack.mStorage, pack.getMsgLen());
    }

    /**
     * Only updates the local cache and sends no packet. It assigns one more than the highest
     * cached warnID. For example, cached ids 3, 7 and 5 give 8, and an empty list gives 1. While
     * warnList is null, stWarn is left untouched.
     */
    public void requestAddWarn(STWarn stWarn) {
        if (warnList == null) {
            return;
        }
        long warnID = 0;
        for (int i = 0; i < warnList.size(); i++) {
            if (warnList.get(i).warnID > warnID) {
                warnID = warnList.get(i).warnID;
            }
        }
        stWarn.warnID = warnID + 1;
        warnList.add(stWarn);
    }

    /**
     * Builds the log label for a socket tag; any other value gets the bare TAG.
     */
    private String getCodeName(int code) {
        String msg = TAG;
        if (NEWS_SOCKET_TAG == code) {
            return msg += " -----------快讯socket";
        } else if (QUOTE_SOCKET_TAG == code) {
            return msg += " 报价socket";
        }
        return msg + " ";
    }

    /**
     * The first 16-bit field is the operation type, matching the request types. A load replaces
     * warnList, and listeners get that same list object, which requestAddWarn later appends to.
     * Unknown types are ignored.
     */
    public void handleWarnOperation(MsgPacket msgPacket) {
        int type = msgPacket.readInt16();
        switch (type) {
        case 1:
            // load
            int count = msgPacket.readInt16();
            Log.i("handleWarnOperation", "warn list count:" + count);
            warnList = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                STWarn stWarn = new STWarn();
                stWarn.read(msgPacket);
                warnList.add(stWarn);
            }
            for (OnQuoteWarnListener listener : quoteWarnListeners) {
                listener.onGetWarnList(warnList);
            }
            break;
        case 2:
            // set
            int result = msgPacket.readInt16();
            long warnId = msgPacket.readUInt32();
            Log.i("handleWarnOperation",
                String.format("set warn:%d,%d\n", result, warnId));
            for (OnQuoteWarnListener listener : quoteWarnListeners) {
                listener.onSetWarn(result, warnId);
            }
            break;
        case 3:
            // delete
            result = msgPacket.readInt16();
            warnId = msgPacket.readUInt32();
            Log.i("handleWarnOperation",
                String.format("del warn:%d result:%d\n", warnId, result));
            for (OnQuoteWarnListener listener : quoteWarnListeners) {
                listener.onDelWarn(result, warnId);
            }
            break;
        case 4:
            // reset
            result = msgPacket.readInt16();
            Log.i("handleWarnOperation",
                String.format("clear warn result:%d\n", result));
            break;
        case 5: {
            try {
                STWarn stWarn = new STWarn();
                stWarn.read(msgPacket);

                S_AdvancedQuote advancedQuote = new S_AdvancedQuote();
                advancedQuote.read(msgPacket);
                AdvancedQuote ad = new AdvancedQuote(advancedQuote, 0);
                float warnValue = 0;
                // Thresholds are stored scaled by 1,000,000. With warnMore 1500000 and warnLess
                // 1200000, a price of 1.6 reports 1.5 and a price of 1.1 reports 1.2.
                if (ad.iCurPrice >= ((float) stWarn.warnMore / 1000000)) {
                    warnValue = (float) stWarn.warnMore / 1000000; // 价格不低于上限 用上限值
                } else {
                    warnValue = (float) stWarn.warnLess / 1000000;
                }
                if (warnTriggerListener != null) {
                    warnTriggerListener
                        .onTrigger(stWarn.strCodeMarket, ad.iCurPrice, ad.iRiseFallPercent, warnValue);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        break;
        }
    }

    /**
     * Sends opcode 10018 with just the user id on the quote socket; the load reply comes back as
     * warn type 1.
     */
    public void requestWarnList(long userID) {
        MsgPacket pack = new MsgPacket();
        pack.InitSendMsg(10018);
        pack.writeUInt32(userID);
        sendMsgPacket(QUOTE_SOCKET_TAG, pack.mStorage, pack.getMsgLen());
    }

    /**
     * False values are filtered out, so subscribers see only successful verifications. Because the
     * subject replays its latest value, a late subscriber gets true at once only when the last
     * state was true.
     */
    public Observable<Boolean> getVertifyQuoteSubjectSocket() {
        return subjectVertifyQuoteSocket.filter(new Predicate<Boolean>() {
            @Override
            public boolean test(Boolean aBoolean) throws Exception {
                return aBoolean;
            }
        });
    }

    /**
     * Emitted from the polling thread by handleQuoteLogin and handleNewsSocketEvent.
     */
    private void notifyQuoteSocketVerifyChanged(boolean connected) {
        subjectVertifyQuoteSocket.onNext(connected);
    }

    /**
     * --------------------------------------------------
     * ---------------报---价------------------------------
     * --------------------------------------------------
     **/

    private FlowableEmitter<AdvancedQuote> advancedQuoteEm;
    /**
     * Same Flowable on every call; each subscription replaces advancedQuoteEm.
     */
    private Flowable<AdvancedQuote> observAdvancedQuote;

    private Flowable<KLine> observKlineQuote;

    /**
     * The layout is klinelen (uint32), the pair count (int16) and then, for each entry, its code
     * and 16-bit period. An empty array sends a count of 0.
     */
    public void requestKlineQuote(KlineQuote[] klineQuote, int klinelen) {
        int len = klineQuote.length;
        MsgPacket pack = new MsgPacket();
        pack.InitSendMsg(10002);
        pack.writeUInt32(klinelen);
        pack.writeInt16(len);
        if (len > 0) {
            for (int i = 0; i < len; i++) {
                pack.writeString(klineQuote[i].strCode);
                pack.writeInt16(klineQuote[i].iTime);
            }
        }
        sendMsgPacket(QUOTE_SOCKET_TAG, pack.mStorage, pack.getMsgLen());
    }

    /**
     * Opcode 10013 sends klinelen, an empty string, a 16-bit 0 and then the single code and
     * period.
     */
    public void requestAddKlineQuote(KlineQuote klineQuote, int klinelen) {
        MsgPacket pack = new MsgPacket();
        pack.InitSendMsg(10013);
        pack.writeUInt32(klinelen);
        pack.writeString("");
        pack.writeInt16(0);
        pack.writeString(klineQuote.strCode);
        pack.writeInt16(klineQuote.iTime);
        sendMsgPacket(QUOTE_SOCKET_TAG, pack.mStorage, pack.getMsgLen());
    }

    /**
     * Opcode 10003 sends klinelen, the code count and then each code string.
     */
    public void requestAdvancedQuote(String[] strCode, int klinelen) {

        if (strCode == null || strCode.length <= 0) {

        }
        int len = strCode.length;
        MsgPacket pack = new MsgPacket();
        pack.InitSendMsg(10003);
        pack.writeUInt32(klinelen);
        pack.writeInt16(len);
        if (len > 0) {
            for (int i = 0; i < len; i++) {
                pack.writeString(strCode[i]);
            }
        }
        sendMsgPacket(QUOTE_SOCKET_TAG, pack.mStorage, pack.getMsgLen());
    }

    /**
     * Each subscription replaces the single emitter that handleAdvancedQuote pushes to.
     */
    public Flowable<AdvancedQuote> getAdvancedQuote() {
        return observAdvancedQuote;
    }

    /**
     * Each subscription replaces the weakly held emitter that handleKlineQuote pushes to.
     */
    public Flowable<KLine> getKlineQuote() {
        return observKlineQuote;
    }

    /**
     * --------------------------------------------------
     * ---------------end报价------------------------------
     * --------------------------------------------------
     **/

    public Status getNewsSocketStatus() {
        // Delegates to the client, which tracks its state through notifySocketStatusChanged.
        return newsClient.getStatus();
    }

    public Status getQuoteSocketStatus() {
        return quoteClient.getStatus();
    }

    /**
     * --------------------------------------------------
     * ----------------回调的列表（k线，预警）----------------------
     * --------------------------------------------------
     **/
    public void addOnEventNoticeListener(OnEventNoticeListener listener) {
        // The add methods skip a listener already present, using equals through contains, so
        // registering twice does not double the callbacks.
        if (!eventNoticeListeners.contains(listener)) {
            eventNoticeListeners.add(listener);
        }
    }

    public void removeOnEventNoticeListener(OnEventNoticeListener listener) {
        eventNoticeListeners.remove(listener);
    }

    public void addOnKLineQuoteListener(OnKLineQuoteListener listener) {
        if (!kLineQuoteListeners.contains(listener)) {
            kLineQuoteListeners.add(listener);
        }
    }

    public void addOnKlineListQuoteListener(
        OnKLineListQuoteListener listener) {
        if (!kLineListQuoteListeners.contains(listener)) {
            kLineListQuoteListeners.add(listener);
        }
    }

    /**
     * Removes every k-line listener at once, including those registered by other callers.
     */
    public void clearOnKLineQuoteListeners() {
        kLineQuoteListeners.clear();
    }

    public void clearOnKLineListQuoteListeners() {
        kLineListQuoteListeners.clear();
    }

    public void removeOnKlineListQuoteListeners(
        OnKLineListQuoteListener listener) {
        kLineListQuoteListeners.remove(listener);
    }

    public void removeOnKLineQuoteListener(OnKLineQuoteListener listener) {
        kLineQuoteListeners.remove(listener);
    }

    /**
     * Replaces any previous trigger listener; passing null turns trigger callbacks off.
     */
    public void setOnWarnListener(OnWarnTriggerListener listener) {
        this.warnTriggerListener = listener;
    }

    /**
     * Only one flash listener is held; setting a new one replaces the old.
     */
    public void setOnFlashListener(OnFlashListener listener) {
        this.flashListener = listener;
    }

    public void addOnQuoteWarnListeners(OnQuoteWarnListener listener) {
        if (!quoteWarnListeners.contains(listener)) {
            quoteWarnListeners.add(listener);
        }
    }

    public void removeOnQuoteWarnListeners(OnQuoteWarnListener listener) {
        quoteWarnListeners.remove(listener);
    }

    public void addOnStockWatchListener(OnStockWatchListener listener) {
        if (!stockWatchListeners.contains(listener)) {
            stockWatchListeners.add(listener);
        }
    }


    /*悬浮窗预警*/
    public void addOnFloatWindowWarnListener(OnFloatWindowWarnListener listener) {
        if (!floatWindowWarnListeners.contains(listener)) {
            floatWindowWarnListeners.add(listener);
        }
    }

    public void removeOnStockWatchListener(OnStockWatchListener listener) {
        stockWatchListeners.remove(listener);
    }

    public void removeOnFloatWindowWarnListener(OnFloatWindowWarnListener listener) {
        floatWindowWarnListeners.remove(listener);
    }

    public void addOnCheckServerListener(OnCheckServerListener listener) {
        if (!checkServerListeners.contains(listener)) {
            checkServerListeners.add(listener);
        }
    }

    public void removeOnCheckServerListener(OnCheckServerListener listener) {
        checkServerListeners.remove(listener);
    }

    public OnEventUserStatusListener getUserStatusListener() {
        return userStatusListener;
    }

    public void setUserStatusListener(
        OnEventUserStatusListener userStatusListener) {
        this.userStatusListener = userStatusListener;
    }

    /**
     * --------------------------------------------------
     * ----------------------算法推荐--------------------------------------
     * --------------------------------------------------
     **/

    /**
     * 设置算法推荐的数据
     *
     * @param sourceList
     */
    public void requestStockWatch(List<String> sourceList, int timeout) {
        // Opcode 10100 sends the timeout (uint32), the code count and then each code. The cancel
        // methods send an empty list with timeout 0 to stop all recommendations.
        int len = sourceList.size();
        MsgPacket pack = new MsgPacket();
        pack.InitSendMsg(10100);
        pack.writeUInt32(timeout);
        pack.writeInt16(len);
        for (int i = 0; i < len; i++) {
            pack.writeString(sourceList.get(i));
        }
        sendMsgPacket(QUOTE_SOCKET_TAG, pack.mStorage, pack.getMsgLen());
    }

    /**
     * 记录定盘code 并连同悬浮窗数据一起上报
     */
    public void requestStockWatch(String currentPDCode) {
        // Remembers the pinned code and sends it together with the float-window codes. For
        // example, float codes [A, B] and pinned C send [A, B, C] with timeout 1000.
        dingPangCode = currentPDCode;
        List<String> recommendList = getLocationFW();
        recommendList.add(currentPDCode);
        requestStockWatch(recommendList, 1000);
    }

    /**
     * 悬浮窗 更新推荐
     */
    public void requestFloatStockWatch(List<String> codeList, int timeout) {
        //有定盘 追加上 没有定盘 直接推荐列表
        if (!dingPangCode.equals(""))
            codeList.add(dingPangCode);
        // When a code is pinned, it is appended to the caller's own list before sending.
        requestStockWatch(codeList, timeout);
    }

    // 切换页面 上报给服务器相关数据
    public void requestUserChangePage(int page) {
        // Opcode 4208 goes on the news socket with the page number as a 16-bit value.
        MsgPacket pack = new MsgPacket();
        pack.InitSendMsg(4208);
        pack.writeInt16(page);
        sendMsgPacket(NEWS_SOCKET_TAG, pack.mStorage, pack.getMsgLen());
    }

    /**
     * 取消定盘 只保留悬浮窗数据 没有悬浮窗数据则取消所有推荐
     */
    public void cancelStockWatch() {
        // Clears the pinned code and resends only the float-window codes with timeout 0; with no
        // float codes, an empty list is sent.
        dingPangCode = "";
        List<String> list = getLocationFW();
        if (list.size() == 0) {
            requestStockWatch(new ArrayList<String>(), 0);//取消所有
        } else
            requestStockWatch(list, 0);
    }

    /**
     * 取消悬浮窗推荐 只保留定盘
     */
    public void cancelFloatWindowStockWatch(List<String> codeList) {
        // With no pinned code, an empty list is sent to cancel everything; otherwise only the
        // pinned code is kept, with timeout 1000.
        if ("".equals(dingPangCode))
            requestStockWatch(new ArrayList<String>(), 0);//取消所有
        else {
            String codes[] = {dingPangCode};
            List<String> codeCancelList = Arrays.asList(codes);
            requestStockWatch(codeCancelList, 1000);
        }
    }

    /**
     * 取悬浮窗的symbol 作为定位数据上报
     **/
    public List<String> getLocationFW() {
        // Parses the stored JSON array with Gson and keeps the alias symbol of each item whose
        // type is "1". Both paths return a new ArrayList, so callers can append to it, as
        // requestStockWatch(String) does.
        List<String> values = new ArrayList<>();
        String spValue = SpHelper.getInstance().getString("float_window_sp_key", "");
        if (TextUtils.isEmpty(spValue)) {
            return new ArrayList<>();
        } else{
            List<FWBean> beans = new Gson().fromJson(spValue,new TypeToken<List<FWBean>>(){}.getType());
            for (FWBean item : beans) {
                if ("1".equals(item.getType())) {
                    values.add(item.getAlias_symbol());
                }
            }
        }
        return values;
    }

    /**
     * K线
     */
    // 查看K线历史
    public void requestFindHistoryFile(String strCode, byte kLineTime,
        long beginTime, int day, byte btData) {
        // The layout is code, period (int8), begin time (int64), day count (int16) and btData
        // (int8). The reply is parsed by handleOnGetHistoryFile.
        MsgPacket pack = new MsgPacket();
        pack.InitSendMsg(10006);
        pack.writeString(strCode);
        pack.writeInt8(kLineTime);
        pack.writeInt64(beginTime);
        pack.writeInt16(day);
        pack.writeInt8(btData);
        sendMsgPacket(QUOTE_SOCKET_TAG, pack.mStorage, pack.getMsgLen());
    }
}
