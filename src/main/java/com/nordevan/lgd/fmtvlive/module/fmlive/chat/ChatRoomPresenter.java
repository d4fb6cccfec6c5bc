/*
 * Runs a live chat room for a view. Loading emoticon config comes first, then the room's message
 * history, and only after the first history page does it open a socket connection that streams new
 * messages, system ads and send acknowledgements. The parsed emoticon list, the emoji drawable
 * map, the server URL list, the room id and the socket are shared state. Message parsing reads
 * that state to turn raw text into quotes, GIF emoticons, image URLs and emoji spans. Socket
 * callbacks hand their results to the view through a main-looper handler.
 */
package com.nordevan.lgd.fmtvlive.module.fmlive.chat;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;

import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.fmtvlive.api.FmApi;
import com.nordevan.lgd.fmtvlive.bean.fm.ChatExpression;
import com.nordevan.lgd.fmtvlive.bean.fm.ChatMessage;
import com.nordevan.lgd.fmtvlive.bean.fm.ChatQuote;
import com.nordevan.lgd.fmtvlive.bean.fm.ChatType;
import com.nordevan.lgd.fmtvlive.bean.fm.FloatAdParent;
import com.nordevan.lgd.httpsupport.http.DialogHttpObserver;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;
import com.nordevan.lgd.support.util.DateUtils;
import com.nordevan.lgd.support.util.JsonUtils;
import com.nordevan.lgd.support.util.NumberUtils;
import com.nordevan.lgd.support.util.TextCheckUtils;
import com.nordevan.lgd.support.util.ToastUtils;
import com.nordevan.lgd.view.videoplayer.bean.FloatAd;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

class ChatRoomPresenter implements ChatContract.ChatPresenter {

    private final String tag = getClass().getSimpleName();

    private final String emoticonBaseUrl = "https://cdn.example/assets/img/commons/emoticon/";

    /**
     * Fallback connection URL used when no server list has been fetched; the first placeholder
     * becomes the last port digit and the second the login token.
     */
    private final String serverUrlFormat = "https://trading.example:808%s?jin10apptoken=%s&plt=android";

    /**
     * Used both as the contract view and, by casting, as a LifecycleOwner and a support Fragment,
     * so the object passed in must be all three.
     */
    private ChatContract.ChatView view;

    private AndroidLifecycleScopeProvider scopeProvider;

    /**
     * Parsed emoticon groups; filled by loadEmoticons and read by toEmoticonUrl and
     * getExpressionDatas while messages are parsed.
     */
    private List<ChatExpression> expressions;

    /**
     * Emoji code to bundled asset drawable; an entry may hold null if its asset failed to decode.
     */
    private Map<String, Drawable> emojiDrawables;

    private Handler mainHandler;

    /**
     * A value of -1 means no room, which makes loadOlderMessages and sendMessage do nothing.
     */
    private int roomId;

    private Socket socket = null;

    /**
     * Set by the socket's login and noLogin events; checked only when sending.
     */
    private boolean loggedIn;

    /**
     * Socket server URLs from the last history load; when empty, connectSocket falls back to
     * serverUrlFormat.
     */
    private List<String> serverUrls;

    ChatRoomPresenter(ChatContract.ChatView view, int roomId) {
        this.view = view;
        // Every subscription below is disposed when the view's lifecycle reaches ON_DESTROY, so no
        // result is delivered to a destroyed view.
        this.scopeProvider = AndroidLifecycleScopeProvider.from((LifecycleOwner) this.view, Lifecycle.Event.ON_DESTROY);
        this.expressions = new ArrayList<>();
        this.emojiDrawables = new HashMap<>();
        this.roomId = roomId;
        mainHandler = new Handler(Looper.getMainLooper());
        serverUrls = new ArrayList<>();
    }

    @Override
    public void connect() {
        // History and the socket come later, through loadEmoticons' success or failure callback.
        loadEmoticons();
    }

    @Override
    public void setRoomId(int roomId) {
        // Re-selecting the current room is a no-op, so no history reload or reconnect happens.
        if (this.roomId == roomId) {
            return;
        }
        this.roomId = roomId;
        // If the emoticons were never loaded, loading them also loads history afterwards;
        // otherwise only the first history page is reloaded, which in turn reconnects the socket
        // to the new room.
        if (expressions.isEmpty()) {
            loadEmoticons();
        } else {
            loadOlderMessages(0);
        }
    }

    public void loadEmoticons() {
        final long startTime = System.currentTimeMillis();
        FmApi.getExpressionJson()
                .flatMap(new Function<String, ObservableSource<List<ChatExpression>>>() {
                    @Override
                    public ObservableSource<List<ChatExpression>> apply(String json) throws Exception {
                        // Cleared inside the stream so a reload replaces the old groups instead of
                        // appending to them.
                        expressions.clear();
                        List<ChatExpression> list = new ArrayList<>();
                        JSONObject root = new JSONObject(json);
                        JSONObject emoticonConfig = root.getJSONObject("emoticonConfig");
                        Iterator<String> iterator = emoticonConfig.keys();
                        while (iterator.hasNext()) {
                            // Each key of emoticonConfig becomes one ChatExpression, holding its
                            // name, type and a map from emoticon code to value; a missing name,
                            // type or datas throws and ends the stream in onFailure.
                            String key = iterator.next();
                            JSONObject item = emoticonConfig.getJSONObject(key);
                            String name = item.getString("name");
                            String type = item.getString("type");
                            HashMap<String, String> datas = new HashMap<>();
                            JSONObject datasObject = item.getJSONObject("datas");
                            Iterator<String> datasIterator = datasObject.keys();
                            while (datasIterator.hasNext()) {
                                String dataKey = datasIterator.next();
                                datas.put(dataKey, datasObject.getString(dataKey));
                            }
                            ChatExpression expression = new ChatExpression(key, name, type, datas);
                            list.add(expression);
                        }
                        expressions.addAll(list);
                        return Observable.just(list);
                    }
                })
                .flatMap(new Function<List<ChatExpression>, ObservableSource<Object>>() {
                    @Override
                    public ObservableSource<Object> apply(List<ChatExpression> chatExpressions) throws Exception {
                        emojiDrawables.clear();
                        // Only the group returned for "emoji" gets local drawables. Each code maps
                        // to an asset path such as emoji/<value>.png, built with File.separator.
                        Map<String, String> emojiDatas = getExpressionDatas("emoji");
                        if (emojiDatas != null && emojiDatas.size() > 0) {
                            Set<String> keys = emojiDatas.keySet();
                            for (String key : keys) {
                                String fileName = String.format("%s%s%s.%s", "emoji", File.separator, emojiDatas.get(key), "png");
                                // Reads the assets through the fragment's activity, so this
                                // requires the fragment to still be attached.
                                Drawable drawable = loadDrawableFromAssets(((Fragment) view).getActivity(), fileName);
                                emojiDrawables.put(key, drawable);
                            }
                        }
                        return Observable.just(new Object());
                    }
                })
                .compose(HttpTransformers.<Object>applySchedulers())
                .as(AutoDispose.<Object>autoDisposable(scopeProvider))
                .subscribe(new DialogHttpObserver<Object>() {
                    @Override
                    protected void onSuccess(Object voidValueResponse) throws Exception {
                        long endTime = System.currentTimeMillis();
                        Log.i(tag, "onSucceed: " + (endTime - startTime));
                        // History is loaded after either outcome, so a broken emoticon config
                        // still leaves the chat usable, only without emoticon rendering.
                        loadOlderMessages(0);
                    }

                    @Override
                    protected void onFailure(Throwable t, String message) {
                        super.onFailure(t, message);
                        loadOlderMessages(0);
                        t.printStackTrace();
                    }
                });
    }

    /**
     * Decodes one asset file into a Drawable. It returns null when the file cannot be opened or
     * decoded, and it closes the stream in every case.
     */
    private Drawable loadDrawableFromAssets(Context context, String filePath) {
        Drawable drawable = null;
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(filePath);
            drawable = Drawable.createFromStream(inputStream, null);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return drawable;
    }

    /**
     * Returns the data map of the first expression whose directory equals the key, or null when
     * none does.
     */
    private Map<String, String> getExpressionDatas(String key) {
        Map<String, String> datas = null;
        for (ChatExpression expression : expressions) {
            if (expression.getDirectory().equals(key)) {
                datas = expression.getDatas();
                break;
            }
        }
        return datas;
    }

    @Override
    public void loadOlderMessages(final int offset) {
        // With no room selected, neither the server list nor the history is requested.
        if (roomId == -1) {
            return;
        }
        FmApi.getChatSocketList()
                .flatMap(new Function<List<String>, ObservableSource<List<ChatMessage>>>() {
                    @Override
                    public ObservableSource<List<ChatMessage>> apply(List<String> list) throws Exception {
                        // The server list is fetched before each history page and replaces the
                        // stored one, so the next connectSocket uses fresh addresses.
                        serverUrls.clear();
                        serverUrls.addAll(list);
                        return FmApi.getChatHistory(roomId, offset);
                    }
                })
                .flatMap(new Function<List<ChatMessage>, ObservableSource<List<ChatMessage>>>() {
                    @Override
                    public ObservableSource<List<ChatMessage>> apply(List<ChatMessage> list) throws Exception {
                        // Messages are parsed in the stream, before the schedulers are applied.
                        // The view therefore receives them with type lists, content and quotes
                        // already set.
                        for (ChatMessage chatMessage : list) {
                            processMessage(chatMessage);
                        }
                        return Observable.just(list);
                    }
                })
                .compose(HttpTransformers.<List<ChatMessage>>applySchedulers())
                .as(AutoDispose.<List<ChatMessage>>autoDisposable(scopeProvider))
                .subscribe(new DialogHttpObserver<List<ChatMessage>>() {

                    @Override
                    protected void onSuccess(List<ChatMessage> chatMessageList) {
                        System.currentTimeMillis();
                        // Offset 0 means a fresh load: the list is replaced and the socket is
                        // (re)connected. Any other offset adds older messages at the top without
                        // touching the socket.
                        if (offset == 0) {
                            view.showMessages(chatMessageList);
                            connectSocket();
                        } else {
                            view.prependMessages(chatMessageList);
                        }
                    }

                    @Override
                    protected Context getContext() {
                        return ((Fragment) view).getActivity();
                    }
                });
    }

    /**
     * Quotes must be removed first, so their text is not parsed again as part of the message's own
     * body.
     */
    private void processMessage(ChatMessage message) {
        parseContent(parseQuotes(message), message);
    }

    // Strips [quote="name"]...[/quote] blocks from the message and collects them as quotes
    private String parseQuotes(ChatMessage message) {
        // Offsets follow the tag lengths: 8 for [quote=", 2 for "] and 8 for [/quote]. For
        // [quote="Ann"]hi[/quote]ok the name is "Ann", which becomes "@Ann", the quoted body is
        // "hi", and the returned content is "ok".
        String content = message.getMessage();
        int quoteStartIndex = content.indexOf("[quote=\"");
        int quoteEndIndex = content.indexOf("\"]", quoteStartIndex + 8);
        while (quoteStartIndex != -1 && quoteEndIndex != -1) {
            ChatQuote quote = new ChatQuote();
            String quoteName = content.substring(quoteStartIndex + 8, quoteEndIndex);
            quote.setQuoteName(String.format("@%s", quoteName));
            int quoteClosePosition = content.indexOf("[/quote]", quoteEndIndex + 2);
            String quoteContent;
            if (quoteClosePosition != -1) {
                quoteContent = content.substring(quoteEndIndex + 2, quoteClosePosition);
                message.setQuoteTypeList(parseMessageTypes(quoteContent));
                // String.replace removes every occurrence of the block, so identical repeated
                // quote blocks all disappear in one pass.
                content = content.replace(content.substring(quoteStartIndex, quoteClosePosition + 8), "");
            } else {
                // Without a closing tag only the opening [quote="name"] tag is removed, and the
                // text after it stays in the message body.
                quoteContent = content.substring(quoteStartIndex, quoteEndIndex + 2);
                content = content.replace(quoteContent, "");
            }
            if (message.getQuoteTypeList() != null && !message.getQuoteTypeList().isEmpty()) {
                // The later entries win: text from the last Text type and an image URL from the
                // last Gif or Image type.
                for (ChatType.BaseType baseType : message.getQuoteTypeList()) {
                    if (baseType.type == 1) {
                        quote.setQuoteContent(((ChatType.Text) baseType).text);
                    } else if (baseType.type == 2) {
                        quote.setQuoteImageUrl(((ChatType.Gif) baseType).getPath());
                    } else if (baseType.type == 3) {
                        quote.setQuoteImageUrl(((ChatType.Image) baseType).getUrl());
                    }
                }
            }
            message.getQuoteList().add(quote);
            // Searching again from the start of the shortened content picks up the next quote; the
            // loop ends when no opening tag or no closing quote-bracket is left.
            quoteStartIndex = content.indexOf("[quote=\"");
            quoteEndIndex = content.indexOf("\"]", quoteStartIndex + 8);
        }
        return content;
    }

    /**
     * parseMessageTypes adds the Text entry last, so content ends up holding the emoji-spanned
     * text, while imageUrl holds the last GIF or image found.
     */
    private void parseContent(String messageString, ChatMessage message) {
        message.setTypeList(parseMessageTypes(messageString));
        if (message.getTypeList() != null && !message.getTypeList().isEmpty()) {
            for (ChatType.BaseType baseType : message.getTypeList()) {
                if (baseType.type == 1) {
                    message.setContent(((ChatType.Text) baseType).text);
                } else if (baseType.type == 2) {
                    message.setImageUrl(((ChatType.Gif) baseType).getPath());
                } else if (baseType.type == 3) {
                    message.setImageUrl(((ChatType.Image) baseType).getUrl());
                }
            }
        }
    }

    /**
     * Builds the typed parts of one message. An emoticon code between colons short-circuits to a
     * single Gif entry. Otherwise image URLs are pulled out as Image entries, followed by the
     * remaining text with emoji spans. Empty or null input yields an empty list.
     */
    private List<ChatType.BaseType> parseMessageTypes(String messageString) {
        List<ChatType.BaseType> typeList = new ArrayList<>();
        if (TextUtils.isEmpty(messageString)) {
            return typeList;
        }
        String tmp = messageString;
        // The greedy pattern spans from the first colon to the last one, so ":smile:" gives the
        // key "smile". Once a key resolves to a URL, the whole message is treated as that one GIF.
        String pattern = "\\:(.*)\\:";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(tmp);
        while (m.find()) {
            String key = tmp.substring(m.start() + 1, m.end() - 1);
            String url = toEmoticonUrl(key);
            if (url.length() > 0) {
                typeList.add(new ChatType.Gif(url));
                return typeList;
            }
        }
        // The https patterns come before the http ones, so a secure URL is captured with its full
        // scheme rather than from its "http" prefix.
        String[] patterns = new String[]{
                "https(.*)\\.png",
                "https(.*)\\.jpg",
                "https(.*)\\.gif",
                "http(.*)\\.png",
                "http(.*)\\.jpg",
                "http(.*)\\.gif",
                "http(.*)\\.bmp"};
        tmp = messageString;
        List<String> imageList = new ArrayList<>();
        for (String str : patterns) {
            Pattern pattern1 = Pattern.compile(str);
            Matcher matcher = pattern1.matcher(tmp);
            while (matcher.find()) {
                String result = tmp.substring(matcher.start(), matcher.end());
                imageList.add(result);
                // Each found URL is cut out of the text and the matcher is rebuilt on the
                // shortened string, so the text left over carries no image URLs.
                tmp = tmp.replace(result, "");
                matcher = pattern1.matcher(tmp);
            }
        }
        for (String url : imageList) {
            typeList.add(new ChatType.Image(url));
        }
        // Replace [key] emoji codes with their drawables
        pattern = "(?<=\\[)[^\\]]+";
        p = Pattern.compile(pattern);
        // Line breaks are removed before the spans are placed, so span offsets match the builder's
        // text.
        tmp = tmp.replaceAll("\r|\n", "");
        SpannableStringBuilder ssb = new SpannableStringBuilder(tmp);
        m = p.matcher(tmp);
        // The lookbehind matches the text after '[' up to the next ']'. For "[smile]" the key runs
        // from 1 to 6, and the span covers 0 to 7, so both brackets are replaced by the image.
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            String key = tmp.substring(start, end);
            Drawable drawable = getEmoticonDrawable(key);
            // Requiring end < length ensures a closing bracket follows; an unknown code stays as
            // plain text.
            if (drawable != null && end < tmp.length()) {
                // Every emoji is drawn as a 72 by 72 pixel square; because the drawable object
                // comes from the shared map, setBounds applies to every use of that emoji.
                int size = 72;
                drawable.setBounds(0, 0, size, size);
                ImageSpan span = new ImageSpan(drawable);
                ssb.setSpan(span, start - 1, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        if (ssb.length() > 0) {
            typeList.add(new ChatType.Text(ssb));
        }
        return typeList;
    }

    /**
     * Searches every expression group for the code and builds base URL + value + "." + the group
     * type; for example, a value "01" with type "gif" ends in "01.gif". It returns an empty string
     * when no group has the code, which the caller treats as not found.
     */
    private String toEmoticonUrl(String key) {
        for (ChatExpression expression : expressions) {
            Map<String, String> map = expression.getDatas();
            Set<String> keySet = map.keySet();
            for (String mapKey : keySet) {
                if (mapKey.equals(key)) {
                    return String.format("%s%s.%s", emoticonBaseUrl, expression.getDatas().get(mapKey), expression.getType());
                }
            }
        }
        return "";
    }

    private Drawable getEmoticonDrawable(String key) {
        if (emojiDrawables.containsKey(key)) {
            return emojiDrawables.get(key);
        }
        return null;
    }

    private String getLoginToken() {
        return SpHelper.getInstance().getString("loginToken", "");
    }

    /**
     * Returns "0" to "3". Placed into serverUrlFormat, it selects one of four ports ending in that
     * digit.
     */
    private String randomServerPort() {
        Random random = new Random();
        int n = random.nextInt(4);
        return "" + n;
    }

    /**
     * Returns a random valid index as a string; the caller checks that the list is non-empty,
     * because nextInt rejects a bound of 0.
     */
    private String randomIndex(List<String> list) {
        Random random = new Random();
        int n = random.nextInt(list.size());
        return "" + n;
    }

    private Emitter.Listener errorListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.i(tag, "onError: " + args.length);
            try {
                for (Object item : args) {
                    if (item instanceof Exception) {
                        Exception exception = (Exception) item;
                        exception.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private Emitter.Listener loginListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.d(tag, "onLogin: ");
            loggedIn = true;
        }
    };

    private Emitter.Listener noLoginListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.d(tag, "onNoLogin: ");
            loggedIn = false;
        }
    };

    /**
     * Joining the room on every connect means that a reconnect also re-registers and moves back
     * into the current room.
     */
    private Emitter.Listener connectListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.d(tag, "onConnect: ");
            joinRoom();
        }
    };

    /**
     * The socket delivers this callback off the UI thread, so parsing happens here and only the
     * view update is posted to the main looper. Messages whose type is "hongbao" are dropped.
     */
    private Emitter.Listener pushListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (null != args
                    && args.length > 0
                    && args[0] instanceof JSONObject) {
                final JSONObject object = (JSONObject) args[0];
                Log.v(tag, "收到消息: " + object.toString());
                final ChatMessage message = JsonUtils.fromJson(object.toString(), ChatMessage.class);
                if (message != null && !"hongbao".equals(message.getMessage_type())) {
                    processMessage(message);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            view.appendMessage(message);
                        }
                    });
                }
            }
        }
    };

    private Emitter.Listener timeListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (null != args
                    && args.length > 0
                    && args[0] instanceof Integer) {
                int number = (int) args[0];
                Log.v(tag, "onTime: " + number);
            }
        }
    };

    private Emitter.Listener disconnectListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.d(tag, "onDisconnect: ");
            joinRoom();
        }
    };

    private Emitter.Listener tiListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.i(tag, "onTi: " + args);
        }
    };

    /**
     * Only "advertisement" payloads are handled. Their start and end timestamps are in seconds, so
     * they are scaled to milliseconds and compared with the clock adjusted by
     * DateUtils.timezoneOffset. The ad is shown only while the current time falls strictly inside
     * that window.
     */
    private Emitter.Listener systemListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (null != args
                    && args.length > 0
                    && args[0] instanceof JSONObject) {
                JSONObject object = (JSONObject) args[0];
                Log.d(tag, "onSystem: " + object.toString());
                FloatAdParent floatAdParent = JsonUtils.fromJson(object.toString(), FloatAdParent.class);
                if (floatAdParent != null && "advertisement".equals(floatAdParent.getType())) {
                    final FloatAd floatAd = floatAdParent.getData();
                    long currentTimestamp = System.currentTimeMillis() + DateUtils.timezoneOffset();
                    if (currentTimestamp > floatAd.getStart_timestamp() * 1000L &&
                            currentTimestamp < floatAd.getEnd_timestamp() * 1000L) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                view.showFloatAd(floatAd);
                            }
                        });
                    }
                }
            }
        }
    };

    /**
     * Shows the payload's "msg" as a toast; a missing argument, a non-JSON argument or a missing
     * key is caught and only logged.
     */
    private Emitter.Listener oneselfListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.d(tag, "onESelf: ");
            try {
                JSONObject object = (JSONObject) args[0];
                String msg = object.getString("msg");
                ToastUtils.showToastCompat(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void connectSocket() {
        try {
            // Tearing down any existing socket first keeps one live connection and one set of
            // listeners.
            disconnectSocket();
            if (socket == null) {
                String targetUrl;
                if (serverUrls != null && serverUrls.size() > 0) {
                    // A server URL from the fetched list receives the token and platform query
                    // itself; the fallback builds the same query through serverUrlFormat.
                    targetUrl = serverUrls.get(NumberUtils.toInt(randomIndex(serverUrls)));
                    targetUrl += "?jin10apptoken=";
                    targetUrl += getLoginToken();
                    targetUrl += "&plt=android";
                } else {
                    targetUrl = String.format(serverUrlFormat, randomServerPort(), getLoginToken());
                }
                // Log without the query string so the login token does not end up in the log
                Log.i(tag, "connectChatSever: " + targetUrl.substring(0, targetUrl.indexOf('?')));
                socket = IO.socket(targetUrl);
                socket.on("connect", connectListener);
                socket.on("disconnect", disconnectListener);
                socket.on("error", errorListener);
                socket.on("login", loginListener);
                socket.on("noLogin", noLoginListener);
                socket.on("push", pushListener);
                socket.on("time", timeListener);
                socket.on("oneself", oneselfListener);
                socket.on("system", systemListener);
                socket.on("ti", tiListener);
                // Listeners are registered before connect so that the first connect event already
                // triggers joinRoom.
                socket.connect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void disconnectSocket() {
        try {
            if (socket != null) {
                // Disconnects first and then removes each listener it registered; setting the
                // field to null lets connectSocket build a new socket and makes joinRoom and
                // sendMessage see no connection.
                socket.disconnect();
                socket.off("disconnect", disconnectListener);
                socket.off("connect", connectListener);
                socket.off("error", errorListener);
                socket.off("login", loginListener);
                socket.off("push", pushListener);
                socket.off("noLogin", noLoginListener);
                socket.off("time", timeListener);
                socket.off("oneself", oneselfListener);
                socket.off("system", systemListener);
                socket.off("ti", tiListener);
                socket = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Emits "reg" and then "changeRoom" with the current room id. A status other than 200 in the
     * acknowledgement shows a failure toast. It does nothing when there is no socket.
     */
    private void joinRoom() {
        try {
            if (socket == null) {
                return;
            }
            socket.emit("reg");
            JSONObject send = new JSONObject();
            send.put("roomid", roomId);
            socket.emit("changeRoom", send, new Ack() {
                @Override
                public void call(Object... args) {
                    for (Object arg : args) {
                        if (arg instanceof JSONObject) {
                            try {
                                JSONObject object = (JSONObject) arg;
                                if (object.getInt("status") != 200) {
                                    ToastUtils.showToastCompat("进入房间失败");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendMessage(String message) {
        if (roomId == -1) {
            return;
        }
        try {
            // Blank input is ignored silently, while a missing or unconnected socket shows a
            // failure toast and stops.
            if (TextCheckUtils.isBlank(message)) return;
            if (socket == null || !socket.connected()) {
                ToastUtils.showToastCompat("发送失败");
                return;
            }
            if (!loggedIn) {
                ToastUtils.showToastCompat("发送失败");
                Log.e(tag, "requestSendMessage: socket no login");
            }
            JSONObject send = new JSONObject();
            send.put("message", message);
            send.put("type", "message");
            // The acknowledgement carries a status: the server's own message is toasted when the
            // status is not 200, and a success toast otherwise.
            socket.emit("receiveMessage", send, new Ack() {
                @Override
                public void call(Object... args) {
                    for (Object arg : args) {
                        if (arg instanceof JSONObject) {
                            Log.i(tag, "receiveMessage -> call: " + JsonUtils.toJson(arg) + ", " + arg.getClass().getName());
                            try {
                                JSONObject object = (JSONObject) arg;
                                Log.i(tag, "call: " + object.toString());
                                if (object.getInt("status") != 200) {
                                    ToastUtils.showToastCompat(object.getString("message"));
                                } else {
                                    ToastUtils.postToast("发言成功");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void joinRoom(String roomId) {
        FmApi.getFloatAd(roomId)
                .compose(HttpTransformers.<FloatAd>applySchedulers())
                .as(AutoDispose.<FloatAd>autoDisposable(scopeProvider))
                .subscribe(new Consumer<FloatAd>() {
                    @Override
                    public void accept(FloatAd floatAd) throws Exception {
                        handleFloatAd(floatAd);
                    }

                    private void handleFloatAd(FloatAd floatAd) throws Exception {
                        if ("-1".equals(floatAd.getRoom_id())) {
                            view.hideFloatAd();
                        } else {
                            view.showFloatAd(floatAd);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }

                    private void handleError(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void disconnect() {
        // Only the socket is closed; parsed emoticons, the server list and the room id are kept
        // for a later connect.
        disconnectSocket();
    }
}
