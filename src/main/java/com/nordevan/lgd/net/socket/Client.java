/*
 * Keeps one socket, identified by an integer tag, pointed at one server from a list, and tells
 * listeners when its status changes. connect picks a server, preferring ones not yet tried, and
 * asks HandleMsg to drop and reopen the socket for this tag. It then schedules itself again ten
 * seconds later on the shared executor, and each later run returns early once the status reads 3.
 * Status codes seen here: reconnect sets 1, listeners get 2 right after an attempt, isConnected
 * treats 3 as connected, and destroy also sets 3.
 */
package com.nordevan.lgd.net.socket;

import com.nordevan.lgd.net.socket.bean.Server;
import com.nordevan.lgd.net.socket.bean.Status;
import com.nordevan.lgd.net.socket.listener.OnCheckServerListener;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Vector;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class Client {
    private Status status;
    private Vector<Server> serverAddrs;
    private Random random = new Random();
    /**
     * Selects the listener callback: 1 fires onFlashSocketChanged, 2 fires onMarketSocketChanged,
     * and any other value notifies no one.
     */
    private int tag;
    private ScheduledExecutorService executorService;
    private Vector<OnCheckServerListener> checkServerListeners;
    /**
     * Guarded by this object's lock; it holds the single pending retry, so each connect replaces
     * the previous one.
     */
    private ScheduledFuture<?> retryFuture;

    public Client(int tag, ScheduledExecutorService
            executorService, Vector<OnCheckServerListener> checkServerListeners) {
        this.tag = tag;
        this.executorService = executorService;
        this.checkServerListeners = checkServerListeners;
    }


    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public void setServerAddrs(Vector<Server> serverAddrs) {
        this.serverAddrs = serverAddrs;
    }

    public void connect() {
        if (isConnected()) {
            return;
        }
        if (serverAddrs == null) {
            Logger.e("无服务器列表，无法连接");
            return;
        }
        // An empty list passes the null check, but random.nextInt(0) in getServerExcludeUsed then
        // throws IllegalArgumentException.
        Server s = getServerExcludeUsed();

        //记录遍历到的server是否被使用过
        s.setUsed(true);
        HandleMsg.deleteSocket(tag);
        HandleMsg.connect(tag, s.getIp(), s.getPort(), 1, 1);
        Logger.d("报价服务器：" + tag + "  ->" + s.getIp() + " " + s.getPort());
        //不论服务器是否连接，都先输出一条信息，并改变状态值
        status = new Status(s);
        // The new Status must be in place first, since notifySocketStatusChanged does nothing
        // while status is null.
        notifySocketStatusChanged(2);//提醒
        synchronized (this) {
            if (retryFuture != null) {
                // Passing false lets a retry that is already running finish. The new future runs
                // connect again in 10 s, repeating with another server until isConnected is true.
                retryFuture.cancel(false);
            }
            retryFuture = executorService.schedule(new Runnable() {
                @Override
                public void run() {
                    connect();
                }
            }, 10, TimeUnit.SECONDS);//10秒后再次检测
        }
    }

    public void notifySocketStatusChanged(int status) {
        if (this.status == null) return;
        this.status.setStatus(status);
        if (this.checkServerListeners == null) return;
        try {
            for (OnCheckServerListener listener : checkServerListeners) {
                if (tag == 1) {
                    listener.onFlashSocketChanged(this.status);
                } else if (tag == 2) {
                    listener.onMarketSocketChanged(this.status);
                }
            }
        } catch (Exception e) {
            Logger.e("通知");
        }
    }

    public void reconnect() {
        if (status != null) {
            // Setting 1 makes isConnected false, so the following connect does not return early.
            status.setStatus(1);
        }
        connect();
    }

    public boolean isConnected() {
        return status != null && status.getStatus() == 3;
    }

    public void destroy() {
        if (status != null) {
            // Because 3 makes isConnected true, a pending retry's connect returns at once.
            status.setStatus(3);
        }
        HandleMsg.deleteSocket(tag);
    }

    /**
     * 优先返回一个未被使用的服务器地址, 全部已使用时随机返回一个
     */
    private Server getServerExcludeUsed() {
        // With servers A (used), B and C, it picks B or C at random. Once all three are used it
        // picks any of them, and nothing in this class clears the used flags.
        List<Server> addrs = new ArrayList<>();
        for (Server server : serverAddrs) {
            if (!server.isUsed()) {
                addrs.add(server);
            }
        }
        return addrs.size() == 0 ? serverAddrs.get(random.nextInt(serverAddrs.size()))
                : addrs.get(random.nextInt(addrs.size()));
    }
}
