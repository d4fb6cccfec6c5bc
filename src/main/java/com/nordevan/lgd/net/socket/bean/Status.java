package com.nordevan.lgd.net.socket.bean;

/** A Client's socket: the server it uses and its state (1 connecting, 2 server chosen, 3 connected, as Client sets them). */
public class Status {

    private final Server server;
    private int status;

    public Status(Server server) {
        this.server = server;
    }

    public Server getServer() {
        return server;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
