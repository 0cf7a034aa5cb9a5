/*
 * Declares the call that field-injects a CoubMoreDialog from the generated component.
 */
package app.bottomsheets;

public interface FragmentInjector {

    void inject2(CoubMoreDialog coubMoreDialog);
}
