package app.dorredex;

public interface DorreDexFragmentInjector {
    /**
     * Implemented by the generated component. HiltDorreDexFragment casts generatedComponent() to
     * this type.
     */
    void injectDorreDexFragment(TelegramLoginFragment telegramLoginFragment);
}
