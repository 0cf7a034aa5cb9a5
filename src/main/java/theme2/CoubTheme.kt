package theme2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

object CoubTheme {

    /**
     * Whatever LocalAppColors provides at this point (the CoubTheme composable provides the dark
     * or light palette).
     */
    val colors: CoubColors
        @Composable
        @ReadOnlyComposable
        get() = LocalAppColors.current

    /**
     * Always the shared default; nothing provided in the composition can override it here.
     */
    val typography: CoubTypography
        @Composable
        @ReadOnlyComposable
        get() = CoubTypography.default
}
