package device;

import com.google.android.exoplayer2.util.Util;

/**
 * Fixed at class initialization; literal-first equals gives false for null fields.
 */
public abstract class FireTvDevice implements DeviceCheck {
    // True on Amazon devices of model AFTM or AFTB.
    public static final boolean isFireTv = "Amazon".equals(Util.MANUFACTURER)
            && ("AFTM".equals(Util.MODEL) || "AFTB".equals(Util.MODEL));
}
