/*
 * A FrameLayout video player around MediaPlayerWrapper that draws into a SurfaceView on KitKat and
 * older, or a TextureView on later releases, beneath the controller in one dark container. start()
 * drives the states. From idle it checks the network, creates the player and prepares the URL,
 * through the CacheManager proxy when caching is on. From a playable state it resumes, and after
 * completion it re-prepares. Player callbacks become integer play states, which setPlayState
 * passes to the controller and all listeners. Audio focus is requested before each prepare or
 * resume and given up on detach.
 */
package com.nordevan.lgd.vsplay.vsplayer.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bumptech.glide.request.RequestOptions;
import com.danikula.videocache.CacheListener;
import com.nordevan.lgd.image.ImageLoader2;
import com.nordevan.lgd.mediacache.CacheManager;
import com.nordevan.lgd.vsplay.vsplayer.listener.PlayPauseListener;
import com.nordevan.lgd.vsplay.vsplayer.listener.PlayerEventListener;
import com.nordevan.lgd.vsplay.vsplayer.listener.VideoStateListener;
import com.nordevan.lgd.vsplay.vsplayer.util.NetworkUtils;
import com.nordevan.lgd.vsplay.vsplayer.controller.VSController;
import com.nordevan.lgd.vsplay.vsplayer.widget.ResizeSurfaceView;
import com.nordevan.lgd.vsplay.vsplayer.widget.ResizeTextureView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Play states: -1 error, 0 idle, 1 preparing, 2 prepared, 3 buffering started,
 * 4 buffering ended, 5 playing, 6 paused, 7 completed.
 */
public class VSVideoView extends FrameLayout implements PlayerEventListener,PlayerControl {

    protected ResizeTextureView textureView;
    protected ResizeSurfaceView surfaceView;
    protected FrameLayout container;
    protected MediaPlayerWrapper player;
    /**
     * Stays 0 until the first prepare and returns to 0 after release.
     */
    protected int playState = 0;
    protected String url;
    /**
     * Passed to setDataSource on every prepare.
     */
    protected Map<String, String> headers = new HashMap<>();
    protected boolean looping;
    protected VideoStateListener videoStateListener;
    /**
     * initView sets 2, and the value is reapplied to the render view on each video size change.
     */
    protected int screenScale;
    /**
     * The first texture from the current TextureView, kept so the picture survives re-attaching; a
     * new TextureView releases it.
     */
    protected SurfaceTexture surfaceTexture;
    protected VSController controller;
    /**
     * The controller built in initView; setThumb always draws on its cover, even after another
     * controller is set.
     */
    private VSController defaultController;
    protected List<VideoStateListener> stateListeners = new ArrayList<>();
    protected CacheManager proxyCache;
    protected boolean cacheEnabled = true;
    /**
     * The last percentage from the cache listener, reported by getBufferedPercentage when caching
     * is on.
     */
    protected int bufferedPercent;
    private static final String TAG = "VSVideoView";
    /**
     * True from onCompletion until the next start().
     */
    private boolean completed;
    /**
     * Static, so one confirmation in any controller allows mobile playback for every player in the
     * process.
     */
    public static boolean allowMobilePlay;


    public VSVideoView(@NonNull Context context) {
        super(context);
        initView();
    }

    public VSVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VSVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public boolean isCompleted() {
        return completed;
    }

    private void initView(){
        long startTime = System.currentTimeMillis();
        container = new FrameLayout(getContext());
        container.setBackgroundColor(Color.parseColor("#202020"));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1,-1);
        addView(container,params);
        // The default controller is attached first, so controller is non-null unless
        // setVideoController(null) is called later.
        defaultController = new VSController(getContext());
        setVideoController(defaultController);
        // No render view exists yet, so this only stores the mode until a video size arrives.
        setScreenScale(2);
        proxyCache = CacheManager.getInstance();
        long endTime = System.currentTimeMillis();
        Log.i(TAG, "initView: " + (endTime - startTime));
    }

    public void setThumb(String thumb) {
        // frame(0L) asks Glide for the frame at time 0, so a video URL can serve as its own
        // thumbnail.
        ImageLoader2.with(defaultController.getIvCover())
                .applyOptions(new RequestOptions().frame(0L).centerCrop())
                .load(thumb)
                .into(defaultController.getIvCover());
    }

    public void setThumb(Bitmap bitmap) {
        ImageLoader2.with(defaultController.getIvCover())
                .load(bitmap)
                .centerCrop()
                .into(defaultController.getIvCover());
    }

    public void setOnVideoStateChangeListener(VideoStateListener videoStateListener) {
        this.videoStateListener = videoStateListener;
    }

    public void addOnVideoStateChangeListener(VideoStateListener videoStateListener){
        if (videoStateListener!=null){
            // Removing and then adding keeps each listener registered once and moves a re-added
            // one to the end of the notification order.
            stateListeners.remove(videoStateListener);
            stateListeners.add(videoStateListener);
        }
    }

    public void removeOnVideoStateChangeListener(VideoStateListener videoStateListener){
        if (videoStateListener!=null){
            stateListeners.remove(videoStateListener);
        }
    }

    public void setVideoController(@Nullable VSController controller) {
        // Detaches the previous controller before the new one is attached.
        container.removeView(this.controller);
        this.controller = controller;
        if (controller != null){
            // This view becomes the controller's PlayerControl, which its status buttons and tap
            // handler call.
            controller.setMediaPlayer(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 
                    ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(this.controller,params);
        }
    }

    public void setOnClickPlayPauseListener(PlayPauseListener playPauseListener) {
        controller.setOnClickPlayPauseListener(playPauseListener);
    }

    public boolean isPausedByUser(){
        return controller.isPausedByUser();
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (player != null){
            player.setLooping(looping);
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }

    protected void openPlayer(){
        long startTime = System.currentTimeMillis();
        // On mobile data without permission the controller shows a tip and nothing is created. The
        // tip's button sets allowMobilePlay and calls start(), which finds the state still 0 and
        // comes back here.
        if (checkMobileNetwork()) return;
        createPlayer();
        prepareMedia(false);
        long endTime = System.currentTimeMillis();
        Log.i(TAG, "initView: " + (endTime - startTime));
    }

    protected void prepareMedia(boolean reset){
        // With no URL nothing is prepared and the state does not change.
        if (TextUtils.isEmpty(url)){
            return;
        }
        if (reset){
            // reset is true when the existing player is reused after completion or a retry.
            player.resetPlayer();
        }
        String playUrl = url;
        if (proxyCache != null){
            // The cache listener is registered only for URLs the manager accepts, but with caching
            // on every URL goes through the proxy.
            if (proxyCache.shouldCache(url) && cacheEnabled){
                proxyCache.registerCacheListener(cacheListener,url);
            }
            playUrl = cacheEnabled? proxyCache.getProxyUrl(url) : url;
        }
        getAudioFocus();
        player.setDataSource(playUrl, headers);
        player.prepare();
        // State 1 is set after prepare() returns; onPrepared later sets 2, and the render start
        // event sets 5.
        setPlayState(1);
    }

    public boolean isCached(String url){
        if (proxyCache != null && url != null && cacheEnabled){
            return proxyCache.isCached(url);
        }
        return false;
    }

    protected void setPlayState(int playState){
        // The controller is told first, then the single listener, then the list in registration
        // order.
        this.playState = playState;
        if (controller != null){
            controller.setPlayState(playState);
        }
        if (videoStateListener != null){
            videoStateListener.onPlayStateChanged(playState);
        }
        for (VideoStateListener listener:stateListeners){
            listener.onPlayStateChanged(playState);
        }
    }

    protected void createPlayer(){
        player = new MediaPlayerWrapper(getContext());
        player.setListener(this);
        player.initPlayer();
        // Looping is reapplied because setLooping may have run before any player existed.
        player.setLooping(looping);
        // The render view is made after the player, so its surface callbacks have a player to
        // attach to.
        initRender();
    }


    protected void initRender(){
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT){
            initSurfaceView();
        }else{
            initTextureView();
        }
    }

    private void initSurfaceView(){
        // Drops any earlier surface view so that restarts do not stack them.
        container.removeView(surfaceView);
        surfaceView = new ResizeSurfaceView(getContext());
        SurfaceHolder holder = surfaceView.getHolder();
        holder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                if (player != null) {
                    // The display is attached on surfaceChanged, which follows creation, and again
                    // on every size or format change.
                    player.setDisplay(holder);
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
        holder.setFormat(PixelFormat.RGBA_8888);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1,-1, Gravity.CENTER);
        // Index 0 puts the video beneath the controller.
        container.addView(surfaceView, 0, params);
    }

    private void initTextureView(){
        // Each rebuild makes a fresh TextureView and releases the old texture, so the reuse check
        // below starts over.
        container.removeView(textureView);
        if (surfaceTexture != null){
            surfaceTexture.release();
        }
        surfaceTexture = null;
        textureView = new ResizeTextureView(getContext());
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // reuse the first texture so the picture survives re-attaching
                if (surfaceTexture != null){
                    // setSurfaceTexture exists from API 16 on, so older releases skip the swap.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        textureView.setSurfaceTexture(surfaceTexture);
                    }
                }else{
                    surfaceTexture = surface;
                    // Only the first texture is bound to the player, which must already exist;
                    // createPlayer builds it before the render view.
                    player.setSurface(new Surface(surface));
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Returning false while a texture is saved stops TextureView from releasing it, so
                // it can be put back later; initTextureView releases it itself.
                return null == surfaceTexture;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1,-1, Gravity.CENTER);
        container.addView(textureView, 0, params);
    }

    public void release(){
        if (proxyCache != null){
            // Unregistered first, so no cache progress is recorded after release.
            proxyCache.unregisterCacheListener(cacheListener);
        }
        if (player != null){
            player.release();
            player = null;
            // The state returns to 0 only if a player existed, so the next start() opens a fresh
            // one.
            setPlayState(0);
            setKeepScreenOn(false);
        }
        hideStatusView();
        // initRender picks one view type per device, so checking the texture view first covers
        // both.
        if (textureView != null){
            container.removeView(textureView);
        }else if (surfaceView != null){
            container.removeView(surfaceView);
        }
        // The idle notification above still reached these listeners; after this, callers must
        // register again.
        videoStateListener = null;
        stateListeners.clear();
    }

    private void hideStatusView(){
        if (controller != null){
            controller.hideStatusView();
        }
    }

    protected boolean isPlayable(){
        // Playable means a player exists and the state is 2 to 6, that is prepared through paused.
        return player != null && playState!= -1 &&
                playState!=0 && playState!=1 &&
                playState!= 7;
    }

    protected boolean checkMobileNetwork(){
        // 4: mobile network
        if (NetworkUtils.getNetworkType(getContext()) == 4 && !allowMobilePlay){
            // The method returns true even with no controller, so playback is held without a tip
            // to tap.
            if (controller != null){
                controller.showMobileNetworkTip();
            }
            return true;
        }
        return false;
    }

    @Override
    public void start() {
        // Cleared before branching, even when start() then does nothing.
        completed = false;
        // Example: idle (0) opens a new player, prepared (2) or paused (6) resumes, completed (7)
        // rebuilds the surface and re-prepares. Error (-1) and preparing (1) match no branch and
        // only keep the screen on.
        if (this.playState == 0){
            openPlayer();
        }else if (isPlayable()){
            resume();
        }else if (this.playState == 7){
            initRender();
            prepareMedia(true);
        }
        setKeepScreenOn(true);
    }

    protected void resume(){
        getAudioFocus();
        player.start();
        // Resuming sets 5 at once, without waiting for a render start event.
        setPlayState(5);
    }

    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            Log.i(TAG, "onAudioFocusChange AudioFocus: "+ focusChange);
            switch (focusChange) {
                // Only a permanent loss pauses; transient losses and gains are ignored, and
                // playback does not resume when focus returns.
                case AudioManager.AUDIOFOCUS_LOSS:
                    pause();
                    break;
                default:
                    break;
            }
        }
    };

    private void getAudioFocus(){
        Log.i(TAG, "getAudioFocus AudioFocus: ");
        AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // API 26 and later build an AudioFocusRequest with media usage and delayed gain, while
        // older releases use the stream-based call. Both register the same listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioAttributes playbackAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            AudioFocusRequest focusRequest =
                    new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                            .setAudioAttributes(playbackAttributes)
                            .setAcceptsDelayedFocusGain(true)
                            .setOnAudioFocusChangeListener(audioFocusListener)
                            .build();
            am.requestAudioFocus(focusRequest);
        }else{
            am.requestAudioFocus(audioFocusListener,AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // Focus is given up whenever the view leaves the window; playback itself is not paused
        // here.
        am.abandonAudioFocus(audioFocusListener);
        super.onDetachedFromWindow();
    }

    @Override
    public void pause() {
        // isPlaying needs a playable state and a playing wrapper, so pausing while idle, preparing
        // or completed does nothing.
        if (isPlaying()){
            player.pause();
            setPlayState(6);
            setKeepScreenOn(false);
        }
    }

    public void seekTo(long time) {
        // Seeks are ignored before preparation, after completion and on error.
        if (isPlayable()){
            player.seekTo(time);
            Log.i(TAG, "seekTo: "+time);
        }
    }

    @Override
    public boolean isPlaying() {
        return isPlayable() && player.isPlaying();
    }

    public  void setScreenScale(int screenScale) {
        this.screenScale = screenScale;
        // Only the existing render view gets the mode; if there is none, onVideoSizeChanged
        // applies it later.
        if (surfaceView!= null){
            surfaceView.setScreenScale(screenScale);
        }else if (textureView != null){
            textureView.setScreenScale(screenScale);
        }
    }

    @Override
    public void restart(boolean stopPlayer) {
        // Rebuilds the render view, then resets and re-prepares the existing player with the same
        // URL, as start() does after completion.
        initRender();
        prepareMedia(true);
    }

    public long getDuration() {
        // Asks the player in any state, not only playable ones, and gives 0 when there is no
        // player.
        return player!=null? player.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return isPlayable()? player.getCurrentPosition() : 0;
    }

    public int getBufferedPercentage(){
        if (isPlayable()){
            // With caching on, the figure comes from the cache: 100 once the URL is fully cached,
            // otherwise the last listener value, such as 40 for 40% downloaded. With caching off
            // it comes from the player.
            if (cacheEnabled){
                if (isCached(url)) return 100;
                return bufferedPercent;
            }
            return player.getBufferPercent();
        }
        return 0;
    }

    public void setSpeed(float speed) {
        if (isPlayable()){
            player.setSpeed(speed);
        }
    }

    public float getSpeed() {
        if (isPlayable()){
            return player.getSpeed();
        }
        // Gives 1, normal speed, when the player cannot be asked.
        return 1;
    }

    public void setVolume(float leftVolume) {
        if (isPlayable()){
            player.setVolume(leftVolume);
        }
    }

    @Override
    public void onInfo(int what, int extra) {
        switch (what){
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                setPlayState(5);
                // If the window is not visible when the first frame renders, playback is paused at
                // once.
                if (getWindowVisibility() != VISIBLE){
                    pause();
                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                // States 3 and 4 drive the controller's delayed spinner.
                setPlayState(3);
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                setPlayState(4);
                break;
        }
    }

    @Override
    public void onCompletion() {
        completed = true;
        setKeepScreenOn(false);
        // completed is set before the broadcast, so listeners that read isCompleted see true.
        setPlayState(7);
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        // Uses the same SDK split as initRender and reapplies the scale mode, since setScreenScale
        // may have run before the view existed.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT){
            if (surfaceView != null){
                surfaceView.setScreenScale(screenScale);
                surfaceView.setVideoSize(width, height);
            }

        }else{
            if (textureView != null){
                textureView.setScreenScale(screenScale);
                textureView.setVideoSize(width,height);
            }
        }
    }

    @Override
    public void onError() {
        setPlayState(-1);
    }

    @Override
    public void onPrepared() {
        setPlayState(2);
    }

    private CacheListener cacheListener = new CacheListener() {
        @Override
        public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
            // Every registered URL writes to this one field.
            bufferedPercent = percentsAvailable;
        }
    };
}
