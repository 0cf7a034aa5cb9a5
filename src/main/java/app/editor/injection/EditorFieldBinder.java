/*
 * Writes a TransferRepository into an EditorActivity's transferStatusHandler field through one
 * direct assignment.
 */
package app.editor.injection;

import com.evnelor.android.editor.presentation.EditorActivity;

import transfer.TransferRepository;

public abstract class EditorFieldBinder {
    public static void bind(EditorActivity target, TransferRepository value) {
        target.transferStatusHandler = value;
    }
}
