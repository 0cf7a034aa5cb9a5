package app.resources2;

public abstract class Flags {
    /**
     * This is final and never null, so unboxing it cannot throw. Because it is boxed, it is not a
     * compile-time constant.
     */
    public static final Boolean disabled = Boolean.FALSE;
}
