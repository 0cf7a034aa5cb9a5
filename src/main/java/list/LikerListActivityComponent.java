/*
 * Declares the component call that injects a LikerListActivity's fields.
 */
package list;

import com.evnelor.android.ui.list.LikerListActivity;

public interface LikerListActivityComponent {
    void inject(LikerListActivity injectionTarget);

}
