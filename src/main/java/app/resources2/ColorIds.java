package app.resources2;

import com.evnelor.android.R;

/**
 * Colour resource ids that the code reads through this holder. No numbers of these are held
 * anywhere, so they are the generated ids of the colours of the same names.
 */
public abstract class ColorIds {
    public static final int blue = R.color.blue;
    public static final int on_surface_accent = R.color.on_surface_accent;
    public static final int retry_upload_bkg = R.color.retry_upload_bkg;
    public static final int surface = R.color.surface;
    public static final int surface_accent = R.color.surface_accent;
    public static final int white = R.color.white;
}
