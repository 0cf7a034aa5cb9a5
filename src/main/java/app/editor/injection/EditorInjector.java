package app.editor.injection;

import com.evnelor.android.editor.presentation.EditorActivity;

/**
 * Implemented by the object generatedComponent() returns; inject() casts it to this type.
 */
public interface EditorInjector {
    /**
     * Through this method we are going to perform members injection into the class
     * EditorActivity
     */
    void inject(EditorActivity editorActivity);
}
