package app.dorredex;

import com.evnelor.android.reg.tg.DorreDexActivity;

public interface DorreDexActivityInjector {
    /**
     * Implemented by the generated component. HiltDorreDexActivity casts generatedComponent() to
     * this type.
     */
    void injectDorreDexActivity(DorreDexActivity dorreDexActivity);
}
