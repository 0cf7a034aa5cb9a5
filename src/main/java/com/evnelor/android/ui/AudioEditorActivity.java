/*
 * A screen for choosing which range of a music file plays under a video. It reads an EditorData
 * bundle from the intent, plays the video muted and the music in two looping players, and shows
 * the decoded sound in a cutter view and a waveform preview. The presenter decodes the audio
 * unless CutterActivity.sharedSoundFile already holds it. Once the sound is ready, initEditor sets
 * up the views and starts playback. A PlaybackThread polls the players to loop the video inside
 * its time window and move the cutter's progress. The range the presenter reports through
 * setAudioRange goes back to the caller as EditorData.
 */
package com.evnelor.android.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.TextView;

import com.evnelor.android.R;
import com.evnelor.editor.CutterView;
import com.evnelor.editor.PreviewView;
import com.evnelor.editor.WaveformPreviewView;
import com.evnelor.editor.soundfile.SoundFile;
import com.hannesdorfmann.mosby.mvp.MvpActivity;
import com.nhaarman.supertooltips.ToolTipRelativeLayout;

import java.io.File;
import java.io.IOException;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;

import unnamed.AudioEditorPresenter;
import unnamed.AudioEditorView;
import unnamed.Analytics;
import unnamed.UrlUtils;
import unnamed.TimeText;
import unnamed.EditorData;
import unnamed.ToolTipBuilder;
import unnamed.ToolTipView;

public class AudioEditorActivity extends MvpActivity<AudioEditorView, AudioEditorPresenter> implements
		AudioEditorView, TextureView.SurfaceTextureListener, View.OnClickListener, IMediaPlayer.OnPreparedListener {

	private PreviewView previewView;
	private IMediaPlayer videoPlayer;
	private IMediaPlayer audioPlayer;
	private TextView timeText;
	private View loadingView;
	private WaveformPreviewView waveformView;
	private ToolTipRelativeLayout toolTipLayout;
	private ToolTipView toolTip;
	private ToolTipBuilder toolTipBuilder;

	private ProgressDialog progressDialog;

	/**
	 * Replaced on every startPlayers call. The old thread is only asked to stop and is not joined.
	 */
	private PlaybackThread playbackThread;
	private CutterView cutterView;
	private Toolbar toolbar;
	/**
	 * Set by onPause so that onResume knows to restart both players.
	 */
	private boolean wasPlaying;

	private String inputMusicPath;
	private String inputVideoPath;
	/**
	 * The video window, in player milliseconds. PlaybackThread seeks back to videoStartTime
	 * whenever playback reaches videoEndTime.
	 */
	private long videoStartTime;
	private long videoEndTime;
	/**
	 * Set from the intent, the saved state or setAudioRange. A value of -1 means no range has been
	 * chosen. audioStartTime is also added to the audio player's position when the thread updates
	 * the cutter.
	 */
	private long audioStartTime;
	private long audioEndTime;

	private int selectionColor;

	@Override
	public AudioEditorPresenter createPresenter() {
		return new AudioEditorPresenter();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_audio_editor);

		// The extra is required. Without it the activity throws instead of opening with empty
		// paths.
		final Bundle editorData = getIntent().getBundleExtra("editorData");
		if (editorData == null) {
			throw new RuntimeException("Trying to start audio editor without necessary data");
		}

		final EditorData data = EditorData.fromBundle(editorData);
		inputVideoPath = data.videoPath;
		inputMusicPath = data.musicPath;
		videoStartTime = data.videoStartTime;
		videoEndTime = data.videoEndTime;
		audioStartTime = data.audioStartTime;
		audioEndTime = data.audioEndTime;

		toolbar = (Toolbar) findViewById(R.id.tool_bar);
		toolbar.setVisibility(View.INVISIBLE);

		getPresenter().setMusicPath(inputMusicPath);

		previewView = (PreviewView) findViewById(R.id.preview_view);
		previewView.setSurfaceTextureListener(this);
		previewView.setOnClickListener(this);
		// The same ratio sizes both the video preview and the waveform height, so the two views
		// stay in proportion.
		float aspectRatio = getPresenter().getAspectRatio(this, Uri.fromFile(new File(inputVideoPath)));
		previewView.setAspectRatio(aspectRatio);

		waveformView = (WaveformPreviewView) findViewById(R.id.waveform_preview);
		int height = (int) computeWaveformHeight(aspectRatio);
		waveformView.setWaveformHeight(height);

		loadingView = findViewById(R.id.loading_progress);
		timeText = (TextView) findViewById(R.id.time_text);

		videoPlayer = new AndroidMediaPlayer();
		audioPlayer = new AndroidMediaPlayer();
		// The video player is muted, so only the music track is heard. An IOException is only
		// printed, and the activity continues with players that may have no data source.
		try {
			videoPlayer.setDataSource(inputVideoPath);
			videoPlayer.setLooping(true);
			videoPlayer.setVolume(0f, 0f);
			audioPlayer.setDataSource(inputMusicPath);
			audioPlayer.setLooping(true);
		} catch (IOException e) {
			e.printStackTrace();
		}

		toolTipLayout = (ToolTipRelativeLayout) findViewById(R.id.toolTipLayout);

		selectionColor = getResources().getColor(R.color.audio_trimmer_selected);

		final View cancelButton = findViewById(R.id.cancel_button);
		final View confirmButton = findViewById(R.id.confirm_button);
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);

		cutterView = (CutterView) findViewById(R.id.cutter_view);

		// A sound file decoded earlier is kept in a static field, so a new instance of this screen
		// can skip decoding.
		if (CutterActivity.sharedSoundFile != null) {
			initEditor();
		} else {
			getPresenter().decodeAudio(inputMusicPath);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// These keys mirror the intent's EditorData fields, plus the cutter's own state, so the
		// screen can rebuild after being recreated.
		super.onSaveInstanceState(outState);
		outState.putString("key_input_music", inputMusicPath);
		outState.putString("key_input_video", inputVideoPath);
		outState.putParcelable("key_cutter_state", cutterView.saveState());
		outState.putLong("key_video_start_time", videoStartTime);
		outState.putLong("key_video_end_time", videoEndTime);
		outState.putLong("key_audio_start_time", audioStartTime);
		outState.putLong("key_audio_end_time", audioEndTime);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Android calls this after onCreate, so the values saved here replace those read from the
		// intent extra. The cutter state saved here also replaces any range applied earlier.
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			inputVideoPath = savedInstanceState.getString("key_input_video");
			inputMusicPath = savedInstanceState.getString("key_input_music");
			cutterView.restoreState((CutterView.SavedState) savedInstanceState.getParcelable("key_cutter_state"));
			videoStartTime = savedInstanceState.getLong("key_video_start_time");
			videoEndTime = savedInstanceState.getLong("key_video_end_time");
			audioStartTime = savedInstanceState.getLong("key_audio_start_time");
			audioEndTime = savedInstanceState.getLong("key_audio_end_time");
		}
	}

	/**
	 * Called either straight from onCreate or after decoding finishes. It needs
	 * CutterActivity.sharedSoundFile to be set first.
	 */
	private void initEditor() {
		toolbar.setVisibility(View.VISIBLE);

		long duration = getPresenter().getDuration(inputMusicPath);

		cutterView.setSoundFile(CutterActivity.sharedSoundFile, duration);
		// The sound file is already complete at this point, so the cutter is marked fully loaded.
		cutterView.setDownloadingProgress(100);
		cutterView.setCutterCallbacks(getPresenter());
		setTimeText(new TimeText(duration, true).toString());

		waveformView.setSoundFile(CutterActivity.sharedSoundFile, duration);

		// -1 means no audio range has been chosen yet
		if (audioStartTime > -1 && audioEndTime > -1) {
			// The range is applied by reading the cutter's SavedState, changing only its start and
			// end, and restoring it. This keeps the cutter's other saved fields.
			final CutterView.SavedState savedState = cutterView.saveState();
			savedState.startTime = audioStartTime;
			savedState.endTime = audioEndTime;
			cutterView.restoreState(savedState);
		}

		previewView.setPlaybackEnabled(true);
		startPlayers();
	}

	@Override
	public void showDecodingProgress() {
		Analytics.logEvent("audioEditor_audioDecoding_started");
		// The dialog can't be dismissed by back or outside touches, so the only way out is its
		// cancel button, which goes through the presenter.
		progressDialog = new ProgressDialog(this, R.style.AlertDialogTheme);
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getString(R.string.title_decoding_progress));
		progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.label_cancel),
				(dialog, which) -> getPresenter().onDecodingCancelClicked());
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// Null formats hide the numeric counter and the percentage, leaving only the bar and the
		// message.
		progressDialog.setProgressNumberFormat(null);
		progressDialog.setProgressPercentFormat(null);
		progressDialog.show();
		//noinspection ConstantConditions
		((TextView) progressDialog.findViewById(android.R.id.message)).setGravity(Gravity.CENTER);
	}

	@Override
	public void setDecodingProgress(int value) {
		// The dialog exists only after showDecodingProgress, so progress updates that arrive
		// before it are ignored.
		if (progressDialog != null) {
			progressDialog.setProgress(value);
		}
	}

	@Override
	public void hideDecodingProgress() {
		if (progressDialog != null) {
			// The end event is logged only when a progress dialog was actually created.
			Analytics.logEvent("audioEditor_audioDecoding_ended");
			progressDialog.dismiss();
		}
	}

	@Override
	public void onSoundFileDecoded(SoundFile soundFile) {
		// Stored statically so that later instances can reuse it without decoding again.
		CutterActivity.sharedSoundFile = soundFile;
		initEditor();
	}

	@Override
	public void showDecodingError() {
		Analytics.logError("audioDecoding");
		new AlertDialog.Builder(this, R.style.AlertDialogTheme)
				.setMessage("Something is wrong with your audio")
				.setPositiveButton(getString(R.string.label_ok), (dialog, which) -> dialog.dismiss())
				.show();
	}

	@Override
	public void showCancelDialog() {
		new AlertDialog.Builder(this, R.style.AlertDialogTheme)
				.setTitle(getString(R.string.title_decoding_in_progress))
				.setMessage(getString(R.string.message_decoding_cancel))
				.setPositiveButton(getString(R.string.label_ok), (dialog, which) -> getPresenter().confirmCancel())
				.setNegativeButton(getString(R.string.label_cancel), (dialog, which) -> {
				})
				.show();
	}

	private float computeWaveformHeight(float aspectRatio) {
		// Divides the screen width by the preview's aspect ratio. For example, a 1080 px width and
		// a ratio of 1.5 give 720, which onCreate truncates to an int.
		return UrlUtils.getScreenWidth(getApplicationContext()) / aspectRatio;
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
		// Video frames are drawn onto the preview's texture through a Surface wrapped around it.
		videoPlayer.setSurface(new Surface(surface));
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		// Returning false tells TextureView not to release the SurfaceTexture itself.
		return false;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
	}

	@Override
	public void onPrepared(IMediaPlayer iMediaPlayer) {
		// Both players register this listener, so each one starts as soon as its own asynchronous
		// preparation finishes. Neither waits for the other.
		iMediaPlayer.start();
	}

	@Override
	public void finishCancelled() {
		// Only sets the result. The screen itself closes through closeScreen.
		setResult(RESULT_CANCELED);
	}

	@Override
	public void finishWithResult() {
		final Intent data = new Intent();
		// Uses the same "editorData" key that onCreate reads, so the caller can pass the result
		// straight back in.
		data.putExtra("editorData", buildEditorData().toBundle());
		setResult(RESULT_OK, data);
	}

	private EditorData buildEditorData() {
		return new EditorData(inputVideoPath, inputMusicPath, videoStartTime, videoEndTime, audioStartTime, audioEndTime);
	}

	@Override
	public void setAudioRange(long audioStartTime, long audioEndTime) {
		// Used later by finishWithResult and as the offset for the cutter's progress.
		this.audioStartTime = audioStartTime;
		this.audioEndTime = audioEndTime;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// stop() leaves each player needing to be prepared again, and startPlayers does this with
		// prepareAsync when onResume calls it.
		pausePlayers();
		wasPlaying = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (audioPlayer != null) {
			audioPlayer.release();
		}

		if (videoPlayer != null) {
			videoPlayer.release();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restarts playback only when onPause has run since the last resume.
		if (wasPlaying) {
			startPlayers();
			wasPlaying = false;
		}
	}

	@Override
	public void resetAudioPlayer() {
		// Returns the audio player to its idle state, where setDataSource is accepted again before
		// the next prepare.
		audioPlayer.reset();
	}

	@Override
	public void startPlayers() {
		// Looping and the prepared listener are set again on every start, so playback is set up
		// the same way after a stop or reset.
		previewView.reset();
		videoPlayer.setLooping(true);
		videoPlayer.setOnPreparedListener(this);
		audioPlayer.setLooping(true);
		audioPlayer.setOnPreparedListener(this);

		try {
			// Preparation runs asynchronously. Playback actually begins in onPrepared.
			videoPlayer.prepareAsync();
			audioPlayer.prepareAsync();
		} catch (IllegalStateException e) {
		}
		// A new thread is started each time; any previous one is stopped first.
		if (playbackThread != null) {
			// The previous thread exits at its next loop check. It is not joined, so for a moment
			// both threads may run.
			playbackThread.requestStop();
		}
		playbackThread = new PlaybackThread();
		playbackThread.start();
	}

	@Override
	public void pausePlayers() {
		videoPlayer.stop();
		audioPlayer.stop();
		if (playbackThread != null) {
			playbackThread.requestStop();
		}
	}

	@Override
	public void closeScreen() {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.cancel_button:
				getPresenter().onCancelClicked();
				break;
			case R.id.confirm_button:
				getPresenter().onConfirmClicked();
				break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back presses go through the presenter, the same as the cancel button, instead of closing
		// the screen directly.
		getPresenter().onCancelClicked();
	}

	@Override
	public void setTimeText(String text) {
		timeText.setText(text);
	}

	@Override
	public void showLoading() {
		loadingView.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideTooltip() {
		if (toolTip != null) {
			toolTip.setVisibility(View.GONE);
		}
	}

	@Override
	public void hideLoading() {
		loadingView.setVisibility(View.GONE);
	}

	@Override
	public void setAudioSource(String source) throws IOException {
		audioPlayer.setDataSource(source);
	}

	@Override
	public void onSeek(long time, View selectedView) {
		// Tells the waveform whether the moved handle is the left one, so the preview can follow
		// the start or the end edge.
		boolean leftSelected = cutterView.isLeftHandle(selectedView);
		waveformView.setPosition(time, leftSelected);
	}

	@Override
	public void showTooltip(View view, final String text) {
		// The first call builds the builder and the tooltip. Later calls reuse them, changing only
		// the text and the anchor view, and show the tooltip again after hideTooltip set it to
		// GONE.
		if (toolTipBuilder == null) {
			toolTipBuilder = new ToolTipBuilder().withAnimationType(ToolTipBuilder.AnimationType.NONE)
					.withColor(selectionColor).withText(text).withTextColor(Color.WHITE);
			toolTip = toolTipLayout.a(toolTipBuilder, view);
		} else {
			toolTipBuilder.withText(text);
			toolTip.update(toolTipBuilder, view);
			toolTip.setVisibility(View.VISIBLE);
		}
	}

	class PlaybackThread extends Thread {

		/**
		 * Volatile, so a stop requested from the UI thread is seen by the polling loop.
		 */
		private volatile boolean stopRequested;

		@Override
		public void run() {
			// Polls about every millisecond. When the video reaches videoEndTime, it seeks back to
			// videoStartTime and skips the cutter update for that pass. Otherwise it moves the
			// cutter to the audio position plus audioStartTime. For example, a position of 1200
			// with audioStartTime 5000 gives a progress of 6200.
			while (!stopRequested) {
				if (videoPlayer.getCurrentPosition() >= videoEndTime) {
					videoPlayer.seekTo(videoStartTime);
				} else {
					cutterView.setProgress(audioPlayer.getCurrentPosition() + audioStartTime);
				}
				try {
					// An interrupt does not end the loop. Only requestStop does.
					Thread.sleep(1);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		public void requestStop() {
			stopRequested = true;
		}
	}
}
