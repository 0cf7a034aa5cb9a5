/*
 * Static setters that write a player and a data source factory directly into the matching fields
 * of a BkgCoubContainer.
 */
package app.base;

import com.evnelor.android.ui.BkgCoubContainer;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.upstream.DataSource;

public abstract class BkgCoubContainerAccessors {
  /**
   * Replaces any player already in the field; the parameter is a BkgCoubContainer even though it
   * is named fragment.
   */
  public static void setPlayer(BkgCoubContainer fragment,
                               SimpleExoPlayer simpleExoPlayer) {
    fragment.coubPlayer = simpleExoPlayer;
  }

  public static void setDataSourceFactory(BkgCoubContainer fragment,
                                          DataSource.Factory dataSourceFactory) {
    fragment.dataSourceFactory = dataSourceFactory;
  }
}
