/*
 * Shows the feed for one weekly digest from CoubService's list, starting at the year and week in
 * the intent and moving to later list entries by offset. loadDigest filters the list, resolves a
 * digest id through WeeklyDigestIdMapper and passes it to showFeed, which swaps a new FeedFragment
 * into the container. The snackbar from dispatch raises offset, back presses lower it until it
 * reaches 0, and every change reloads the list.
 */
package com.evnelor.android.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import app.base.WeeklyBaseActivity;
import app.ui.ContextKt;
import app.ui.FragmentTransactionKt;

import com.evnelor.android.App;
import com.evnelor.android.R;
import com.evnelor.android.fragments.feed.FeedFragment;
import com.evnelor.core.model.WeeklyVO;
import com.evnelor.core.service.CoubPagedDataProvider;
import com.evnelor.core.service.CoubService;
import com.evnelor.core.widget.CoubToolbar;
import com.google.android.material.snackbar.Snackbar;

import kotlin.Unit;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Function;

public class WeeklyActivity extends WeeklyBaseActivity {

  /**
   * Latest digest subscription; onDestroy disposes it.
   */
  public Disposable subscription2;

  public ViewGroup container;

  /**
   * Both come from intent extras and are -1 when absent.
   */
  public int weeklyYear;
  public int weekNumber;
  /**
   * How many entries past the requested week's index to show; 0 is the requested week itself.
   */
  public Integer offset = 0;

  /**
   * Null until the first showFeed, so loading calls made before then are dropped.
   */
  public FeedFragment feedFragment;

  /**
   * Any failed digest request shows the app's network error; the throwable is not inspected.
   */
  public static void handleError(Throwable throwable) {
    App.Companion.showNetworkError();
  }

  @Override
  public String getScreenName() {
    return "weekly";
  }

  @Override
  public void dispatch() {
      int color = ContextKt.getThemeColor(this, android.R.attr.textColorPrimary);
      // An indefinite snackbar whose action moves one entry further; tapping its body only
      // dismisses it.
      Snackbar snackbar = Snackbar.make(container, R.string.previous_week, Snackbar.LENGTH_INDEFINITE)
              .setTextColor(color)
              .setActionTextColor(color)
              .setAction(getString(R.string.watch), this::onPreviousWeekClicked);
      View view = snackbar.getView();
      view.setOnClickListener(v -> snackbar.dismiss());
      snackbar.show();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_common);
    CoubToolbar toolbar = findViewById(R.id.toolbar);
    toolbar.setTitle(getString(R.string.weekly_explore));
    toolbar.setOnNavigateBack(this::finishActivity);
    container = findViewById(R.id.container);
    weeklyYear = getIntent().getIntExtra("com.evnelor.android.extra.WEEKLY_YEAR", -1);
    weekNumber = getIntent().getIntExtra("com.evnelor.android.extra.WEEKLY_WEEK_NUMBER", -1);
    loadDigest(weeklyYear, weekNumber);
  }

  public final Unit finishActivity() {
    finish();
    return null;
  }

  /**
   * The mapper keeps offset as it is at this call, while isWithinDigests reads the field when the
   * list arrives.
   */
  public final void loadDigest(int weeklyYear, int weeklyNumber) {
      subscription2 = CoubService.getInstance().getWeeklyDigests()
          .filter(this::hasDigests)
          .filter(weeklyVO -> isWithinDigests(weeklyVO, weeklyYear, weeklyNumber))
          .map(new WeeklyDigestIdMapper(weeklyYear, weeklyNumber, offset))
          .subscribe(this::showFeed, WeeklyActivity::handleError);
  }

  /**
   * Finds the first entry matching the requested week, or index 0 if none, and passes only if
   * index + offset lies inside the array. Otherwise offset is pulled back to the last entry: with
   * 5 digests, a match at 2 and offset 3, 5 is not below 5, offset becomes 2 and nothing is
   * emitted, so the current feed stays.
   */
  private boolean isWithinDigests(WeeklyVO weeklyVO, int weeklyYear, int weeklyNumber) {
    WeeklyVO.DigestVO[] digests = weeklyVO.weeklyDigests;
    int index = 0;
    for (int i = 0; i < digests.length; i++) {
      if (digests[i].year == weeklyYear && digests[i].weekNumber == weeklyNumber) {
        index = i;
        break;
      }
    }
    if (index + offset < digests.length) {
      return true;
    }
    offset = digests.length - 1 - index;
    return false;
  }

  /**
   * First filter: rejects a null response and a null or empty array, so later steps can index the
   * array.
   */
  public final Boolean hasDigests(WeeklyVO weeklyVO) {
    return weeklyVO != null && weeklyVO.weeklyDigests != null && weeklyVO.weeklyDigests.length > 0;
  }

  @Override
  public void showLoading() {
    if (feedFragment != null) {
      feedFragment.showLoading();
    }
  }

  @Override
  public void hideLoading() {
    if (feedFragment != null) {
      feedFragment.hideLoading();
    }
  }

  @Override
  public void onBackPressed() {
    // Back first steps offset toward the requested week, reloading once per press, and closes the
    // screen only at 0.
    if (offset > 0) {
      offset--;
      loadDigest(weeklyYear, weekNumber);
    } else {
      super.onBackPressed();
    }
  }

  public final void showFeed(Integer digestId) {
    // The feed provider is built from the digest id; each call replaces the previous fragment.
    feedFragment = FeedFragment.newFeedFragment(
      CoubPagedDataProvider.Companion.createWeeklyFeedProvider(digestId), -1, "", getScreenName());
    feedFragment.setSortOrder(this);
    getSupportFragmentManager()
              .beginTransaction()
              .replace(R.id.container, feedFragment, FragmentTransactionKt.getClassName(feedFragment))
              .commit();
  }

    public final void onPreviousWeekClicked(View view) {
      goToPreviousWeek();
    }

    public final void goToPreviousWeek() {
      offset++;
      loadDigest(weeklyYear, weekNumber);
    }

    @Override
  public void onDestroy() {
    super.onDestroy();
    if (subscription2 != null) {
      subscription2.dispose();
      subscription2 = null;
    }
  }

  // Resolves the id of the digest lying offset entries after the requested year and week.
  public static class WeeklyDigestIdMapper implements Function<WeeklyVO, Integer> {

    public int weekNumber;
    public int year;

    public final Integer offset;

    public WeeklyDigestIdMapper(int weeklyYear, int weeklyWeekNumber, Integer offset) {
      year = weeklyYear;
      weekNumber = weeklyWeekNumber;
      this.offset = offset;
    }

    @Override
    public Integer apply(WeeklyVO weeklyVO) {
      return findDigestId(weeklyVO);
    }

    /**
     * Runs the same search as isWithinDigests and relies on that filter having kept index + offset
     * in range; a match at 1 with offset 2 returns digests[3].id.
     */
    public Integer findDigestId(WeeklyVO weeklyVO) {
      Integer index = 0;
      WeeklyVO.DigestVO[] digests = weeklyVO.weeklyDigests;
      for (int i = 0; i < digests.length; i++) {
        if (digests[i].year == year
          && digests[i].weekNumber == weekNumber) {
          index = i;
          break;
        }
      }
      return digests[index + offset].id;
    }
  }
}
