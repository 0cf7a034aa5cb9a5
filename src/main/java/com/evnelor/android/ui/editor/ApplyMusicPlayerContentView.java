/*
 * Plays one looping video through MediaPlayer into a single child TextureView, and sizes that
 * child to the video's aspect ratio inside this view. play() replaces any current player, prepares
 * it asynchronously and starts it in onPrepared. The output surface is attached either straight
 * away, when the texture already exists, or later in onSurfaceTextureAvailable. onVideoSizeChanged
 * stores the video dimensions and requests a layout, which onLayout uses to size and center the
 * texture. The volume is remembered so players created later start at the same level.
 */
package com.evnelor.android.ui.editor;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;

public class ApplyMusicPlayerContentView extends ViewGroup implements MediaPlayer.OnPreparedListener,
TextureView.SurfaceTextureListener,
MediaPlayer.OnVideoSizeChangedListener {

	private final TextureView tv;
	private MediaPlayer player;
	private int videoWidth;
	private int videoHeight;
	private float volume;

	public ApplyMusicPlayerContentView(Context context) {
		this(context, null);
	}

	public ApplyMusicPlayerContentView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ApplyMusicPlayerContentView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		tv = new TextureView(context);
		tv.setScaleX(1.001f);
		tv.setSurfaceTextureListener(this);

		addView(tv);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Until the player reports a size, the texture is never measured or laid out.
		if (videoHeight == 0 || videoWidth == 0) {
			return;
		}

		// Portrait videos always fit the height; landscape ones fit the height only when this view
		// is wider than tall.
		boolean fitHeight = false;
		if (videoHeight > videoWidth) {
			fitHeight = true;
		} else {
			if (getMeasuredHeight() < getMeasuredWidth()) {
				fitHeight = true;
			}
		}

		int left = 0, top = 0, width, height;
		float ar = (float)videoWidth / (float)videoHeight;
		// Example: a 720x1280 video in a 1080x1920 view gives ar 0.5625, height 1920, width 1080
		// and left 0.
		if (fitHeight) {
			height = getMeasuredHeight();
			width = (int)(height * ar);
			left = (getMeasuredWidth() - width) / 2;
		} else {
			width = getMeasuredWidth();
			height = (int)(width / ar);
			top = (getMeasuredHeight() - height) / 2;
		}
		// The child is measured exactly before layout so its measured size matches the bounds
		// given below.
		tv.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				   MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));

		tv.layout(left, top, left + width, top + height);
	}

	public void play(String videoPath) {
        // stop() releases any previous player and hides the texture, so visibility is restored
        // next.
        stop();

		try {
			tv.setVisibility(View.VISIBLE);

			player = new MediaPlayer();
			player.setOnPreparedListener(this);
			player.setOnVideoSizeChangedListener(this);
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setDataSource(videoPath);
            player.setLooping(true);
            // Applies the volume stored by setVolume, so a level set before play() still takes
            // effect.
            player.setVolume(volume, volume);
			// prepareAsync returns at once; playback begins later in onPrepared.
			player.prepareAsync();

			// When the texture is not ready yet, onSurfaceTextureAvailable attaches the surface
			// instead.
			if (tv.isAvailable()) {
				Surface surface = new Surface(tv.getSurfaceTexture());
				player.setSurface(surface);
			}
		} catch (IOException ioe) {
			// The IOException from setDataSource surfaces as an unchecked exception.
			throw new RuntimeException("Unable to start player.");
		}
	}

    public void seekTo(int pos) {
        if (player != null) {
            player.seekTo(pos);
        }
    }

	public void stop() {
        if (player != null) {
            // Clearing the field makes seekTo and setVolume no-ops until the next play().
            player.reset();
            player.release();
            player = null;

            tv.setVisibility(View.GONE);
        }
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start();
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
		Surface ds = new Surface(surface);
		player.setSurface(ds);
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		return false;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		videoWidth = width;
		videoHeight = height;

		// Triggers onLayout with the new dimensions so the texture is resized and recentered.
		requestLayout();
	}

    public void setVolume(float value) {
        // Stored even without a player so the next play() uses it.
        volume = value;
        if (player != null) {
            player.setVolume(value, value);
        }
    }

}
