package app.stories3;

public interface TypedItem {

    /**
     * Int that tells item kinds apart; each implementer chooses its value.
     */
    int getItemType();

}
