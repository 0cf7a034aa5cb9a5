/*
 * Base dialog fragment that forwards its lifecycle to an MVP delegate: each callback calls super
 * and then the delegate method of the same name. The delegate is built lazily on first use.
 * Subclasses fix the presenter type P and implement createPresenter. setPresenter stores whatever
 * the delegate hands back, and getPresenter returns it. onDestroyView also clears a retained
 * dialog's dismiss message before the teardown.
 */
package app.mvp;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.hannesdorfmann.mosby3.mvp.delegate.FragmentMvpDelegate;
import com.hannesdorfmann.mosby3.mvp.delegate.FragmentMvpDelegateImpl;
import com.hannesdorfmann.mosby3.mvp.delegate.MvpDelegateCallback;

public abstract class MvpFragment<V extends MvpView, P extends MvpPresenter> extends DialogFragment implements MvpDelegateCallback, MvpView {
    public P presenter;
    public FragmentMvpDelegate mvpDelegate;

    public MvpFragment() {
    }

    public FragmentMvpDelegate getMvpDelegate() {
        if (this.mvpDelegate == null) {
            // Created once with this fragment as both host and callback, so all forwarded
            // callbacks reach the same delegate.
            this.mvpDelegate = new FragmentMvpDelegateImpl(this, this, true, true);
        }

        return this.mvpDelegate;
    }

    @Override
    public MvpView getMvpView() {
        return this;
    }

    @Override
    public P getPresenter() {
        return this.presenter;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setPresenter(com.hannesdorfmann.mosby3.mvp.MvpPresenter presenter) {
        // At runtime the cast checks only against the bound MvpPresenter, so a presenter of
        // another MvpPresenter subtype is stored here and fails only where it is later used as P.
        this.presenter = (P) presenter;
    }

    /**
     * The presenter for this screen; the delegate asks for it once the view is created.
     */
    @Override
    public abstract P createPresenter();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getMvpDelegate().onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        getMvpDelegate().onAttach(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getMvpDelegate().onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getMvpDelegate().onDestroy();
    }

    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();
        // A retained dialog fragment must not be dismissed when its view is destroyed.
        if ((dialog != null) && (getRetainInstance())) {
            dialog.setDismissMessage(null);
        }
        // The delegate hears of the view's destruction only after the base class has handled it.
        super.onDestroyView();
        getMvpDelegate().onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        getMvpDelegate().onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        getMvpDelegate().onPause();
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

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Forwarded after super, so the delegate receives the same view the fragment just created.
        getMvpDelegate().onViewCreated(view, savedInstanceState);
    }
}
