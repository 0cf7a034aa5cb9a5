/*
 * Static setter the component uses to write CoubRepository directly into a RemixerListActivity
 * during injection.
 */
package list;

import com.evnelor.android.ui.list.RemixerListActivity;
import com.evnelor.core.repository.CoubRepository;

public abstract class RemixerListActivityInjection {
    public static void setCoubRepository(RemixerListActivity instance,
                                         CoubRepository coubRepository) {
        instance.coubRepository = coubRepository;
    }
}
