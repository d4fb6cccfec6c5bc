/*
 * Keeps one Socket.IO connection for push messages and registers this device on it using the
 * stored login token. The constructor subscribes to the stored token and re-registers whenever a
 * new value arrives while the socket is connected. connect creates the socket, sends a
 * registration on every connect event and forwards qualifying pushes to EventBus as PushMsg
 * objects. disconnect removes all listeners and drops the socket, so a later connect starts with a
 * new socket and adds its listeners again.
 */
package com.nordevan.lgd.biz.message.socket;

import com.alibaba.fastjson.JSON;
import com.nordevan.lgd.bean.DeviceUid;
import com.nordevan.lgd.biz.message.bean.PushMsg;
import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.util.SpHelper;
import com.orhanobut.logger.Logger;

import io.reactivex.functions.Consumer;
import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class MessageSocketClient {
    /**
     * Null before connect and after disconnect; register assumes it has been set.
     */
    private Socket socket;
    /**
     * Latest token read from storage; until the first value arrives it is null, and register sends
     * it as null.
     */
    private String token;

    private MessageSocketClient() {
        SpHelper.getInstance().getString("loginToken").subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                token = s;
                if (socket != null && socket.connected()) {
                    register();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.e(throwable,"获取token失败");
            }
        });
    }

    private static class SingletonHolder {
        /**
         * Created the first time getInstance touches the holder class, which the JVM initializes
         * once and thread-safely.
         */
        private static MessageSocketClient instance = new MessageSocketClient();
    }

    public static MessageSocketClient getInstance() {
        return SingletonHolder.instance;
    }

    public void connect() {
        IO.Options opt = new IO.Options();
        opt.transports = new String[]{"websocket", "polling", "polling"};

        try {
            socket = IO.socket("https://message.service.example", opt);
            socket.connect();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        socket.on(Socket.EVENT_CONNECT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                // A registration is emitted every time this socket fires a connect event.
                register();
            }
        });
        socket.on("message", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                // Only the first argument is read, as a JSON string mapped onto PushMsg.
                if (args == null || args.length == 0) {
                    return;
                }
                try {
                    PushMsg msg = JSON.parseObject(args[0].toString(), PushMsg.class);
                    // Only pushes marked global and not silent are posted; any other push, or a
                    // payload that fails to parse, is dropped.
                    if (msg.getIs_global() == 1 && msg.getSilent() == 0) {
                        EventBus.getDefault().post(msg);
                    }
                } catch (Exception e) {

                }
            }
        });
        socket.on(Socket.EVENT_CONNECT_ERROR, new Emitter.Listener() {
            @Override
            public void call(Object... args) {

            }
        });
        socket.on(Socket.EVENT_DISCONNECT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                Logger.d("消息连接断开");
            }
        });
    }

    /**
     * The payload carries the token, an empty o_token, type 1 and the device uid; the ack callback
     * ignores the server's reply.
     */
    private void register() {
        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("o_token", "");
        params.put("type", 1);
        params.put("udid", DeviceUid.getId(AppContext.getInstance().getContext()));
        JSONObject paramsJson = new JSONObject(params);
        socket.emit("reg", paramsJson, new Ack() {
            @Override
            public void call(Object... args) {
            }
        });
    }

    public void disconnect() {
        if (socket != null) {
            // off removes every listener first, so neither the disconnect nor the message callback
            // runs on the socket being dropped.
            socket.off();
            socket.disconnect();
            socket = null;
        }
    }
}
