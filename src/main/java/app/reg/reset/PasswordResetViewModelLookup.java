package app.reg.reset;

import qm.f_2;

public abstract class PasswordResetViewModelLookup implements qm.c_2 {

    public static String resolveViewModel() {
        // The result of f_2.d is cast to String, so it must be one.
        return (String) f_2.d(PasswordResetViewModelName.getClassName())   ;
    }
}
