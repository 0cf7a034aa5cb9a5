package app.fragment.hilt;

public interface RepositoryFragmentInjector {

    /**
     * The fragment component returned by O0() must implement this, or the cast in injectOnce
     * throws.
     */
    void injectDeleteCoubDialog(final DeleteCoubDialog deleteCoubDialog);
}
