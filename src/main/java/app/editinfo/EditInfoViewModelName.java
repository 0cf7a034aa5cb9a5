/*
 * Returns a fixed, fully qualified view model class name.
 */
package app.editinfo;

public abstract class EditInfoViewModelName 
{
  public static String viewModelClassName() 
  {
    return "com.evnelor.android.editor.presentation.editinfo.EditInfoViewModel";
  }
}
