package theme2;

import h1.o_2;

import i1.j_2;
import i1.l_2;

import w0.n_2;

import y1.d2_2;

public final class CoubRippleTheme implements o_2 {
    public static final CoubRippleTheme INSTANCE = new CoubRippleTheme();

    @Override
    public long b(j_2 $composer, int $changed) {
        // Keep x() and N() paired, with X() and W() under matching checks; an early return between
        // them would break the pairing.
        $composer.x(1349069140);
        if (l_2.M()) {
            l_2.X(1349069140, $changed, -1, "com.evnelor.core.compose.theme.CoubRippleTheme.defaultColor (Theme.kt:36)");
        }
        // The default color ignores the theme colors, unlike rippleAlpha below.
        long value = d2_2.b.a();
        if (l_2.M()) {
            l_2.W();
        }
        $composer.N();
        return value;
    }

    @Override
    public h1.f_2 a(j_2 $composer, int $changed) {
        $composer.x(1542864303);
        if (l_2.M()) {
            l_2.X(1542864303, $changed, -1, "com.evnelor.core.compose.theme.CoubRippleTheme.rippleAlpha (Theme.kt:39)");
        }
        // Alpha follows the content color of the current CoubTheme colors.
        h1.f_2 alpha = o_2.a.a(CoubTheme.INSTANCE.getColors($composer, 6).getContent(), !n_2.a($composer, 0));
        if (l_2.M()) {
            l_2.W();
        }
        $composer.N();
        return alpha;
    }
}
