package app.explore;

public interface ProcessorInjector {
    /**
     * Implemented by the generated component; HiltBaseFragment calls it once from
     * injectIfNecessary.
     */
    void inject8(FeedFragment feedFragment);
}
