package app.mvp;

import com.hannesdorfmann.mosby3.mvp.MvpView;

import java.lang.ref.WeakReference;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Base of the screens' presenters. getView() (and getViewState(), the same view) never returns
 * null: while no view is attached it returns a stand-in made by ProxyFactory that ignores every
 * call, so a presenter may call its view from any callback without checking.
 */
public abstract class BasePresenter<V extends MvpView> implements MvpPresenter {
    private WeakReference<V> viewRef;
    private V nullView;

    @SuppressWarnings("unchecked")
    @Override
    public void attachView(MvpView view) {
        viewRef = new WeakReference<>((V) view);
    }

    @Override
    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        detachView();
    }

    @Override
    public void destroy() {
        detachView();
        onDestroy();
    }

    /**
     * Runs once when the screen is finally gone (not on a configuration change).
     */
    public void onDestroy() {
    }

    public boolean isViewAttached() {
        return viewRef != null && viewRef.get() != null;
    }

    public V getView() {
        V view = viewRef == null ? null : viewRef.get();
        return view != null ? view : nullView();
    }

    public V getViewState() {
        return getView();
    }

    @SuppressWarnings("unchecked")
    private V nullView() {
        if (nullView == null) {
            nullView = (V) ProxyFactory.newStub(viewInterface());
        }
        return nullView;
    }

    /**
     * The view interface given as this class's type argument, found by walking up from the
     * concrete presenter.
     */
    private Class<?> viewInterface() {
        Class<?> type = getClass();
        while (type != null && type != BasePresenter.class) {
            Type parent = type.getGenericSuperclass();
            if (parent instanceof ParameterizedType
                    && ((ParameterizedType) parent).getRawType() == BasePresenter.class) {
                Type argument = ((ParameterizedType) parent).getActualTypeArguments()[0];
                if (argument instanceof Class) {
                    return (Class<?>) argument;
                }
                if (argument instanceof ParameterizedType) {
                    return (Class<?>) ((ParameterizedType) argument).getRawType();
                }
            }
            type = type.getSuperclass();
        }
        return MvpView.class;
    }
}
