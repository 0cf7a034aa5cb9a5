package app.send;

public abstract class SendViewModelLookup implements dagger.internal.Factory {
  /**
   * Passes the SendViewModel class name to dagger.internal.Preconditions.checkNotNullFromProvides and casts the result to String.
   */
  public static String getSendViewModelKey() {
    return (String) dagger.internal.Preconditions.checkNotNullFromProvides(SendViewModelNames.getSendViewModelClassName());
  }
}
