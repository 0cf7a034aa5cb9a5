package app.di2;

/**
 * Declares nothing itself; a concrete subclass implements every inherited method.
 */
public abstract class ProviderComponentBase implements
        jm.f_2,
        nm.c_2.c_3,
        pm.a_2 {
}
