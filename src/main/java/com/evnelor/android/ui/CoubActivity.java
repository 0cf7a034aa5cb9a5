/*
 * Base activity that emits each lifecycle step on lifecycleSubject after the platform callback has
 * run and injects dependencies during creation. It pairs screen transitions: startWithTransition
 * stores the chosen animation's ordinal in the launched intent, and onBackPressed in the started
 * activity plays the opposite animation. It also holds a window flag only between resume and pause
 * and offers a fullscreen toggle.
 */
package com.evnelor.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.evnelor.android.App;
import com.evnelor.core.engine.BaseActivity;

import unnamed.ActivityInjector;
import unnamed.EventSubject;

public abstract class CoubActivity extends BaseActivity {
    /**
     * Subscribers receive CREATE, START, RESUME, PAUSE, STOP and DESTROY, each sent after the
     * matching super call returns.
     */
    public final EventSubject<LifecycleEvent> lifecycleSubject = EventSubject.create();

    public enum LifecycleEvent {
        CREATE,
        START,
        RESUME,
        PAUSE,
        STOP,
        DESTROY,
    }

    public enum Transition2 {
        SLIDE_RIGHT,
        SLIDE_LEFT;

        public Transition2 opposite;

        public static Transition2 getOpposite(Transition2 transition2) {
            return transition2.opposite;
        }

        public final void setOpposite(Transition2 transition2) {
            this.opposite = transition2;
        }

        static {
            // Runs after both constants exist and links each to the other, so
            // getOpposite(SLIDE_RIGHT) is SLIDE_LEFT and the reverse.
            SLIDE_RIGHT.setOpposite(SLIDE_LEFT);
            SLIDE_LEFT.setOpposite(SLIDE_RIGHT);
        }
    }

    public abstract String getScreenName();

    public void startWithTransition(Intent intent, Transition2 transition2) {
        // The ordinal is stored, so reordering the constants changes how a stored extra is read
        // back.
        intent.putExtra("extra_enter_transition", transition2.ordinal());
        startActivity(intent);
        applyTransition(transition2);
    }

    public void setFullscreen(boolean z) {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        if (z) {
            // Sets bit 1024 of the window flags. -1025 is its bitwise complement, so the else
            // branch clears only that bit.
            attributes.flags |= 1024;
        } else {
            attributes.flags &= -1025;
        }
        getWindow().setAttributes(attributes);
    }

    public App getApp() {
        return (App) getApplication();
    }

    @Override
    public void onBackPressed() {
        // super runs first, so the transition override applies to the finishing activity.
        super.onBackPressed();
        if (getIntent().hasExtra("extra_enter_transition")) {
            int intExtra = getIntent().getIntExtra("extra_enter_transition", -1);
            // The -1 default skips the animation when no usable value was stored.
            if (intExtra >= 0) {
                applyTransition(Transition2.getOpposite(Transition2.values()[intExtra]));
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Injection follows super.onCreate and comes before the CREATE event, so subscribers see
        // an injected activity.
        ActivityInjector.INSTANCE.inject(this);
        this.lifecycleSubject.onNext(LifecycleEvent.CREATE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.lifecycleSubject.onNext(LifecycleEvent.DESTROY);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Flag 128, added in onResume, is cleared here, so it is held only while the activity is
        // resumed.
        getWindow().clearFlags(128);
        this.lifecycleSubject.onNext(LifecycleEvent.PAUSE);
    }

    @Override
    public void onResume() {
        super.onResume();
        getWindow().addFlags(128);
        this.lifecycleSubject.onNext(LifecycleEvent.RESUME);
    }

    @Override
    public void onStart() {
        super.onStart();
        this.lifecycleSubject.onNext(LifecycleEvent.START);
    }

    @Override
    public void onStop() {
        super.onStop();
        this.lifecycleSubject.onNext(LifecycleEvent.STOP);
    }

    public final void applyTransition(Transition2 transition2) {
        // null means no animation override.
        if (transition2 != null) {
            switch (transition2) {
                case SLIDE_RIGHT:
                    overridePendingTransition(2130771981, 2130771985);
                    break;
                case SLIDE_LEFT:
                    overridePendingTransition(2130771982, 2130771984);
                    break;
                default:
                    break;
            }
        }
    }
}
