/*
 * Runs the video cutter screen. It gets the input video, either by downloading it or by reusing a
 * path restored from saved state. It shows the video on a TextureView through a main
 * ExoMediaPlayer, and it loops the chosen start/end range with a background PlaybackThread. An
 * optional music track plays on a second player and silences the video while it plays. Clicks are
 * forwarded to CutterPresenter, which calls back into the EditorView methods here. For upload, the
 * activity binds CoubUploadService, passes it the cut range and the music, and then opens the
 * publish screen. The range fields are volatile because the UI thread and PlaybackThread share
 * them, and playback waits for the preview surface through pendingResume.
 */
package com.evnelor.android.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnelor.android.R;
import com.evnelor.android.media.ExoMediaPlayer;
import com.evnelor.android.ui.editor.EditCoubActivity;
import com.evnelor.core.background.CoubUploadService;
import com.evnelor.core.model.UploadVideoStatusVO;
import com.evnelor.editor.CutterView;
import com.evnelor.editor.EditorMusicController;
import com.evnelor.editor.PreviewView;
import com.evnelor.editor.soundfile.SoundFile;
import com.hannesdorfmann.mosby.mvp.MvpActivity;
import com.nhaarman.supertooltips.ToolTipRelativeLayout;

import java.io.IOException;

import rx.schedulers.Schedulers;

import tv.danmaku.ijk.media.player.IMediaPlayer;

import unnamed.AnalyticsBuilder;
import unnamed.Analytics;
import unnamed.AsyncStream;
import unnamed.CutterCallbacks;
import unnamed.DialogClickFactory;
import unnamed.DismissClickListenerFactory;
import unnamed.EditorData;
import unnamed.EditorView;
import unnamed.ExitConfirmFactory;
import unnamed.FileSourceFactory;
import unnamed.FrameSubscriber;
import unnamed.MainThreadScheduler;
import unnamed.MusicPickerDialog;
import unnamed.Presenter;
import unnamed.PreparedListenerFactory;
import unnamed.StringUtils;
import unnamed.SubscribeActionFactory;
import unnamed.ThumbnailLoader;
import unnamed.ToolTipBuilder;
import unnamed.TooltipPopupView;
import unnamed.UploadConfig;
import unnamed.UrlUtils;
import unnamed.ViewUtils;
import unnamed.CutterPresenter;

public class CutterActivity extends MvpActivity implements EditorView, TextureView.SurfaceTextureListener, View.OnClickListener {
  /**
   * Static, so it outlives this instance. onDestroy clears it only when the audio editor is not
   * open.
   */
  protected static SoundFile sharedSoundFile;
  private TextView muteLabel;

  private CutterView cutterView;

  private TextView trackTitle;
  private ViewGroup cutterContainer;
  private ToolTipBuilder tooltipBuilder;
  private ToolTipRelativeLayout tooltipLayout;
  private TextView statusText;
  private TooltipPopupView tooltipView;
  private int tooltipColor = Color.BLACK;

  private Surface previewSurface;
  /**
   * Volatile because PlaybackThread reads it for position checks and seeks.
   */
  private volatile ExoMediaPlayer mainPlayer;
  private ExoMediaPlayer musicPlayer;

  private ProgressDialog progressDialog;

  private EditorMusicController musicController = new EditorMusicController();
  private boolean muted = false;
  private Uri videoUri;
  private UploadVideoStatusVO.DataVO videoData;

  /**
   * Range bounds are in the player's position units. onRangeChanged writes them on the UI thread
   * and PlaybackThread reads them, so both are volatile.
   */
  private volatile long cutStartTime;
  private volatile long cutEndTime;

  private String inputVideoPath;

  private CoubUploadService uploadService;
  /**
   * Written only by UploadServiceConnection. Together with uploadService, it decides in
   * requestUpload whether to bind first or to start the upload at once.
   */
  private volatile boolean uploadBound;
  private ServiceConnection serviceConnection = new UploadServiceConnection();
  private PlaybackThread playbackThread;

  /**
   * startPlayback resets this to false, so the first togglePause after a restart pauses the
   * players. The flag tracks the pause state, not whether the players are running.
   */
  private boolean playing = false;
  /**
   * Set when onResume wants playback but no preview surface exists yet. onSurfaceTextureAvailable
   * then starts playback and clears it.
   */
  private boolean pendingResume;

  private View cropButton;
  private View muteButton;
  private View nextButton;
  private View addMusicButton;
  /**
   * True only after an audio file comes back from the system picker. It is reported as extSound in
   * the publish analytics.
   */
  private boolean externalSound = false;

  private String analyticsScreen;
  /**
   * True while AudioEditorActivity is running, so onDestroy keeps sharedSoundFile for it.
   */
  private boolean audioEditorOpen;
  /**
   * When true, startPlayback and performUpload use the edited music path instead of the original
   * one.
   */
  private boolean musicEdited;
  /**
   * A value of -1 means no music sub-range has been chosen. resetSelection puts both bounds back
   * to it.
   */
  private long musicStartMs = -1;
  private long musicEndMs = -1;
  private PreviewView previewView;
  /**
   * Captured in onPause and saved with the instance state. onResume uses it to restart range
   * playback.
   */
  private boolean wasPlaying;

  @Override
  public Presenter createPresenter() {
    return buildPresenter();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // The keys written here must match those read in onRestoreInstanceState.
    outState.putBoolean("key_is_muted", muted);
    outState.putParcelable("key_music_controller", musicController);
    outState.putString("key_input_video", inputVideoPath);
    outState.putParcelable("key_cutter_state", cutterView.saveState());
    outState.putBoolean("was_playing", wasPlaying);
    outState.putLong("key_cutter_start_time", cutStartTime);
    outState.putLong("key_cutter_end_time", cutEndTime);
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    if (savedInstanceState != null) {
      // stored inverted, toggleMute() flips it back and notifies the presenter
      muted = !savedInstanceState.getBoolean("key_is_muted");
      // The restored controller replaces the instance given to the presenter in buildPresenter. It
      // is therefore handed to the presenter again, and its music is reloaded from its path.
      musicController = (EditorMusicController) savedInstanceState.getParcelable("key_music_controller");
      inputVideoPath = savedInstanceState.getString("key_input_video");
      // Android calls onRestoreInstanceState after onCreate, so cutterView is already bound here.
      cutterView.restoreState((CutterView.SavedState) savedInstanceState.getParcelable("key_cutter_state"));
      wasPlaying = savedInstanceState.getBoolean("was_playing");
      cutStartTime = savedInstanceState.getLong("key_cutter_start_time");
      cutEndTime = savedInstanceState.getLong("key_cutter_end_time");
      toggleMute();
      ((CutterPresenter) getPresenter()).setMusicController(musicController);
      ((CutterPresenter) getPresenter()).loadMusic(this, musicController.getMusicPath());
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.coub_cutter);

    String filePath = getIntent().getStringExtra("com.evnelor.android.ui.extra.TMP_FILE_PATH");
    // Only a non-empty path becomes videoUri. Otherwise the parcelable FILE_DATA extra is the
    // video source.
    if (!TextUtils.isEmpty(filePath)) {
      videoUri = Uri.parse(filePath);
    }

    videoData = (UploadVideoStatusVO.DataVO) getIntent().getParcelableExtra("com.evnelor.android.ui.extra.FILE_DATA");
    analyticsScreen = getIntent().getStringExtra("com.evnelor.android.extra.ANALYTICS_SCREEN");

    cutterView = (CutterView) findViewById(R.id.view_cutter_cut);
    cutterView.setCutterCallbacks((CutterCallbacks) getPresenter());

    // The cache location for the editor thumbnail is given to the presenter before any video is
    // loaded.
    String cachedThumbUri = getCacheDir() + "/editor_thumbnail.png";
    ((CutterPresenter) getPresenter()).setThumbnailPath(cachedThumbUri);

    mainPlayer = new ExoMediaPlayer(this);
    musicPlayer = new ExoMediaPlayer(this);

    statusText = (TextView) findViewById(R.id.text_status);
    previewView = (PreviewView) findViewById(R.id.view_preview);
    previewView.setSurfaceTextureListener(this);
    previewView.setOnClickListener(this);
    // Must run after previewView is found and after videoUri and videoData are read from the
    // intent.
    applyPreviewAspectRatio();

    cutterContainer = (ViewGroup) findViewById(R.id.layout_cutter_contaner);

    tooltipLayout = (ToolTipRelativeLayout) findViewById(R.id.tooltip_layout);

    tooltipColor = getResources().getColor(R.color.overlay_color);

    addMusicButton = findViewById(R.id.cutter_btn_add_music_storage);
    cropButton = findViewById(R.id.cutter_btn_crop);
    muteButton = findViewById(R.id.cutter_btn_mute);
    View closeButton = findViewById(R.id.button_cutter_close);
    nextButton = findViewById(R.id.button_cutter_next);
    addMusicButton.setOnClickListener(this);
    cropButton.setOnClickListener(this);
    muteButton.setOnClickListener(this);
    closeButton.setOnClickListener(this);
    nextButton.setOnClickListener(this);
    muteLabel = (TextView) findViewById(R.id.cutter_mute_label);
    trackTitle = (TextView) findViewById(R.id.text_editor_track_title);

    // Read here too, because onRestoreInstanceState runs after onCreate and the download decision
    // below needs the path now.
    if (savedInstanceState != null) {
      inputVideoPath = savedInstanceState.getString("key_input_video");
    }

    // An empty path means no video has been fetched yet, so download it. A restored path is reused
    // through the presenter instead.
    if (StringUtils.isEmpty(inputVideoPath)) {
      loadVideo();
    } else {
      ((CutterPresenter) getPresenter()).loadExistingVideo((Context) this);
    }
  }

  private void applyPreviewAspectRatio() {
    if (videoUri != null) {
      previewView.setAspectRatio(((CutterPresenter) getPresenter()).getAspectRatio(this, videoUri));
    }
    // If both sources are set, the videoData ratio wins because it is applied second.
    if (videoData != null) {
      previewView.setAspectRatio(((CutterPresenter) getPresenter()).getAspectRatio(videoData));
    }
  }

  private void loadVideo() {
    // Controls stay disabled until onVideoReady re-enables them.
    setControlsEnabled(false);
    if (videoUri != null) {
      Analytics.logAction("editor_video_downloading_started");
      ((CutterPresenter) getPresenter()).downloadVideo(getApplicationContext(), videoUri);
    } else {
      ((CutterPresenter) getPresenter()).downloadVideo(getApplicationContext(), videoData);
    }
  }

  @Override
  public void showDownloadProgress(float progress) {
    // The cast truncates, so a progress of 99.9 becomes 99, and the finished event is logged only
    // when the whole value reaches 100.
    if ((int) progress == 100) {
      Analytics.logAction("editor_video_downloading_finished");
    }
    cutterView.setDownloadingProgress((int) progress);
  }

  @Override
  public void showDownloadError() {
    Analytics.logError("editor_video_downloading");
    new AlertDialog.Builder(this, R.style.popupDialog)
        .setMessage(getString(R.string.dialog_download_failed_text))
        .setPositiveButton(getString(R.string.button_ok), DialogClickFactory.create(this))
        .show();
  }

  /**
   * A static dialog target built by DialogClickFactory. The dialog and button index are not used.
   */
  public static void onDownloadErrorConfirmed(CutterActivity activity, DialogInterface dialog, int which) {
    ((CutterPresenter) activity.getPresenter()).exit();
  }

  @Override
  protected void onStart() {
    super.onStart();
    Analytics.setScreen("editor");
    Analytics.logEvent("editor_screen_shown", AnalyticsBuilder.create()
        .put("source", analyticsScreen).build());
  }

  @Override
  public void showFirstFrame(Bitmap firstFrame) {
    cutterView.setFirstFrame(firstFrame);
    previewView.setPreview(firstFrame);
  }

  @Override
  public void loadThumbnail(String inputVideoPath) {
    // The file is read on the io scheduler, and the result is delivered on the main thread through
    // SubscribeActionFactory.
    AsyncStream.create(FileSourceFactory.create(this, inputVideoPath)).subscribeOn(Schedulers.io()).observeOn(MainThreadScheduler.get()).subscribe(SubscribeActionFactory.create(this));
  }

  public static void loadFrame(CutterActivity activity, String input, FrameSubscriber subscriber) {
    // If the load throws IOException, the subscriber receives nothing.
    try {
      subscriber.onNext(ThumbnailLoader.with(activity).load(input).get());
    } catch (IOException e) {
    }
  }

  public static void onFrameLoaded(CutterActivity activity, Bitmap firstFrame) {
    activity.showFirstFrame(firstFrame);
  }

  @Override
  public void setDuration(long duration) {
    cutterView.setDuration(duration);
  }

  /**
   * Enabling is done by attaching or detaching this listener; null removes click handling. The
   * close button is not in this list and always stays clickable.
   */
  public void setControlsEnabled(boolean enabled) {
    cutterView.setEnabled(enabled);
    previewView.setOnClickListener(enabled ? this : null);
    addMusicButton.setOnClickListener(enabled ? this : null);
    cropButton.setOnClickListener(enabled ? this : null);
    muteButton.setOnClickListener(enabled ? this : null);
    nextButton.setOnClickListener(enabled ? this : null);
  }

  @Override
  public void onVideoReady(String videoPath) {
    inputVideoPath = videoPath;
    mainPlayer.setDataSource(videoPath);
    // Preparation is asynchronous, so the player may not be ready when controls are re-enabled
    // below.
    mainPlayer.prepareAsync();

    // The cutter state is saved before the path is set and restored afterward, so the current
    // range selection is put back.
    CutterView.SavedState cutterState = cutterView.saveState();
    cutterView.setVideoPath(videoPath);
    cutterView.restoreState(cutterState);

    setControlsEnabled(true);
  }

  @Override
  public void toggleCutter() {
    // The transition begins before the visibility change so the layout change is animated.
    ViewUtils.beginTransition(cutterContainer);
    if (cutterView.getVisibility() == View.VISIBLE) {
      cutterView.setVisibility(View.GONE);
    } else {
      cutterView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onRangeChanged(long start, long end) {
    cutStartTime = start;
    cutEndTime = end;
    // Every range change restarts looped playback from the new start.
    startPlayback();
  }

  @Override
  public void stopPlayback() {
    stopPlaybackThread();
    pauseMedia();
  }

  @Override
  public void togglePause() {
    // Example: after startPlayback, playing is false, so the first call pauses and sets it true,
    // and the second call resumes and sets it false.
    if (!playing) {
      pausePlayers();
    } else {
      startPlayers();
    }
    playing = !playing;
  }

  private void startPlayers() {
    mainPlayer.start();
    // The music player is touched only when the controller holds music, because otherwise it has
    // no data source.
    if (musicController.hasMusic()) {
      musicPlayer.start();
    }
    previewView.hidePlayIcon(false);
  }

  private void pausePlayers() {
    mainPlayer.pause();
    if (musicController.hasMusic()) {
      musicPlayer.pause();
    }
    previewView.showPlayIcon(false);
  }

  @Override
  public void showMusicPicker() {
    Analytics.logAction("editor_addMusicButton_withMusic_touched");
    MusicPickerDialog musicPicker = MusicPickerDialog.newInstance();
    musicPicker.setListener((MusicPickerDialog.Listener) getPresenter());
    musicPicker.showDialog(getSupportFragmentManager(), null);
  }

  @Override
  public void pickAudioFile() {
    Intent chooser = new Intent();
    chooser.setType("audio/*");
    chooser.setAction(Intent.ACTION_GET_CONTENT);
    startActivityForResult(chooser, 0);
  }

  @Override
  public void removeMusic() {
    resetSelection();
    externalSound = false;
    musicController.clear();
    musicPlayer.reset();
    // startPlayback silences the video whenever music is present, so full video volume is restored
    // here unless the screen is muted.
    if (!muted) {
      mainPlayer.setVolume(1.0f, 1.0f);
    }
  }

  public void resetSelection() {
    musicEdited = false;
    musicStartMs = -1;
    musicEndMs = -1;
  }

  @Override
  public void seekTo(long progress) {
    // The current preview surface is attached again before seeking, so the seek target frame is
    // drawn on it.
    mainPlayer.setSurface(previewSurface);
    mainPlayer.seekTo(progress);
  }

  @Override
  public void setVideoVolume(int progress) {
    try {
      // The progress value 0–100 is scaled to a gain, for example 50 becomes 0.5f. Any exception
      // from the player is ignored.
      mainPlayer.setVolume(progress / 100f, progress / 100f);
    } catch (Exception ignored) {

    }
  }

  @Override
  public void setMusicVolume(int progress) {
    try {
      musicPlayer.setVolume(progress / 100f, progress / 100f);
    } catch (Exception ignored) {

    }
  }

  @Override
  public void showTooltip(View v, String tipText) {
    if (v != null) {
      // The builder and popup are created on the first call only. Later calls reuse them with new
      // text and a new anchor and make the popup visible again.
      if (tooltipBuilder == null) {
        tooltipBuilder = new ToolTipBuilder()
            .withAnimation(ToolTipBuilder.Animation.NONE)
            .withColor(tooltipColor)
            .withText(tipText)
            .withTextColor(Color.WHITE);
        tooltipView = tooltipLayout.a(tooltipBuilder, v);
      } else {
        tooltipBuilder.withText(tipText);
        tooltipView.update(tooltipBuilder, v);
        tooltipView.setVisibility(View.VISIBLE);
      }
    }
  }

  @Override
  public void hideTooltip() {
    if (tooltipView != null) {
      tooltipView.setVisibility(View.GONE);
    }
  }


  @Override
  public void setStatus(String status) {
    statusText.setText(status);
  }

  private void stopPlaybackThread() {
    if (playbackThread != null) {
      // This only sets the thread's stop flag. The loop exits at its next check, not immediately.
      playbackThread.requestStop();
    }
    cutterView.resetProgress();
  }

  private void pauseMedia() {
    mainPlayer.pause();
    // Music is stopped rather than paused, because startPlayback resets and re-prepares the music
    // player anyway.
    musicPlayer.stop();
  }

  @Override
  public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
    // A new Surface wraps each texture that becomes available, and the main player draws to it
    // from then on.
    previewSurface = new Surface(surfaceTexture);
    mainPlayer.setSurface(previewSurface);

    if (pendingResume) {
      startPlayback();
      pendingResume = false;
    }
  }

  @Override
  public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

  }

  @Override
  public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
    previewSurface = null;
    // Returning false tells TextureView that this code, not the view, is responsible for releasing
    // the SurfaceTexture.
    return false;
  }

  @Override
  public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    previewView.invalidateFrame();
  }

  @Override
  public void startPlayback() {
    // Cleared so that the next togglePause pauses.
    playing = false;
    previewView.hidePlayIcon(false);
    mainPlayer.setSurface(previewSurface);
    // Playback always restarts from the start of the cut range.
    mainPlayer.seekTo(cutStartTime);
    mainPlayer.start();
    if (!muted) {
      mainPlayer.setVolume(1.0f, 1.0f);
    }

    // The old thread is signalled before a new one starts, so normally only one loop wraps the
    // position.
    if (playbackThread != null) {
      playbackThread.requestStop();
    }
    playbackThread = new PlaybackThread();
    playbackThread.start();

    // With music, the video is muted and the music player is reset and re-prepared on every
    // restart. Its prepared listener comes from PreparedListenerFactory, and looping lets short
    // tracks cover the whole range.
    if (musicController.hasMusic()) {
      mainPlayer.setVolume(0.0f, 0.0f);
      musicPlayer.reset();
      musicPlayer.setOnPreparedListener(PreparedListenerFactory.create());
      if (musicEdited) {
        musicPlayer.setDataSource(musicController.getEditedMusicPath());
      } else {
        musicPlayer.setDataSource(musicController.getMusicPath());
      }
      musicPlayer.setLooping(true);
      musicPlayer.prepareAsync();
      // Mute applies to the music too, since the video is already silent here.
      if (muted) {
        musicPlayer.setVolume(0.0f, 0.0f);
      }
    }
  }

  /**
   * A static prepared callback target. It starts the player once asynchronous preparation
   * finishes.
   */
  public static void startOnPrepared(IMediaPlayer mp) {
    mp.start();
  }

  @Override
  protected void onResume() {
    super.onResume();
    ((CutterPresenter) getPresenter()).resume();

    if (wasPlaying) {
      // Without a surface, playback would have nothing to draw to, so it is deferred until
      // onSurfaceTextureAvailable.
      if (previewSurface != null) {
        startPlayback();
      } else {
        pendingResume = true;
      }
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    ((CutterPresenter) getPresenter()).pause();
    // Read before stopPlayback pauses the player; afterward it would always be false.
    wasPlaying = mainPlayer.isPlaying();
    stopPlayback();
    stopPlaybackThread();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (!audioEditorOpen) {
      // Keep the shared sound file while the audio editor is open
      sharedSoundFile = null;
    }
    // Both players are released here, so no player call is valid after onDestroy.
    releasePlayers();
  }

  private void releasePlayers() {
    mainPlayer.release();
    musicPlayer.release();
  }

  @Override
  public void onClick(View view) {
    // Each click is logged, then delegated to the presenter. The presenter decides the effect and
    // calls back into the view methods.
    switch (view.getId()) {
      case R.id.view_preview:
        Analytics.logAction("editor_playBtn_touched");
        ((CutterPresenter) getPresenter()).togglePlayback();
        break;
      case R.id.cutter_btn_add_music_storage:
        Analytics.logAction("editor_addMusic_touched");
        ((CutterPresenter) getPresenter()).onAddMusicClicked();
        break;
      case R.id.cutter_btn_crop:
        Analytics.logAction("editor_cropBtn_touched");
        ((CutterPresenter) getPresenter()).onCropClicked();
        break;
      case R.id.button_cutter_close:
        Analytics.logAction("editor_closeBtn_touched");
        ((CutterPresenter) getPresenter()).requestExit();
        break;
      case R.id.button_cutter_next:
        Analytics.logAction("editor_nextBtn_touched");
        ((CutterPresenter) getPresenter()).onNextClicked();
        break;
      case R.id.cutter_btn_mute:
        // The action name reflects the state before the toggle: when muted, it logs
        // editor_unmute_touched.
        Analytics.logAction("editor" + (muted ? "_unmute" : "_mute") + "_touched");
        ((CutterPresenter) getPresenter()).onMuteClicked();
        break;
    }
  }

  @Override
  public EditorData getEditorData() {
    // Bundles the paths and both ranges. The music bounds are -1 when no sub-range has been
    // chosen.
    return new EditorData(inputVideoPath, musicController.getMusicPath(), cutStartTime, cutEndTime, musicStartMs, musicEndMs);
  }

  @Override
  public void openAudioEditor(EditorData editorData) {
    // Set before launching so that, if this activity is destroyed meanwhile, sharedSoundFile
    // survives for the audio editor.
    audioEditorOpen = true;
    Intent intent = new Intent(this, AudioEditorActivity.class);
    intent.putExtra("editorData", editorData.toBundle());
    // Request code 1 is matched in onActivityResult. Code 0 is used for the audio file picker.
    startActivityForResult(intent, 1);
  }

  @Override
  public void toggleMute() {
    // Only flips the flag and tells the presenter. Players and the label are updated through the
    // presenter's callbacks, such as showMuted.
    muted = !muted;
    ((CutterPresenter) getPresenter()).setMuted(muted);
  }

  @Override
  public void showMuted(boolean muted) {
    // The icon and text show the state the button leads to: when muted, the label reads unmute.
    int drawableId = muted ? R.drawable.ic_volume_off_white_24dp : R.drawable.ic_volume_up_white_24dp;

    muteLabel.setCompoundDrawablesWithIntrinsicBounds(0, drawableId, 0, 0);
    muteLabel.setText(muted ? getString(R.string.unmute) : getString(R.string.mute));
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // A newly picked file clears any earlier edit bounds, so they cannot apply to the new track.
    if (requestCode == 0 && resultCode == RESULT_OK) {
      externalSound = true;
      ((CutterPresenter) getPresenter()).onMusicPicked(data, this);
      resetSelection();
    } else if (requestCode == 1) {
      // Cleared on any result from the audio editor. The music counts as edited only when the
      // editor returned OK.
      audioEditorOpen = false;
      if (resultCode == RESULT_OK) {
        musicEdited = true;
        if (data != null) {
          // The bounds are taken only when result data is present; otherwise musicEdited is set
          // but the bounds stay as they were.
          EditorData editorData = EditorData.fromBundle(data.getBundleExtra("editorData"));
          musicStartMs = editorData.musicStartMs;
          musicEndMs = editorData.musicEndMs;
        }
      }
    }
  }

  @Override
  public void setTrackTitle(String title) {
    trackTitle.setText(title);
    trackTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
    // A limit of -1 makes the marquee repeat indefinitely. The view must also be selected, as
    // below, for the marquee to scroll.
    trackTitle.setMarqueeRepeatLimit(-1);
    trackTitle.setSingleLine(true);
    trackTitle.setSelected(true);
  }

  @Override
  public void clearTrackTitle() {
    trackTitle.setText(R.string.editor_empty_title);
  }

  @Override
  protected void onStop() {
    super.onStop();
    // unbindService throws when the service is not bound, which is why the call is wrapped. The
    // flags are cleared either way.
    try {
      unbindService(serviceConnection);
    } catch (Exception ignored) {
    }
    uploadBound = false;
    uploadService = null;
  }

  public CutterPresenter buildPresenter() {
    // The presenter shares this musicController instance until onRestoreInstanceState replaces it.
    return new CutterPresenter(getApplicationContext(), musicController);
  }

  private void openPublishScreen() {
    Intent publishIntent = new Intent(this, EditCoubActivity.class);
    if (videoData != null) {
      publishIntent.putExtra("com.evnelor.android.ui.extra.FILE_DATA", videoData);
    }

    // The same parameters go into the publish intent as a bundle and into the publish event log.
    AnalyticsBuilder.AnalyticsParamBuilder builder = AnalyticsBuilder.create()
        .put("videoEditAttributes", cutterView.isTrimmed() ? "trimmed" : "untouched")
        .put("soundEditAttributes", externalSound ? "extSound" : "builtInSound")
        .put("mute", Boolean.toString(muted))
        .put("length", Long.toString(cutterView.getChunkDuration()))
        .put("source", analyticsScreen);

    // linkSource is added only for the link source and only when a non-empty external download URL
    // exists, and it carries only its host.
    if ("link".equals(analyticsScreen) && videoData != null && videoData.data != null && !TextUtils.isEmpty(videoData.data.external_download_url)) {
      builder.put("linkSource", UrlUtils.getHost(videoData.data.external_download_url));
    }

    publishIntent.putExtra("com.evnelor.android.ui.extra.COUB_ANALYTICS_PARAMS", builder.build().toBundle());
    startActivity(publishIntent);
    Analytics.logEvent("editor_publishBtn_touched", builder.build());
  }

  @Override
  public void requestUpload() {
    // When already bound, the upload starts at once. Otherwise binding is requested, and
    // onServiceConnected starts the upload.
    if (uploadBound && uploadService != null) {
      ((CutterPresenter) getPresenter()).startUpload();
    } else {
      Intent intent = new Intent(this, CoubUploadService.class);
      bindService(intent, serviceConnection, BIND_AUTO_CREATE);
    }
  }

  @Override
  public void onBackPressed() {
    ((CutterPresenter) getPresenter()).requestExit();
    Analytics.logAction("editor_back_touched");
  }

  @Override
  public void showExitDialog() {
    // ask user if he/she really wants to exit from editor screen
    new AlertDialog.Builder(this, R.style.popupDialog)
        .setTitle(getString(R.string.editor_exit_confirm_title))
        .setMessage(getString(R.string.editor_exit_confirm_message))
        .setPositiveButton(getString(R.string.button_ok), ExitConfirmFactory.create(this))
        .setNegativeButton(getString(R.string.button_no), DismissClickListenerFactory.create())
        .show();
  }

  /**
   * A static target for the exit dialog's positive button. It asks the presenter to exit.
   */
  public static void onExitConfirmed(CutterActivity activity, DialogInterface dialog, int which) {
    ((CutterPresenter) activity.getPresenter()).exit();
  }

  /**
   * A target for the negative button, which does nothing here.
   */
  public static void onExitCancelled(DialogInterface dialog, int which) {

  }

  @Override
  public void close() {
    finish();
  }

  public void showPublishScreen() {
    openPublishScreen();
  }

  @Override
  public void showProgress() {
    // A new dialog is created on each call, so hideProgress dismisses only the most recent one.
    progressDialog = new ProgressDialog(this, R.style.popupDialog);
    progressDialog.setIndeterminate(true);
    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    progressDialog.setMessage(getString(R.string.upload_works));
    progressDialog.show();
  }

  @Override
  public void hideProgress() {
    if (progressDialog != null) {
      progressDialog.dismiss();
    }
  }

  @Override
  public void performUpload() {
    // Requires a bound service, which is reached through requestUpload. The config is read before
    // resetUpload is called.
    UploadConfig cfg = uploadService.getUploadConfig();
    uploadService.resetUpload();

    String inputMusic = musicController.getMusicPath();
    // The edited music path takes precedence when the audio editor returned OK.
    if (musicEdited) {
      inputMusic = musicController.getEditedMusicPath();
    }

    uploadService.setMusic(inputMusic, muted, musicController.getMusicOptions());

    // With videoData, the record id is uploaded with the cut range. Otherwise the local file goes
    // through the presenter with the same range and the config.
    if (videoData != null) {
      uploadService.uploadRecord(videoData.recordId, cutStartTime, cutEndTime);
    } else {
      ((CutterPresenter) getPresenter()).uploadVideo(inputVideoPath, cutStartTime, cutEndTime, cfg);
    }

    // The progress dialog is dismissed before the publish screen opens.
    hideProgress();
    showPublishScreen();
  }

  /**
   * Ties the bound service to this activity. A connection stores the service and immediately
   * starts the upload.
   */
  private class UploadServiceConnection implements ServiceConnection {

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
      CoubUploadService.UploadBinder upserv = (CoubUploadService.UploadBinder) iBinder;
      CutterActivity.this.uploadService = upserv.getService();
      CutterActivity.this.uploadBound = true;
      ((CutterPresenter) getPresenter()).startUpload();
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
      CutterActivity.this.uploadService = null;
      CutterActivity.this.uploadBound = false;
    }
  }

  /**
   * Each instance stops once. The flag starts false, the loop runs while it stays false, and
   * requestStop sets it true, so a stopped thread is replaced rather than restarted.
   */
  private class PlaybackThread extends Thread {
    private volatile boolean running;

    @Override
    public void run() {
      // loops the selected range and reports the position until stopped
      while (!running) {
        // Wraps playback to the range start. Example: with a range of 2000–5000, a position of
        // 5003 seeks back to 2000; otherwise the cutter shows the current position.
        if (mainPlayer.getCurrentPosition() >= cutEndTime) {
          mainPlayer.seekTo(cutStartTime);
        } else {
          cutterView.setProgress(mainPlayer.getCurrentPosition());
        }

        try {
          // Polls about every millisecond. An interrupt is printed and the loop keeps running.
          sleep(1);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      }
    }

    public void requestStop() {
      // Only sets the flag; the thread ends after its current iteration.
      running = true;
    }
  }
}
