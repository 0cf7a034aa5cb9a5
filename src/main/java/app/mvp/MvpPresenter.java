/*
 * Fixes the presenter's view type to the base MvpView, declaring attach, detach and destroy.
 */
package app.mvp;

import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface MvpPresenter extends com.hannesdorfmann.mosby3.mvp.MvpPresenter<MvpView> {
    void attachView(MvpView view);

    void destroy();

    void detachView();
}
