package feed.additional

/**
 * Same as EmptyAdditionalContent: no payload.
 */
class EmptyAdditionalContentAlt : ContentType()
