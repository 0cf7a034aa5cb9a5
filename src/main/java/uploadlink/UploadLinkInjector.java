package uploadlink;

/**
 * Implemented by the fragment component; BaseUploadFragment casts to it to inject the link
 * fragment.
 */
public interface UploadLinkInjector {
    void injectUploadLinkFragment(UploadLinkFragment fragment);
}
