/*
 * Declares the component call that injects a StoryRecouberListActivity's fields.
 */
package list;

import com.evnelor.android.ui.list.StoryRecouberListActivity;

public interface StoryRecouberListActivityComponent {
    void inject(StoryRecouberListActivity injectionTarget);

}
