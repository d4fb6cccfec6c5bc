/*
 * Stand-in for the app's quote and flash-news socket servers (reached through standin.netcore.NetCore):
 * not the real service. Listens on this machine (Backend.address()) on the ports that the server list
 * (stubs/data/base/server.json, served as https://server.app.example/server.js) names. Packets are a
 * 4-byte little-endian length, then a MsgPacket: 2-byte opcode, little-endian numbers, strings as a
 * 2-byte byte count and UTF-8. It answers the logins (4002, 10018) and server checks (798, 1300); a news
 * login (4002) as a user (its first number, 0 signed out) that an older connection is logged in as signs
 * the older one out, as logged in elsewhere (4004, of the news socket's user codes: HandleMsg's 多人登录被踢). The
 * news socket then gets the cached flash news (1200) and the later items of stubs/data/base/flash.json
 * one by one (1000); a quote subscription (10003) gets advanced quotes (10005) for the codes in
 * stubs/data/base/quotes.json, moving a little on every tick (a code may come with its exchange,
 * "XAUUSD.GOODS"; the quote is looked up by the part before the dot). Price warnings (10017: 2 sets,
 * 3 deletes, 4 clears) are kept per user for the run; a 10018 with the user id alone asks for that
 * user's list (answered as 10017 type 1), and a warn whose bound the moving price reaches is sent
 * once as 10017 type 5 (and listed from then on as triggered, state 1). A history request (10006) is answered with the name of the code's K-line
 * file, which the app then loads from https://market.example/<code>/<period>/<name> (MarketEndpoints).
 * A K-line subscription (10002) is answered per code with its latest bars of the period (10007), taken
 * from the same moving price the quotes follow, one bar a tick back from now. A stock-watch request
 * (10100: the codes of the float windows and the watched panel; none cancels) is answered with its
 * count (10100), and each watched code then gets its opportunity on every tick (2001, sort 1: the code
 * and {"opportunity": 0-100}, where the moving price sits in its band).
 */
package standin.quoteserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.backend.Backend;

public final class QuoteServer {

    /** How many flash items the cache (1200) holds; the rest are pushed later. */
    static final int CACHED_FLASH = 5;
    static final long TICK_MS = 3000;

    private static boolean started;

    private final List<String> flash = new ArrayList<>();
    private final Map<String, double[]> quotes = new LinkedHashMap<>();
    /** The price warnings of each user id, by warn id. */
    private final Map<Long, Map<Long, Warn>> warns = new LinkedHashMap<>();
    /** The connection each user last logged in on, by login opcode and user id. */
    private final Map<String, Session> logins = new LinkedHashMap<>();

    QuoteServer() throws IOException {
        Gson gson = new Gson();
        for (JsonElement e : gson.fromJson(Backend.data("base/flash.json"), JsonArray.class)) {
            flash.add(e.toString());
        }
        for (JsonElement e : gson.fromJson(Backend.data("base/quotes.json"), JsonArray.class)) {
            JsonObject q = e.getAsJsonObject();
            quotes.put(q.get("code").getAsString(), new double[]{q.get("price").getAsDouble(),
                    q.get("open").getAsDouble(), q.get("high").getAsDouble(), q.get("low").getAsDouble(),
                    q.get("close").getAsDouble()});
        }
    }

    /** Starts the servers on the ports of the server list, once per JVM. */
    public static synchronized void start() throws IOException {
        if (started) return;
        JsonObject servers = new Gson().fromJson(Backend.data("base/server.json"), JsonObject.class);
        QuoteServer server = new QuoteServer();
        server.listen(servers.getAsJsonArray("news").get(0).getAsJsonObject().get("port").getAsInt());
        server.listen(servers.getAsJsonArray("gateway").get(0).getAsJsonObject().get("port").getAsInt());
        started = true;
    }

    private void listen(int port) throws IOException {
        final ServerSocket ss = new ServerSocket();
        ss.setReuseAddress(true);
        ss.bind(new InetSocketAddress(Backend.address(), port));
        daemon("quote-server-" + port, new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        final Socket s = ss.accept();
                        daemon("quote-session-" + port, new Runnable() {
                            @Override
                            public void run() {
                                serve(s);
                            }
                        });
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        });
    }

    private static void daemon(String name, Runnable r) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }

    /** One connection: answers each packet, and after a subscription keeps sending on every tick. */
    void serve(Socket socket) {
        final Session session = new Session(socket);
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            while (true) {
                int len = Integer.reverseBytes(in.readInt());
                byte[] data = new byte[len];
                in.readFully(data);
                session.handle(ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN));
            }
        } catch (IOException e) {
            session.closed = true;
        }
    }

    final class Session {
        final Socket socket;
        volatile boolean closed;
        final List<String> subscribed = new ArrayList<>();
        /** The codes of the last stock-watch request (10100). */
        final List<String> watched = new ArrayList<>();
        int nextFlash = CACHED_FLASH;
        boolean news;
        long tick;
        long userId;
        long loginUser;

        Session(Socket socket) {
            this.socket = socket;
        }

        void handle(ByteBuffer in) throws IOException {
            int opcode = in.getShort() & 0xffff;
            switch (opcode) {
                case 4002:
                    login(opcode, in.getInt() & 0xffffffffL);
                    news = true;
                    send(new Packet(4002).string("{\"status\":1}"));
                    Packet cache = new Packet(1200).int32(Math.min(CACHED_FLASH, flash.size()));
                    for (int i = 0; i < Math.min(CACHED_FLASH, flash.size()); i++) cache.string(flash.get(i));
                    send(cache);
                    startTicks();
                    break;
                case 10018:
                    userId = in.getInt() & 0xffffffffL;
                    if (in.remaining() == 0) {
                        sendWarnList();
                    } else {
                        send(new Packet(10018).string("{\"status\":1}"));
                    }
                    break;
                case 10017:
                    warnOperation(in);
                    break;
                case 10006: {
                    String code = string(in);
                    int period = in.get();
                    long begin = in.getLong();
                    Packet reply = new Packet(10006).string(code).int16(1).int8(0).int8(period).int64(begin);
                    if (quote(code) != null) {
                        reply.int8(1).string("history-" + period + ".dat");
                    } else {
                        reply.int8(0);
                    }
                    send(reply);
                    break;
                }
                case 10002: {
                    in.getInt();
                    int count = in.getShort();
                    for (int i = 0; i < count; i++) {
                        String code = string(in);
                        int period = in.getShort();
                        if (quote(code) != null) send(firstKlines(code, period));
                    }
                    break;
                }
                case 10100: {
                    in.getInt();
                    int count = in.getShort();
                    synchronized (watched) {
                        watched.clear();
                        for (int i = 0; i < count; i++) watched.add(string(in));
                    }
                    send(new Packet(10100).int16(count));
                    startTicks();
                    break;
                }
                case 798:
                case 1300:
                    send(new Packet(opcode).int32((int) (System.currentTimeMillis() / 1000)));
                    break;
                case 10003: {
                    in.getInt();
                    int count = in.getShort();
                    synchronized (subscribed) {
                        for (int i = 0; i < count; i++) {
                            String code = string(in);
                            if (!subscribed.contains(code)) subscribed.add(code);
                            sendQuote(code);
                        }
                    }
                    startTicks();
                    break;
                }
                default:
                    break;
            }
        }

        /** A user (not 0, signed out) logs in on the news socket: an older connection holding the same login is sent 4004. */
        void login(int opcode, long user) {
            loginUser = user;
            Session older;
            synchronized (logins) {
                older = user == 0 ? null : logins.put(opcode + "/" + user, this);
            }
            if (older == null || older == this || older.closed || older.loginUser != user) return;
            try {
                older.send(new Packet(4004));
            } catch (IOException ignored) {
            }
        }

        private boolean ticking;

        void startTicks() {
            if (ticking) return;
            ticking = true;
            daemon("quote-ticks", new Runnable() {
                @Override
                public void run() {
                    try {
                        while (!closed) {
                            Thread.sleep(TICK_MS);
                            tick++;
                            if (news && nextFlash < flash.size()) send(new Packet(1000).string(flash.get(nextFlash++)));
                            synchronized (subscribed) {
                                for (String code : subscribed) sendQuote(code);
                            }
                            synchronized (watched) {
                                for (String code : watched) sendOpportunity(code);
                            }
                            checkWarns();
                        }
                    } catch (Exception ignored) {
                    }
                }
            });
        }

        /** The quote of a code as S_AdvancedQuote reads it; the price moves by a small step each tick. */
        void sendQuote(String code) throws IOException {
            double[] q = quote(code);
            if (q == null) return;
            send(quoteBody(new Packet(10005).string(code), code, q)
                    .int32((int) (System.currentTimeMillis() / 1000)).int8(0));
        }

        /** 2001, sort 1: the code's opportunity, 0 at the low of its moving band and 100 at the high. */
        void sendOpportunity(String code) throws IOException {
            double[] q = quote(code);
            if (q == null) return;
            long opportunity = Math.round(50 + 50 * (price(code, q) / q[0] - 1) / 0.001);
            send(new Packet(2001).int8(1).string(code).string("{\"opportunity\":" + opportunity + "}"));
        }

        double price(String code, double[] q) {
            return price(code, q, tick);
        }

        double price(String code, double[] q, long atTick) {
            String plain = code.contains(".") ? code.substring(0, code.indexOf('.')) : code;
            return q[0] * (1 + 0.001 * Math.sin(atTick + plain.hashCode()));
        }

        /** 10007: the code's last bars of a period (S_KLine: time, open, high, low, close, volume). */
        Packet firstKlines(String code, int period) {
            double[] q = quote(code);
            long seconds = PERIOD_SECONDS.containsKey(period) ? PERIOD_SECONDS.get(period) : 60;
            long now = System.currentTimeMillis() / 1000 / seconds * seconds;
            int bars = 120;
            Packet p = new Packet(10007).string(code).int8(period).int32(bars);
            for (int i = bars - 1; i >= 0; i--) {
                double open = price(code, q, tick - i - 1);
                double close = price(code, q, tick - i);
                double spread = 0.0005 * q[0];
                p.int64(now - i * seconds).int64(scaled(open)).int64(scaled(Math.max(open, close) + spread))
                        .int64(scaled(Math.min(open, close) - spread)).int64(scaled(close)).int64(1000 + 10 * i);
            }
            return p;
        }

        /** The nine numbers of S_AdvancedQuote. */
        Packet quoteBody(Packet p, String code, double[] q) {
            double price = price(code, q);
            return p.int64(scaled(price)).int64(scaled(price - 0.01 * q[0] / 100)).int64(scaled(price + 0.01 * q[0] / 100))
                    .int64(0).int64(scaled(Math.max(q[2], price))).int64(scaled(q[1])).int64(scaled(Math.min(q[3], price)))
                    .int64(scaled(q[4])).int64(0);
        }

        /** 10017: 2 stores a warn (a known id is replaced), 3 deletes warns by id, 4 clears the user's warns. */
        void warnOperation(ByteBuffer in) throws IOException {
            int type = in.getShort();
            if (type == 2) {
                Warn w = Warn.read(in);
                synchronized (warns) {
                    userWarns(w.userId).put(w.warnId, w);
                }
                send(new Packet(10017).int16(2).int16(1).int32((int) w.warnId));
            } else if (type == 3) {
                long user = in.getInt() & 0xffffffffL;
                int count = in.getShort();
                for (int i = 0; i < count; i++) {
                    long id = in.getInt() & 0xffffffffL;
                    boolean removed;
                    synchronized (warns) {
                        removed = userWarns(user).remove(id) != null;
                    }
                    send(new Packet(10017).int16(3).int16(removed ? 1 : 0).int32((int) id));
                }
            } else if (type == 4) {
                long user = in.getInt() & 0xffffffffL;
                synchronized (warns) {
                    userWarns(user).clear();
                }
                send(new Packet(10017).int16(4).int16(1));
            }
        }

        void sendWarnList() throws IOException {
            Packet p = new Packet(10017).int16(1);
            synchronized (warns) {
                Map<Long, Warn> mine = userWarns(userId);
                p.int16(mine.size());
                for (Warn w : mine.values()) w.write(p);
            }
            send(p);
        }

        /** Each untriggered warn of this user whose bound the current price reaches is sent once (10017 type 5). */
        void checkWarns() throws IOException {
            List<Warn> due = new ArrayList<>();
            synchronized (warns) {
                for (Warn w : userWarns(userId).values()) {
                    double[] q = quote(w.code);
                    if (q == null || w.warnTime != 0) continue;
                    long price = scaled(price(w.code, q));
                    if ((w.more != 0 && price >= w.more) || (w.less != 0 && price <= w.less)) {
                        w.warnTime = System.currentTimeMillis() / 1000;
                        w.state = 1;
                        due.add(w);
                    }
                }
            }
            for (Warn w : due) {
                Packet p = new Packet(10017).int16(5);
                w.write(p);
                send(quoteBody(p, w.code, quote(w.code)));
            }
        }

        synchronized void send(Packet p) throws IOException {
            byte[] body = p.bytes();
            OutputStream out = socket.getOutputStream();
            out.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(body.length).array());
            out.write(body);
            out.flush();
        }
    }

    /** The quote of a code, with or without its exchange ("XAUUSD.GOODS" or "XAUUSD"). */
    double[] quote(String code) {
        double[] q = quotes.get(code);
        if (q == null && code.contains(".")) q = quotes.get(code.substring(0, code.indexOf('.')));
        return q;
    }

    Map<Long, Warn> userWarns(long user) {
        Map<Long, Warn> mine = warns.get(user);
        if (mine == null) {
            mine = new LinkedHashMap<>();
            warns.put(user, mine);
        }
        return mine;
    }

    /** A price warning as STWarn sends it: bounds scaled by 1000000, 0 for no bound. */
    static final class Warn {
        int state;
        long userId;
        long warnId;
        String code;
        long warnTime;
        long more;
        long less;

        static Warn read(ByteBuffer in) {
            Warn w = new Warn();
            w.state = in.get();
            w.userId = in.getInt() & 0xffffffffL;
            w.warnId = in.getInt() & 0xffffffffL;
            w.code = string(in);
            w.warnTime = in.getInt() & 0xffffffffL;
            w.more = in.getLong();
            w.less = in.getLong();
            return w;
        }

        void write(Packet p) {
            p.int8(state).int32((int) userId).int32((int) warnId).string(code).int32((int) warnTime).int64(more).int64(less);
        }
    }

    /** The bar length of each period the app asks for (CandleType), in seconds. */
    static final Map<Integer, Long> PERIOD_SECONDS = new LinkedHashMap<>();

    static {
        long[][] periods = {{1, 60}, {2, 300}, {14, 900}, {3, 1800}, {4, 3600}, {18, 14400}, {19, 21600},
                {21, 43200}, {5, 86400}, {6, 604800}, {7, 2592000}, {8, 7776000}, {9, 31536000}};
        for (long[] p : periods) PERIOD_SECONDS.put((int) p[0], p[1]);
    }

    static long scaled(double v) {
        return Math.round(v * 1000000);
    }

    static String string(ByteBuffer in) {
        int len = in.getShort() & 0xffff;
        byte[] b = new byte[len];
        in.get(b);
        return new String(b, StandardCharsets.UTF_8);
    }

    /** A packet being written: opcode first, then little-endian values. */
    static final class Packet {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();

        Packet(int opcode) {
            put(2, opcode);
        }

        private void put(int size, long v) {
            for (int i = 0; i < size; i++) out.write((int) (v >> (8 * i)));
        }

        Packet int8(int v) {
            put(1, v);
            return this;
        }

        Packet int16(int v) {
            put(2, v);
            return this;
        }

        Packet int32(int v) {
            put(4, v);
            return this;
        }

        Packet int64(long v) {
            put(8, v);
            return this;
        }

        Packet string(String s) {
            byte[] b = s.getBytes(StandardCharsets.UTF_8);
            put(2, b.length);
            out.write(b, 0, b.length);
            return this;
        }

        byte[] bytes() {
            return out.toByteArray();
        }
    }
}
