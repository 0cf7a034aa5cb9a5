package feed.additional

/**
 * Placeholder with no payload.
 */
class EmptyAdditionalContent : ContentType()
