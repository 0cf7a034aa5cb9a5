/*
 * Static setter the component uses to write CoubRepository directly into a RecouberListActivity
 * during injection.
 */
package list;

import com.evnelor.android.ui.list.RecouberListActivity;
import com.evnelor.core.repository.CoubRepository;

public abstract class RecouberListActivityInjection {
    public static void setCoubRepository(RecouberListActivity instance,
                                         CoubRepository coubRepository) {
        instance.coubRepository = coubRepository;
    }
}
