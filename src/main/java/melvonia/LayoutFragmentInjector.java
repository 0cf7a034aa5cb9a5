/*
 * Declares the call that field-injects a MelvoNiaBottomSheet from the generated component.
 */
package melvonia;

public interface LayoutFragmentInjector {

    void inject(MelvoNiaBottomSheet melvoNiaBottomSheet);
}
