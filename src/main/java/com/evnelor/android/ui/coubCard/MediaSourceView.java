/*
 * Shows a coub's video and audio sources as tappable rows that open their links externally. The
 * constructor inflates the layout, binds the views and makes both containers click targets.
 * setCoub builds a CoubMediaSourcesVO, fills the rows for the sources present, shows at most one
 * service icon and then calls updateVisibility. setVideoVisible can hide the video row on its own,
 * and updateVisibility combines that flag with which sources exist.
 */
package com.evnelor.android.ui.coubCard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.evnelor.android.App;
import com.evnelor.android.R;
import com.evnelor.android.model.CoubMediaSourcesVO;
import com.evnelor.android.model.CoubVO;
import com.evnelor.android.ui.widget.RoundedImageView;

public class MediaSourceView extends LinearLayout implements View.OnClickListener {
  @InjectView (R.id.video_container) View videoContainer;
  @InjectView(R.id.video_thumbnail) RoundedImageView videoThumbnail;
  @InjectView(R.id.video_title) TextView videoTitleTV;
  @InjectView(R.id.audio_container) View audioContainer;
  @InjectView(R.id.audio_track_cover) RoundedImageView audioCover;
  @InjectView(R.id.audio_title) TextView audioTitleTV;
  @InjectView(R.id.audio_artist) TextView audioArtistTV;
  @InjectView(R.id.icon_youtube) ImageView youtubeIcon;
  @InjectView(R.id.icon_vimeo) ImageView vimeoIcon;
  /**
   * Null until setCoub runs; updateVisibility hides the whole view in that case.
   */
  private CoubMediaSourcesVO coubMediaSources;

  /**
   * Defaults to showing the video row; the fullscreen overlay turns it off.
   */
  private boolean videoVisible = true;

  public MediaSourceView(Context context) {
    this(context, null);
  }
  public MediaSourceView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }
  public MediaSourceView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    // Inflating with this as root attaches the layout, so ButterKnife.inject can then find its
    // ids.
    LayoutInflater.from(getContext()).inflate(R.layout.coub_media_sources_view, this);
    ButterKnife.inject(this);
    videoContainer.setOnClickListener(this);
    audioContainer.setOnClickListener(this);
  }

  /**
   * Rows for missing sources are not cleared; updateVisibility hides them instead.
   */
  public void setCoub(CoubVO coub) {
    coubMediaSources = new CoubMediaSourcesVO(coub);
    if (coubMediaSources.hasVideoSource()) {
      videoThumbnail.setImageUrl(coubMediaSources.getVideoThumbUrl());
      videoTitleTV.setText(coubMediaSources.getVideoTitle());
    }
    if (coubMediaSources.hasAudioSource()) {
      audioCover.setImageUrl(coubMediaSources.getAudioCoverUrl());
      audioTitleTV.setText(coubMediaSources.getAudioTitle());
      audioArtistTV.setText(coubMediaSources.getAudioArtist());
    }
    // Both icons are reset first so the previous coub's icon cannot linger. Service types other
    // than YOUTUBE and VIMEO show no icon.
    youtubeIcon.setVisibility(View.GONE);
    vimeoIcon.setVisibility(View.GONE);
    switch (coubMediaSources.getSourceServiceType()) {
      case YOUTUBE:
        youtubeIcon.setVisibility(View.VISIBLE);
        break;
      case VIMEO:
        vimeoIcon.setVisibility(View.VISIBLE);
        break;
    }
    updateVisibility();
  }

  private void updateVisibility() {
    if (coubMediaSources == null){
      setVisibility(View.GONE);
    } else {
      // The view is visible if either source exists, and the video row also needs videoVisible.
      // Example: audio only with videoVisible false gives view VISIBLE, video GONE, audio VISIBLE.
      setVisibility(coubMediaSources.hasVideoSource() || coubMediaSources.hasAudioSource() ?
        View.VISIBLE : View.GONE);
      videoContainer.setVisibility(coubMediaSources.hasVideoSource() && videoVisible ? View.VISIBLE : View.GONE);
      audioContainer.setVisibility(coubMediaSources.hasAudioSource() ? View.VISIBLE : View.GONE);
    }

  }

  @Override
  public void onClick(View v) {
    // A tap opens the matching URL only when it is non-null; otherwise the tap does nothing.
    if (v == videoContainer && coubMediaSources.getVideoUrl() != null){
      App.startExternalLink(getContext(), coubMediaSources.getVideoUrl());
    }
    else
    if (v == audioContainer && coubMediaSources.getAudioUrl() != null){
      App.startExternalLink(getContext(), coubMediaSources.getAudioUrl());
    }
  }

  public void setVideoVisible(boolean value) {
    // Applied at once. Before setCoub this just hides the whole view.
    this.videoVisible = value;
    updateVisibility();
  }
}
