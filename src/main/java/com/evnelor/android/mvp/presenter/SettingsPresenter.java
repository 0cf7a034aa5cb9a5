/*
 * Lists a session's channels in the attached view and opens bug reporting from settings.
 * showChannels turns each ChannelVO into a ChannelViewObject2 and passes the list to the view.
 * openSettings reports through a BugReporter that BugReporterFactory creates on first use and that
 * is then reused.
 */
package com.evnelor.android.mvp.presenter;

import android.content.Context;

import com.evnelor.core.model.ChannelVO;
import com.evnelor.core.model.SessionVO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import unnamed.BasePresenter;
import unnamed.BugReporter;
import unnamed.ChannelItemsView;
import unnamed.ChannelViewObject2;
import kotlin.collections.CollectionsKt;
import kotlin.reflect.KProperty;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import unnamed.SettingsContract;

public final class SettingsPresenter extends BasePresenter<ChannelItemsView> implements SettingsContract {
  /**
   * LazyKt.lazy defaults to synchronized mode, so the factory runs at most once per presenter.
   */
  private final Lazy bugReporterDelegate =
      LazyKt.lazy(BugReporterFactory.instance);

  private final BugReporter getBugReporter() {
    Lazy lazy = this.bugReporterDelegate;
    KProperty kProperty = bugReporterProperties[0];
    return (BugReporter) lazy.getValue();
  }

  public final void showChannels(SessionVO sessionVO) {

    // A null session or a null channel list leaves the view unchanged.
    final Iterable<ChannelVO> channels = sessionVO != null ? sessionVO.getChannels() : null;

    if (channels != null) {
      final Iterable source = channels;
      // The list starts at the source's size when the source is a Collection, otherwise at 10.
      final Collection destination = new ArrayList(
          CollectionsKt.collectionSizeOrDefault(source, 10));
      for (final Object item : source) {
        final ChannelVO it = (ChannelVO) item;
        final Object element = new ChannelViewObject2(
            it.id,
            it.title,
            it.permalink,
            it.avatarVersions);
        destination.add(element);
      }
      final List list = (List) destination;

      // The list keeps the source's iteration order, with one entry per channel.
      getView().setChannels(list);
    }
  }

  public final void openSettings(Context context) {
    getBugReporter().report(context, "settings");
  }

  /**
   * Describes the bugReporter delegated property for Kotlin reflection.
   */
  static final KProperty[] bugReporterProperties = {(KProperty) Reflection.property1(
      new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SettingsPresenter.class),
          "bugReporter", "getBugReporter()Lcom/evnelor/android/BugReporter;"))};
}
