/*
 * Contract that the generated component is cast to when injecting a DraviZaMaterialButton.
 */
package app.draviza;

import com.evnelor.core.widget.draviza.DraviZaMaterialButton;

public interface DraviZaMaterialButtonInjector {
    void injectDraviZaMaterialButton(DraviZaMaterialButton draviZaMaterialButton);
}
