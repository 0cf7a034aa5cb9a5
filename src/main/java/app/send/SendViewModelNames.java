package app.send;

public abstract class SendViewModelNames {
  /**
   * Returns the fully qualified class name of the send view model.
   */
  public static String getSendViewModelClassName() {
    return "com.evnelor.android.wallet.presentation.send.SendViewModel";
  }
}
