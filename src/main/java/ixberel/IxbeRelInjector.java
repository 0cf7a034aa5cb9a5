package ixberel;

import com.evnelor.android.presentation.ixberel.IxbeRelFragment;

/**
 * Implemented by whatever generatedComponent() returns; BaseIxbeRelFragment.inject() casts to this type.
 */
public interface IxbeRelInjector {
    void injectIxbeRelFragment(IxbeRelFragment ixbeRelFragment);
}
