package com.nordevan.lgd.net.socket.bean;

/** A socket server of the server list, and whether a Client has already tried it. */
public class Server {

    private String ip;
    private int port;
    private boolean used;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public boolean isUsed() {
        return used;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }
}
