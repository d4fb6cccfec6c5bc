/*
 * Builds analytics events as JSON, wraps each one in an STSession with a timestamp in seconds, a
 * target id and a type byte, and holds them in one shared list until a batch is sent as a single
 * packet. The public sendLog*, send*Progress and related methods fill keys such as type, id,
 * source_type, code or groups, then pass the payload to one of three builders. addSession puts
 * ReferTrack's path before the caller's segments, addSessionOne uses only the caller's segments,
 * and addSessionUp drops the last level of the combined path. Every builder may rewrite the "type"
 * text when the font setting equals 1, and each one triggers a flush when the buffer reaches the
 * threshold. composeUserInfo gathers device, app and account fields for the BI info packet and for
 * the login and register events. The only buffer state is the list owned by the instance that
 * instance() returns, and that list is emptied only after a threshold flush or by clearSession.
 */
package com.nordevan.lgd.net.socket;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.nordevan.lgd.bean.DeviceUid;
import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.util.DensityUtil;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.net.socket.bean.STSession;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import chinese.text.converter.PinyinConverter;

/**
 * 会话埋点模块，缓存会话并批量发送。
 * 会话数据中带有referer字段，由页面路径拼接而成。
 */
public class SessionModule {

    // 当前的会话列表
    private ArrayList<STSession> sessionList = new ArrayList<STSession>();
    /**
     * Returns the single shared module, so every event recorded anywhere in the app goes into the
     * same buffer and the same flush threshold.
     */
    public static SessionModule instance() {
        return InstanceHolder.INSTANCE;
    }
    /**
     * The JVM initializes this holder class only on the first instance() call, so INSTANCE is
     * created lazily and exactly once without explicit locking.
     */
    private static class InstanceHolder {
        private static SessionModule INSTANCE = new SessionModule();
    }

    private final String TAG = getClass().getSimpleName();
    //缓存的会话条数达到该值时发送
    private long mCacheSession=5;
    // 添加会话信息(如果列表满了则自动发送并清空)
    public void addSession(long targetId, byte t, JSONObject dataJson) {
        // A null segment list leaves the referer as ReferTrack's current path with nothing
        // appended.
        addSession(targetId,t,dataJson,null);
    }
    /**
     * Builds one session from the payload, adds a referer made of ReferTrack's path followed by
     * the caller's segments, then buffers it. For example, a track of ["home","flash"] plus a list
     * of ["detail"] produces the referer "home/flash/detail". After the session is added, the
     * buffer is flushed when it reaches the threshold.
     */
    public void addSession(long targetId, byte t, JSONObject dataJson,List<String> list) {

        STSession session = new STSession();
        // Converts milliseconds to whole seconds by scaling and then truncating in the cast, so
        // 12,345 ms becomes 12.345 and is stored as 12.
        session.iTime = (long)((double)System.currentTimeMillis()*0.001);
        session.iTargetD = targetId;
        session.iSessionType = t;
        String str=null;
        try {
            // Replacing a null payload lets field-less events such as logout, exit or background
            // still carry a referer.
            if(dataJson==null){
                dataJson=new JSONObject();
            }
            // For type 3, getString's result is discarded. The call throws JSONException when
            // "type" is absent or null, and the catch below then skips both the referer and the
            // text conversion, although the session is still serialized and buffered.
            if(t == 3){
                dataJson.getString("type");
                // The new ArrayList copies ReferTrack's list, so the caller's segments are
                // appended to this copy and never to the list ReferTrack.get() returned.
                List<String> track=new ArrayList<>(ReferTrack.get());
                if(list!=null)
                    track.addAll(list);
                // Segments are joined with "/". An empty track gives an empty referer instead of a
                // missing key.
                String referer = StringUtils.join(track,"/");
                str=referer;
                dataJson.put("referer",referer);

            }else{
                List<String> track=new ArrayList<>(ReferTrack.get());
                if(list!=null)
                    track.addAll(list);
                String referer = StringUtils.join(track,"/");
                str = referer;
                dataJson.put("referer",referer);
            }
            // Conversion runs after the referer is inserted and touches only the "type" value, so
            // the referer text keeps its original characters.
            handleDataValueT2S(dataJson);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // The payload is serialized at this point, so nothing done to dataJson afterwards reaches
        // the buffered session.
        session.strData = dataJson.toString();
        postTest(str,dataJson,session.iSessionType);
        sessionList.add(session);
        // With a threshold of 5, the fifth buffered session sends all five in one packet. The
        // clear runs whatever sendSession returns, so the buffer always starts empty after
        // reaching the threshold.
        if(this.sessionList.size() >= mCacheSession) {
            sendSession();
            sessionList.clear();
        }
    }

    // referer只由传入的路径组成，不带ReferTrack
    public void addSessionOne(long targetId, byte t, JSONObject dataJson,List<String> list) {
        // Follows the same flow as addSession, but the referer comes only from the caller's
        // segments. ReferTrack is ignored, and a null or empty list gives the referer "".
        STSession session = new STSession();
        session.iTime = (long)((double)System.currentTimeMillis()*0.001);
        session.iTargetD = targetId;
        session.iSessionType = t;
        String str=null;
        try {
            if(dataJson==null){
                dataJson=new JSONObject();
            }
            // Type 3 again requires a non-null "type" key. Without one, the referer and the
            // conversion are both skipped.
            if(t == 3){
                dataJson.getString("type");
                // Starting from an empty list instead of a ReferTrack copy is the only difference
                // from addSession.
                List<String> track=new ArrayList<>();
                if(list!=null)
                    track.addAll(list);
                String referer = StringUtils.join(track,"/");
                str=referer;
                dataJson.put("referer",referer);

            }else{
                List<String> track=new ArrayList<>();
                if(list!=null)
                    track.addAll(list);
                String referer = StringUtils.join(track,"/");
                str = referer;
                dataJson.put("referer",referer);
            }
            handleDataValueT2S(dataJson);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        session.strData = dataJson.toString();
        postTest(str,dataJson,session.iSessionType);
        sessionList.add(session);
        if(this.sessionList.size() >= mCacheSession) {
            sendSession();
            sessionList.clear();
        }
    }

    /**
     * 语言设置为1时转换type字段的文字
     * @param j json数据
     */
    private void handleDataValueT2S(JSONObject j){
        // Any font type other than 1 leaves the payload unchanged. The setting is read on every
        // call, so a change applies from the next recorded session.
        if(uk.co.chrisjenx.calligraphy.font.FontSettings.fontType(AppContext.getInstance().getApplication())!=1){
            return;
        }
        try{
            // Payloads without "type", such as progress or bare events, pass through untouched.
            if(j.has("type")){
                String value=j.getString("type");
                j.put("type",t2s(value));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private String t2s(String value){
        try{
            // The value is reassigned only when convert returns, so if the converter throws, the
            // original text is returned unchanged.
            value= PinyinConverter.getInstance().convert(value);
        }catch (Exception e){
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Builds the combined ReferTrack-plus-segments path, splits its last segment on "/", and then
     * drops the final level before joining. For example, ["A","B"] plus ["C/D"] becomes
     * ["A","B","C","D"], then ["A","B","C"], giving the referer "A/B/C". Without a slash,
     * ["A","B","C"] gives "A/B".
     */
    public void addSessionUp(long targetId, byte t, JSONObject dataJson,List<String> list) {

        STSession session = new STSession();
        session.iTime = (long)((double)System.currentTimeMillis()*0.001);
        session.iTargetD = targetId;
        session.iSessionType = t;
        String str=null;
        try {
            if(dataJson==null){
                dataJson=new JSONObject();
            }
            // 拆开最后一段路径，再去掉最后一级作为referer
            if(t == 3){
                // As in addSession, type 3 needs a non-null "type" key, otherwise the referer is
                // not added.
                dataJson.getString("type");
                List<String> track=new ArrayList<>(ReferTrack.get());
                if(list!=null)
                    track.addAll(list);
                // Both reads of the last element need the combined track to hold at least one
                // segment. String.split drops trailing empty pieces, so "C/D/" expands to just
                // ["C","D"].
                if(track.get(track.size()-1).contains("/")){
                    String[] s=track.get(track.size()-1).split("/");
                    track.remove(track.size()-1);
                    for(String sub:s){
                        track.add(sub);
                    }
                }
                // Removing the last level of a single-segment track such as ["A"] leaves an empty
                // list, and the referer becomes "".
                track.remove(track.size()-1);
                String referer = StringUtils.join(track,"/");
                str=referer;
                dataJson.put("referer",referer);

            }else{
                List<String> track=new ArrayList<>(ReferTrack.get());
                if(list!=null)
                    track.addAll(list);
                // This branch repeats the split-and-drop steps for every non-3 type, so only the
                // type-3 key check differs between the branches.
                if(track.get(track.size()-1).contains("/")){
                    String[] s=track.get(track.size()-1).split("/");
                    track.remove(track.size()-1);
                    for(String sub:s){
                        track.add(sub);
                    }
                }
                track.remove(track.size()-1);
                String referer = StringUtils.join(track,"/");
                str = referer;
                dataJson.put("referer",referer);
            }
            handleDataValueT2S(dataJson);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        session.strData = dataJson.toString();
        postTest(str,dataJson,session.iSessionType);
        sessionList.add(session);
        if(this.sessionList.size() >= mCacheSession) {
            // The threshold flush behaves the same here as in the other two builders.
            sendSession();
            sessionList.clear();
        }
    }

    // 发送会话信息
    private int sendSession() {
        // Serializes every buffered session into one message 50010 and hands it to HandleMsg. It
        // returns the number of sessions written, or 0 when the buffer is empty or any step
        // throws.
        try{
            int count = this.sessionList.size();
            // An empty buffer sends nothing and returns 0.
            if(count > 0) {
                MsgPacket packet = new MsgPacket();
                packet.InitSendMsg(50010);
                // A fixed zero int64 comes first, then the session count as an int16, and the
                // sessions follow in that order.
                packet.writeInt64(0L);
                packet.writeInt16(count);

                for(int i = 0; i < count; ++i){
                    // Sessions are written in the order they were added, and each one writes its
                    // own fields into the packet.
                    this.sessionList.get(i).writeToBuffer(packet);
                }
                // The buffer is not cleared here, so each caller clears it after the call.
                HandleMsg.sendMsgPacket(2, packet.mStorage,packet.getMsgLen());
                return count;
            }
        }catch (Exception e){
            // Any exception during packing or sending is printed and turns into a 0 return.
            e.printStackTrace();
        }
        return 0;
    }
    /**
     * 清空会话
     */
    public void clearSession(){
        // Drops every buffered session without sending, so events added since the last flush are
        // lost.
        this.sessionList.clear();
    }
    /**
     * 发送用户信息用于BI统计
     */
    public void sendInfoForBI(){
        // Sends message 4207 carrying one JSON string built from composeUserInfo, with deviceID
        // and a uVip flag added. This goes straight to HandleMsg and does not enter the session
        // buffer.
        MsgPacket packet = new MsgPacket();
        packet.InitSendMsg(4207);
        JSONObject userJson=composeUserInfo();
        //设备ID
        try{
            // This sets the same deviceID key that composeUserInfo already filled, so the second
            // value replaces the first.
            userJson.put("deviceID", DeviceUid.getId(AppContext.getInstance().getApplication()));
            //是否会员
            int vip = 0 ;
            // uVip is 1 only when the stored status is exactly 1. A missing key reads as 0, and
            // any other value also gives 0.
            if(SpHelper.getInstance().getInt("userVipStatus",0) == 1){
                vip = 1;
            }
            userJson.put("uVip",vip );
            packet.writeString(userJson.toString());
            HandleMsg.sendMsgPacket(2, packet.mStorage,packet.getMsgLen());
        }catch(JSONException e){
            e.printStackTrace();
        }
    }
    /**
     * Builds a version label from the package name and versionName. A package whose name contains
     * "pro" with version "2.1" gives "android_pro_2.1", and any other package gives
     * "android_base_2.1".
     */
    public String getAppMainVer(){
        Application context = AppContext.getInstance().getApplication();
        try
        {
            PackageManager manager = context.getPackageManager();
            if(manager != null)
            {
                PackageInfo info = manager.getPackageInfo(
                        context.getPackageName(), 0);
                if (info != null) {
                    String versionName = null;
                    // The check is a substring test, so "pro" anywhere in the package name selects
                    // the pro prefix.
                    if (!TextUtils.isEmpty(info.packageName) && info.packageName.contains("pro")) {
                        versionName = "android_pro_" + info.versionName;
                    } else {
                        versionName = "android_base_" + info.versionName;
                    }
                    return versionName;
                }
            }
        }
        catch(PackageManager.NameNotFoundException e)
        {;}
        // This fallback is returned when the PackageManager or PackageInfo is null, or when the
        // package lookup fails.
        return "android_none_0.0.0";
    }
    /**
     * 组装客户端信息
     */
    private JSONObject composeUserInfo(){
        // Fills device, app and account fields in a fixed order inside one try block. Because
        // every Throwable is caught silently, a failure at any put leaves all later keys absent,
        // while the earlier keys stay and the object is still returned.
        JSONObject userJson=new JSONObject();
        try{
            userJson.put("channel", AppContext.getInstance().getChannel());
            userJson.put("platform","android");
            userJson.put("osVer", android.os.Build.VERSION.RELEASE);
            userJson.put("model", android.os.Build.MODEL);
            userJson.put("appVer", getAppMainVer());
            userJson.put("deviceID", DeviceUid.getId(AppContext.getInstance().getApplication()));
            userJson.put("resolution", AppContext.getInstance().getDeviceInfo());
            userJson.put("sw", DensityUtil.getScreenWidth(AppContext.getInstance().getApplication()));
            userJson.put("sh", DensityUtil.getScreenHeight(AppContext.getInstance().getApplication()));
            // A version code that is not a number makes Long.parseLong throw
            // NumberFormatException. The catch then leaves uid and phoneNumber out of the object.
            userJson.put("numVer",Long.parseLong(AppContext.getInstance().getVersionCode()));
            int uid=SpHelper.getInstance().getInt("loginUid",0);
            userJson.put("uid",uid);
            // Reads the stored masked mobile number, which defaults to an empty string. Login and
            // register events replace it with their own masked argument.
            String phoneNumber = SpHelper.getInstance().getString("loginMobileMasked", "");
            userJson.put("phoneNumber",phoneNumber);
        }catch(Throwable e){}
        return userJson;
    }

    /**
     * 发送注册认证日志
     */
    public void sendLogRegister(String phoneNumber, Location location){
        // Passing an empty list gives the same referer as a null list, which is ReferTrack's path
        // alone.
        sendLogRegister(phoneNumber,location,new ArrayList<String>());
    }

    /**
     * 发送注册认证日志
     */
    public void sendLogRegister(String phoneNumber, Location location,List<String> list){
        // Records a type 1 session that combines composeUserInfo's fields with the masked number
        // of the caller. Any exception is printed, and in that case no session is added.
        try {
            JSONObject json=composeUserInfo();
            // This replaces the stored phoneNumber that composeUserInfo wrote with a mask of the
            // argument.
            json.put("phoneNumber",getFakeNum(phoneNumber));
            addSession(0, (byte)1,json,list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void sendVideoProgress(String id, int isVip, long playTime, long allTime){
        // A null segment list keeps the referer equal to ReferTrack's path.
        sendVideoProgress(id,isVip,playTime,allTime,null);
    }

    /**
     * 发送视频播放进度，playTime为0时不发送
     */
    public void sendVideoProgress(String id, int isVip, long playTime, long allTime,List<String> list){
        // Records a type 37 session with playTime and allTime passed through unchanged. A playTime
        // of exactly 0 records nothing, and allTime is not checked.
        if(playTime==0){
            return;
        }
        JSONObject json=new JSONObject();
        try {
            json.put("id",id);
            json.put("isVip",isVip);
            json.put("source_type","video");
            json.put("playTime",playTime);
            json.put("allTime",allTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        addSession(0, (byte)37,json,list);
    }
    /**
     * Like sendVideoProgress, but both times are integer-divided by 1000, a type label is added,
     * and the referer comes only from the caller's list. The zero check runs before the division,
     * so a playTime of 999 is still recorded, as 0.
     */
    public void sendVideoProgressOne(String id, int isVip, long playTime, long allTime,List<String> list){
        if(playTime==0){
            return;
        }
        JSONObject json=new JSONObject();
        try {
            json.put("id",id);
            json.put("isVip",isVip);
            json.put("source_type","video");
            // Integer division truncates, so 65,400 becomes 65.
            json.put("playTime",playTime/1000);
            json.put("type","上传视频进度");
            json.put("allTime",allTime/1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        addSessionOne(0, (byte)37,json,list);
    }
    public void sendAudioProgress(String id, int isVip, long playTime, long allTime){
        // A null segment list keeps the referer equal to ReferTrack's path.
        sendAudioProgress(id,isVip,playTime,allTime,null);
    }

    /**
     * 发送音频播放进度，playTime为0时不发送
     */
    public void sendAudioProgress(String id, int isVip, long playTime, long allTime,List<String> list){
        // This is the audio counterpart of sendVideoProgress. It records type 38 with raw times
        // and skips the event when playTime is 0.
        if(playTime==0){
            return;
        }
        JSONObject json=new JSONObject();
        try {
            json.put("id",id);
            json.put("isVip",isVip);
            json.put("source_type","audio");
            json.put("playTime",playTime);
            json.put("allTime",allTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        addSession(0, (byte)38,json,list);
    }
    public void sendArticleProgress(int id, int isVip, int browseProgress){
        // A null segment list keeps the referer equal to ReferTrack's path.
        sendArticleProgress(id,isVip,browseProgress,null);
    }

    /**
     * 发送文章浏览进度
     * @param browseProgress 浏览进度，为0时不发送
     */
    public void sendArticleProgress(int id, int isVip, int browseProgress,List<String> list){
        // Records a type 39 session with source_type "news". A progress of exactly 0 is dropped,
        // but negative values are recorded.
        if(browseProgress==0){
            return;
        }
        JSONObject json=new JSONObject();
        try {
            json.put("id",id);
            json.put("isVip",isVip);
            json.put("source_type","news");
            json.put("browseProgress",browseProgress);

        } catch (Exception e) {
            e.printStackTrace();
        }
        addSession(0, (byte)39,json,list);
    }
    /**
     * Unlike the four-argument sendArticleProgress, this version has no zero check, so a progress
     * of 0 is still recorded. It also adds a type label and builds the referer only from the
     * caller's list.
     */
    public void sendArticleProgressOne(int id, int isVip, int browseProgress,List<String> list){
        JSONObject json=new JSONObject();
        try {
            json.put("id",id);
            json.put("isVip",isVip);
            json.put("source_type","news");
            json.put("type","上传文章进度");
            json.put("browseProgress",browseProgress);

        } catch (Exception e) {
            e.printStackTrace();
        }
        addSessionOne(0, (byte)39,json,list);
    }

    public void sendLogLogin(String loginType,String phoneNumber, Location location){
       // Passing an empty list makes the referer ReferTrack's path alone.
       sendLogLogin(loginType,phoneNumber,location,new ArrayList<String>());
    }
    /**
     * Records a type 2 session from composeUserInfo plus accountType and the masked number, which
     * replaces the stored phoneNumber.
     */
    public void sendLogLogin(String loginType,String phoneNumber, Location location,List<String> list){
        try {
            JSONObject json=composeUserInfo();
            json.put("accountType",loginType);
            json.put("phoneNumber",getFakeNum(phoneNumber));
            addSession(0, (byte)2,json,list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the first three and last four characters with "****" between them, so "abcdefghijk"
     * becomes "abc****hijk". For lengths 4 to 6 the kept parts overlap, so "abcd" becomes
     * "abc****abcd".
     */
    private String getFakeNum(String phone){
        // A null input, or one shorter than 4 characters, gives an empty string instead of a
        // partial mask.
        if (phone!=null&&phone.length()>=4) {
            return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4, phone.length());
        }else{
            return "";
        }
    }

    public void sendLogSelectFunc(String type){
        // Delegates with a null url and a null list, so only "type" is sent and the referer is
        // ReferTrack's path.
        sendLogSelectFunc(type,null);
    }
    public void sendLogSelectFuncUp(String type){
        // Delegates with a null url and a null list, so the referer is ReferTrack's path with its
        // last level dropped.
        sendLogSelectFuncUp(type,null,null);
    }
    public void sendLogSelectFunc(String type,List<String> list){
        // Passing null as the url means the url key is left out.
        sendLogSelectFunc(type,null,list);
    }
    public void sendLogSelectFuncId(String type,String id,List<String> list){
        // Passing null as source_type means that key is left out and only type and the optional id
        // are recorded.
        sendLogSelectFuncId(type,id,null,list);
    }
    /**
     * Each optional key is added only when StringUtils.isNotEmpty holds, so null and "" are
     * skipped but " " is kept. The session is type 3 with a ReferTrack-based referer.
     */
    public void sendLogSelectFuncIdUrl(String type,String id,String source_type,String url,List<String> list){
        JSONObject json=new JSONObject();
        try {
            // If type is null, org.json's put removes the key. addSession's type-3 check then
            // fails, and the session carries no referer.
            json.put("type",type);
            if(StringUtils.isNotEmpty(id)){
                json.put("id",id);
            }
            if(StringUtils.isNotEmpty(source_type)){
                json.put("source_type",source_type);
            }
            if(StringUtils.isNotEmpty(url)){
                json.put("url",url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        addSession(0, (byte)3,json,list);
    }
    /**
     * This is the same as sendLogSelectFuncIdUrl without the url key.
     */
    public void sendLogSelectFuncId(String type,String id,String source_type,List<String> list){
        JSONObject json=new JSONObject();
        try {
            json.put("type",type);
            if(StringUtils.isNotEmpty(id)){
                json.put("id",id);
            }
            if(StringUtils.isNotEmpty(source_type)){
                json.put("source_type",source_type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        addSession(0, (byte)3,json,list);
    }
    /**
     * This has the same payload as sendLogSelectFuncId, but addSessionUp drops the last level of
     * the combined path.
     */
    public void sendLogSelectFuncIdUp(String type,String id,String source_type,List<String> list){
        JSONObject json=new JSONObject();
        try {
            json.put("type",type);
            if(StringUtils.isNotEmpty(id)){
                json.put("id",id);
            }
            if(StringUtils.isNotEmpty(source_type)){
                json.put("source_type",source_type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        addSessionUp(0, (byte)3,json,list);
    }
    /**
     * Only type and an optional url are recorded, with the last path level dropped.
     */
    public void sendLogSelectFuncUrlUp(String type,String url,List<String> list){
        JSONObject json=new JSONObject();
        try {
            json.put("type",type);
            if(StringUtils.isNotEmpty(url)){
               json.put("url",url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        addSessionUp(0, (byte)3,json,list);
    }
    /**
     * Records type plus an optional url, with the referer built only from the caller's segments.
     */
    public void sendLogSelectFuncOne(String type,String url,List<String> list){
        JSONObject json=new JSONObject();
        try {
            json.put("type",type);
            if(StringUtils.isNotEmpty(url)){
                json.put("url",url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        addSessionOne(0, (byte)3,json,list);
    }
    /**
     * Records type plus an optional url as a type 3 session under ReferTrack's path.
     */
    public void sendLogSelectFunc(String type,String url,List<String> list){
        JSONObject json=new JSONObject();
        try {
            json.put("type",type);
            if(StringUtils.isNotEmpty(url)){
                json.put("url",url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        addSession(0, (byte)3,json,list);
    }
    /**
     * Records a type 40 session whose allTime is the elapsed time since the given
     * System.currentTimeMillis stamp. A stamp taken 10,500 ms earlier gives 10.
     */
    public void sendLogSelecTime(String type,long time,List<String> list){
        JSONObject json=new JSONObject();
        try {
            json.put("type",type);
            // allTime is in whole seconds, like the other time methods.
            json.put("allTime",(System.currentTimeMillis()-time)/1000);

        } catch (Exception e) {
            e.printStackTrace();
        }
        addSession(0, (byte)40,json,list);
    }
    /**
     * This adds optional id and source_type to the type 40 timing event. TextUtils.isEmpty skips
     * both null and "".
     */
    public void sendLogSelectTime(String type,String id,String source_type,long time,List<String> list){
        JSONObject json=new JSONObject();
        try {
            json.put("type",type);
            json.put("allTime",(System.currentTimeMillis()-time)/1000);
            if (!TextUtils.isEmpty(id)) {
                json.put("id",id);
            }
            if (!TextUtils.isEmpty(source_type)) {
                json.put("source_type",source_type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        addSession(0, (byte)40,json,list);
    }
    /**
     * Records a type 40 timing event with optional code, exchange and source_type. The referer is
     * built only from the caller's segments.
     */
    public void sendLogSelectTimeWithMarketPaths(String type,String code,String exchange,String source_type,long time,List<String> list){
        JSONObject json=new JSONObject();
        try {
            json.put("type",type);
            json.put("allTime",(System.currentTimeMillis()-time)/1000);
            if (!TextUtils.isEmpty(code)) {
                json.put("code",code);
            }
            if (!TextUtils.isEmpty(exchange)) {
                json.put("exchange",exchange);
            }
            if (!TextUtils.isEmpty(source_type)) {
                json.put("source_type",source_type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        addSessionOne(0, (byte)40,json,list);
    }
    public void sendLogSelectTimeWithCompletePaths(String type,String id,String source_type,long time,List<String> list){
        // The elapsed time is computed once, so the recorded allTime and the positivity check
        // below use the same value.
        long finishTime=System.currentTimeMillis()-time;
        JSONObject json=new JSONObject();
        try {
            json.put("type",type);
            json.put("allTime",finishTime/1000);
            if (!TextUtils.isEmpty(id)) {
                json.put("id",id);
            }
            if (!TextUtils.isEmpty(source_type)) {
                json.put("source_type",source_type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only a positive elapsed time is recorded. A stamp equal to now, or one in the future,
        // sends nothing, while 500 ms passes the check and is recorded with allTime 0.
        if(finishTime>0)
        addSessionOne(0, (byte)40,json,list);
    }
    /**
     * Records a type 3 event with optional url and status, each skipped when null or "".
     */
    public void sendLogSelectFuncAudio(String type,String url,String status,List<String> list){
        JSONObject json=new JSONObject();
        try {
            json.put("type",type);
            if(StringUtils.isNotEmpty(url)){
                json.put("url",url);
            }
            if(StringUtils.isNotEmpty(status)){
                json.put("status",status);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        addSession(0, (byte)3,json,list);
    }
    /**
     * word is put without a check. A null word is dropped by org.json, so only type remains.
     */
    public void sendLogSelectSearch(String type,String word,List<String> list){
        JSONObject json=new JSONObject();
        try {
            json.put("type",type);
            json.put("word",word);
        } catch (Exception e) {
            e.printStackTrace();
        }
        addSession(0, (byte)3,json,list);
    }
    /**
     * Same payload as sendLogSelectFunc with a url, but the referer drops its last level.
     */
    public void sendLogSelectFuncUp(String type,String url,List<String> list){
        JSONObject json=new JSONObject();
        try {
            json.put("type",type);
            if(StringUtils.isNotEmpty(url)){
                json.put("url",url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        addSessionUp(0, (byte)3,json,list);
    }
    /**
     * activityId is stored as a JSON number, while the id keys elsewhere here are strings.
     */
    public void sendLogSelectSlide(String type,long activityId,List<String> list){
        JSONObject json=new JSONObject();
        try {
            json.put("type",type);
            json.put("id",activityId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        addSession(0, (byte)3,json,list);
    }
    /**
     * Records a type 4 event with a fixed type label and the group names in list order. A null
     * groups list throws inside the try, so only the type key is sent.
     */
    public void sendLogEditGroup(List<String> list,List<String> groups){
        JSONObject json=new JSONObject();
        try {
            json.put("type","长按移动频道位置");
            JSONArray groupList=new JSONArray();
            for(String s:groups){
                groupList.put(s);
            }
            json.put("groups",groupList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        addSession(0, (byte)4,json,list);
    }
    /**
     * Records a type 8 event. id and the type label are added only when not null, and source_type
     * is always put. With no segment list, the referer is ReferTrack's path.
     */
    public void sendLogNews(String id,String name,String source_type){
        JSONObject json=new JSONObject();
        try {
            if(id!=null)
                json.put("id",id);
            if(name!=null)
                json.put("type",name);
            json.put("source_type",source_type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        addSession(0, (byte)8,json);
    }

    /**
     * Same payload as sendLogNews, but the referer is ReferTrack's path with its last level
     * dropped.
     */
    public void sendLogNewsUp(String id,String name,String source_type){
        JSONObject json=new JSONObject();
        try {
            if(id!=null)
                json.put("id",id);
            if(name!=null)
                json.put("type",name);
            json.put("source_type",source_type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        addSessionUp(0, (byte)8,json,null);
    }
    /**
     * The same type 8 event, with the caller's segments appended to the path.
     */
    public void sendLogNews(String id,String name,String source_type,List<String> list){
        JSONObject json=new JSONObject();
        try {
            if(id!=null)
                json.put("id",id);
            if(name!=null)
                json.put("type",name);
            json.put("source_type",source_type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        addSession(0, (byte)8,json,list);
    }
    public void sendLogReadFlash(String id,String img) {
        // A null list makes the referer ReferTrack's path alone.
        sendLogReadFlash(id,img,null);
    }
    public void sendLogReadFlashUp(String id,String img) {
        // A null list makes the referer ReferTrack's path minus its last level.
        sendLogReadFlashUp(id,img,null);
    }
    /**
     * Records a type 3 event with the id and the caller's type label, under ReferTrack's path.
     */
    public void sendLogFlash(String id,List<String> list,String type) {
        JSONObject json = new JSONObject();
        try {
            json.put("id",id);
            json.put("type",type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        addSession(0, (byte) 3, json,list);
    };
    /**
     * The first argument is stored under "type". A sessionType of -1 is mapped to 3, and every
     * other value is passed on unchanged.
     */
    public void sendLog(String id,byte sessionType) {
        JSONObject json = new JSONObject();
        try {
            json.put("type",id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (sessionType==-1){
            addSession(0, (byte)3,json);
        }else {
            addSession(0,sessionType,json);
        }
    };
    /**
     * Copies each map entry into the payload as a string value and records it under the given
     * session type.
     */
    public void sendLog(Map<String, String> map,byte sessionType,List<String> list){
        JSONObject json = new JSONObject();
        for (Map.Entry<String, String> entry: map.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Each entry has its own try, so an exception on one entry skips only that entry and
            // the rest are still copied.
            try {
                json.put(key, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        addSession(0,sessionType,json,list);
    }
    public void sendLog(String id,byte sessionType,List<String> list) {
        JSONObject json = new JSONObject();
        try {
            json.put("type",id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        addSession(0,sessionType,json,list);
    }
    public void sendLogBySessionType27(String id,List<String> list){
        // This is a shortcut for sendLog with session type 27.
        sendLog(id,(byte)27,list);
    }
    /**
     * Copies the map like sendLog, but the referer comes only from the caller's segments.
     */
    public void sendLogByCompletePath(Map<String, String> map,byte sessionType,List<String> list){
        JSONObject json = new JSONObject();
        for (Map.Entry<String, String> entry: map.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            try {
                json.put(key, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        addSessionOne(0,sessionType,json,list);
    }
    /**
     * The optional id is added only when not null, and type is always put. A sessionType of -1
     * maps to 3.
     */
    public void sendLog(String id,String _id,byte sessionType){
        JSONObject json = new JSONObject();
        try {
            if(_id!=null) {
                json.put("id", _id);
            }
            json.put("type",id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (sessionType==-1){
            addSession(0, (byte)3,json);
        }else {
            addSession(0,sessionType,json);
        }
    }
    /**
     * This is the same as the three-argument sendLog, with the caller's segments appended to the
     * path.
     */
    public void sendLog(String id,String _id,byte sessionType,List<String> list){
        JSONObject json = new JSONObject();
        try {
            if(_id!=null) {
                json.put("id", _id);
            }
            json.put("type",id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (sessionType==-1){
            addSession(0, (byte)3,json,list);
        }else {
            addSession(0,sessionType,json,list);
        }
    }
    /**
     * Records a type 3 event with an optional id under ReferTrack's path.
     */
    public void sendLogFlash(String id,String name){
        JSONObject json = new JSONObject();
        try {
            if(id!=null)
                json.put("id",id);
            json.put("type",name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        addSession(0, (byte)3,json);
    }
    /**
     * Records a type 3 event holding only type, with the referer built only from the caller's
     * segments.
     */
    public void sendLogCustom(String type,List<String> list) {
        JSONObject json = new JSONObject();
        try {
            json.put("type",type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        addSessionOne(0,(byte)3,json,list);
    }
    public void sendLogCustom(String type, String id, List<String> list) {
        // Passing null as the source type means source_type is left out.
        sendLogCustom(type,id,null,list);
    }
    public void sendLogCustom(String type, String id, String sourcetype, List<String> list) {
        // Passing null as the status means status is left out.
        sendLogCustom(type,id,sourcetype,null,list);
    }
    public void sendLogCustom(String type, String id, String sourcetype, String status, List<String> list) {
        JSONObject json = new JSONObject();
        try {
            json.put("type",type);
            // id is put without a check, so a null id leaves the key out. source_type and status
            // are added only when not null and not "".
            json.put("id",id);
            if(!TextUtils.isEmpty(sourcetype)){
                json.put("source_type",sourcetype);
            }
            if(!TextUtils.isEmpty(status)){
                json.put("status",status);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        addSessionOne(0,(byte)3,json,list);
    }
    /**
     * Records a type 3 event with type and code, and the referer comes from the caller's segments
     * only.
     */
    public void sendLogCustomFloat(String type, String code, List<String> list) {
        JSONObject json = new JSONObject();
        try {
            json.put("type",type);
            json.put("code",code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        addSessionOne(0,(byte)3,json,list);
    }
    /**
     * Records a flash click with a fixed type label and source_type "flash". img is added only
     * when not null and not "", and the referer drops its last level.
     */
    public void sendLogReadFlashUp(String id,String img,List<String> list) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("type", "点击快讯");
            if(!TextUtils.isEmpty(img)){
                json.put("img", img);
            }
            json.put("source_type", "flash");
        } catch (Exception e) {
            e.printStackTrace();
        }
        addSessionUp(0, (byte) 3, json, list);
    }
    /**
     * This is the same payload as sendLogReadFlashUp, but the referer keeps ReferTrack's full
     * path.
     */
    public void sendLogReadFlash(String id,String img,List<String> list) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("type", "点击快讯");
            if(!TextUtils.isEmpty(img)){
                json.put("img", img);
            }
            json.put("source_type", "flash");
        } catch (Exception e) {
            e.printStackTrace();
        }
        addSession(0, (byte) 3, json, list);
    }
    /**
     * Records a type 6 event for a note on a flash item, with the label chosen from zhuType. With
     * no segment list, the referer is ReferTrack's path.
     */
    public void sendLogReadFlashRemark(String flashId,String zhuId,int zhuType){
        JSONObject json = new JSONObject();
        try {
            json.put("id", flashId);
            // zhuType 1 to 4 each select their own label. Every other value, such as 0 or 5, falls
            // through to the last label.
            String type = zhuType==1?"点击文本注":(zhuType==2?"点击行情注":(zhuType==3?"点击链接注":(zhuType==4?"点击视频注":"点击图文注")));
            json.put("type", type);
            json.put("zhuid", zhuId);
            json.put("zhuType", zhuType);
            json.put("source_type", "flash");
        } catch (Exception e) {
            e.printStackTrace();
        }
        addSession(0, (byte) 6, json);
    }
    /**
     * This is the same as the three-argument version, with the caller's segments appended.
     */
    public void sendLogReadFlashRemark(String flashId,String zhuId,int zhuType,List<String> list){
        JSONObject json = new JSONObject();
        try {
            json.put("id", flashId);
            String type = zhuType==1?"点击文本注":(zhuType==2?"点击行情注":(zhuType==3?"点击链接注":(zhuType==4?"点击视频注":"点击图文注")));
            json.put("type", type);
            json.put("zhuid", zhuId);
            json.put("zhuType", zhuType);
            json.put("source_type", "flash");
        } catch (Exception e) {
            e.printStackTrace();
        }
        addSession(0, (byte) 6, json,list);
    }
    /**
     * Records code, exchange and type as a type 9 session.
     */
    public void sendLogFlashBottomMarket(String code,String exchange,String type,List<String> list){
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("exchange", exchange);
            json.put("type", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        addSession(0, (byte) 9, json,list);
    }
    /**
     * Records the same three keys as a type 10 session.
     */
    public void sendLogMarket(String code,String exchange,String type,List<String> list){
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("exchange", exchange);
            json.put("type", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        addSession(0, (byte) 10, json,list);
    }
    /**
     * Records the same three keys as a type 3 session.
     */
    public void sendLogFunMarket(String code,String exchange,String type,List<String> list){
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("exchange", exchange);
            json.put("type", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        addSession(0, (byte) 3, json,list);
    }
    /**
     * Records type plus the group names in order. A null groups list leaves only type in the
     * payload.
     */
    public void sendLogFunMarketGroup(String type, List<String> list, List<String> groups){
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            JSONArray groupList=new JSONArray();
            for(String s:groups){
                groupList.put(s);
            }
            json.put("groups",groupList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        addSession(0, (byte) 3, json,list);
    }
    /**
     * This is the same as sendLogFunMarketGroup with an added id. A null groups list leaves only
     * type and id.
     */
    public void sendLogFunMarketGroupId(String id, String type, List<String> list, List<String> groups){
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("id", id);
            JSONArray groupList=new JSONArray();
            for(String s:groups){
                groupList.put(s);
            }
            json.put("groups",groupList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        addSession(0, (byte) 3, json,list);
    }
    /**
     * @param code       标的代码
     * @param exchange   标的所在市场
     */
    public void sendLogFunMarketUp(String code,String exchange,String type,List<String> list){
        // This has the same payload as sendLogFunMarket, with the last referer level dropped.
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("exchange", exchange);
            json.put("type", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        addSessionUp(0, (byte) 3, json,list);
    }
    /**
     * 添加自选
     * @param code code
     * @param exchange exchange
     * @param type type
     */
    public void sendLogAddMarket(String code,String exchange,String type,List<String> list){
        // Records the three keys as a type 11 session.
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("exchange", exchange);
            json.put("type", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        addSession(0, (byte) 11, json,list);
    }
    /**
     * This has the same payload as sendLogFlashBottomMarket, but the referer is built by
     * addSessionUp.
     */
    public void sendLogFlashBottomMarketUp(String code,String exchange,String type,List<String> list){
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("exchange", exchange);
            json.put("type", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        addSessionUp(0, (byte) 9, json,list);
    }
    public void sendLogSelectGroup(String type, String groupId) {
        // Only type is recorded, under ReferTrack's path.
        JSONObject json = new JSONObject();
        try {
            json.put("type",type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        addSession(0, (byte)3, json);
    }
    public void sendLogSelectGroup(String type, String groupId,List<String> list) {
        // Only type is recorded, with the caller's segments appended.
        JSONObject json = new JSONObject();
        try {
            json.put("type",type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        addSession(0, (byte)3, json,list);
    }

    /**
     * stockCodeArray is stored as one string under "groups", not as a JSON array.
     */
    public void sendLogCalendarSelectGroup(String type, String stockCodeArray,List<String> list) {
        JSONObject json = new JSONObject();
        try {
            json.put("type",type);
            json.put("groups",stockCodeArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        addSession(0, (byte)3, json,list);
    }
    /**
     * @param stockCode    标的
     * @param actionName   点击了什么
     */
    public void sendLogStockOpt(byte sessionType, String stockCode, String actionName, String market) {
        // A null segment list keeps the referer equal to ReferTrack's path.
        sendLogStockOpt(sessionType,stockCode,actionName,market,null);
    }
    /**
     * The caller chooses the session type. actionName is stored under "groups" and market under
     * "exchange".
     */
    public void sendLogStockOpt(byte sessionType, String stockCode, String actionName, String market,List<String> list) {
        JSONObject json = new JSONObject();
        try {
            json.put("code",stockCode);
            json.put("groups",actionName);
            json.put("exchange", market);
        } catch (Exception e) {
            e.printStackTrace();
        }
        addSession(0, sessionType, json,list);
    }
    public void sendLogCalendar(String id,String type,String date) {
        // Records a type 12 event with only id and type.
        JSONObject json = new JSONObject();
        try {
            json.put("id",id);
            json.put("type",type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        addSession(0, (byte)12, json);
    }
    public void sendLogCalendar(String id,String type,String date,List<String> list) {
        // This is the same type 12 event with the caller's segments appended.
        JSONObject json = new JSONObject();
        try {
            json.put("id",id);
            json.put("type",type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        addSession(0, (byte)12, json,list);
    }
    public void sendLogCalendarFilter(int importance,int star,
                                      List<String> country,List<Integer> hpassStarUrlsFun) {
        // Records a type 13 event that maps importance to "important", star to "status" and the
        // integer list to "star". A null country list stops the build after "status", so neither
        // array is added.
        JSONObject json = new JSONObject();
        try {
            json.put("important",importance);
            json.put("status",star);
            JSONArray cArray=new JSONArray();
            for(String s:country){
                cArray.put(s);
            }
            json.put("region",cArray);
            JSONArray hArray=new JSONArray();
            for(Integer i:hpassStarUrlsFun){
                hArray.put(i);
            }
            json.put("star",hArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        addSession(0, (byte)13, json);
    }
    public void sendLogCalendarRemind(String id) {
        // Records a type 14 event holding only id.
        JSONObject json = new JSONObject();
        try {
            json.put("id",id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        addSession(0, (byte)14, json);
    }
    public void sendLogCalendarRemind(String id,String result,List<String> list) {
        // This is the same type 14 event with the result stored as "type".
        JSONObject json = new JSONObject();
        try {
            json.put("id",id);
            json.put("type",result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        addSession(0, (byte)14, json,list);
    }
    public void sendLogCalendarNao(String id,String result,List<String> list) {
        // This is the same payload as the three-argument sendLogCalendarRemind, but recorded as
        // type 3.
        JSONObject json = new JSONObject();
        try {
            json.put("id",id);
            json.put("type",result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        addSession(0, (byte)3, json,list);
    }
    /**
     * 悬浮窗页面
     */
    public void sendLogViewCalenderGroup(String str) {
        // Records a type 15 event, storing the name under "groups" and with the prefix "点击" in
        // "type". The fixed segment is appended, so a track of ["A"] gives "A/悬浮窗页面".
        JSONObject json = new JSONObject();
        try {
            json.put("groups",str);
            json.put("type", "点击"+str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        addSession(0, (byte)15, json, Arrays.asList("悬浮窗页面"));
    }

    public void sendLogDataCenter() {
        // The null payload becomes an empty object, so the session carries only the referer.
        addSession(0, (byte)16, null);
    }

    public void sendLogListenRadio(String groups,String anchor) {
        // Records groups and anchor as a type 17 session.
        JSONObject json = new JSONObject();
        try {
            json.put("groups",groups);
            json.put("anchor",anchor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        addSession(0, (byte)17, json);
    }

    public void sendLogLive(String groups,String anchor,String showName,int replay) {
        // Records a type 18 session, with replay stored as a number.
        JSONObject json = new JSONObject();
        try {
            json.put("groups",groups);
            json.put("anchor",anchor);
            json.put("showName",showName);
            json.put("replay",replay);
        } catch (Exception e) {
            e.printStackTrace();
        }
        addSession(0, (byte)18, json);
    }

    public void sendLogLiveSubscribe(String groups,String anchor,String id) {
        // Records id, groups and anchor as a type 20 session.
        JSONObject json = new JSONObject();
        try {
            json.put("id",id);
            json.put("groups",groups);
            json.put("anchor",anchor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        addSession(0, (byte)20, json);
    }

    public void sendClickFlashImg(String id,String url) {
        // Records id and url as a type 36 session.
        JSONObject json = new JSONObject();
        try {
            json.put("id",id);
            json.put("url",url);// 路径
        } catch (Exception e) {
            e.printStackTrace();
        }
        addSession(0, (byte)36, json);
    }
    public void sendClickFlashImgEx(String id,String url,String sourceType,List<String> list){
        // Records a type 3 image click with a fixed type label and the caller's segments appended.
        JSONObject json = new JSONObject();
        try {
            json.put("id",id);
            json.put("url",url);// 路径
            json.put("type","点击图片");
            json.put("source_type",sourceType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        addSession(0, (byte)3, json,list);
    }
    public void sendClickFlashImgEx(String id,String url,String sourceType){
        // This is the same as the four-argument version with a null list, so the referer is
        // ReferTrack's path alone.
        JSONObject json = new JSONObject();
        try {
            json.put("id",id);
            json.put("url",url);// 路径
            json.put("type","点击图片");
            json.put("source_type",sourceType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        addSession(0, (byte)3, json,null);
    }
    public void sendClickFlashImgEx(String id,String url,String type,String sourceType) {
        // Here the caller supplies the type label instead of the fixed one.
        JSONObject json = new JSONObject();
        try {
            json.put("id",id);
            json.put("url",url);// 路径
            json.put("type",type);
            json.put("source_type",sourceType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        addSession(0, (byte)3, json);
    }

    public void sendLogAddFavorite(String groups,String anchor,String tag,String id) {
        // Records groups, anchor, tag and id as a type 21 session.
        JSONObject json = new JSONObject();
        try {
            json.put("groups",groups);
            json.put("anchor",anchor);
            json.put("tag",tag);
            json.put("id",id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        addSession(0, (byte)21, json);
    }

    public void sendLogSearch(String type,String word) {
        // word is added only when not null. The session is type 3 under ReferTrack's path.
        JSONObject json = new JSONObject();
        try {
            json.put("type",type);
            if(word!=null)
                json.put("word",word);
        } catch (Exception e) {
            e.printStackTrace();
        }
        addSession(0, (byte)3, json);
    }

    public void sendLogComment(String groups,String id) {
        // Records groups and id as a type 23 session.
        JSONObject json = new JSONObject();
        try {
            json.put("groups",groups);
            json.put("id",id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        addSession(0, (byte)23, json);
    }

    public void sendLogPublish(String groups,String id,ArrayList<String> tag) {
        // Records a type 24 event with the tags as a JSON array. A null tag list leaves only
        // groups and id.
        JSONObject json = new JSONObject();
        try {
            json.put("groups",groups);
            json.put("id",id);

            JSONArray jsonArray = new JSONArray();
            for(String s : tag){
                jsonArray.put(s);
            }
            json.put("tag",jsonArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        addSession(0, (byte)24, json);
    }

    @Deprecated
    public void sendLogShare(String groups,String id) {
        // Records groups and id as a type 25 session.
        JSONObject json = new JSONObject();
        try {
            json.put("groups",groups);
            json.put("id",id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        addSession(0, (byte)25, json);
    }
    public void sendLogShareV2(String _type,String _id){
        // Passing "" as the source type keeps source_type out, and the null list leaves
        // ReferTrack's path alone.
        sendLogShareV2(_type,_id,"",null);
    }
    /**
     * id and source_type use isNotBlank, so whitespace-only values are also left out, unlike the
     * isNotEmpty checks elsewhere.
     */
    public void sendLogShareV2(String type,String id,String sourceType,List<String> list) {

        JSONObject json = new JSONObject();
        try {
            json.put("type",type);
            if(StringUtils.isNotBlank(id)){
                json.put("id",id);
            }
            if(StringUtils.isNotBlank(sourceType)){
                json.put("source_type",sourceType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        addSession(0, (byte)25, json,list);
    }
    public void sendLogUserFunc(String id) {
        // Stores the argument under "type" as a type 27 session without segments.
        JSONObject json = new JSONObject();
        try {
            json.put("type",id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        addSession(0, (byte)27, json);
    }
    public void sendLogFeedback(String id,String groups) {
        // Records id and groups as a type 28 session.
        JSONObject json = new JSONObject();
        try {
            json.put("id",id);
            json.put("groups",groups);
        } catch (Exception e) {
            e.printStackTrace();
        }
        addSession(0, (byte)28, json);
    }

    public void sendLogQuestionnaire(String id) {
        // Records id as a type 29 session.
        JSONObject json = new JSONObject();
        try {
            json.put("id",id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        addSession(0, (byte)29, json);
    }

    /**
     * @param star 评分
     */
    public void sendLogGoodReview(int star) {
        // Records the rating as a type 32 session.
        JSONObject json = new JSONObject();
        try {
            json.put("star",star);
        } catch (Exception e) {
            e.printStackTrace();
        }
        addSession(0, (byte)32, json);
    }

    /**
     * 点击广告
     * @param id 广告id
     */
    public void sendLogClickAd(String id) {
        // Records the ad id as a type 33 session.
        JSONObject json = new JSONObject();
        try {
            json.put("id",id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        addSession(0, (byte)33, json);
    }

    /**
     * 退出登录
     */
    public void sendLogLogout() {
        // Records a type 34 session that has only a referer.
        addSession(0, (byte)34, null);
    }

    /**
     * 进入后台
     */
    public void sendLogEnterBackground() {
        // Records a type 30 session that has only a referer.
        addSession(0, (byte)30, null);
    }

    // 编辑个人资料
    public void sendLogModifyInfo() {
        // Records a type 26 session that has only a referer.
        addSession(0, (byte)26, null);
    }

    /**
     * 退出
     */
    public void sendLogExit() {
        // Records a type 35 session that has only a referer.
        addSession(0, (byte)35, null);
    }

    public void setUserId(long id){}

    /**
     * 定位信息
     */
    public static class Location{
        /**
         * Every field starts as "", so toJsonObject writes all six keys unless a caller sets a
         * field to null.
         */
        public String province="";
        public String city="";
        public String district="";
        public String street="";
        public String lat="";
        public String lng="";
        /**
         * Copies the six fields as strings. A field set to null is dropped by org.json's put, and
         * any exception is printed while the partly filled object is still returned.
         */
        public JSONObject toJsonObject(){
            JSONObject object= new JSONObject();
            try {
                object.put("province",province);
                object.put("city",city);
                object.put("district",district);
                object.put("street",street);
                object.put("lat",lat);
                object.put("lng",lng);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return object;
        }
    }

    private void postTest(String referer,JSONObject json,byte sessionType){
    }
}
