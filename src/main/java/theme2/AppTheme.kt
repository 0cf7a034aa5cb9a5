package theme2

/**
 * The theme's values as screens read them.
 */
object AppTheme {
    val typography: CoubTypography
        get() = CoubTypography.default

    val current: CoubTypography
        get() = CoubTypography.default
}
