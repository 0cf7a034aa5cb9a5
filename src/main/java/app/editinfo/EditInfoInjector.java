package app.editinfo;

import com.evnelor.android.editor.presentation.editinfo.EditInfoFragment;

/**
 * HiltBaseFragment casts the result of generatedComponent() to this type before injecting.
 */
public interface EditInfoInjector {
  void injectEditInfoFragment(EditInfoFragment editInfoFragment);
}
