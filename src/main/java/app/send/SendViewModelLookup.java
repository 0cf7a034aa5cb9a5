package app.send;

public abstract class SendViewModelLookup implements qm.c_2 {
  /**
   * Passes the SendViewModel class name to qm.f_2.d and casts the result to String.
   */
  public static String getSendViewModelKey() {
    return (String) qm.f_2.d(SendViewModelNames.getSendViewModelClassName());
  }
}
