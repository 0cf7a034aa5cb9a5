/*
 * Lets a generated component inject dependencies into a MisaRaActivity instance.
 */
package misara;

import com.evnelor.android.presentation.misara.MisaRaActivity;

public interface MisaRaActivityInjector {
    void injectActivity(MisaRaActivity activity);
}
