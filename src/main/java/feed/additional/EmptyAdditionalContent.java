package feed.additional;

/**
 * Placeholder with no payload; passes null to the ContentType constructor.
 */
public final class EmptyAdditionalContent extends ContentType {

    public EmptyAdditionalContent() {
        super(null);
    }
}
