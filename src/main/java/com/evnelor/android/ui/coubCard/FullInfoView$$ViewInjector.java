/*
 * Binds the views of a FullInfoView to its fields once its layout is inflated, and sends taps on
 * the edit and flag buttons to that view's own handlers. inject looks up each id through the
 * Finder, casts the view to the field's type and stores it; reset clears the same seven fields.
 */
package com.evnelor.android.ui.coubCard;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evnelor.android.R;
import com.evnelor.android.ui.common.ChannelItemListView;

public class FullInfoView$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, so an id missing from source fails the whole injection, and
   * the description string names the field and method for that failure. Each field is set
   * independently, so the order of lookups does not change the result.
   */
  public static void inject(ButterKnife.Finder finder, final FullInfoView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.coubViewsAndCreationTimeTextView, "field 'viewsAndCreationTimeTV'");
    target.viewsAndCreationTimeTV = (TextView) view;
    view = finder.findRequiredView(source, R.id.channelItemView, "field 'channelItemListView'");
    target.channelItemListView = (ChannelItemListView) view;
    view = finder.findRequiredView(source, R.id.likesTextView, "field 'likesTV'");
    target.likesTV = (TextView) view;
    view = finder.findRequiredView(source, R.id.recoubsTextView, "field 'recoubsTV'");
    target.recoubsTV = (TextView) view;
    view = finder.findRequiredView(source, R.id.recoubersBottomDivider, "field 'recoubersBottomDivider'");
    target.recoubersBottomDivider = view;
    view = finder.findRequiredView(source, R.id.btn_edit, "field 'btnEdit' and method 'onEditClicked'");
    target.btnEdit = view;
    // The listener captures the final target, so a tap forwards to onEditClicked on the same
    // instance that was injected.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.onEditClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_flag, "field 'btnFlag' and method 'onFlagClicked'");
    target.btnFlag = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.onFlagClicked();
        }
      });
  }

  /**
   * Nulls exactly the fields inject set; the click listeners already attached to the views are
   * left in place.
   */
  public static void reset(FullInfoView target) {
    target.viewsAndCreationTimeTV = null;
    target.channelItemListView = null;
    target.likesTV = null;
    target.recoubsTV = null;
    target.recoubersBottomDivider = null;
    target.btnEdit = null;
    target.btnFlag = null;
  }
}
