package theme2;

import i1.j_2;
import i1.l_2;

public final class CoubTheme {
    public static final CoubTheme INSTANCE = new CoubTheme();
    public static final int stability = 0;

    public final CoubColors getColors(j_2 $composer, int $changed) {
        $composer.x(1445558117);
        if (l_2.M()) {
            l_2.X(1445558117, $changed, -1, "com.evnelor.core.compose.theme.CoubTheme.<get-colors> (Theme.kt:49)");
        }
        // Reads whatever CoubPalette.getLocalColors() provides at this point; the cast assumes a
        // CoubColors was provided.
        CoubColors colors = (CoubColors) $composer.D(CoubPalette.getLocalColors());
        if (l_2.M()) {
            l_2.W();
        }
        $composer.N();
        return colors;
    }

    public final CoubTypography getTypography(j_2 $composer, int $changed) {
        $composer.x(1523544452);
        if (l_2.M()) {
            l_2.X(1523544452, $changed, -1, "com.evnelor.core.compose.theme.CoubTheme.<get-typography> (Theme.kt:53)");
        }
        // Always the shared default; nothing provided in the composition can override it here.
        CoubTypography typography = CoubTypography.Companion.getDefault();
        if (l_2.M()) {
            l_2.W();
        }
        $composer.N();
        return typography;
    }
}
