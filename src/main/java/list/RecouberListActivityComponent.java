/*
 * Declares the component call that injects a RecouberListActivity's fields.
 */
package list;

import com.evnelor.android.ui.list.RecouberListActivity;

public interface RecouberListActivityComponent {
    void inject(RecouberListActivity injectionTarget);

}
