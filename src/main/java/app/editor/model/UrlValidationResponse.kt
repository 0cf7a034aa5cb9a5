package app.editor.model

/**
 * Body of external_downloads/validate_url; the link form reads only whether the reply succeeded.
 */
class UrlValidationResponse
