package feed.additional;

/**
 * Same as EmptyAdditionalContent: no payload, and null is passed to ContentType.
 */
public final class EmptyAdditionalContentAlt extends ContentType {

    public EmptyAdditionalContentAlt() {
        super(null);
    }
}
