/*
 * Connects a MediaSourceView's layout views to its video, audio and service-icon fields. inject
 * looks up each required id in the source, casts it to the field's type and stores it; reset nulls
 * the fields. Click listeners are not set here; MediaSourceView adds them to both containers after
 * injection.
 */
package com.evnelor.android.ui.coubCard;

import android.view.View;

import com.evnelor.android.R;

public class MediaSourceView$$ViewInjector
{
  /**
   * Each lookup is required, so a missing id fails at that point with the field named in the
   * description. The layout must already be inflated into the source.
   */
  public static void inject(final butterknife.ButterKnife.Finder finder, final com.evnelor.android.ui.coubCard.MediaSourceView target, Object source)
  {
    View view;
    view = finder.findRequiredView(source, R.id.video_container, "field 'videoContainer'");
    target.videoContainer = view;
    view = finder.findRequiredView(source, R.id.video_thumbnail, "field 'videoThumbnail'");
    target.videoThumbnail = (com.evnelor.android.ui.widget.RoundedImageView)view;
    view = finder.findRequiredView(source, R.id.video_title, "field 'videoTitleTV'");
    target.videoTitleTV = (android.widget.TextView)view;
    view = finder.findRequiredView(source, R.id.audio_container, "field 'audioContainer'");
    target.audioContainer = view;
    view = finder.findRequiredView(source, R.id.audio_track_cover, "field 'audioCover'");
    target.audioCover = (com.evnelor.android.ui.widget.RoundedImageView)view;
    view = finder.findRequiredView(source, R.id.audio_title, "field 'audioTitleTV'");
    target.audioTitleTV = (android.widget.TextView)view;
    view = finder.findRequiredView(source, R.id.audio_artist, "field 'audioArtistTV'");
    target.audioArtistTV = (android.widget.TextView)view;
    view = finder.findRequiredView(source, R.id.icon_youtube, "field 'youtubeIcon'");
    target.youtubeIcon = (android.widget.ImageView)view;
    view = finder.findRequiredView(source, R.id.icon_vimeo, "field 'vimeoIcon'");
    target.vimeoIcon = (android.widget.ImageView)view;
  }

  /**
   * Clears the fields only. Listeners set by MediaSourceView remain on the views.
   */
  public static void reset(com.evnelor.android.ui.coubCard.MediaSourceView target)
  {
    target.videoContainer = null;
    target.videoThumbnail = null;
    target.videoTitleTV = null;
    target.audioContainer = null;
    target.audioCover = null;
    target.audioTitleTV = null;
    target.audioArtistTV = null;
    target.youtubeIcon = null;
    target.vimeoIcon = null;
  }
}
