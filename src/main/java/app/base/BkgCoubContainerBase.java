/*
 * Gives a ViewGroup Hilt member injection. The constructor injects at once, the
 * ViewComponentManager is built lazily on first use, and the injected flag keeps injection to one
 * run per instance.
 */
package app.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.evnelor.android.ui.BkgCoubContainer;

import dagger.hilt.android.internal.managers.ViewComponentManager;

public abstract class BkgCoubContainerBase extends ViewGroup implements dagger.hilt.internal.GeneratedComponentManagerHolder {
    public ViewComponentManager componentManager;
    public boolean injected;

    public BkgCoubContainerBase(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // This runs during construction, so an override of createComponentManager executes before
        // a subclass's own field initializers have run.
        injectIfNeeded();
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    public final ViewComponentManager componentManager() {
        if (this.componentManager == null) {
            this.componentManager = createComponentManager();
        }
        return this.componentManager;
    }

    public ViewComponentManager createComponentManager() {
        return new ViewComponentManager(this, false);
    }

    public void injectIfNeeded() {
        if (!this.injected) {
            // The flag is set before the injector call, so a re-entrant call returns without
            // injecting twice.
            this.injected = true;
            ((BkgCoubContainerInjector) generatedComponent()).injectBkgCoubContainer((BkgCoubContainer) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }
}
