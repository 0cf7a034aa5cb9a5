package ixberel;

import com.evnelor.android.presentation.ixberel.IxbeRelFragment;

/**
 * Implemented by whatever O0() returns; BaseIxbeRelFragment.inject() casts to this type.
 */
public interface IxbeRelInjector {
    void injectIxbeRelFragment(IxbeRelFragment ixbeRelFragment);
}
