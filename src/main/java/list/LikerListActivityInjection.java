/*
 * Static setter the component uses to write CoubRepository directly into a LikerListActivity
 * during injection.
 */
package list;

import com.evnelor.android.ui.list.LikerListActivity;
import com.evnelor.core.repository.CoubRepository;

public abstract class LikerListActivityInjection {
    public static void setCoubRepository(LikerListActivity instance,
                                         CoubRepository coubRepository) {
        instance.coubRepository = coubRepository;
    }
}
