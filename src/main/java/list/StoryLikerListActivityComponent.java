/*
 * Declares the component call that injects a StoryLikerListActivity's fields.
 */
package list;

import com.evnelor.android.ui.list.StoryLikerListActivity;

public interface StoryLikerListActivityComponent {
    void inject(StoryLikerListActivity injectionTarget);

}
