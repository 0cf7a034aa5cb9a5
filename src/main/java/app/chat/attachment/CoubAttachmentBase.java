package app.chat.attachment;

import android.content.Context;

import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base for the item attachment of a message, which injects itself once from its
 * constructor. The message list tells it through onStateChanged whether it is on screen.
 */
public abstract class CoubAttachmentBase extends CoroutineAttachmentView implements GeneratedComponentManager {
    public ViewComponentManager componentManager;
    public boolean injected = false;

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
            this.injected = true;
            ((CoubAttachmentViewInjector) generatedComponent()).injectCoubAttachmentView(UnsafeCasts.unsafeCast(this));
        }
    }

    public CoubAttachmentBase(Context context) {
        super(context);
        // Injection runs right after super, so injected fields are ready before the subclass
        // constructor body runs.
        inject();
    }

    public abstract void onStateChanged(boolean visible);
}
