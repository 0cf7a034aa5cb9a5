package app.fragment.hilt;

public interface ResendEmailDialogInjector {

    /**
     * The fragment component returned by generatedComponent() must implement this, or the cast in injectOnce
     * throws.
     */
    void injectResendEmailDialog(final ResendEmailDialog resendEmailDialog);
}
