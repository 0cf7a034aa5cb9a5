/*
 * Contract that the generated component is cast to when injecting a DraviZaImageView.
 */
package app.draviza;

import com.evnelor.core.widget.draviza.DraviZaImageView;

public interface DraviZaImageViewInjector {
    void injectDraviZaImageView(DraviZaImageView draviZaImageView);
}
