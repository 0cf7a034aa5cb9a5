/*
 * Base activity that forwards its lifecycle to an MVP delegate: each overridden callback first
 * runs the superclass handling, then calls the delegate method of the same name. The delegate is
 * built lazily on first use, and the presenter it hands over through setPresenter is kept in the
 * presenter field. Subclasses still supply createPresenter, which the callback interface requires.
 */
package app.mvp;

import android.os.Bundle;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.hannesdorfmann.mosby3.mvp.delegate.ActivityMvpDelegate;
import com.hannesdorfmann.mosby3.mvp.delegate.ActivityMvpDelegateImpl;
import com.hannesdorfmann.mosby3.mvp.delegate.MvpDelegateCallback;

public abstract class MvpActivity extends androidx.appcompat.app.AppCompatActivity implements MvpView, MvpDelegateCallback {

    public ActivityMvpDelegate mvpDelegate;
    public MvpPresenter presenter;

    /**
     * Built on the first call with this activity as both host and callback, so every lifecycle
     * forward shares one delegate instance.
     */
    public ActivityMvpDelegate getMvpDelegate() {
        if (mvpDelegate == null) {
            mvpDelegate = new ActivityMvpDelegateImpl(this, this, true);
        }

        return mvpDelegate;
    }

    @Override
    public MvpView getMvpView() {
        return this;
    }

    @Override
    public MvpPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void setPresenter(com.hannesdorfmann.mosby3.mvp.MvpPresenter presenter) {
        // Casts to this package's presenter type, so a presenter of any other type fails here with
        // a ClassCastException.
        this.presenter = (MvpPresenter) presenter;
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        getMvpDelegate().onContentChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super runs before the delegate in every callback here, so the delegate's work always
        // follows the platform's handling.
        super.onCreate(savedInstanceState);
        getMvpDelegate().onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getMvpDelegate().onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        getMvpDelegate().onPause();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getMvpDelegate().onPostCreate(savedInstanceState);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        getMvpDelegate().onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        getMvpDelegate().onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        getMvpDelegate().onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        getMvpDelegate().onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        getMvpDelegate().onStop();
    }
}
