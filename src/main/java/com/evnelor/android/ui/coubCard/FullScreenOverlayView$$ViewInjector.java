/*
 * Connects the fullscreen overlay's layout views to the fields and click handlers of a
 * FullScreenOverlayView. inject looks up each id in the source with findRequiredView, casts the
 * view to the field's type and stores it. For clickable ids it attaches a listener that forwards
 * to the matching target method. The layout must already be inflated, which is why
 * FullScreenOverlayView.init adds it before calling ButterKnife.inject. reset nulls the stored
 * fields again.
 */
package com.evnelor.android.ui.coubCard;

import android.view.View;

import com.evnelor.android.R;

public class FullScreenOverlayView$$ViewInjector
{
  /**
   * Each lookup is required, so a missing id fails right there, and the description string names
   * the field and method it was meant for. The single view variable is reused for every id, so
   * each cast and listener must follow its own lookup.
   */
  public static void inject(final butterknife.ButterKnife.Finder finder, final com.evnelor.android.ui.coubCard.FullScreenOverlayView target, Object source)
  {
    View view;
    view = finder.findRequiredView(source, R.id.recoubedByTextView, "field 'recoubedByTV' and method 'onRecoubedByTVClicked'");
    target.recoubedByTV = (android.widget.TextView)view;
    // The listener ignores the clicked view p0 and calls the target method directly, so one
    // handler serves only this one view.
    view.setOnClickListener(new View.OnClickListener()
    {
      @Override public void onClick(
        android.view.View p0
      )
      {
        target.onRecoubedByTVClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.titleExpandContainer, "field 'expandContainer' and method 'onTitleExpandClicked'");
    target.expandContainer = (com.evnelor.android.ui.common.ExpandableContainer)view;
    view.setOnClickListener(new View.OnClickListener()
    {
      @Override public void onClick(
        android.view.View p0
      )
      {
        target.onTitleExpandClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.musicButton, "field 'musicSourceButton' and method 'onMusicInfoClicked'");
    target.musicSourceButton = view;
    view.setOnClickListener(new View.OnClickListener()
    {
      @Override public void onClick(
        android.view.View p0
      )
      {
        target.onMusicInfoClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.fullInfoView, "field 'fullInfoView'");
    target.fullInfoView = (com.evnelor.android.ui.coubCard.FullInfoView)view;
    view = finder.findRequiredView(source, R.id.musicSourceView, "field 'mediaSourceView'");
    target.mediaSourceView = (com.evnelor.android.ui.coubCard.MediaSourceView)view;
    view = finder.findRequiredView(source, R.id.fullInfoPopup, "field 'fullInfoPopup'");
    target.fullInfoPopup = (com.evnelor.android.ui.widget.SuperPopup)view;
    view = finder.findRequiredView(source, R.id.musicSourcePopup, "field 'musicSourcePopup'");
    target.musicSourcePopup = (com.evnelor.android.ui.widget.SuperPopup)view;
    view = finder.findRequiredView(source, R.id.controlsContainer, "field 'controlsContainer'");
    target.controlsContainer = (com.evnelor.android.ui.coubCard.InterceptTouchLinearLayout)view;
    view = finder.findRequiredView(source, R.id.tagsLineView, "field 'tagsLineView'");
    target.tagsLineView = (com.evnelor.android.ui.widget.TagsLineView)view;
    view = finder.findRequiredView(source, R.id.paddingDummy, "field 'paddingDummy'");
    target.paddingDummy = view;
    // The back button gets both a field and a handler, so init can hide it and showBackButton can
    // reveal it later.
    view = finder.findRequiredView(source, R.id.button_back, "field 'buttonBack' and method 'onBackToHomeClicked'");
    target.buttonBack = view;
    view.setOnClickListener(new View.OnClickListener()
    {
      @Override public void onClick(
        android.view.View p0
      )
      {
        target.onBackToHomeClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.controlsGradientBkg, "field 'controlsBkgGradient'");
    target.controlsBkgGradient = view;
    // fullInfoButton only gets a click handler, with no field, so the overlay never touches this
    // view directly.
    view = finder.findRequiredView(source, R.id.fullInfoButton, "method 'onFullInfoClicked'");
    view.setOnClickListener(new View.OnClickListener()
    {
      @Override public void onClick(
        android.view.View p0
      )
      {
        target.onFullInfoClicked();
      }
    });
  }

  /**
   * Only the fields are cleared. Click listeners set in inject stay on the views, and
   * fullInfoButton has no field to clear.
   */
  public static void reset(com.evnelor.android.ui.coubCard.FullScreenOverlayView target)
  {
    target.recoubedByTV = null;
    target.expandContainer = null;
    target.musicSourceButton = null;
    target.fullInfoView = null;
    target.mediaSourceView = null;
    target.fullInfoPopup = null;
    target.musicSourcePopup = null;
    target.controlsContainer = null;
    target.tagsLineView = null;
    target.paddingDummy = null;
    target.buttonBack = null;
    target.controlsBkgGradient = null;
  }
}
