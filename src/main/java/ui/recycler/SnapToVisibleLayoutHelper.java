/*
 * Linear snap helper that snaps only while the list is scrolled away from both ends. findSnapView
 * rejects layout managers other than LinearLayoutManager, and defers to LinearSnapHelper only when
 * the middle-visibility check passes.
 */
package ui.recycler;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;

public final class SnapToVisibleLayoutHelper extends LinearSnapHelper {

   @Override
   public View findSnapView(RecyclerView.LayoutManager layoutManager) {
      LinearLayoutManager linearLayoutManager = null;
      if (layoutManager instanceof LinearLayoutManager) {
         linearLayoutManager = (LinearLayoutManager) layoutManager;
      }

      // Non-linear layout managers get no snap target at all.
      if (linearLayoutManager == null) {
         return null;
      }

      if (!isMiddleItemsCompletelyVisible(linearLayoutManager)) {
         linearLayoutManager = null;
      }

      return linearLayoutManager != null ? super.findSnapView(layoutManager) : null;
   }

   public final boolean isMiddleItemsCompletelyVisible(LinearLayoutManager linearLayoutManager) {
      int firstVisiblePosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
      int lastVisiblePosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();

      // Both ends must be hidden: with 10 items, first 3 and last 5 give true, while first 0 or
      // last 9 give false and suppress snapping. No completely visible item yields -1, which
      // counts as not at an end.
      if (firstVisiblePosition != 0 && lastVisiblePosition != linearLayoutManager.getItemCount() - 1) {
         return true;
      }
      return false;
   }
}
