/*
 * Supplies the view model class name from EditInfoViewModelName, failing if that value is null.
 */
package app.editinfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class EditInfoViewModelKey implements Factory {

  public static String viewModelKey() {
    return Preconditions.checkNotNullFromProvides(EditInfoViewModelName.viewModelClassName());
  }
}
