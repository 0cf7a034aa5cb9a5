/*
 * Binds ApplyMusicActivity's annotated fields and click handlers to views in its layout, and
 * clears them again. inject looks up each id with the ButterKnife finder, casts the view to the
 * field's declared type and stores it. For the five clickable ids it also attaches a listener that
 * calls the matching target method. reset nulls the twelve view fields it sets but leaves the
 * click listeners on the views.
 */
package com.evnelor.android.ui.editor;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evnelor.android.R;
import com.evnelor.android.ui.widget.CBTimePicker;

public class ApplyMusicActivity$$ViewInjector {
  /**
   * target is final so the anonymous listeners below can capture it; source is the object the
   * finder searches for views.
   */
  public static void inject(ButterKnife.Finder finder, final com.evnelor.android.ui.editor.ApplyMusicActivity target, Object source) {
    View view;
    // findRequiredView fails with the given description in its message when the id is absent, so a
    // layout missing any of these ids stops injection.
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.add_soundtrack_content_not_set, "field 'buttonAppearanceNotSet'");
    target.buttonAppearanceNotSet = view;
    view = finder.findRequiredView(source, R.id.add_soundtrack_content_set, "field 'buttonAppearanceSet'");
    target.buttonAppearanceSet = view;
    view = finder.findRequiredView(source, R.id.soundtrack_pic, "field 'soundtrackPic'");
    target.soundtrackPic = (ImageView) view;
    view = finder.findRequiredView(source, R.id.title_textView, "field 'titleTV'");
    target.titleTV = (TextView) view;
    view = finder.findRequiredView(source, R.id.artist_textView, "field 'artistTV'");
    target.artistTV = (TextView) view;
    // The button_sound view is both stored as a field and wired to onSoundMuteClicked; the cast
    // fails if the layout uses a non-ImageView here.
    view = finder.findRequiredView(source, R.id.button_sound, "field 'buttonSound' and method 'onSoundMuteClicked'");
    target.buttonSound = (ImageView) view;
    // The listener ignores the clicked view p0 and just forwards to the target method.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onSoundMuteClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.soundtrack_seek_panel, "field 'seekPanel'");
    target.seekPanel = view;
    view = finder.findRequiredView(source, R.id.soundtrack_time_picker_start, "field 'soundTimePickerStart'");
    target.soundTimePickerStart = (CBTimePicker) view;
    view = finder.findRequiredView(source, R.id.soundtrack_time_picker_end, "field 'soundTimePickerEnd'");
    target.soundTimePickerEnd = (CBTimePicker) view;
    view = finder.findRequiredView(source, R.id.soundtrack_seek_start, "field 'soundSeekStart'");
    target.soundSeekStart = (SeekBar) view;
    view = finder.findRequiredView(source, R.id.soundtrack_seek_end, "field 'soundSeekEnd'");
    target.soundSeekEnd = (SeekBar) view;
    // The add-soundtrack button is not kept in a field; only its click handler is bound.
    view = finder.findRequiredView(source, R.id.add_soundtrack_button, "method 'onAddSoundTrackClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onAddSoundTrackClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_remove_soundtrack, "method 'onRemoveSoundtrackClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onRemoveSoundtrackClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.button_back, "method 'onBackBtnPressed'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onBackBtnPressed();
        }
      });
    view = finder.findRequiredView(source, R.id.button_done, "method 'onDonePressed'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onDonePressed();
        }
      });
  }
  /**
   * Releases the view references held by the target; the listeners set in inject stay attached to
   * their views.
   */
  public static void reset(com.evnelor.android.ui.editor.ApplyMusicActivity target) {
    target.content = null;
    target.buttonAppearanceNotSet = null;
    target.buttonAppearanceSet = null;
    target.soundtrackPic = null;
    target.titleTV = null;
    target.artistTV = null;
    target.buttonSound = null;
    target.seekPanel = null;
    target.soundTimePickerStart = null;
    target.soundTimePickerEnd = null;
    target.soundSeekStart = null;
    target.soundSeekEnd = null;
  }
}
