/*
 * Base for activities tied to a ViewModel through an ActivityBinder. onCreate sets the layout from
 * getLayoutResId, then builds the binder from this activity and getViewModel and initializes it.
 * The binder is attached in onStart and onResume, and detached in onStop and after the instance
 * state is saved. The bind and addDisposable methods pass straight to the ViewModelBinder default
 * implementations, with this activity as the binder. A volume key press sets sound on in the
 * session, as in the plain base activity.
 */
package com.evnelor.core.engine;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.evnelor.core.service.SessionManager;

import unnamed.ActivityBinder;
import unnamed.BindingSource;
import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;
import unnamed.DisposableHolder;
import androidx.lifecycle.ViewModel;
import unnamed.ViewModelBinder;
import io.reactivex.Observable;

public abstract class ReactiveActivity<VM extends ViewModel> extends AppCompatActivity implements ViewModelBinder<VM> {

    /**
     * Null until onCreate assigns it; every lifecycle hook below dereferences it, so onCreate must
     * run first.
     */
    public ActivityBinder<VM> binder;
    public final DisposableHolder disposables = new DisposableHolder();

    @Override
    public void onStart() {
        super.onStart();
        // attach is also called from onResume, so a normal start reaches it twice in a row.
        binder.attach();
    }

    @Override
    public void onStop() {
        super.onStop();
        binder.detach();
    }

    @Override
    public void onResume() {
        super.onResume();
        binder.attach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Detaches once the state is saved, after the superclass has written outState.
        binder.detach();
    }

    @Override
    public DisposableHolder getDisposables() {
        return disposables;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the binder is built and initialized, so its views already exist
        // at that point.
        setContentView(getLayoutResId());
        binder = new ActivityBinder<>(this, getViewModel());
        binder.initialize();
    }

    public abstract int getLayoutResId();

    public <T> void bind(BindingSource.Source<T> source, Consumer<T> consumer) {
        ViewModelBinder.DefaultImpls.bind(this, source, consumer);
    }

    public <T> void bind(Observable<T> source, Consumer<? super T> consumer) {
        ViewModelBinder.DefaultImpls.bind(this, source, consumer);
    }

    @Override
    public void addDisposable(Disposable disposable) {
        ViewModelBinder.DefaultImpls.addDisposable(this, disposable);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            // Only the two volume keys change the session flag; other keys go straight to the
            // superclass.
            SessionManager.setSoundOn(true);
        }
        return super.onKeyDown(keyCode, event);
    }
}
