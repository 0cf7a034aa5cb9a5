/*
 * Plays one media item inside a view: a preview image is shown while the media files load, then a
 * video player renders to a TextureView and a separate audio player plays the sound. start asks
 * the shared media provider to load the item and applies the current status at once through
 * onCoubMediaLoadingStatusChanged. On LOADED, startPlayers prepares both players, and every player
 * state change reruns checkStateAndStart, which starts the video once both are prepared and the
 * view is not paused. The first rendered frame then starts the audio, reveals the video and
 * reports the start. setCoubMedia and setListener must be called before start, because the status,
 * progress and first-frame paths use info and the listener without null checks.
 */
package com.evnelor.android.ui.media;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnelor.android.App;
import com.evnelor.android.R;
import com.evnelor.android.ces.CesService;
import com.evnelor.android.ces.Event;
import com.evnelor.android.media.AudioBufferingWorker;
import com.evnelor.android.media.CoubMediaInfo;
import com.evnelor.android.media.CoubMediaProvider;
import com.evnelor.android.media.MediaPlayerWrapper;
import com.evnelor.android.media.PCMAudioPlayer;
import com.evnelor.android.media.PlayerWrapper;
import com.evnelor.android.ui.common.CheckableImageButton;
import com.squareup.picasso.Picasso;

import timber.log.Timber;

public class PlayerView extends ViewGroup implements
        TextureView.SurfaceTextureListener, CoubMediaProvider.CoubLoadingListener, PlayerWrapper.OnStateChangeListener {
    /**
     * Video player created once per view and reused for each item; null in the layout editor.
     */
    private final MediaPlayerWrapper videoPlayer;
    /**
     * Player used when the item's sound is a downloaded PCM file.
     */
    private final PlayerWrapper pcmAudioPlayer;
    public TextView viewsTextView;

    public View playerCurtain;

    public interface CoubPlayerListener {
        void onCoubStarted();
        void onCoubLoadingFailed();
        void onPreparingProgress(float v);

        void onPlayingStarted();

        void onPlayingStopped();
    }

    protected final View processingCurtain;
    protected final View uploadingCurtain;
    protected final View retryCurtain;
    protected final View decoreCorners;
    public final ImageView preview;
    public TextureView textureView;
    public CheckableImageButton pauseButton;
    /**
     * Set by pause even when nothing is playing, so a later LOADED status does not start playback.
     */
    private boolean isPaused;
    private CoubPlayerListener listener;

    private String place;
    private CoubMediaInfo info;
    /**
     * Players chosen for the current item by startPlayers; the audio one is either pcmAudioPlayer
     * or a buffering player for the item's audio URL.
     */
    private PlayerWrapper currentVideoPlayer;
    private PlayerWrapper currentAudioPlayer;
    private final PreparingProgressRunnable progressRunnable = new PreparingProgressRunnable();
    /**
     * True until the current item's players have been prepared; stop and setCoubMedia set it again
     * so the next start prepares afresh.
     */
    private boolean isFirstPlayersStart;
    /**
     * Set by start and cleared by stop; stop, pause and resume touch the players only while it is
     * set.
     */
    private boolean isStarted;
    private boolean isPlayingFailed;
    private final static boolean drawDebug = false;
    private CoubMediaProvider.Desc desc;
    private boolean fullscreen;
    private Paint textPaint;
    /**
     * Real loading fraction from the provider, blended into the reported progress by
     * PreparingProgressRunnable.
     */
    private float loadingProgress;
    /**
     * Set when the video starts; the next surface update consumes it to start audio exactly once.
     */
    private boolean waitForVideoStarts;
    private boolean isVideoStarted;
    /**
     * Time of the LOADED status, used to report loading time when the first frame appears.
     */
    private long loadedTimeStamp;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int grey_93 = Color.rgb(247, 247, 247);
        setBackgroundColor(grey_93);
        LayoutInflater inflater = LayoutInflater.from(context);
        playerCurtain = inflater.inflate(R.layout.coub_player_curtain, this, false);
        addView(playerCurtain);

        processingCurtain = playerCurtain.findViewById(R.id.coubProcessingCurtain);
        uploadingCurtain = playerCurtain.findViewById(R.id.coubUploadingCurtain);
        retryCurtain = playerCurtain.findViewById(R.id.coubUploadRetryCurtain);
        decoreCorners = playerCurtain.findViewById(R.id.decore_corners);
        decoreCorners.setVisibility(View.GONE);

        // In the layout editor no players are created and the preview and curtain references are
        // left null, which measureView skips.
        if (!isInEditMode()) {
            videoPlayer = new MediaPlayerWrapper();
            pcmAudioPlayer = new PCMAudioPlayer();
        } else {
            videoPlayer = null;
            pcmAudioPlayer = null;
        }
        if (!isInEditMode()) {
            preview = (ImageView) playerCurtain.findViewById(R.id.preview);
            textureView = (TextureView) playerCurtain.findViewById(R.id.texture);

            pauseButton = (CheckableImageButton) playerCurtain.findViewById(R.id.pauseButton);
            viewsTextView = (TextView) playerCurtain.findViewById(R.id.viewsTextView);
            textureView.setSurfaceTextureListener(this);
            textureView.setScaleX(1.001f);

            // Starts with the preview showing and the video fully transparent over it.
            hideTextureView();
        } else {
            preview = null;
            playerCurtain = null;
        }
    }

    public View getUploadingCurtain() {
        return uploadingCurtain;
    }

    public View getProcessingCurtain() {
        return processingCurtain;
    }

    public View getRetryCurtain() {
        return retryCurtain;
    }

    public void showDecoration() {
        decoreCorners.setVisibility(View.VISIBLE);
        decoreCorners.bringToFront();
    }

    public void hideDecoration() {
        decoreCorners.setVisibility(View.GONE);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    /**
     * Shows a placeholder until the preview image loads from previewUrl, and re-arms the
     * first-start flags for the new item; it does not stop an item already playing.
     */
    public void setCoubMedia(CoubMediaInfo info) {
        waitForVideoStarts = false;
        isFirstPlayersStart = true;
        this.info = info;
        preview.setImageResource(R.drawable.unavailable);
        if (info.previewUrl != null) {
            Picasso.with(getContext()).load(info.previewUrl.toString()).into(preview);
        }
    }

    public void setFullscreen(boolean value) {
        fullscreen = value;
    }

    public void setPlayingPlace(String place) {
        this.place = place;
    }

    /**
     * stop first cancels any earlier request; the provider's current status is then applied at
     * once, so an item that is already loaded starts without waiting for a callback.
     */
    public void start() {
        stop();
        isPlayingFailed = false;
        isStarted = true;

        CoubMediaProvider provider = App.getCoubMediaProvider();
        desc = provider.requestLoading(info, this);
        onCoubMediaLoadingStatusChanged(desc.getStatus());
    }

    /**
     * Does nothing unless started. It removes the loading request, cancels progress updates, hides
     * the video, stops both players and sets isFirstPlayersStart so the next start prepares again.
     */
    public void stop() {
        if (isStarted) {
            if (desc != null)
                App.getCoubMediaProvider().removeLoadingRequest(info, this);
            desc = null;
            waitForVideoStarts = false;
            progressRunnable.stop();
            hideTextureView();
            if (currentVideoPlayer != null)
                currentVideoPlayer.stop();
            if (currentAudioPlayer != null)
                currentAudioPlayer.stop();
            isFirstPlayersStart = true;
            isStarted = false;
        }
    }

    public boolean isPaused(){
        return isPaused;
    }

    public void togglePause(){
        if(isPaused) resume();
        else pause();
    }

    /**
     * Starts playback only when started and LOADED; if loading is still running, the LOADED status
     * starts it later because isPaused is now false.
     */
    public void resume() {
        isPaused = false;
        if (isStarted && status == CoubMediaProvider.MediaStatus.LOADED)
            startPlayers();
    }
    public void setPausedFlag(boolean pausedFlag) {
        isPaused = pausedFlag;
    }
    public void pause() {
        if (isStarted) {
            stopPlayers();
        }
        isPaused = true;
    }

    /**
     * Three cases: on the first call after loading it prepares both players; if they were prepared
     * but the video never started, for example because a pause came during preparation, it reruns
     * the start check; otherwise both players resume from pause.
     */
    private void startPlayers() {
        if (isFirstPlayersStart) {
            isVideoStarted = false;
            String videoPath = desc.videoFile.getAbsolutePath();
            String audioPath = desc.audioFile.getAbsolutePath();
            currentVideoPlayer = videoPlayer;
            // PCM sound plays from the downloaded audio file; otherwise the buffering player
            // streams from the audio URL and is prepared only when STOPPED, so one already in
            // another state is used as it is.
            currentAudioPlayer = desc.pcmSound ? pcmAudioPlayer : AudioBufferingWorker.getBufferingMediaPlayer(desc.info.audioUrl);
            currentVideoPlayer.setStateListener(this);
            currentAudioPlayer.setStateListener(this);
            try {
                currentVideoPlayer.prepareAsync(videoPath, desc.info.id);
                if (desc.pcmSound) {
                    currentAudioPlayer.prepareAsync(audioPath, desc.info.id);
                } else {
                    if (currentAudioPlayer.getState() == PlayerWrapper.State.STOPPED)
                        currentAudioPlayer.prepareAsync(desc.info.audioUrl.toString(), desc.info.id);
                }
            } catch (Throwable e) {
                // A preparation failure marks playback failed and tells the listener; the code
                // below still runs, but onPlayingStarted is then withheld.
                Timber.e(e, "Failed to prepare players");
                isPlayingFailed = true;
                invalidate();
                if (listener != null)
                    listener.onCoubLoadingFailed();
            }
            isFirstPlayersStart = false;
            checkStateAndStart();
        } else if (!isVideoStarted) {
            // Players that became prepared during a pause were not started; start them now.
            checkStateAndStart();
        } else {
            currentVideoPlayer.resume();
            currentAudioPlayer.resume();
        }
        if (listener != null && !isPlayingFailed)
            listener.onPlayingStarted();
    }

    private void stopPlayers() {
        // Players exist only after the first start, so before that only the listener is told.
        if (!isFirstPlayersStart) {
            currentVideoPlayer.pause();
            currentAudioPlayer.pause();
        }
        if (listener != null)
            listener.onPlayingStopped();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        measureView(playerCurtain);
        measureView(preview);
        measureView(processingCurtain);
        measureView(uploadingCurtain);
        measureView(retryCurtain);
    }

    private void measureView(View v) {
        if (v != null) {
            // OR-ing the size with EXACTLY builds an exact measure spec, because the mode occupies
            // the top two bits and the size the rest.
            v.measure(getMeasuredWidth() | MeasureSpec.EXACTLY,
                    getMeasuredHeight() | MeasureSpec.EXACTLY);
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The video player draws into a Surface wrapped around the TextureView's texture.
        videoPlayer.setSurface(new Surface(surface));
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        videoPlayer.setSurface(null);
        // Returning true lets the TextureView release its texture once the player no longer holds
        // the surface.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        // Runs once per start: the first frame after the video starts clears the flag, starts the
        // audio so sound begins with the picture, shows the video over the preview and reports the
        // start with the loading time.
        if (waitForVideoStarts) {
            waitForVideoStarts = false;
            if(currentAudioPlayer != null){
                long audioStartTime = System.currentTimeMillis();
                currentAudioPlayer.start();
                // The logged time covers only the audio start call itself.
                CesService.getInstance().trackEvent(new Event("coub_music_data_play_start")
                        .addParam("time", System.currentTimeMillis() - audioStartTime) );
            }
            textureView.setAlpha(1f);
            preview.setVisibility(View.GONE);
            String id = desc.info.id;
            // Example: a place of feed in fullscreen is reported as feed_fullscreen.
            String place = this.place + (fullscreen ? "_fullscreen" : "");
            long loadingTime = System.currentTimeMillis() - loadedTimeStamp;
            CesService.getInstance().trackEvent(new Event("player_started").addParam("coubId", id).addParam("place", place).addParam("loading_time", loadingTime));
            listener.onCoubStarted();
            Timber.d("Coub started: %s %s lt: %d", id, place, loadingTime);
        }
    }

    private void hideTextureView() {
        textureView.setAlpha(0f);
        preview.setVisibility(View.VISIBLE);
    }

    /**
     * Last status from the provider; null until start reports one, which keeps resume from
     * starting the players.
     */
    CoubMediaProvider.MediaStatus status = null;

    @Override
    public void onCoubMediaLoadingStatusChanged(CoubMediaProvider.MediaStatus s) {
        status = s;
        invalidate();
        Timber.d("%s %s", info.id, status.toString());
        switch (status) {
            case PENDING:
            case LOADING:
                // Pending and loading both run the simulated progress from 0 toward 0.9.
                progressRunnable.start(0.00f, 0.90f, 1.0f);
                break;
            case LOADED:
                loadedTimeStamp = System.currentTimeMillis();
                progressRunnable.stop();
                stopProgress();
                // Loaded media plays only if started and not paused; otherwise resume starts it
                // later.
                if (isStarted && !isPaused) {
                    startPlayers();
                }
                break;
            case FAILED:
                progressRunnable.stop();
                // Failure clears the pause flag so the next start is not held back by an earlier
                // pause.
                isPaused = false;
                listener.onCoubLoadingFailed();
                break;
        }
        invalidate();
    }

    @Override
    public void onCoubLoadingProgress(float v) {
        // Only stored; the progress runnable reads it on its next tick.
        loadingProgress = v;
    }

    public void setListener(CoubPlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStateChanged(PlayerWrapper.State state) {
        checkStateAndStart();
    }

    /**
     * Starts only the video once both players are PREPARED and the view is not paused; audio waits
     * for the first frame in onSurfaceTextureUpdated. Progress is reset here because preparation
     * is over.
     */
    private void checkStateAndStart() {
        if (!isPaused && currentVideoPlayer.getState() == PlayerWrapper.State.PREPARED &&
                currentAudioPlayer.getState() == PlayerWrapper.State.PREPARED) {
            currentVideoPlayer.start();
            isVideoStarted = true;
            waitForVideoStarts = true;
            stopProgress();
        }
    }

    private void stopProgress() {
        progressRunnable.stop();
        setPreparingProgress(0);
    }

    /**
     * Reports 0 when not started, so a tick arriving after stop cannot show progress.
     */
    private void setPreparingProgress(float v) {
        listener.onPreparingProgress(isStarted ? v : 0f);
    }

    public CoubMediaProvider.MediaStatus getStatus() {
        return status;
    }


    /**
     * Reports a progress value every 50 ms that rises slowly with elapsed time and is pulled
     * toward toValue by the real loading fraction.
     */
    class PreparingProgressRunnable implements Runnable {

        public static final int DELAY_MILLIS = 50;
        float fakeProgress;
        private float fromValue;
        private float toValue;
        private float speed;
        private long prevTime;


        @Override
        public void run() {
            // Example with speed 1.0: after 10 s fakeProgress is 0 + 1.0*10/100 = 0.1; with
            // loadingProgress 0.5 the reported value is 0.1 + (0.9-0.1)*0.5 = 0.5. The time part
            // alone reaches the 0.9 cap after 90 s.
            float dt = (float) (System.currentTimeMillis() - prevTime) / 1000;
            fakeProgress = fromValue + speed * dt / 100;
            if (fakeProgress > toValue)
                fakeProgress = toValue;
            setPreparingProgress(fakeProgress + (toValue - fakeProgress) * loadingProgress);
            postDelayed(this, DELAY_MILLIS);
        }

        public void start(float fromValue, float toValue, float speed) {
            this.fromValue = fromValue;
            this.toValue = toValue;
            this.speed = speed;
            prevTime = System.currentTimeMillis();
            fakeProgress = 0f;
            run();
            postDelayed(this, DELAY_MILLIS);
        }

        public void stop() {
            // Removing this runnable's pending posts from the view ends the repeated updates.
            PlayerView.this.removeCallbacks(this);
        }
    }
}
