package app.editinfo;

import qm.c_2;
import qm.f_2;

public abstract class EditInfoViewModelKey implements c_2 {

  /**
   * Built from the class name string, so that string and this key must change together.
   */
  public static String viewModelKey() {
    return f_2.d(EditInfoViewModelName.viewModelClassName());
  }
}
