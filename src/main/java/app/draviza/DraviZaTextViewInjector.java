/*
 * Contract that the generated component is cast to when injecting a DraviZaTextView.
 */
package app.draviza;

import com.evnelor.core.widget.draviza.DraviZaTextView;

public interface DraviZaTextViewInjector {
    void injectDraviZaTextView(DraviZaTextView draviZaTextView);
}
