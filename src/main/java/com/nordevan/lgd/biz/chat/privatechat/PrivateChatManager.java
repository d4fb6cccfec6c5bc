/*
 * Keeps one private-chat socket.io connection per process, opening it whenever the stored
 * "loginToken" preference becomes non-blank and closing it when the token goes blank, and makes
 * HTTP calls through ChatApi for friend and chat actions. Incoming socket events are parsed and
 * passed to every ChatListener registered by key, and some of them also to ListenerRegistry.
 * Outgoing messages are added to a pending list and sent by a SendTask on an IO thread; images
 * first go through the OSS upload listener, which then starts the send. A request leaves the
 * pending list once listeners have heard its result, and failed sends are written to the local
 * database with status 2. init must run before getInstance returns a usable object.
 */
package com.nordevan.lgd.biz.chat.privatechat;

import android.support.annotation.Nullable;
import android.util.Log;

import com.blankj.utilcode.util.ThreadUtils;
import com.nordevan.lgd.biz.bean.ResponseData;
import com.nordevan.lgd.biz.chat.ChatApi;
import com.nordevan.lgd.biz.chat.bean.ChatExtra;
import com.nordevan.lgd.biz.chat.bean.ChatList;
import com.nordevan.lgd.biz.chat.bean.ChatMessage;
import com.nordevan.lgd.biz.chat.bean.SendMessageReq;
import com.nordevan.lgd.biz.util.DelayedTaskUtil;
import com.nordevan.lgd.common.oss.Jin10OSSClient;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.db.manager.DatabaseManager;
import com.nordevan.lgd.httpsupport.http.ApiException;
import com.nordevan.lgd.httpsupport.http.DialogHttpObserver;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;
import com.nordevan.lgd.login.bean.ResultBean;
import com.nordevan.lgd.quan.userinfo.ListenerRegistry;
import com.nordevan.lgd.support.util.NumberUtils;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.socket.client.Socket;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.apache.commons.lang3.StringUtils;

public class PrivateChatManager {
    private static final String TAG = "a";
    /**
     * Set only by init; until then getInstance returns null.
     */
    private static PrivateChatManager instance;

    /**
     * ossClient is already set here, because Java runs field initializers before the constructor
     * body, whatever their position in the source.
     */
    private PrivateChatManager() {
        if (loginSubscription != null) {
            loginSubscription.dispose();
        }
        // Each emitted token decides the socket state: a non-blank value such as "abc" calls
        // connect, while a blank or empty value calls disconnect, so logging out closes the
        // socket.
        loginSubscription = SpHelper.getInstance().observe("loginToken").compose(HttpTransformers.applySchedulers())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        String loginToken1 = (String) o;
                        Log.i(TAG, "accept");
                        if (StringUtils.isNotBlank(loginToken1)) {
                            connect();
                        } else {
                            disconnect();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });

        ossClient.addUploadListener(new Jin10OSSClient.UploadListener() {
            @Override
            public void onSuccess(String object, String url, Map<Object, Object> extras) {
                super.onSuccess(object, url, extras);
                SendMessageReq req = null;
                // Uploads whose extras hold no "req" entry are skipped, so they never start a
                // send.
                if (extras.get("req") != null) {
                    req = (SendMessageReq) extras.get("req");
                }
                if (req != null) {
                    ChatExtra extras1 = new ChatExtra();
                    extras1.setImg(url);
                    req.setExtras(extras1);
                    send(req);
                }
            }

            @Override
            public void onFailure(String object, String url, Map<Object, Object> extras) {
                super.onFailure(object, url, extras);
                SendMessageReq req = null;
                if (extras.get("req") != null) {
                    req = (SendMessageReq) extras.get("req");
                }
                if (req != null) {
                    new SendTask(req).onFail(new ApiException(400, req.getErrMsg()));
                }
            }
        });
    }

    /**
     * Creates the instance on the first call only; later calls keep the existing instance and its
     * socket.
     */
    public static void init() {
        if (instance == null) {
            instance = new PrivateChatManager();
        }
    }

    public static PrivateChatManager getInstance() {
        return instance;
    }

    /**
     * Keyed by objects the caller chooses, so adding with an existing key replaces the earlier
     * listener. ConcurrentHashMap lets callbacks iterate while other threads add or remove, and it
     * rejects null keys and values.
     */
    private Map<Object, ChatListener> listeners = new ConcurrentHashMap<>();
    private Socket socket = null;

    /**
     * Tears down any current socket first, so the null check below always passes and each call
     * builds a fresh connection with its handlers.
     */
    private void connect() {
        try {
            disconnect();
            if (this.socket == null) {
                io.socket.client.IO.Options options = new io.socket.client.IO.Options();
                // Limits the client to the websocket transport instead of the socket.io default
                // that begins with polling.
                options.transports = new String[]{"websocket"};
                this.socket = io.socket.client.IO.socket("https://chat.example:2415", options);
                // Handlers are attached before connect() so that events arriving right after the
                // connection opens are not missed.
                this.socket.on("connect", this.connectListener);
                this.socket.on("disconnect", this.disconnectListener);
                this.socket.on("error", this.errorListener);
                this.socket.on("pch_u", this.privateChatListener);
                this.socket.on("frnd_u", this.friendUpdateListener);
                this.socket.on("frnd_rdt", this.friendRespondListener);
                this.socket.connect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Detaches the same listener instances that connect attached, so off() can match them, then
     * drops the socket; does nothing when no socket exists.
     */
    private void disconnect() {
        try {
            if (this.socket != null) {
                this.socket.off("connect", this.connectListener);
                this.socket.off("disconnect", this.disconnectListener);
                this.socket.off("error", this.errorListener);
                this.socket.off("pch_u", this.privateChatListener);
                this.socket.off("frnd_u", this.friendUpdateListener);
                this.socket.off("frnd_rdt", this.friendRespondListener);
                this.socket.disconnect();
                this.socket = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only logs: it prints each Exception found in the event arguments and neither reconnects nor
     * notifies listeners.
     */
    private io.socket.emitter.Emitter.Listener errorListener = new io.socket.emitter.Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.i(TAG, "error: " + args.length);
            try {
                for (Object item : args) {
                    if (item instanceof Exception) {
                        ((Exception) item).printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * On every connect, sends an "a" event whose JSON body holds the currently stored login token
     * under "t", e.g. {"t":"abc"}. The token is read at that moment, so a reconnect picks up the
     * latest value; the acknowledgement is only logged.
     */
    private io.socket.emitter.Emitter.Listener connectListener = new io.socket.emitter.Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.i(TAG, "connect: " + args);
            try {
                JSONObject token1 = new JSONObject();
                token1.put("t", SpHelper.getInstance().getString("loginToken", ""));
                PrivateChatManager.this.socket.emit("a", token1, new io.socket.client.Ack() {
                    @Override
                    public void call(Object... args1) {
                        Log.i(TAG, "a: " + Arrays.toString(args1));
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private io.socket.emitter.Emitter.Listener disconnectListener = new io.socket.emitter.Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.i(TAG, "disconnect: " + args);
        }
    };

    /**
     * Handles "pch_u". Each argument's string form is converted with NumberUtils.toInt and passed
     * to onFriendRemoved on every registered listener, and the work is posted through
     * DelayedTaskUtil instead of running in the socket callback.
     */
    private io.socket.emitter.Emitter.Listener privateChatListener = new io.socket.emitter.Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            DelayedTaskUtil.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (args != null && args.length > 0) {
                            Log.i(TAG, "pch_u -> args.length: " + args.length + ", args[0]: " + args[0]);
                            for (Object item : args) {
                                Iterator<ChatListener> itor = listeners.values().iterator();
                                while (itor.hasNext()) {
                                    itor.next().onFriendRemoved(NumberUtils.toInt(item.toString()));
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

        }
    };

    /**
     * Handles "frnd_u" in the same way but calls onFriendStatusChanged; for example, arguments
     * ("12", 7) give each listener a call with 12 and then one with 7.
     */
    private io.socket.emitter.Emitter.Listener friendUpdateListener = new io.socket.emitter.Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            DelayedTaskUtil.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (args != null && args.length > 0) {
                            Log.i(TAG, "frnd_u -> args.length: " + args.length + ", args[0]: " + args[0]);
                            for (Object item : args) {
                                Iterator<ChatListener> itor = listeners.values().iterator();
                                while (itor.hasNext()) {
                                    itor.next().onFriendStatusChanged(NumberUtils.toInt(item.toString()));
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

        }
    };

    /**
     * Handles "frnd_rdt", where each argument must be a JSON object string such as
     * {"uid":5,"accept":true}. A missing uid becomes -1 and a missing accept becomes false, and
     * the pair goes to all ChatListeners and then to all ListenerRegistry change listeners.
     */
    private io.socket.emitter.Emitter.Listener friendRespondListener = new io.socket.emitter.Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            DelayedTaskUtil.post(new Runnable() {
                @Override
                public void run() {
                    // One try block wraps the whole loop, so a malformed argument stops the
                    // processing of every argument after it.
                    try {
                        if (args != null && args.length > 0) {
                            for (Object item : args) {
                                Log.i(TAG, "frnd_rdt: " + item);
                                JSONObject json = new JSONObject(item.toString());
                                int sId = -1;
                                if (json.has("uid")) {
                                    sId = json.getInt("uid");
                                }
                                boolean accept;
                                if (json.has("accept")) {
                                    accept = json.getBoolean("accept");
                                } else {
                                    accept = false;
                                }
                                for (Iterator<ChatListener> itor = listeners.values().iterator(); itor.hasNext(); ) {
                                    itor.next().onFriendRequestHandled(sId, accept);
                                }
                                for (ListenerRegistry.ChangeListener listener : ListenerRegistry.getInstance().getListeners()) {
                                    listener.onStateChanged(sId, accept);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

        }
    };

    /**
     * Pair each call with removeListener using the same key; the manager lives for the whole
     * process, so a listener left registered stays reachable.
     */
    public void addListener(Object key, ChatListener listener) {
        listeners.put(key, listener);
    }

    public void removeListener(Object key) {
        listeners.remove(key);
    }

    private Map<Integer, ChatList> chatLists = new ConcurrentHashMap<>();

    /**
     * Requests still waiting for a send result, in the order they were submitted.
     * CopyOnWriteArrayList lets readers of getPendingMessages iterate a snapshot while SendTasks
     * remove entries.
     */
    private List<SendMessageReq> pendingMessages = new CopyOnWriteArrayList<>();
    private Disposable loginSubscription;
    private Jin10OSSClient ossClient = Jin10OSSClient.getInstance();

    /**
     * Every callback has an empty body, so a subclass overrides only the events it needs.
     */
    public abstract static class ChatListener {
        /**
         * @param success 是否成功
         */
        public void onChatRead(String chatId, String id, boolean success) {

        }

        /**
         * @param bean    数据载体
         * @param success 是否成功
         */
        public void onChatLoaded(@Nullable ResultBean.DataBean bean, Integer userId, boolean success) {

        }

        /**
         * 发送消息结果
         *
         * @param success 发送结果
         */
        public void onMessageSent(SendMessageReq req, boolean success) {

        }

        public void onFriendStatusChanged(int sId) {

        }

        public void onFriendRequestHandled(int sId, boolean accepted) {

        }

        public void onFriendRemoved(int sId) {

        }
    }

    /**
     * Calls ChatApi.removeFriend with the bean's id and, only on success, passes that bean and id
     * to onChatLoaded on every ChatListener and onItemChanged on every ListenerRegistry listener.
     * bean must not be null, because its id is read before the request is made.
     */
    public void notifyFriendAdded(final ResultBean.DataBean bean) {
        new ChatApi().removeFriend(bean.getId()).compose(HttpTransformers.applySchedulers())
                .subscribe(new DialogHttpObserver<Object>() {
                    @Override
                    protected void onSuccess(@Nullable Object o) throws Exception {
                        for (Iterator<ChatListener> it = listeners.values().iterator(); it.hasNext(); ) {
                            it.next().onChatLoaded(bean, bean.getId(), true);
                        }
                        for (ListenerRegistry.ChangeListener listener : ListenerRegistry.getInstance().getListeners()) {
                            listener.onItemChanged(bean, bean.getId(), true);
                        }
                    }
                });
    }

    /**
     * Makes the same request as notifyFriendAdded, keyed by userId and reporting a null bean. The
     * listener argument is called after the registered ones, so if it is also registered it hears
     * the result twice.
     */
    public void loadChat(final Integer userId, final ChatListener listener) {
        new ChatApi().removeFriend(userId).compose(HttpTransformers.applySchedulers())
                .subscribe(new DialogHttpObserver<Object>() {
                    @Override
                    protected void onSuccess(@Nullable Object o) throws Exception {
                        for (Iterator<ChatListener> it = listeners.values().iterator(); it.hasNext(); ) {
                            it.next().onChatLoaded(null, userId, true);
                        }
                        for (ListenerRegistry.ChangeListener changeListener : ListenerRegistry.getInstance().getListeners()) {
                            changeListener.onItemChanged(null, userId, true);
                        }
                        if (listener != null) {
                            listener.onChatLoaded(null, userId, true);
                        }
                    }
                });
    }


    /**
     * Calls ChatApi.handleFriendApply with both ids and, only on success, passes them to
     * onChatRead with true on every listener; nothing here reports a failure to listeners.
     */
    public void markChatRead(String chatId, String id) {
        new ChatApi().handleFriendApply(chatId, id).compose(HttpTransformers.applySchedulers())
                .subscribe(new DialogHttpObserver<Object>() {
                    @Override
                    protected void onSuccess(@Nullable Object o) throws Exception {
                        for (Iterator<ChatListener> it = listeners.values().iterator(); it.hasNext(); ) {
                            it.next().onChatRead(chatId, id, true);
                        }
                    }
                });
    }

    /**
     * Records the Text request as pending before sending it, so the pending list shows it while
     * the request is in flight. channelId arrives as a string and is converted with
     * NumberUtils.toInt.
     */
    public void sendText(String content, String uniqueId, int previousId, String channelId, long timeMillis) {
        SendMessageReq req = new SendMessageReq();
        req.setP_channel_id(NumberUtils.toInt(channelId));
        req.setContent(content);
        req.setType("Text");
        req.setUniqueId(uniqueId);
        req.setPreviousId(previousId);
        req.setTimeMillis(timeMillis);

        pendingMessages.add(req);

        send(req);
    }

    /**
     * An image send takes two steps: the request is added to pending and the file at imagePath is
     * uploaded with the "dm" argument. The actual send happens later, in the upload listener set
     * up in the constructor.
     */
    public void sendImage(String imagePath, String uniqueId, int previousId, String channelId, long timeMillis) {
        SendMessageReq req = new SendMessageReq();
        req.setP_channel_id(NumberUtils.toInt(channelId));
        req.setType("Image");
        req.setUniqueId(uniqueId);
        req.setTimeMillis(timeMillis);
        req.setPreviousId(previousId);
        req.setImgPath(imagePath);
        ChatExtra extras = new ChatExtra();
        req.setExtras(extras);

        pendingMessages.add(req);

        Map<Object, Object> extrasMap = new HashMap<>();
        // This key must match the "req" lookup in the constructor's upload listener, or the upload
        // finishes without a send.
        extrasMap.put("req", req);
        ossClient.uploadWithExtras(imagePath, "dm", extrasMap);
    }

    /**
     * Runs the network call off the caller's thread through ThreadUtils.executeByIo; the result
     * comes back through SendTask.onSuccess or onFail.
     */
    private void send(SendMessageReq req) {
        SendTask task = new SendTask(req);
        ThreadUtils.executeByIo(task);
    }

    /**
     * One send attempt for one request. Both the success path and the failure path tell every
     * listener through onMessageSent and remove the request from pendingMessages.
     */
    public class SendTask extends ThreadUtils.SimpleTask<Object> {
        SendMessageReq req;

        public SendTask(SendMessageReq req) {
            this.req = req;
        }

        @Override
        public Object doInBackground() throws Throwable {
            // blockingFirst holds this IO thread until the first response arrives; the raw cast
            // assumes the API emits ResponseData<Integer>.
            Observable erData = new ChatApi().sendMessage(req);
            ResponseData<Integer> blockingFirst = (ResponseData<Integer>) erData.blockingFirst();
            boolean success = blockingFirst.isSuccess();
            // On success the server's integer id is stored on the request, and a non-null marker
            // is returned so that onSuccess notifies listeners. On failure the error text is
            // saved, onFail is called directly, and null is returned so onSuccess does nothing.
            if (success) {
                req.setId(blockingFirst.getData());
                return new Object();
            } else {

                req.setErrMsg(blockingFirst.getMessage());
                onFail(new ApiException(blockingFirst.getCode(), blockingFirst.getMessage()));
                return null;
            }
        }

        @Override
        public void onSuccess(Object data) {
            if (data != null) {
                try {
                    Iterator<ChatListener> iterator = listeners.values().iterator();
                    while (iterator.hasNext()) {
                        iterator.next().onMessageSent(req, true);
                    }
                    // Listeners are notified before removal, so the request is still in
                    // pendingMessages while onMessageSent runs.
                    removeFromPending();
                } catch (Exception e) {
                    Logger.e(e, "私聊发送消息回调异常");
                }
            }
        }

        @Override
        public void onFail(Throwable t) {
            Logger.e(t, "私聊发送消息失败");
            try {
                saveMessage(req);
            } catch (Exception e) {
                Logger.e(e, "私聊发送消息回调异常");
            }
        }

        /**
         * Two independent steps. First, the request is inserted as a ChatMessage with status 2 on
         * the schedulers from applySchedulers. Second, listeners are told success is false and the
         * request is removed from pending. The notification neither waits for nor depends on the
         * insert, and the observable emits only when insert returns a row id of 0 or more.
         */
        public void saveMessage(final SendMessageReq request) {

            Observable.create(new ObservableOnSubscribe<Object>() {
                @Override
                public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                    ChatMessage message = request.toChatMessage();
                    message.setStatus(2);
                    long l = DatabaseManager.getInstance().insert("tb_private_chat", message.toDbContentValues());
                    if (l >= 0) {
                        Log.i(TAG, "subscribe: " + l);
                        emitter.onNext(new Object());
                        emitter.onComplete();
                    }
                }
            }).compose(HttpTransformers.applySchedulers())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                        }
                    });

            DelayedTaskUtil.post(new Runnable() {
                @Override
                public void run() {
                    for (Iterator<ChatListener> it = listeners.values().iterator(); it.hasNext(); ) {
                        it.next().onMessageSent(request, false);
                    }
                    // removeFromPending removes this task's req field, which is the same object as
                    // request in every call made here.
                    removeFromPending();
                }
            });
        }

        /**
         * Removes by equals from the copy-on-write list; if the request is already gone, the list
         * stays unchanged.
         */
        public void removeFromPending() {
            try {
                pendingMessages.remove(req);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the live list, so changes made by a caller alter the manager's own pending state.
     */
    public List<SendMessageReq> getPendingMessages() {
        return pendingMessages;
    }

}
