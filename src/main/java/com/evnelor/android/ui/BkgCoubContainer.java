/*
 * Shows a background video that fills its bounds: a TextureView with an ImageView stacked above
 * it, both sized by onLayout to cover the container while keeping the video's aspect ratio.
 * loadCoub loads a preview image into the overlay, prepares a muted, endlessly repeating ExoPlayer
 * source from the coub's video URL and starts playback. startPlayback registers a first-frame
 * callback that hides the overlay. showCover stops the player and shows only a picture; showCover
 * and setEmptyCover both zero the stored video size so layout falls back to the whole container.
 */
package com.evnelor.android.ui;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evnelor.core.model.CoubVO;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

import javax.inject.Inject;

import unnamed.AppLocator;
import unnamed.PlaceholderImageLoader;
import unnamed.ViewFactories;
import unnamed.ResultProducer;
import unnamed.Function1;
import unnamed.CoroutineClicks;
import unnamed.Unit;
import unnamed.PlayerCallbacks;
import unnamed.UtilityHolder;
import unnamed.MediaUtilsKt;
import unnamed.ViewUtils2;
import unnamed.Intrinsics;
import unnamed.Lambda;

public final class BkgCoubContainer extends ViewGroup {
    public final TextureView videoView;
    public final ImageView overlayView;
    /**
     * Source video size, taken from the coub's med dimensions; when either is 0, onLayout
     * stretches both children to the container instead of scaling them.
     */
    public int videoWidth;
    public int videoHeight;
    /**
     * Set by startPlayback and cleared by the first-frame callback after it hides the overlay.
     */
    public boolean playbackRequested;
    /**
     * Cleared when a cover image finishes loading; in the code here only setCoverPending can set
     * it to true.
     */
    public boolean coverPending;


    /**
     * Injected in the constructor through the app component; the getter raises an
     * uninitialized-property error while it is still null.
     */
    @Inject
    public SimpleExoPlayer coubPlayer;

    @Inject
    public DataSource.Factory dataSourceFactory;

    public BkgCoubContainer(Context context,
                            AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Injection runs first so coubPlayer and dataSourceFactory are set before any load or
        // playback call can reach them.
        AppLocator.INSTANCE.getAppComponent().inject(this);

        // The TextureView is added before the ImageView, so the overlay is drawn above the video;
        // swapping the two additions would put the cover behind the video surface.
        Function1<Context, TextureView> textureFactory = ViewFactories.INSTANCE.textureViewFactory();
        CoroutineClicks textureDsl = CoroutineClicks.INSTANCE;
        TextureView createdTexture;
        createdTexture = textureFactory.invoke(textureDsl.wrapContext(textureDsl.getContext(this), 0));

        CoroutineClicks textureAdder = CoroutineClicks.INSTANCE;
        TextureView textureView = createdTexture;
        textureAdder.addView(this, (View)createdTexture);
        videoView = textureView;

        Function1<Context, ImageView> imageFactory = ViewFactories.INSTANCE.imageViewFactory();
        CoroutineClicks imageDsl = CoroutineClicks.INSTANCE;
        ImageView createdImage;
        createdImage = imageFactory.invoke(imageDsl.wrapContext(imageDsl.getContext(this), 0));

        CoroutineClicks imageAdder = CoroutineClicks.INSTANCE;
        ImageView imageView = createdImage;
        imageAdder.addView(this, (View)createdImage);
        overlayView = imageView;
    }

    // Bits in "defaults" select the default attrs (2) and style (4).
    public BkgCoubContainer(Context context, AttributeSet attrs, int defStyleAttr, int defaults, UtilityHolder marker) {
        // For example, defaults 6 sets both bits and gives this(context, null, 0).
        this(context, (defaults & 2) != 0 ? null : attrs, (defaults & 4) != 0 ? 0 : defStyleAttr);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int right;
        // A zero size means no video dimensions are known, so the else branch simply fills the
        // container.
        if (this.videoWidth != 0 && videoHeight != 0) {
            // Scales to the container height first, where left holds the scaled width and top the
            // height. If that width is narrower than the container, it scales to the width
            // instead, so the video always covers the view. Example: a 640x360 video in 1080x1920
            // gives 3413x1920 at offset -1166; in 1080x500 the width 888 is too narrow, so the
            // result is 1080x607 at offset 0.
            int left = this.videoWidth * this.getHeight() / this.videoHeight;
            int top = this.getHeight();
            if (left < this.getWidth()) {
                left = this.getWidth();
                top = this.videoHeight * this.getWidth() / this.videoWidth;
            }

            // right is the horizontal offset that centres the scaled children; vertically they
            // always start at 0, so any extra height extends past the bottom edge.
            right = (this.getWidth() - left) / 2;
            // Both children get identical exact specs and bounds so the cover lines up with the
            // video frame.
            overlayView.measure(MeasureSpec.makeMeasureSpec(left, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(top, MeasureSpec.EXACTLY));
            overlayView.layout(right, 0, right + left, top);
            videoView.measure(MeasureSpec.makeMeasureSpec(left, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(top, MeasureSpec.EXACTLY));
            videoView.layout(right, 0, right + left, top);
            videoView.invalidate();
        } else {
            overlayView.measure(MeasureSpec.makeMeasureSpec(this.getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(this.getHeight(), MeasureSpec.EXACTLY));
            overlayView.layout(0, 0, this.getWidth(), this.getHeight());
            videoView.measure(MeasureSpec.makeMeasureSpec(this.getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(this.getHeight(), MeasureSpec.EXACTLY));
            videoView.layout(0, 0, this.getWidth(), this.getHeight());
            videoView.invalidate();
        }

    }

    public final ImageView getVideoOverlay() {
        return overlayView;
    }

    /**
     * Returns the injected player, raising an uninitialized-property error instead of returning
     * null.
     */
    public final SimpleExoPlayer getCoubPlayer() {
        SimpleExoPlayer player = this.coubPlayer;
        if (player == null) {
            Intrinsics.throwUninitializedPropertyAccessException("coubPlayer");
            throw null;
        }

        return player;
    }

    /**
     * Rejects null through checkParameterIsNotNull, so the field stays non-null once set this way.
     */
    public final void setCoubPlayer(SimpleExoPlayer player) {
        Intrinsics.checkParameterIsNotNull(player, "<set-?>");
        this.coubPlayer = player;
    }

    public final DataSource.Factory getDataSourceFactory() {
        DataSource.Factory factory = this.dataSourceFactory;
        if (factory == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dataSourceFactory");
            throw null;
        }

        return factory;
    }

    public final void setDataSourceFactory(DataSource.Factory factory) {
        Intrinsics.checkParameterIsNotNull(factory, "<set-?>");
        this.dataSourceFactory = factory;
    }

    /**
     * Only clears the stored size and swaps the image; the player and the video view keep their
     * current state.
     */
    public final void setEmptyCover(int res) {
        videoHeight = 0;
        videoWidth = 0;
        overlayView.setImageResource(res);
    }

    /**
     * stop(true) resets the player so no old media remains; the overlay is then shown and the
     * video view hidden before the image request starts.
     */
    public final void showCover(String imageUrl, int errorRes, ResultProducer<Unit> onLoaded) {
        SimpleExoPlayer player = this.coubPlayer;
        if (player == null) {
            Intrinsics.throwUninitializedPropertyAccessException("coubPlayer");
            throw null;
        }

        player.stop(true);
        videoHeight = 0;
        videoWidth = 0;
        ViewUtils2.show((View)overlayView);
        ViewUtils2.hide((View)videoView);
        final PlaceholderImageLoader.PlaceholderBuilder coverbuilder = PlaceholderImageLoader.INSTANCE.createBuilder(this.getContext());
        coverbuilder.setUrl(imageUrl);
        coverbuilder.setErrorRes(errorRes);

        class CoverLoadedCallback extends Lambda implements ResultProducer {
            @Override
            public Object invoke() {
                onInvoke();
                return Unit.INSTANCE;
            }

            /**
             * Runs when the cover request completes: it clears coverPending and then calls
             * onLoaded, which may be null.
             */
            public final void onInvoke() {
                coverPending = false;
                ResultProducer<Unit> callback = onLoaded;
                if (callback != null) {
                    callback.invoke();
                }

            }

            CoverLoadedCallback() {
                super(0);
            }
        }

        coverbuilder.setLoadedCallback(new CoverLoadedCallback());
        coverbuilder.into(overlayView);
    }

    /**
     * Steps run in this order: cover request, media source, player settings, prepare, attach
     * texture, start, and finally record the size. Because the size is stored after startPlayback,
     * the scaled layout takes effect on the next layout pass.
     */
    public final void loadCoub(CoubVO coubVO, int errorRes, ResultProducer<Unit> onLoaded) {
        Intrinsics.checkParameterIsNotNull(coubVO, "coubVO");
        final PlaceholderImageLoader.PlaceholderBuilder coverbuilder = PlaceholderImageLoader.INSTANCE.createBuilder(this.getContext());
        coverbuilder.setUrl(coubVO.getPreviewUrl());
        coverbuilder.setErrorRes(errorRes);

        class LoadedCallback extends Lambda implements ResultProducer {
            @Override
            public Object invoke() {
                onInvoke();
                return Unit.INSTANCE;
            }

            public final void onInvoke() {
                coverPending = false;
                // The cover is shown only while the player isn't playing, so an image that arrives
                // late never covers running video.
                if (!MediaUtilsKt.isPlaying(getCoubPlayer())) {
                    ViewUtils2.show((View)getVideoOverlay());
                }

                ResultProducer<Unit> callback = onLoaded;
                if (callback != null) {
                    callback.invoke();
                }

            }

            LoadedCallback() {
                super(0);
            }
        }

        coverbuilder.setLoadedCallback(new LoadedCallback());
        coverbuilder.into(overlayView);


        DataSource.Factory factory = this.dataSourceFactory;
        if (factory == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dataSourceFactory");
            throw null;
        }

        // The source reads the coub's videoUrl through the injected data source factory.
        ExtractorMediaSource mediaSource = (new ExtractorMediaSource.Factory(factory))
                .createMediaSource(Uri.parse(coubVO.getMediaInfo().videoUrl));

        SimpleExoPlayer player = this.coubPlayer;
        if (player == null) {
            Intrinsics.throwUninitializedPropertyAccessException("coubPlayer");
            throw null;
        }

        // Muting and repeat-all make the background loop silently.
        player.setVolume(0.0F);
        player = this.coubPlayer;
        if (player == null) {
            Intrinsics.throwUninitializedPropertyAccessException("coubPlayer");
            throw null;
        }

        player.setRepeatMode(Player.REPEAT_MODE_ALL);
        player = this.coubPlayer;
        if (player == null) {
            Intrinsics.throwUninitializedPropertyAccessException("coubPlayer");
            throw null;
        }

        player.prepare(mediaSource);
        player = this.coubPlayer;
        if (player == null) {
            Intrinsics.throwUninitializedPropertyAccessException("coubPlayer");
            throw null;
        }

        ViewUtils2.show((View)videoView);
        // Attaching the TextureView gives the player a surface to render into; stopPlayback
        // detaches it, and startPlayback alone does not reattach it, whereas loadCoub does.
        player.setVideoTextureView(this.videoView);
        this.startPlayback();
        // med[0] is used as the width and med[1] as the height for onLayout's scaling.
        this.videoWidth = coubVO.dimensions.med[0];
        this.videoHeight = coubVO.dimensions.med[1];
    }

    /**
     * Stops the player, detaches the texture and clears the video listener; the overlay and stored
     * size are left as they are.
     */
    public final void stopPlayback() {
        SimpleExoPlayer player = this.coubPlayer;
        if (player == null) {
            Intrinsics.throwUninitializedPropertyAccessException("coubPlayer");
            throw null;
        }

        player.stop();
        player = this.coubPlayer;
        if (player == null) {
            Intrinsics.throwUninitializedPropertyAccessException("coubPlayer");
            throw null;
        }

        player.setVideoTextureView((TextureView)null);
        player = this.coubPlayer;
        if (player == null) {
            Intrinsics.throwUninitializedPropertyAccessException("coubPlayer");
            throw null;
        }

        player.setVideoListener(null);
    }

    public final void startPlayback() {
        // The flag is set before the callback is registered so the first rendered frame finds it
        // true.
        this.playbackRequested = true;
        SimpleExoPlayer player = this.coubPlayer;
        if (player == null) {
            Intrinsics.throwUninitializedPropertyAccessException("coubPlayer");
            throw null;
        }

        // Hides the cover overlay once the player reports video
        class OverlayHider extends Lambda implements ResultProducer {
            public void onInvoke() {
                // Hides the overlay if playback was requested or the overlay's visibility value is
                // 0, then clears the flag.
                if (playbackRequested || getVideoOverlay().getVisibility() == 0) {
                    ViewUtils2.hide((View)getVideoOverlay());
                    playbackRequested = false;
                }
            }

            @Override
            public Object invoke() {
                onInvoke();
                return Unit.INSTANCE;
            }

            OverlayHider() {
                super(0);
            }
        }

        PlayerCallbacks.onRenderedFirstFrame(player, new OverlayHider());
        player = this.coubPlayer;
        if (player == null) {
            Intrinsics.throwUninitializedPropertyAccessException("coubPlayer");
            throw null;
        }

        // Playback begins once the prepared source is ready; the overlay stays visible until the
        // first-frame callback runs.
        player.setPlayWhenReady(true);
    }

    /**
     * These static accessors read and write the flag fields directly.
     */
    public static final boolean getPlaybackRequested(BkgCoubContainer container) {
        return container.playbackRequested;
    }

    public static final void setPlaybackRequested(BkgCoubContainer container, boolean value) {
        container.playbackRequested = value;
    }

    public static final void setCoverPending(BkgCoubContainer container, boolean value) {
        container.coverPending = value;
    }

    public BkgCoubContainer(Context context) {
        // Defaults 6 is 2|4, so attrs becomes null and the style 0.
        this(context, null, 0, 6, null);
    }

    public BkgCoubContainer(Context context, AttributeSet attrs) {
        // Defaults 4 keeps the given attrs and only zeroes the style.
        this(context, attrs, 0, 4, null);
    }
}
