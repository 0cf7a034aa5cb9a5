package app.resources2;

public abstract class Flags {
    /**
     * This is final and never null, so unboxing it cannot throw. Because it is boxed, it is not a
     * compile-time constant.
     */
    public static final Boolean disabled = Boolean.FALSE;

    /**
     * Points the API, GraphQL and sign-in hosts at the staging servers instead of production.
     */
    public static final boolean USE_STAGING = false;
}
