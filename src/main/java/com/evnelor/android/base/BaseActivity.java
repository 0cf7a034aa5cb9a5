/*
 * Base for activities that get their ViewModel from an injected factory and forward lifecycle and
 * key events to LifecycleCallback objects. onCreate runs injection and theming before the
 * superclass's creation, then hands the view model to onViewModelReady and calls initViews. The
 * message and error consumers show snackbars on the activity's root view and do nothing when no
 * root view is found.
 */
package com.evnelor.android.base;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.evnelor.core.engine.ReactiveActivity;

import java.util.List;

import javax.inject.Inject;

import unnamed.ActivityUtils;
import unnamed.ArrayUtils;
import io.reactivex.functions.Consumer;
import unnamed.ErrorMessages;
import unnamed.Injector;
import kotlin.jvm.internal.Intrinsics;
import unnamed.LifecycleCallback;
import unnamed.ThemeHelper;
import androidx.lifecycle.ViewModel;
import unnamed.ViewModelFactory;
import androidx.lifecycle.ViewModelProviders;
import unnamed.ViewUtils2;

public abstract class BaseActivity<VM extends ViewModel> extends ReactiveActivity<VM> {
    /**
     * Set by Injector.inject in onCreate; createViewModel throws an uninitialized-property
     * exception if it runs before that.
     */
    @Inject
    public ViewModelFactory viewModelFactory;

    /**
     * Read only through getCallbacks, so a subclass that overrides getCallbacks decides which
     * callbacks receive the forwarded events.
     */
    public final List<LifecycleCallback<?>> callbacks = ArrayUtils.emptyList();

    public abstract void initViews();

    public final VM createViewModel(Class<VM> viewModelClass) {
        Intrinsics.checkParameterIsNotNull(viewModelClass, "viewModelClass");
        ViewModelFactory factory = this.viewModelFactory;
        if (factory != null) {
            // ViewModelProviders scopes the model to this activity, so repeated calls with the
            // same class return the same instance.
            VM viewModel = (VM) ViewModelProviders.of(this, factory).get(viewModelClass);
            Intrinsics.checkExpressionValueIsNotNull(viewModel, "ViewModelProviders.of(th\u2026tory).get(viewModelClass)");
            return viewModel;
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewModelFactory");
        return null;
    }

    public List<LifecycleCallback<?>> getCallbacks() {
        return this.callbacks;
    }

    public final Consumer<String> messageConsumer() {
        return new Consumer<String>() {
            @Override
            public final void accept(String message) {
                View rootView = ActivityUtils.findRootView(BaseActivity.this);
                if (rootView != null) {
                    Intrinsics.checkExpressionValueIsNotNull(message, "it");
                    ViewUtils2.showSnackbarMessage$default(rootView, message, 0, 2, null);
                }
            }
        };
    }

    public final void showMessage(String message) {
        Intrinsics.checkParameterIsNotNull(message, "message");
        View view = ActivityUtils.findRootView(this);
        if (view != null) {
            ViewUtils2.showSnackbar$default(view, message, 0, 2, null);
        }
    }

    public final Consumer<Throwable> errorConsumer() {
        return new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable it) {
                View rootView = ActivityUtils.findRootView(BaseActivity.this);
                if (rootView != null) {
                    ErrorMessages errorMessages = ErrorMessages.INSTANCE;
                    Intrinsics.checkExpressionValueIsNotNull(it, "it");
                    // ErrorMessages turns the throwable into display text before the snackbar
                    // shows it.
                    ViewUtils2.showSnackbar$default(rootView, ErrorMessages.getMessage$default(errorMessages, it, null, 2, null), 0, 2, null);
                }
            }
        };
    }

    /**
     * Hook called from onCreate with the view model right after the superclass is created; the
     * default only checks for null.
     */
    public void onViewModelReady(VM vm) {
        Intrinsics.checkParameterIsNotNull(vm, "vm");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection and theming come first, so the theme is applied before the superclass sets the
        // activity up and viewModelFactory is set before getViewModel is called below.
        Injector.inject(this);
        ThemeHelper.INSTANCE.applyTheme(this);
        super.onCreate(savedInstanceState);
        onViewModelReady(getViewModel());
        initViews();
    }

    @Override
    public void onPause() {
        super.onPause();
        List callbackList = getCallbacks();

        // Callbacks are notified after the superclass has handled the event.
        for (Object callback : callbackList) {
            ((LifecycleCallback) callback).onPause();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        List callbackList = getCallbacks();

        for (Object callback : callbackList) {
            ((LifecycleCallback) callback).onStart();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        List callbackList = getCallbacks();

        for (Object callback : callbackList) {
            ((LifecycleCallback) callback).onResume();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        List callbackList = getCallbacks();

        for (Object callback : callbackList) {
            ((LifecycleCallback) callback).onStop();
        }

    }

    @Override
    public void onDestroy() {
        // Callbacks learn of destruction only after the superclass has finished its own teardown.
        super.onDestroy();
        List callbackList = getCallbacks();

        for (Object callback : callbackList) {
            ((LifecycleCallback) callback).onDestroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        List callbackList = getCallbacks();

        // Every callback sees the key before the superclass does.
        for (Object callback : callbackList) {
            ((LifecycleCallback) callback).onKeyDown(keyCode, event);
        }

        // The returned value comes from the superclass alone, whatever the callbacks do.
        boolean result = super.onKeyDown(keyCode, event);
        return result;
    }
}
