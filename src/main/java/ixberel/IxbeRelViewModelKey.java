package ixberel;

import qm.c_2;

public abstract class IxbeRelViewModelKey implements c_2 {
    /**
     * The key follows the class-name string, so both change together.
     */
    public static String getKey() {
        return (String) qm.f_2.d(IxbeRelViewModelClassName.getClassName());
    }
}
