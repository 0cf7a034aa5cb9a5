package melvonia;

import qm.c_2;
import qm.f_2;

public abstract class MelvoNiaViewModelClass implements c_2 {

    /**
     * Returns the same name passed through f_2.d, cast back to String.
     */
    public static String getName() {
        return (String) f_2.d(MelvoNiaViewModelName.getName());
    }
}
