/*
 * Lets the user pair a source video with a randomly chosen reaction video, preview them back to
 * back, and publish the pair as one item. Permalinks come from lists held by ReactionStorage:
 * loadCoubs fetches both CoubVO records in parallel, openEditorIfReady hands them to the
 * presenter, and onVideoReady collects the two local file paths before grabbing first frames and
 * building two ExoMediaPlayer instances. The players share one Surface. The main player plays
 * first, its completion hands the surface to the reaction player, and the reaction's completion
 * rebuilds both so the pair loops. Saving fetches each item's segments in turn and shows a
 * confirmation dialog, then publishReaction builds scale and crop data and runs a finalization
 * task.
 */
package com.evnelor.android.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evnelor.android.App;
import com.evnelor.android.R;
import com.evnelor.android.media.ExoMediaPlayer;
import com.evnelor.core.dto.editor.CoubSimple;
import com.evnelor.core.dto.editor.FinalizationData;
import com.evnelor.core.dto.editor.Segment;
import com.evnelor.core.io.CoubException;
import com.evnelor.core.model.CoubVO;
import com.evnelor.core.model.SegmentsVO;
import com.evnelor.core.model.TagVO;
import com.evnelor.core.service.CoubService;
import com.evnelor.editor.PreviewView;
import com.hannesdorfmann.mosby.mvp.MvpActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import tv.danmaku.ijk.media.player.IMediaPlayer;

import unnamed.Analytics;
import unnamed.AnalyticsBuilder;
import unnamed.ConfirmDialog;
import unnamed.CoubSubscriber;
import unnamed.DismissListenerFactory;
import unnamed.FinalizeRunner;
import unnamed.FinalizeTask;
import unnamed.FinalizationRequest;
import unnamed.MediaInfoLoader;
import unnamed.CancelToastListenerFactory;
import unnamed.PublishClickListenerFactory;
import unnamed.Presenter;
import unnamed.ReactionCreatePresenter;
import unnamed.ReactionStorage;
import unnamed.ReactionView;

/**
 * Acts as the view for ReactionCreatePresenter and as the listener for the preview's
 * SurfaceTexture and for every button's clicks. Most state lives in fields shared between UI
 * callbacks, network subscribers and background threads.
 */
public class ReactionCreateActivity extends MvpActivity implements ReactionView, TextureView.SurfaceTextureListener, View.OnClickListener {

    /**
     * Bundle keys for the two downloaded file paths, so a recreated activity keeps the paths that
     * onBackPressed later deletes.
     */
    private static final String KEY_INPUT_VIDEO = "key_input_video";
    private static final String KEY_INPUT_VIDEO_REACT = "key_input_video_react";
    PreviewView preview;
    TextView saveButton;
    ProgressBar progressBar;
    private String permalink;
    private String currentSource;
    private SeekBar progressSeekBar;
    private ImageView coubImageLeft;
    private ImageView coubImageRight;
    private View reactionButton;
    private View trumpButton;
    private View hillaryButton;
    private TextView titleText;
    private Surface surface;
    /**
     * Both players are volatile because ProgressTask reads them from a pool thread while UI
     * callbacks replace them in preparePlayers.
     */
    private volatile ExoMediaPlayer mainPlayer;
    private volatile ExoMediaPlayer reactionPlayer;
    private String inputVideoPath;
    private String reactionVideoPath;
    private CoubVO initCoub;
    private CoubVO reactionCoub;
    private String analyticsScreen;
    /**
     * candidateReactions is not a copy: selectSource points it at trumpReactions or
     * hillaryReactions, so picks made through it remove entries from that list.
     */
    private List<String> trumpReactions = new ArrayList<>();
    private List<String> hillaryReactions = new ArrayList<>();
    private List<String> candidateReactions = new ArrayList<>();
    private List<String> reactionsList = new ArrayList<>();
    private Random random = new Random();
    private boolean reactionActive = false;
    private boolean paused = false;
    private String extraTags = "";
    private CoubSimple pendingCoub;
    /**
     * First frames of the main and reaction videos. They are set on a background thread in
     * onVideoReady and shown as placeholders while each player starts.
     */
    private Bitmap frame1;
    private Bitmap frame2;
    /**
     * Set whenever one player hands over to the other. It makes onSurfaceTextureUpdated clear the
     * placeholder image once the reaction player's frames arrive.
     */
    private boolean transitionPending = false;
    /**
     * At most one progress poller is kept. cancelProgressTask stops it before a new one starts or
     * playback stops.
     */
    private ProgressTask progressTask;

    /**
     * Returns a new presenter built by e() on each call, tied to the application context rather
     * than this activity.
     */
    @Override
    public Presenter o() {
        return e();
    }

    /**
     * Wires views and listeners, loads the three permalink lists, then decides from the PERMALINK
     * extra whether the source side is random or fixed before starting the first load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reaction);

        analyticsScreen = getIntent().getStringExtra("com.evnelor.android.extra.ANALYTICS_SCREEN");

        titleText = (TextView) findViewById(R.id.title_text);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        preview = (PreviewView) findViewById(R.id.preview);
        preview.setCropEnabled(true);
        preview.setSurfaceTextureListener(this);
        preview.setOnClickListener(this);

        progressSeekBar = (SeekBar) findViewById(R.id.progress_seek_bar);

        coubImageLeft = (ImageView) findViewById(R.id.coub_image_left);
        coubImageRight = (ImageView) findViewById(R.id.coub_image_right);

        View closeButton = findViewById(R.id.close);
        closeButton.setOnClickListener(this);

        saveButton = (TextView) findViewById(R.id.save_button);
        saveButton.setOnClickListener(this);

        trumpButton = findViewById(R.id.trump_button);
        hillaryButton = findViewById(R.id.hillary_button);
        reactionButton = findViewById(R.id.reaction_button);

        trumpButton.setOnClickListener(this);
        hillaryButton.setOnClickListener(this);
        reactionButton.setOnClickListener(this);

        // Restores paths from a previous instance. openEditorIfReady clears them again once a new
        // pair has loaded.
        if (savedInstanceState != null) {
            inputVideoPath = savedInstanceState.getString(KEY_INPUT_VIDEO);
        }
        if (savedInstanceState != null) {
            reactionVideoPath = savedInstanceState.getString(KEY_INPUT_VIDEO_REACT);
        }

        // The general reaction list and both candidate lists must all be non-empty. If any is
        // empty, storage is reset, a restart message is shown and the activity finishes without
        // loading.
        reactionsList = ReactionStorage.load("random.reactions");
        trumpReactions = ReactionStorage.load("random.trump");
        hillaryReactions = ReactionStorage.load("random.hillary");

        if (reactionsList.size() == 0 || trumpReactions.size() == 0 || hillaryReactions.size() == 0 ) {
            ReactionStorage.reset();
            App.showMessage(R.string.reactions_need_restart, 17);
            finish();
            return;
        }

        permalink = getIntent().getStringExtra("com.evnelor.android.extra.PERMALINK");

        if (permalink == null) {
            finish();
            return;
        }

        // The two special values mean a random source from the matching list: permalink is cleared
        // so loadCoubs picks randomly. Any other value is a fixed source, so the candidate buttons
        // are hidden and only the reaction button stays, which keeps the same source and rerolls
        // the reaction.
        switch (permalink) {
        case "random.trump":
            selectSource(permalink);
            permalink = "";
            Analytics.logEvent("reaction_trump_occurred");
            break;
        case "random.hillary":
            selectSource(permalink);
            permalink = "";
            Analytics.logEvent("reaction_hillary_occurred");
            break;
        default:
            Analytics.logEvent("reaction_custom_occurred");
            reactionButton.setVisibility(View.VISIBLE);
            trumpButton.setVisibility(View.GONE);
            hillaryButton.setVisibility(View.GONE);
            break;
        }
        loadCoubs();
    }

    /**
     * Persists the downloaded paths. Either may be null or empty if the videos were not ready yet.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString(KEY_INPUT_VIDEO, inputVideoPath);
        outState.putString(KEY_INPUT_VIDEO_REACT, reactionVideoPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState != null) {
            inputVideoPath = savedInstanceState.getString(KEY_INPUT_VIDEO);
            reactionVideoPath = savedInstanceState.getString(KEY_INPUT_VIDEO_REACT);
        }
    }

    /**
     * Chooses which candidate list feeds the random source and which tags are prepended on
     * publish. An unknown source falls back to the trump list but leaves extraTags unchanged. An
     * empty source changes nothing.
     */
    private void selectSource(String source) {
        if (TextUtils.isEmpty(source)) {
            return;
        }
        switch (source) {
        case "random.hillary":
            candidateReactions = hillaryReactions;
            currentSource = source;
            extraTags = "hillaryreaction,trumphillary,randomhillary,election2016,trump,donald trump,donaldtrump,elections 2016,politics,";
            break;
        case "random.trump":
            candidateReactions = trumpReactions;
            extraTags = "trumpreaction,trumphillary,randomtrump,election2016,hillary,hillary clinton,clinton,hillaryclitnon,elections 2016,politics,";
            currentSource = source;
            break;
        default:
            candidateReactions = trumpReactions;
            currentSource = "random.trump";
            break;
        }
    }

    /**
     * Resets the screen to a loading state and fetches a new pair. Buttons stay disabled until
     * onVideoReady re-enables them or a fetch fails.
     */
    private void loadCoubs() {
        stopPlayback();
        preview.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        saveButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_hearts_disabled, 0, 0);

        saveButton.setEnabled(false);
        trumpButton.setEnabled(false);
        hillaryButton.setEnabled(false);
        reactionButton.setEnabled(false);

        // Both records are cleared so openEditorIfReady waits for the two responses started below,
        // whatever order they arrive in.
        initCoub = null;
        reactionCoub = null;

        progressBar.setVisibility(View.VISIBLE);
        preview.setVisibility(View.GONE);

        String initPermalink;

        // An empty permalink means random mode: take one entry from the current candidate list.
        // Otherwise the fixed permalink from the intent is reused on every reload.
        if (TextUtils.isEmpty(permalink)) {
            initPermalink = pickRandomReaction(candidateReactions, currentSource);
        } else {
            initPermalink = permalink;
        }

        // The reaction side is always random, drawn from the general list under the
        // "random.reactions" key.
        String reactionPermalink = pickRandomReaction(reactionsList, "random.reactions");

        // Because initCoub was cleared above, this call runs whenever a source permalink was
        // picked. If none was picked, initCoub stays null and the editor never opens for this
        // load.
        if (!TextUtils.isEmpty(initPermalink) && (TextUtils.isEmpty(permalink) || initCoub == null)) {
            CoubService.getInstance()
                    .getCoub(initPermalink)
                    .subscribe(new CoubSubscriber() {

                        @Override
                        public void onNext(Object o) {
                            onCoubLoaded((CoubVO) o);
                        }

                        // Loads the thumbnail into the left image and records the result.
                        // openEditorIfReady proceeds only once the reaction side has also arrived.
                        public void onCoubLoaded(CoubVO coubVO) {
                            MediaInfoLoader.with(ReactionCreateActivity.this)
                                    .load(coubVO.getMediaInfo().image.toString())
                                    .into(coubImageLeft);
                            initCoub = coubVO;
                            openEditorIfReady();
                        }

                        // Failure re-enables only the source and reaction buttons so the user can
                        // retry. Save stays disabled because there is nothing to save.
                        @Override
                        protected void onServiceException(CoubException.Service exception) {
                            Analytics.trackError("getCoub", exception);
                            ReactionCreateActivity.this.trumpButton.setEnabled(true);
                            ReactionCreateActivity.this.hillaryButton.setEnabled(true);
                            ReactionCreateActivity.this.reactionButton.setEnabled(true);
                        }
                    });
        }

        // Runs in parallel with the source fetch above. Its success path fills the right thumbnail
        // and reactionCoub.
        if (!TextUtils.isEmpty(reactionPermalink)) {
            CoubService.getInstance()
                    .getCoub(reactionPermalink)
                    .subscribe(new CoubSubscriber() {

                        @Override
                        public void onNext(Object o) {
                            onCoubLoaded((CoubVO) o);
                        }

                        public void onCoubLoaded(CoubVO coubVO) {
                            MediaInfoLoader.with(ReactionCreateActivity.this)
                                    .load(coubVO.getMediaInfo().image.toString())
                                    .into(coubImageRight);
                            reactionCoub = coubVO;
                            openEditorIfReady();
                        }

                        // Unlike the source failure, this path also shows a generic error before
                        // re-enabling the retry buttons.
                        @Override
                        protected void onServiceException(CoubException.Service exception) {
                            Analytics.trackError("getCoub", exception);
                            App.showError();
                            ReactionCreateActivity.this.trumpButton.setEnabled(true);
                            ReactionCreateActivity.this.hillaryButton.setEnabled(true);
                            ReactionCreateActivity.this.reactionButton.setEnabled(true);
                        }
                    });
        }
    }

    /**
     * Draws one permalink and removes it from the list, so repeated loads do not repeat an entry
     * until the list runs low. With fewer than two entries the stored list is loaded again under
     * sourceKey; if that still has fewer than two, the empty string is returned.
     */
    private String pickRandomReaction(List<String> source, String sourceKey) {
        if (source == null) {
            return "";
        }
        if (source.size() < 2) {
            source = ReactionStorage.load(sourceKey);
        }
        if (source.size() < 2) {
            return "";
        }
        // The bound is size - 1, so with 5 entries the index is 0 to 3.
        int i = random.nextInt(source.size() - 1);
        String result = source.get(i);
        source.remove(i);
        return result;
    }

    /**
     * Runs after each of the two fetches and only continues once both CoubVO records are set.
     */
    private void openEditorIfReady() {
        if (initCoub == null || reactionCoub == null) {
            return;
        }
        // Clearing both paths makes onVideoReady wait until both new files have been reported,
        // instead of pairing a new file with an old one.
        inputVideoPath = "";
        reactionVideoPath = "";
        ((ReactionCreatePresenter) x()).openEditor(this.getApplicationContext(), initCoub, reactionCoub);
    }

    /**
     * The dialog's only button leaves through onBackPressed, so the temporary files are deleted
     * and the activity finishes.
     */
    @Override
    public void showDownloadDialog() {
        Analytics.logStatus("reaction_video_downloading");

        new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setMessage(getString(R.string.alert_reaction_downloading))
                .setPositiveButton(getString(R.string.ok_btn), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ReactionCreateActivity.this.onBackPressed();
                    }
                })
                .show();
    }

    /**
     * Playback restarts here after onStop. On the first start the players are still null, so
     * startPlayback returns at once.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Analytics.trackScreen("reaction");
        Analytics.trackEvent("reaction_screen_shown",
                AnalyticsBuilder.builder().put("source", analyticsScreen).build());
        startPlayback();
    }

    @Override
    protected void onStop() {
        super.onStop();
        pausePlayers();
    }

    /**
     * Each downloaded file is told apart by a marker in its path: "video_init" for the source and
     * "video_react" for the reaction. A path with neither marker still hides the spinner but
     * changes nothing else.
     */
    @Override
    public void onVideoReady(String path) {
        if (path.contains("video_init")) {
            inputVideoPath = path;
        } else if (path.contains("video_react")) {
            reactionVideoPath = path;
        }
        progressBar.setVisibility(View.GONE);
        // Both paths must be present. The first report only hides the spinner, and the second one
        // goes on.
        if (TextUtils.isEmpty(inputVideoPath) || TextUtils.isEmpty(reactionVideoPath)) {
            return;
        }
        // Frame extraction reads the files, so it runs off the UI thread. The frames are stored in
        // fields that preparePlayers reads later on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (new File(inputVideoPath).exists()) {
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        retriever.setDataSource(inputVideoPath);
                        frame1 = retriever.getFrameAtTime(0);
                        retriever.release();
                    }
                    // Player setup, playback and re-enabling the buttons are posted only when the
                    // reaction file exists. If it is missing, the screen stays with its buttons
                    // disabled.
                    if (new File(reactionVideoPath).exists()) {
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        retriever.setDataSource(reactionVideoPath);
                        frame2 = retriever.getFrameAtTime(0);
                        retriever.release();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                preparePlayers();
                                startPlayback();
                                saveButton.setEnabled(true);
                                trumpButton.setEnabled(true);
                                hillaryButton.setEnabled(true);
                                reactionButton.setEnabled(true);
                                preview.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.GONE);
                            }
                        });
                    }
                } catch (Throwable throwable) {
                    // Passes any failure on unchecked through rethrow, so it reaches this thread's
                    // uncaught-exception handler.
                    throw rethrow(throwable);
                }
            }
        }).start();
    }

    /**
     * Tears down any existing players and builds a fresh pair on the current paths. It is also
     * called from the reaction player's completion, which makes the preview loop source, then
     * reaction, then source again.
     */
    private void preparePlayers() {
        stopPlayback();
        releasePlayers();

        // Every new pair starts on the main video, so startPlayback and the surface callbacks
        // target mainPlayer first.
        reactionActive = false;

        if (initCoub != null && reactionCoub != null) {
            preview.setAspectRatios(initCoub.getAspectRatio(), reactionCoub.getAspectRatio());
        }

        mainPlayer = new ExoMediaPlayer(this);
        mainPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(IMediaPlayer mp) {
                preview.setVisibility(View.VISIBLE);
            }
        });
        mainPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {

            // Hands over from the main to the reaction video. The main player is stopped and
            // rewound, the shared surface is moved to the reaction player and playback starts
            // there. The placeholder switches to the reaction's first frame until
            // onSurfaceTextureUpdated sees its frames.
            @Override
            public void onCompletion(IMediaPlayer mp) {
                reactionActive = true;
                transitionPending = true;
                mainPlayer.stop();
                mainPlayer.seekTo(0);
                reactionPlayer.setSurface(surface);
                reactionPlayer.start();
                preview.showPlayingState(false);
                preview.setPreview(frame2);
            }
        });
        // Shows the source's first frame as a placeholder while the main player prepares.
        // onPrepared makes the preview visible.
        preview.setPreview(frame1);
        preview.requestLayout();
        mainPlayer.setDataSource(inputVideoPath);
        mainPlayer.prepareAsync();

        reactionPlayer = new ExoMediaPlayer(this);
        // When the reaction ends, both players are rebuilt and playback restarts from the source,
        // rather than rewinding the existing players.
        reactionPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(IMediaPlayer mp) {
                transitionPending = true;
                reactionActive = false;
                reactionPlayer.stop();
                preparePlayers();
                startPlayback();
            }
        });
        reactionPlayer.setDataSource(reactionVideoPath);
        reactionPlayer.prepareAsync();
    }

    /**
     * Starts the active player from position 0 on the current surface and starts a new progress
     * poller. It returns before doing either if a player is missing, which happens before the
     * first download and after a failed setup.
     */
    public void startPlayback() {
        cancelProgressTask();
        if (reactionPlayer == null || mainPlayer == null) {
            return;
        }
        progressTask = new ProgressTask(mainPlayer, reactionPlayer) {

            @Override
            protected void onProgressUpdate(Integer... progress) {
                progressSeekBar.setProgress(progress[0]);
            }
        };

        // Runs on the thread pool executor so the long-lived polling loop does not block other
        // AsyncTasks on the serial executor.
        progressTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        paused = false;
        // Only the player chosen by reactionActive is started. The other stays prepared until the
        // main player's completion hands over.
        if (reactionActive) {
            reactionPlayer.setSurface(surface);
            reactionPlayer.seekTo(0);
            reactionPlayer.start();
        } else {
            mainPlayer.setSurface(surface);
            mainPlayer.seekTo(0);
            mainPlayer.start();
        }
        preview.showPlayingState(false);
    }

    /**
     * Public alias for stopPlayback, used by onStop and onBackPressed.
     */
    public void pausePlayers() {
        stopPlayback();
    }

    /**
     * The pause or resume happens first and the flag is flipped after it. Because stopPlayback
     * sets paused to true, the next toggle after a stop resumes.
     */
    @Override
    public void togglePlayback() {
        if (!paused) {
            pausePlayback();
        } else {
            resumePlayback();
        }
        paused = !paused;
    }

    /**
     * Resumes from the current position, unlike startPlayback which rewinds. It does not restart
     * the progress poller, so the seek bar stays still after a resume that follows a stop.
     */
    private void resumePlayback() {
        if (reactionActive) {
            reactionPlayer.start();
        } else {
            mainPlayer.start();
        }
        preview.showPlayingState(true);
    }

    private void pausePlayback() {
        if (reactionActive) {
            if (reactionPlayer != null) {
                reactionPlayer.pause();
            }
        } else {
            if (mainPlayer != null) {
                mainPlayer.pause();
            }
        }
        preview.showPausedState(true);
    }

    /**
     * Pauses the active player and kills the progress poller. Setting paused means the next
     * togglePlayback resumes instead of pausing.
     */
    private void stopPlayback() {
        paused = true;
        if (reactionActive) {
            if (reactionPlayer != null) {
                reactionPlayer.pause();
            }
        } else {
            if (mainPlayer != null) {
                mainPlayer.pause();
            }
        }
        cancelProgressTask();
    }

    /**
     * Wraps the new texture in a Surface kept for later handovers and attaches it to whichever
     * player is active. If the players do not exist yet, startPlayback attaches it later.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i2) {
        surface = new Surface(surfaceTexture);
        if (reactionActive) {
            if (reactionPlayer != null) {
                reactionPlayer.setSurface(surface);
            }
        } else {
            if (mainPlayer != null) {
                mainPlayer.setSurface(surface);
            }
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i2) {

    }

    /**
     * Returning false tells TextureView not to release the SurfaceTexture itself, and the cached
     * Surface is dropped.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        surface = null;
        return false;
    }

    /**
     * While a handover is pending, the first frame drawn with the reaction active clears the
     * placeholder and ends the pending state. While it is pending with the main video active,
     * frames skip onFrameUpdated. Otherwise every frame is passed to the preview.
     */
    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        if (transitionPending) {
            if (reactionActive) {
                preview.clearPreview(false);
                preview.requestLayout();
                transitionPending = false;
            }
        } else {
            preview.onFrameUpdated();
        }
    }

    /**
     * Releases both players after the framework's own teardown. The progress poller is already
     * stopped by onStop through pausePlayers.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        releasePlayers();
    }

    private void releasePlayers() {
        if (mainPlayer != null) {
            mainPlayer.release();
        }
        if (reactionPlayer != null) {
            reactionPlayer.release();
        }
    }

    /**
     * Routes all button and preview taps. The preview tap goes through the presenter, which calls
     * back into togglePlayback.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.preview:
            Analytics.logEvent("reaction_playBtn_touched");
            ((ReactionCreatePresenter) x()).onPreviewClicked();
            break;
        case R.id.close:
            Analytics.logEvent("reaction_closeBtn_touched");
            onBackPressed();
            break;
        case R.id.save_button:
            Analytics.logEvent("reaction_likeSave_touched");
            // Save is disabled before the network calls so repeated taps cannot start several
            // requests. It is re-enabled on a failure, on a failed finalization, or through
            // enableSaveButton.
            saveButton.setEnabled(false);
            requestSegments();
            break;
        // A candidate button switches the random source list and tags, updates the title and loads
        // a new pair.
        case R.id.trump_button:
            Analytics.logEvent("reaction_trump_touched");
            selectSource("random.trump");
            titleText.setText(R.string.reaction_title_trump);
            loadCoubs();
            break;
        case R.id.hillary_button:
            Analytics.logEvent("reaction_hillary_touched");
            selectSource("random.hillary");
            titleText.setText(R.string.reaction_title_hillary);
            loadCoubs();
            break;
        // Reloads using the current source mode: a fixed permalink stays fixed, and a random
        // source draws again from its list.
        case R.id.reaction_button:
            Analytics.logEvent("reaction_reaction_touched");
            loadCoubs();
            break;
        }
    }

    /**
     * Needs both items' permalinks, and expects initCoub and reactionCoub to be set. The source's
     * segments are fetched first, then fetchSecondSegments fetches the reaction's, so the dialog
     * always receives them in source-then-reaction order.
     */
    private void requestSegments() {
        if (TextUtils.isEmpty(initCoub.permalink) || TextUtils.isEmpty(reactionCoub.permalink)) {
            return;
        }
        CoubService.getInstance().coubSegments(initCoub.permalink).subscribe(new CoubSubscriber() {

            @Override
            public void onNext(Object o) {
                onSegmentsLoaded((SegmentsVO) o);
            }

            public void onSegmentsLoaded(SegmentsVO vo) {
                fetchSecondSegments(vo);
            }

            @Override
            protected void onServiceException(CoubException.Service exception) {
                Analytics.trackError("coubSegments", exception);
                App.showError();
                saveButton.setEnabled(true);
            }
        });
    }

    /**
     * firstSegments is captured so both results reach showConfirmDialog together.
     */
    private void fetchSecondSegments(final SegmentsVO firstSegments) {
        CoubService.getInstance().coubSegments(reactionCoub.permalink).subscribe(new CoubSubscriber() {

            @Override
            public void onNext(Object o) {
                onSecondSegmentsLoaded((SegmentsVO) o);
            }

            public void onSecondSegmentsLoaded(SegmentsVO vo) {
                // Only the first segment of each item is used, so each list must have at least one
                // entry.
                showConfirmDialog(firstSegments.segments.get(0), vo.segments.get(0));
            }

            @Override
            protected void onServiceException(CoubException.Service exception) {
                Analytics.trackError("coubSegments", exception);
                saveButton.setEnabled(true);
                App.showError();
            }
        });
    }

    /**
     * Joins tag titles with commas and drops the trailing one. For titles "cat" and "dog" the loop
     * builds "cat,dog," and the method returns "cat,dog". An empty list returns "".
     */
    private String joinTags(List<TagVO> tags) {
        String result = "";
        for (TagVO item : tags) {
            result += item.title + ",";
        }
        if (result.isEmpty()) {
            return result;
        }
        return result.substring(0, result.length() - 1);
    }

    /**
     * The dialog's publish listener carries both segments, and its dismiss listener comes from
     * DismissListenerFactory for this activity.
     */
    private void showConfirmDialog(SegmentsVO.SegmentVO segmentVO1, SegmentsVO.SegmentVO segmentVO2) {
        ConfirmDialog dialog = new ConfirmDialog(
                this,
                PublishClickListenerFactory.create(this, segmentVO1, segmentVO2),
                "reaction");

        dialog.setOnDismissListener(DismissListenerFactory.create(this));
        dialog.show();
    }

    /**
     * Static and handed the activity explicitly, so listener objects can call it. It stops
     * playback, shows the spinner and builds a CoubSimple whose finalization data places the
     * source segment first and the reaction segment second, each from 0 to its full duration, then
     * runs it through FinalizeRunner.
     */
    public static void publishReaction(final ReactionCreateActivity activity,
            final SegmentsVO.SegmentVO segmentVO1,
            final SegmentsVO.SegmentVO segmentVO2, final int channelId) {
        activity.stopPlayback();

        activity.preview.setVisibility(View.GONE);
        activity.progressBar.setVisibility(View.VISIBLE);

        FinalizationRequest request = new FinalizationRequest();

        activity.saveButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_hearts_active, 0, 0);
        activity.pendingCoub = new CoubSimple();
        activity.pendingCoub.channelId = channelId;
        // The title puts the reaction's title before the source's, separated by one space.
        activity.pendingCoub.title = activity.reactionCoub.title + " " + activity.initCoub.title;
        // extraTags already ends with a comma and is empty for a fixed source. The source's and
        // reaction's tag lists are then joined with one more comma between them.
        activity.pendingCoub.tags = activity.extraTags
                + activity.joinTags(activity.initCoub.getTags()) + ","
                + activity.joinTags(activity.reactionCoub.getTags());
        activity.pendingCoub.originalVisibilityType = "public";
        activity.pendingCoub.ageRestricted = false;
        activity.pendingCoub.allowReuse = false;
        activity.pendingCoub.finalizationData = new FinalizationData();
        activity.pendingCoub.finalizationData.segments = new Segment[2];
        activity.pendingCoub.finalizationData.segments[0] = new Segment();
        activity.pendingCoub.finalizationData.segments[0].videoRecordId = segmentVO1.id;
        activity.pendingCoub.finalizationData.segments[0].type = "Segment";
        activity.pendingCoub.finalizationData.segments[0].beginning = 0;
        activity.pendingCoub.finalizationData.segments[0].ending = segmentVO1.duration;
        activity.pendingCoub.finalizationData.segments[1] = new Segment();
        activity.pendingCoub.finalizationData.segments[1].videoRecordId = segmentVO2.id;
        activity.pendingCoub.finalizationData.segments[1].type = "Segment";
        activity.pendingCoub.finalizationData.segments[1].beginning = 0;
        activity.pendingCoub.finalizationData.segments[1].ending = segmentVO2.duration;

        // Height-to-width ratios are rounded to two decimals before comparing. For 1280x720 the
        // ratio is 0.5625, and Math.round(56.25) / 100 gives 0.56. Ratios that round alike take
        // the equal branch.
        float aspectRatio1 =
                Math.round((float) segmentVO1.sourceHeight / segmentVO1.sourceWidth * 100.0F) / 100.0F;
        float aspectRatio2 =
                Math.round((float) segmentVO2.sourceHeight / segmentVO2.sourceWidth * 100.0F) / 100.0F;

        // scale both segments to one width and crop them to the same height
        if (aspectRatio1 < aspectRatio2) {
            // Source is wider than the reaction. For 1280x720 against 640x640, the source is
            // scaled to the reaction's width: round(640 * 720 / 1280) = 360, so it becomes
            // 640x360.
            int newHeight1 = Math.round((float) (segmentVO2.sourceWidth * segmentVO1.sourceHeight)
                    / segmentVO1.sourceWidth);

            activity.pendingCoub.finalizationData.segments[0].scale = new int[] {
                    segmentVO2.sourceWidth, newHeight1
            };
            activity.pendingCoub.finalizationData.segments[1].scale = new int[] {
                    segmentVO2.sourceWidth, segmentVO2.sourceHeight
            };

            activity.pendingCoub.finalizationData.segments[0].crop = new int[] {
                    segmentVO2.sourceWidth, newHeight1, 0,
                    0
            };
            // Both crops are 640x360. The reaction's fourth value, round((640 - 360) / 2) = 140,
            // offsets its crop vertically by half the extra height, while the source is cropped
            // from 0.
            activity.pendingCoub.finalizationData.segments[1].crop = new int[] {
                    segmentVO2.sourceWidth, newHeight1, 0,
                    Math.round((segmentVO2.sourceHeight - newHeight1) / 2.0F)
            };
        } else if (aspectRatio1 > aspectRatio2) {
            // This branch mirrors the case above, scaling the second to the first's width and
            // centring the crop on the first.
                int newHeight2 = Math.round((float) segmentVO1.sourceWidth * segmentVO2.sourceHeight
                        / segmentVO2.sourceWidth);

                activity.pendingCoub.finalizationData.segments[0].scale = new int[] {
                        segmentVO1.sourceWidth, segmentVO1.sourceHeight
                };

                activity.pendingCoub.finalizationData.segments[1].scale = new int[] {
                        segmentVO1.sourceWidth, newHeight2
                };

                activity.pendingCoub.finalizationData.segments[0].crop = new int[] {
                        segmentVO1.sourceWidth, newHeight2, 0,
                        Math.round((segmentVO1.sourceHeight - newHeight2) / 2.0F)
                };
                activity.pendingCoub.finalizationData.segments[1].crop = new int[] {
                        segmentVO1.sourceWidth, newHeight2, 0,
                        0
                };
        } else if (aspectRatio1 == aspectRatio2) {
            // With equal rounded ratios, both segments are scaled to the dimensions of the one
            // with the smaller or equal height, and both are cropped at the origin to that size.
            // For 1920x1080 against 1280x720, both become 1280x720.
            int minWidth;
            int minHeight;
            if (segmentVO1.sourceHeight <= segmentVO2.sourceHeight) {
                minWidth = segmentVO1.sourceWidth;
                minHeight = segmentVO1.sourceHeight;
            } else {
                minWidth = segmentVO2.sourceWidth;
                minHeight = segmentVO2.sourceHeight;
            }
            activity.pendingCoub.finalizationData.segments[0].scale = new int[] {
                    minWidth, minHeight
            };

            activity.pendingCoub.finalizationData.segments[1].scale = new int[] {
                    minWidth, minHeight
            };

            activity.pendingCoub.finalizationData.segments[0].crop = new int[] {
                    minWidth, minHeight, 0, 0
            };
            activity.pendingCoub.finalizationData.segments[1].crop = new int[] {
                    minWidth, minHeight, 0, 0
            };
        }

        // pendingCoub is kept on the activity and attached to the request that FinalizeRunner
        // runs.
        request.coub = activity.pendingCoub;

        new FinalizeRunner(request).start(new FinalizeTask.Listener() {

            @Override
            public void onProgressUpdated(double loaded, double total) {
            }

            @Override
            public void onTaskFinished(FinalizeTask task) {
                // Only an OK status shows the success toast. Any other status shows an error and
                // restores the save button and its icon, so the user can try again.
                if (task.getStatus() == FinalizeTask.Status.OK) {
                    activity.showToast();
                } else {
                    App.showError();
                    activity.saveButton.setEnabled(true);
                    activity.saveButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_hearts_disabled, 0, 0);
                }
                // Whatever the outcome, the preview comes back and playback restarts from the
                // active video's beginning.
                activity.startPlayback();
                activity.preview.setVisibility(View.VISIBLE);
                activity.progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Static hook for a dialog listener. The dialog argument is not used and only the save button
     * is re-enabled.
     */
    public static void enableSaveButton(ReactionCreateActivity activity, DialogInterface d) {
        activity.saveButton.setEnabled(true);
    }

    /**
     * Builds a toast from a custom layout, centred vertically and short. Tapping its view cancels
     * it through CancelToastListenerFactory.
     */
    final void showToast() {
        final Toast toast = new Toast(getApplicationContext());
        View view = getLayoutInflater().inflate(R.layout.toast_coub_created, null);
        view.setOnClickListener(CancelToastListenerFactory.create(toast));
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }

    /**
     * Cancels the toast only while its view is still on screen. The view argument is not used.
     */
    public static void cancelToast(Toast toast, View view) {
        if (toast.getView().isShown()) {
            toast.cancel();
        }
    }

    /**
     * Creates the presenter with the application context.
     */
    public ReactionCreatePresenter e() {
        return new ReactionCreatePresenter(getApplicationContext());
    }

    /**
     * Pauses playback, deletes both downloaded files and finishes. A null path makes the File
     * constructor throw, which is caught and logged like any other failure, so finishing always
     * happens.
     */
    @Override
    public void onBackPressed() {
        Analytics.logEvent("reaction_back_touched");

        pausePlayers();
        try {
            File file1 = new File(inputVideoPath);
            file1.delete();
            File file2 = new File(reactionVideoPath);
            file2.delete();
        } catch (Exception e) {
            Log.e(ReactionCreateActivity.class.getName(),
                    "Error when deleting temporary files");
        }
        finish();
    }

    /**
     * Sets the poller's own flag, which is what ends its loop, and also cancels it through
     * AsyncTask.
     */
    private void cancelProgressTask() {
        if (progressTask != null) {
            progressTask.cancel2();
            progressTask.cancel(true);
        }
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so checked exceptions pass without a
        // throws clause. The declared return type lets callers write throw rethrow(...) so the
        // compiler sees the path end.
        throw (T) thrown;
    }

    // first half of the progress bar follows the main video, second half the reaction
    static class ProgressTask extends AsyncTask<Void, Integer, Void> {

        /**
         * player1 is the main player and player2 the reaction player, fixed at construction. A
         * poller started before preparePlayers replaces the players keeps reading the old ones
         * until it is cancelled.
         */
        private ExoMediaPlayer player1;
        private ExoMediaPlayer player2;
        /**
         * The loop ends only through this flag, set by cancel2. isCancelled() only decides whether
         * an iteration does any work.
         */
        private volatile boolean cancelled;

        ProgressTask(ExoMediaPlayer player1, ExoMediaPlayer player2) {
            this.player1 = player1;
            this.player2 = player2;
        }

        /**
         * Sets the flag before cancel(true), so the interrupt that wakes the sleeping thread is
         * followed by a loop check that exits.
         */
        public void cancel2() {
            cancelled = true;
            cancel(true);
        }

        /**
         * Polls about every 5 ms and publishes 0 to 50 for the main video and 50 to 100 for the
         * reaction. For example, main at 3000 of 6000 gives 25, and reaction at 2000 of 4000 gives
         * 75. A zero duration publishes 0, and nothing is published while neither player is
         * playing.
         */
        @Override
        protected Void doInBackground(Void... kek) {
            while (!cancelled) {
                if (!isCancelled()) {
                    if (player1.isPlaying() || player2.isPlaying()) {
                        publishProgress(player1.isPlaying() ?
                                (player1.getDuration() == 0 ?
                                        0 :
                                        Math.round(player1.getCurrentPosition() * 50 / player1.getDuration()))
                                :
                                (player2.getDuration() == 0 ?
                                        0 :
                                        Math.round(player2.getCurrentPosition() * 50 / player2.getDuration() + 50))
                        );
                    }
                    // An interrupt from cancel(true) lands here. It is printed and the loop then
                    // re-checks the flag.
                    try {
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }
    }
}
