/*
 * Lets the user pick an audio file to play over a recorded video, preview both in a loop, and hand
 * the chosen track to the upload service. The video path arrives as an intent extra. A picked
 * track is copied into a cache folder, its tags fill the title, artist and cover views, and a
 * MediaPlayer plays it. Two seek bars and two time pickers share one start/end range, kept in step
 * by updateSoundtrackPlayingRange, which restarts a runnable that loops that range. Done binds
 * CoubUploadService and, once connected, passes the track path and mute flag before opening
 * CreateCoubActivity.
 */
package com.evnelor.android.ui.editor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.OpenableColumns;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.evnelor.android.App;
import com.evnelor.android.R;
import com.evnelor.android.background.CoubUploadService;
import com.evnelor.android.ces.CesService;
import com.evnelor.android.ces.Event;
import com.evnelor.android.mixpanel.MixpanelService;
import com.evnelor.android.ui.camera.AddMusicBtnLayout;
import com.evnelor.android.ui.widget.CBTimePicker;
import com.evnelor.android.utils.BitmapUtils;
import com.evnelor.android.utils.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

import timber.log.Timber;

@SuppressWarnings("deprecation")
public class ApplyMusicActivity extends Activity implements
		SeekBar.OnSeekBarChangeListener, CBTimePicker.OnMyListener {

	/**
	 * Required intent extra; without it onCreate finishes at once.
	 */
	public static final String EXTRA_VIDEO_PATH = "apply-music:extra_video_path";
	/**
	 * Request code matched in onActivityResult to recognise the audio picker's result.
	 */
	private static final int FILE_SELECT_CODE = 723;

	@InjectView(R.id.content)
	FrameLayout content;

	@InjectView(R.id.add_soundtrack_content_not_set)
	View buttonAppearanceNotSet;
	@InjectView(R.id.add_soundtrack_content_set)
	View buttonAppearanceSet;

	@InjectView(R.id.soundtrack_pic)
	ImageView soundtrackPic;
	@InjectView(R.id.title_textView)
	TextView titleTV;
	@InjectView(R.id.artist_textView)
	TextView artistTV;

	@InjectView(R.id.button_sound)
	ImageView buttonSound;

	@InjectView(R.id.soundtrack_seek_panel)
	View seekPanel;
	@InjectView(R.id.soundtrack_time_picker_start)
	CBTimePicker soundTimePickerStart;
	@InjectView(R.id.soundtrack_time_picker_end)
	CBTimePicker soundTimePickerEnd;
	@InjectView(R.id.soundtrack_seek_start)
	SeekBar soundSeekStart;
	@InjectView(R.id.soundtrack_seek_end)
	SeekBar soundSeekEnd;

    private ImageView icMusic;
    private TextView btnText;

	private String soundTrackFileName;
	private String videoPath;
	/**
	 * Absolute path of the cached copy of the picked track; null means no soundtrack, and update()
	 * switches every view state on this.
	 */
	private String soundTrackOriginalPath = null;
	private String soundTrackTrimmedPath = null;

    private ApplyMusicPlayerContentView videoPlayer;
	private MediaPlayer soundTrackPlayer;

    private boolean isOriginalSoundMuted;

	/**
	 * Looping range of the soundtrack in milliseconds; Integer.MAX_VALUE as the end means "until
	 * the track ends".
	 */
	private int soundtrackStartMS = 0;
	private int soundtrackEndMS = Integer.MAX_VALUE;

	/**
	 * Posted on soundSeekStart's handler; only one chain should be pending, so callers remove it
	 * before running it again.
	 */
	private Runnable soundtrackRepeatRunnable = new RepeatRunnable();

	private boolean trimmerActive = false;

    private CoubUploadService uploadService;

    /**
     * True between onServiceConnected and the unbind in onPause.
     */
    private boolean binded = false;

    private boolean isFirstCheck = true;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Returning here skips layout inflation and injection, so the view fields stay null for
		// this instance.
		if (!getIntent().hasExtra(EXTRA_VIDEO_PATH)) {
			finish();
			return;
		}

		videoPath = getIntent().getStringExtra(EXTRA_VIDEO_PATH);

		setContentView(R.layout.activity_apply_music);
		// Must precede any use of the @InjectView fields below.
		ButterKnife.inject(this);

		videoPlayer = new ApplyMusicPlayerContentView(this);
		content.addView(videoPlayer);

		soundTrackPlayer = new MediaPlayer();
		soundTrackPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

		soundSeekStart.setOnSeekBarChangeListener(this);
		soundSeekEnd.setOnSeekBarChangeListener(this);

		soundTimePickerStart.setListener(this);
		soundTimePickerEnd.setListener(this);

        AddMusicBtnLayout addSoundtrackBtn = (AddMusicBtnLayout)findViewById(R.id.add_soundtrack_button);
        icMusic = (ImageView) addSoundtrackBtn.findViewById(R.id.ic_add_soundtrack);
        btnText = (TextView) addSoundtrackBtn.findViewById(R.id.btn_text_add_soundtrack);
        // Gives press feedback: white icon and text on ACTION_DOWN, black again on ACTION_UP or
        // ACTION_CANCEL.
        addSoundtrackBtn.setListener(new AddMusicBtnLayout.OnTouchEventListener() {
            @Override
            public void onTouchEvent(MotionEvent event) {
                if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
                    icMusic.setImageResource(R.drawable.ic_add_soundtrack_white);
                    btnText.setTextColor(Color.WHITE);
                }

                if ((event.getAction() == android.view.MotionEvent.ACTION_UP) || (event.getAction() == android.view.MotionEvent.ACTION_CANCEL)) {
                    icMusic.setImageResource(R.drawable.ic_add_soundtrack);
                    btnText.setTextColor(Color.BLACK);
                }
            }
        });

		// Applies the initial no-soundtrack state: picker shown, mute button shown, video at full
		// volume.
		update();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Restarts the picked track from the cached file each resume; with no track it does
			// nothing, and a failure is only logged so the video still plays.
			startSoundtrack();
		} catch (IOException e) {
			e.printStackTrace();
		}
		videoPlayer.play(videoPath);
	}

	@Override
	protected void onStop() {
		videoPlayer.stop();
		soundTrackPlayer.stop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Null checks cover the early finish in onCreate, where injection and player creation
		// never ran.
		if (soundSeekStart != null) {
			// Stops the loop so no seek is posted to a player about to be released.
			soundSeekStart.removeCallbacks(soundtrackRepeatRunnable);
		}
		if (soundTrackPlayer != null) {
			soundTrackPlayer.release();
		}
		super.onDestroy();
	}

	@OnClick(R.id.add_soundtrack_button)
	public void onAddSoundTrackClicked() {
		// Asks any app that can return audio content; the chooser lets the user pick which one.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("audio/*");
		try {
			startActivityForResult(Intent.createChooser(intent, getString(R.string.select_a_soundtrack)), FILE_SELECT_CODE);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, getString(R.string.install_file_manager_msg),
					Toast.LENGTH_SHORT).show();
		}
	}

	@OnClick(R.id.btn_remove_soundtrack)
	public void onRemoveSoundtrackClicked() {
		soundTrackOriginalPath = null;
		soundTrackTrimmedPath = null;
		// Returns the player to its idle state; update() then restores the video's own sound
		// unless it is muted.
		soundTrackPlayer.reset();
		update();
	}

	@OnClick(R.id.button_back)
	public void onBackBtnPressed() {
        App.getNav().intentToCreateCoubActivity(this);
	}

	@OnClick(R.id.button_done)
	public void onDonePressed() {
		if (this.soundTrackOriginalPath != null) {

		}

        // The handoff happens asynchronously in serviceConnection once the service binds;
        // BIND_AUTO_CREATE starts it if needed.
        Intent serviceIntent = new Intent(this, CoubUploadService.class);
        bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE);
	}

    @Override
    protected void onPause() {
        super.onPause();

        // Unbinds only after a successful connection, so a pause before binding completes skips
        // this.
        if (uploadService != null && binded) {
            unbindService(serviceConnection);
            binded = false;
        }
    }

    @OnClick(R.id.button_sound)
	public void onSoundMuteClicked() {
        isOriginalSoundMuted = !isOriginalSoundMuted;
        update();
	}

    /**
     * Reads the content's display name; any failure, such as a null cursor or missing column,
     * falls back to "Unknown track".
     */
    private String getFileName(Uri uri) {
        String result = null;
        try {
            Cursor returnCursor = getContentResolver().query(uri, null, null, null, null);
            int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            returnCursor.moveToFirst();
            result = returnCursor.getString(nameIndex);
            returnCursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            result = "Unknown track";
        }
        return result;
    }

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Ignores other requests and cancelled picks; a cancel leaves the current soundtrack as it
		// was.
		if (requestCode == FILE_SELECT_CODE && resultCode == RESULT_OK) {
			Uri uri = data.getData();
            // Called before the null check on uri; getFileName absorbs the resulting exception and
            // returns the fallback name.
            soundTrackFileName = getFileName(uri);
			InputStream is = null;
			if (uri != null) {
				try {
					CesService.getInstance().trackEvent(
							new Event("editor_music_choosed"));
					MixpanelService.trackEvent(new com.evnelor.android.mixpanel.Event("editor_music_choosed"));

                    // Copies the content into the editor cache under a random name, because
                    // MediaPlayer and MediaMetadataRetriever below take a file path.
                    File originalFile = getFile(fixFileName(uri.getLastPathSegment()));
                    Timber.d("Audio File: " + originalFile.getAbsolutePath());
                    is = getContentResolver().openInputStream(uri);
                    FileUtils.copyInputStreamToFile(is, originalFile);

					soundTrackOriginalPath = originalFile.getAbsolutePath();

					retrieveSoundtrackMeta();

					// Runs after metadata so the player is prepared and getDuration is valid for
					// the bar and picker setup that follows.
					startSoundtrack();

					// Rewinds the video so video and track start together.
					videoPlayer.seekTo(0);

					// Clears the range left over from a previous track before the new duration is
					// applied.
					resetSoundRange();

					// Bars and pickers all span the full duration, e.g. a 180000 ms track gives
					// max 180000, start 0, end 180000.
					soundSeekStart.setMax(soundTrackPlayer.getDuration());
					soundSeekEnd.setMax(soundTrackPlayer.getDuration());
					soundSeekStart.setProgress(0);
					soundSeekEnd.setProgress(soundTrackPlayer.getDuration());

                    soundTimePickerStart.setMax(soundTrackPlayer.getDuration());
					soundTimePickerEnd.setMax(soundTrackPlayer.getDuration());
					soundTimePickerStart.setValue(0);
					soundTimePickerEnd.setValue(soundTrackPlayer.getDuration());

				} catch (IOException e) {
					e.printStackTrace();
					// Clearing the path makes update() fall back to the not-set layout after a
					// failed copy or prepare.
					soundTrackOriginalPath = null;
					soundTrackPlayer.reset();
				} finally {
                    IOUtils.closeQuietly(is);
                }
			}
			update();
		}
	}

	private void startSoundtrack() throws IOException {
		if (!StringUtils.isEmpty(soundTrackOriginalPath)) {
			// MediaPlayer must be reset to idle before a new data source; prepare is synchronous,
			// so start runs on a ready player.
			soundTrackPlayer.reset();
			soundTrackPlayer.setDataSource(soundTrackOriginalPath);
			soundTrackPlayer.prepare();
			soundTrackPlayer.start();

			// Seeks to the chosen start and restarts the loop for the current range.
			updateSoundtrackPlayingRange();
		}
	}

    /**
     * Keeps the original extension but replaces the name with a random UUID, e.g. "song.m4a"
     * becomes "<uuid>.m4a" and a name with no dot gets ".mp3".
     */
    private String fixFileName(String fileName) {
        int lastDotIndex = fileName.lastIndexOf(".");
        String ext = ".mp3";
        if (lastDotIndex != -1) {
            ext = fileName.substring(lastDotIndex);
        }
        return UUID.randomUUID().toString() + ext;
    }

    private File getFile(String fileName) {
        return new File(getCacheRoot(), fileName);
    }

    /**
     * Prefers external cache and falls back to internal when external storage is unavailable; the
     * editor_cache subfolder is created on first use.
     */
    private File getCacheRoot() {
        File dir = getExternalCacheDir();
        if (dir == null) {
            dir = getCacheDir();
        }

        File videoCache = new File(dir.getAbsolutePath() + "/editor_cache");
        if (!videoCache.exists()) {
            videoCache.mkdirs();
        }
        return videoCache;
    }

    /**
     * Widens the bars to Integer.MAX_VALUE so the reset progress values fit, then reapplies the
     * range from them.
     */
    private void resetSoundRange() {
		soundtrackStartMS = 0;
		soundtrackEndMS = Integer.MAX_VALUE;

		soundSeekStart.setMax(Integer.MAX_VALUE);
		soundSeekEnd.setMax(Integer.MAX_VALUE);
		soundSeekStart.setProgress(soundtrackStartMS);
		soundSeekEnd.setProgress(soundtrackEndMS);

		updateSoundtrackPlayingRange();
	}

	private void update() {
		if (soundTrackOriginalPath != null) {
			buttonAppearanceNotSet.setVisibility(View.GONE);
			buttonAppearanceSet.setVisibility(View.VISIBLE);
		} else {
			buttonAppearanceNotSet.setVisibility(View.VISIBLE);
			buttonAppearanceSet.setVisibility(View.GONE);
		}

		// The seek panel's visibility is changed only while trimmerActive is true.
		if (trimmerActive) {
			seekPanel.setVisibility(soundTrackOriginalPath != null ? View.VISIBLE
					: View.GONE);
		}

        // The original-sound toggle shows only when no soundtrack is chosen.
        buttonSound.setVisibility(soundTrackOriginalPath == null ? View.VISIBLE : View.GONE);
        buttonSound.setImageResource(isOriginalSoundMuted ? R.drawable.button_sound_off
				: R.drawable.button_sound_on);

        // Video is silent when a soundtrack replaces its sound or when the user muted it;
        // otherwise it plays at volume 1.
        videoPlayer.setVolume(soundTrackOriginalPath != null || isOriginalSoundMuted ? 0f : 1f);
	}

    /**
     * Fills the cover, title and artist views from the cached file's tags.
     */
    private void retrieveSoundtrackMeta() {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(soundTrackOriginalPath);

        byte[] art = mmr.getEmbeddedPicture();

        if (art != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.outWidth = soundtrackPic.getWidth();
            options.outHeight = soundtrackPic.getHeight();
            Bitmap bmp = BitmapFactory.decodeByteArray(art, 0, art.length, options);
            // Shows a rounded copy and recycles the decoded bitmap afterwards.
            soundtrackPic.setImageBitmap(BitmapUtils.roundBitmap(bmp));
            bmp.recycle();
            soundtrackPic.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            soundtrackPic.setScaleType(ImageView.ScaleType.CENTER);
            soundtrackPic.setImageResource(R.drawable.ic_add_soundtrack);
        }

        String soundTrackArtist = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
        String soundTrackTitle = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
        String year = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_YEAR);
        // Appends the year, e.g. title "Song" and year "2001" give "Song (2001)".
        if (!StringUtils.isEmpty(year)) {
            soundTrackTitle = String.format("%s (%s)", soundTrackTitle, year);
        }

        // The tag title is used only when an artist tag exists; otherwise the picked file's
        // display name is shown.
        if (soundTrackArtist != null && !soundTrackArtist.equals("")) {
            titleTV.setText(soundTrackTitle);
        } else {
            titleTV.setText(soundTrackFileName);
        }
        artistTV.setText(soundTrackArtist);

        mmr.release();
	}

	/**
	 * Reads both bars as the source of the range, then restarts the loop and mirrors the values
	 * onto the time pickers.
	 */
	private void updateSoundtrackPlayingRange() {
		// Cancels the pending loop so the fresh run below does not stack a second chain.
		soundSeekStart.removeCallbacks(soundtrackRepeatRunnable);
		soundtrackStartMS = soundSeekStart.getProgress();
		soundtrackEndMS = soundSeekEnd.getProgress();
		soundtrackRepeatRunnable.run();

		soundTimePickerStart.setValue(soundtrackStartMS);
		soundTimePickerEnd.setValue(soundtrackEndMS);
	}

	/**
	 * Range changes are applied when a drag ends, not on every progress step.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// After a drag, applies the range and rewinds the video so both restart in sync.
		updateSoundtrackPlayingRange();
		videoPlayer.seekTo(0);
	}

	@Override
	public void onValueChanged(CBTimePicker sender, long value) {
		if (sender == soundTimePickerStart) {
			// Picker values are longs; they are narrowed to int for the seek bar before the range
			// is reapplied.
			soundSeekStart.setProgress((int) value);
		} else if (sender == soundTimePickerEnd) {
			soundSeekEnd.setProgress((int) value);
		}
		updateSoundtrackPlayingRange();
	}

	/**
	 * Loops the chosen range by seeking to its start and scheduling itself again after its length,
	 * e.g. start 2000 and end 7000 seek back to 2000 every 5000 ms. When end is not above start it
	 * seeks once and stops looping.
	 */
	private class RepeatRunnable implements Runnable {
		@Override
		public void run() {
			soundTrackPlayer.seekTo(soundtrackStartMS);
			if (soundtrackEndMS > soundtrackStartMS) {
				soundSeekStart.postDelayed(soundtrackRepeatRunnable,
						soundtrackEndMS - soundtrackStartMS);
			}
		}
	}

    private void startCreateCoubActivity() {
        Intent createCoub = new Intent(this, CreateCoubActivity.class);
        startActivity(createCoub);
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {

        // Runs once binding completes: stores the service, gives it the track path (null when
        // none) and the mute flag, then opens the create screen.
        public void onServiceConnected(ComponentName className, IBinder service) {
            uploadService = ((CoubUploadService.UploadServiceBinder) service).getService();
            binded = true;
            uploadService.setCoubAudioTrack(ApplyMusicActivity.this.soundTrackOriginalPath, ApplyMusicActivity.this.isOriginalSoundMuted);
            startCreateCoubActivity();
        }

        // Clears only the service reference; binded stays as it was.
        public void onServiceDisconnected(ComponentName className) {
            uploadService = null;
        }
    };

    /**
     * Replaces the default back action, so back leaves only after the user confirms discarding the
     * media; Cancel just closes the dialog.
     */
    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                .setTitle(getString(R.string.attention_title))
                .setMessage(getString(R.string.coub_media_data_discarded))
                .setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        finish();
                    }
                })
                .setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .show();
    }
}
