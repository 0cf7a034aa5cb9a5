/*
 * Static setters that put a data source factory, a player and a presenter straight into the fields
 * of a StoriesListFragment.
 */
package app.base;

import app.presenter.StoriesListPresenter;
import com.evnelor.android.ui.StoriesListFragment;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.upstream.DataSource;

public abstract class PlayerFragmentAccessors {
  public static void setDataSourceFactory(StoriesListFragment fragment,
      DataSource.Factory dataSourceFactory) {
    fragment.dataSourceFactory = dataSourceFactory;
  }

  public static void setPlayer(StoriesListFragment fragment,
                               SimpleExoPlayer simpleExoPlayer) {
    fragment.simpleExoPlayer = simpleExoPlayer;
  }

  /**
   * Despite the method name, the presenter goes into the storiesListPresenter field.
   */
  public static void setPlaybackListener(StoriesListFragment fragment,
                               StoriesListPresenter storiesListPresenter) {
    fragment.storiesListPresenter = storiesListPresenter;
  }
}
