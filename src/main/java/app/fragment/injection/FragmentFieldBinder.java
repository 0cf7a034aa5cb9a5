/*
 * Assigns a PlayerControls value to a CommentOptionsFragment's preferences field directly,
 * replacing whatever value it held before.
 */
package app.fragment.injection;

import com.evnelor.android.comments.presentation.dialog.CommentOptionsFragment;

import app.resources2.PlayerControls;

public abstract class FragmentFieldBinder {
    public static void bind(CommentOptionsFragment target, PlayerControls value) {
        target.preferences = value;
    }
}
