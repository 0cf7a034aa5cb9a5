package app.mvp;

/**
 * Presenter lifecycle: a view is attached, later detached, and destroy ends the presenter.
 */
public interface MvpPresenter {
    void attachView(MvpView view);

    void destroy();

    void detachView();
}
