package app.send;

public abstract class SendViewModelLookup implements dagger.internal.Factory {
  /**
   * Passes the SendViewModel class name to dagger.internal.Preconditions.checkNotNullFromProvides.
   */
  public static String getSendViewModelKey() {
    return dagger.internal.Preconditions.checkNotNullFromProvides(SendViewModelNames.getSendViewModelClassName());
  }
}
