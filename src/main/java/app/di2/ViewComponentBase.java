package app.di2;

/**
 * Abstract and empty; the concrete subclass supplies every inherited method.
 */
public abstract class ViewComponentBase implements
        jm.g_2,
        pm.a_2 {
}
