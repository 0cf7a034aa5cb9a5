/*
 * Contract that the generated component is cast to when injecting a DraviZaImageButton.
 */
package app.draviza;

import com.evnelor.core.widget.draviza.DraviZaImageButton;

public interface DraviZaImageButtonInjector {
    void injectDraviZaImageButton(DraviZaImageButton draviZaImageButton);
}
