/*
 * Lets a generated component inject dependencies into a MisaRaFragment instance.
 */
package misara;

import com.evnelor.android.presentation.misara.MisaRaFragment;

public interface MisaRaFragmentInjector {
    void injectFragment(MisaRaFragment fragment);
}
