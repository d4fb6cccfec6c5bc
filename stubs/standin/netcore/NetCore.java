/*
 * Stand-in for the native "NetCore" library that HandleMsg loads (libNetCore.so, which can't be had): the
 * natives of HandleMsg, written here in Java and reached through the small JNI shim netcore.c. Each socket
 * tag (1 news, 2 quote) gets a plain TCP connection to the server the Client picked. A packet on the wire
 * is a 4-byte little-endian length and then the MsgPacket bytes (2-byte opcode first), both ways. State
 * changes are handed to HandleMsg as packets whose opcode is the tag: 2 connected (key), 3 verified,
 * 4 closed, as HandleMsg.handleNewsSocketEvent reads them.
 */
package standin.netcore;

import com.nordevan.lgd.net.socket.MsgPacket;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class NetCore {

    private static final ConcurrentLinkedQueue<byte[]> inbox = new ConcurrentLinkedQueue<>();
    private static final Map<Integer, Socket> sockets = new ConcurrentHashMap<>();

    private NetCore() {
    }

    public static int createClientSocket(String ip, int port, int socketTag, int timeoutSec, int autoConnect) {
        return socketTag;
    }

    /** Connects socket tag to host:port in the background; Client calls it as connect(tag, ip, port, 1, 1). */
    public static int connect(final int tag, final String host, final int port, int timeoutSec, int autoConnect) {
        deleteSocket(tag);
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                Socket socket = new Socket();
                try {
                    socket.connect(new InetSocketAddress(host, port), 5000);
                    sockets.put(tag, socket);
                    inbox.add(state(tag, 2));
                    inbox.add(state(tag, 3));
                    DataInputStream in = new DataInputStream(socket.getInputStream());
                    while (true) {
                        int len = readIntLE(in);
                        byte[] data = new byte[len];
                        in.readFully(data);
                        inbox.add(data);
                    }
                } catch (IOException e) {
                    if (sockets.remove(tag, socket) || !socket.isConnected()) {
                        inbox.add(state(tag, 4));
                    }
                } finally {
                    try {
                        socket.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }, "NetCore-" + tag);
        t.setDaemon(true);
        t.start();
        return 0;
    }

    /** The next packet the servers sent (or a state change), or null when none is waiting. */
    public static MsgPacket popNextPacket() {
        byte[] data = inbox.poll();
        if (data == null) return null;
        MsgPacket packet = new MsgPacket(Math.max(data.length, 2));
        packet.Initialize(data, data.length);
        return packet;
    }

    public static int sendMsgPacket(int tag, byte[] bytes, int len) {
        Socket socket = sockets.get(tag);
        if (socket == null) return -1;
        try {
            OutputStream out = socket.getOutputStream();
            synchronized (socket) {
                out.write(new byte[]{(byte) len, (byte) (len >> 8), (byte) (len >> 16), (byte) (len >> 24)});
                out.write(bytes, 0, len);
                out.flush();
            }
            return len;
        } catch (IOException e) {
            return -1;
        }
    }

    public static int deleteSocket(int tag) {
        Socket socket = sockets.remove(tag);
        if (socket == null) return 0;
        try {
            socket.close();
        } catch (IOException ignored) {
        }
        return 1;
    }

    private static byte[] state(int tag, int value) {
        return new byte[]{(byte) tag, (byte) (tag >> 8), (byte) value, (byte) (value >> 8)};
    }

    static int readIntLE(InputStream in) throws IOException {
        int b0 = in.read(), b1 = in.read(), b2 = in.read(), b3 = in.read();
        if ((b0 | b1 | b2 | b3) < 0) throw new IOException("closed");
        return b0 | (b1 << 8) | (b2 << 16) | (b3 << 24);
    }
}
