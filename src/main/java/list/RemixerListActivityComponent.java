/*
 * Declares the component call that injects a RemixerListActivity's fields.
 */
package list;

import com.evnelor.android.ui.list.RemixerListActivity;

public interface RemixerListActivityComponent {
    void inject(RemixerListActivity injectionTarget);

}
