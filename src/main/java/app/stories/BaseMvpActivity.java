/*
 * Two lazily built helpers carry the screen. A Hilt ActivityComponentManager, created under a lock
 * on first use, supplies generatedComponent, which inject casts to StoryActivityInjector. A Mosby
 * ActivityMvpDelegate, created on the first lifecycle call, owns the presenter: it obtains it from
 * createPresenter and stores it through setPresenter. The constructor registers the injection
 * listener, so it is in place before any lifecycle callback runs.
 */
package app.stories;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.evnelor.android.ui.stories.StoryActivity;
import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.hannesdorfmann.mosby3.mvp.delegate.ActivityMvpDelegate;
import com.hannesdorfmann.mosby3.mvp.delegate.ActivityMvpDelegateImpl;
import com.hannesdorfmann.mosby3.mvp.delegate.MvpDelegateCallback;

import app.mvp.MvpPresenter;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base of the story screen: an MVP activity whose presenter has the screen's own type P, with its
 * members injected once the context is available (inside super.onCreate, before the presenter is
 * created). Each lifecycle callback reaches the MVP delegate after the superclass has handled it.
 */
public abstract class BaseMvpActivity<P extends MvpPresenter, V extends MvpView> extends AppCompatActivity
        implements MvpView, MvpDelegateCallback, GeneratedComponentManagerHolder {

    public P presenter;
    public ActivityMvpDelegate mvpDelegate;
    /**
     * volatile lets the unlocked read in componentManager see a fully built manager.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentLock = new Object();
    /**
     * This flag stops a second injection if the context-available listener fires again.
     */
    private boolean injected = false;

    public BaseMvpActivity() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    private void inject() {
        if (!injected) {
            // UnsafeCasts only satisfies the compiler; this activity must be a StoryActivity at
            // run time.
            injected = true;
            ((StoryActivityInjector) generatedComponent()).inject(UnsafeCasts.<StoryActivity>unsafeCast(this));
        }
    }

    @Override
    public final ActivityComponentManager componentManager() {
        // In this double-checked locking, the first check skips the lock once the manager exists.
        // The second check, inside the lock, keeps two threads from building two managers.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory wraps the default one, so view models that Hilt provides can be created
        // for this activity.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public ActivityMvpDelegate getMvpDelegate() {
        if (mvpDelegate == null) {
            // The third argument, true, asks Mosby to keep the presenter instance across
            // configuration changes.
            mvpDelegate = new ActivityMvpDelegateImpl(this, this, true);
        }
        return mvpDelegate;
    }

    /**
     * The delegate calls this when it needs a new presenter.
     */
    @Override
    public abstract P createPresenter();

    @Override
    public P getPresenter() {
        return presenter;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setPresenter(com.hannesdorfmann.mosby3.mvp.MvpPresenter presenter) {
        // The delegate stores here the presenter it created or kept.
        this.presenter = (P) presenter;
    }

    @Override
    public MvpView getMvpView() {
        // The activity is its own view, so the delegate attaches the presenter to this.
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getMvpDelegate().onCreate(savedInstanceState);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        getMvpDelegate().onContentChanged();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getMvpDelegate().onPostCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        getMvpDelegate().onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        getMvpDelegate().onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        getMvpDelegate().onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        getMvpDelegate().onStop();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        getMvpDelegate().onRestart();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        getMvpDelegate().onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getMvpDelegate().onDestroy();
    }
}
