/*
 * Lazily creates a Hilt ViewComponentManager for this image button and uses the component it
 * yields to inject the view once, during construction. The constructor calls inject, which gets
 * the component through getComponentManager and generatedComponent, casts it to
 * DraviZaImageButtonInjector and passes this view, so the runtime object must really be a
 * DraviZaImageButton.
 */
package app.draviza;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class DraviZaImageButtonBase extends AppCompatImageButton implements GeneratedComponentManager {
    public ViewComponentManager componentManager;
    public boolean injected = false;

    /**
     * Overridable; getComponentManager calls it only while componentManager is still null.
     */
    public ViewComponentManager createComponentManager() {
        return new ViewComponentManager(this, false);
    }

    public final ViewComponentManager getComponentManager() {
        if (this.componentManager == null) {
            this.componentManager = createComponentManager();
        }
        return this.componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public void inject() {
        if (!this.injected) {
            // Set before the injector runs, so any later call is a no-op.
            this.injected = true;
            ((DraviZaImageButtonInjector) generatedComponent()).injectDraviZaImageButton(UnsafeCasts.unsafeCast(this));
        }
    }

    public DraviZaImageButtonBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        inject();
    }
}
