package app.fragment.injection;

import com.evnelor.android.comments.presentation.dialog.CommentOptionsFragment;

/**
 * Implemented by the object generatedComponent() returns; injectIfNeeded casts it to this type.
 */
public interface FragmentInjector {
    /**
     * Through this method we are going to perform members injection into the class
     * CommentOptionsFragment
     */
    void injectCommentOptionsFragment(CommentOptionsFragment commentOptionsFragment);
}
