/*
 * Contract the fragment component implements; BaseHiltFragment.inject casts its component to it.
 */
package app.uploaderror;

public interface FragmentInjector {
    void injectUploadVideoErrorFragment(UploadVideoErrorFragment fragment);
}
