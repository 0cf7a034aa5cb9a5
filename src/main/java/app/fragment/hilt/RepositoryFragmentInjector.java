package app.fragment.hilt;

public interface RepositoryFragmentInjector {

    /**
     * The fragment component returned by generatedComponent() must implement this, or the cast in injectOnce
     * throws.
     */
    void injectDeleteCoubDialog(final DeleteCoubDialog deleteCoubDialog);
}
