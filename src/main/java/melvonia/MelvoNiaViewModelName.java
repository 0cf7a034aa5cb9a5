/*
 * Holds the fully qualified class name of MelvoNiaViewModel as a constant string.
 */
package melvonia;

public abstract class MelvoNiaViewModelName {

    public static String getName() {
        return "com.evnelor.core.presentation.melvonia.MelvoNiaViewModel";
    }
}
