package app.fragment.hilt;

public interface VerifyEmailDialogInjector {

    /**
     * The fragment component returned by generatedComponent() must implement this, or the cast in injectOnce
     * throws.
     */
    void inject(final VerifyEmailDialog verifyEmailDialog);
}
