/*
 * Declares the call that field-injects a ChooseNftFragment from the generated component.
 */
package app.wallet.choosenft;

public interface FragmentComponentInjector {

    void inject(ChooseNftFragment chooseNftFragment);
}
