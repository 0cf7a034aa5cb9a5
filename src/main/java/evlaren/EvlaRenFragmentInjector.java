package evlaren;

/**
 * Component whose inject call fills the dependency fields of an EvlaRenFragment.
 */
public interface EvlaRenFragmentInjector {
    void inject(EvlaRenFragment injectionTarget);
}
