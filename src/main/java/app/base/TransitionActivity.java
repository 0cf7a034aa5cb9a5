/*
 * Starts activities with a slide animation and plays the reverse slide on back. The chosen
 * TransitionType's ordinal travels in the started intent's extras, and onBackPressed reads it back
 * to pick the opposite. The class also runs a maintenance check on create and keeps the screen on
 * while resumed.
 */
package app.base;

import android.content.Intent;
import android.os.Bundle;

import app.base2.DisposableActivity;
import app.notify.MaintenanceChecker;

import com.evnelor.android.R;

public abstract class TransitionActivity extends DisposableActivity {
    private static final String KEY_TRANSITION = "extra_enter_transition";

    public void startActivityWithTransition(Intent intent, TransitionType type) {
        // The type is stored as an ordinal, so reordering the enum constants changes which type a
        // stored value decodes to.
        intent.putExtra(KEY_TRANSITION, type.ordinal());
        startActivity(intent);
        applyTransitionAnimation(type);
    }

    public final void applyTransitionAnimation(TransitionType type) {
        // A null type plays no custom animation, and the system default transition stays in
        // effect.
        if (type == null) {
            return;
        }
        switch (type) {
            case SLIDE_RIGHT:
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
                return;
            case SLIDE_LEFT:
                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                return;
            default:
                return;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (getIntent().hasExtra(KEY_TRANSITION)) {
            // The -1 default together with the check below skips the animation when the extra is
            // present but is not an int.
            int typeId = getIntent().getIntExtra(KEY_TRANSITION, -1);
            if (typeId >= 0) {
                // Leaving plays the reverse of the animation used on entry.
                applyTransitionAnimation(TransitionType.getOpposite(TransitionType.values()[typeId]));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MaintenanceChecker.Companion.checkMaintenance(this);
    }

    // 128 is FLAG_KEEP_SCREEN_ON: the screen stays on only while the activity is in the foreground.
    @Override
    public void onPause() {
        super.onPause();
        getWindow().clearFlags(128);
    }

    @Override
    public void onResume() {
        super.onResume();
        getWindow().addFlags(128);
    }

    public enum TransitionType {
        SLIDE_RIGHT,
        SLIDE_LEFT;
        
        public TransitionType opposite;

        static {
            SLIDE_RIGHT.setOpposite(SLIDE_LEFT);
            SLIDE_LEFT.setOpposite(SLIDE_RIGHT);
        }

        /**
         * Returns a fresh array on each call.
         */
        public static TransitionType[] allTypes() {
            return new TransitionType[]{SLIDE_RIGHT, SLIDE_LEFT};
        }

        public static TransitionType getOpposite(TransitionType type) {
            // Throws NullPointerException for a null type.
            return type.opposite;
        }

        public final void setOpposite(TransitionType opposite) {
            this.opposite = opposite;
        }
    }

    public abstract String getScreenName();
}
