package device;

import kd.c_2;

/**
 * Fixed at class initialization; literal-first equals gives false for null fields.
 */
public abstract class FireTvDevice implements DeviceCheck {
    // True on Amazon devices of model AFTM or AFTB.
    public static final boolean isFireTv = "Amazon".equals(c_2.c)
            && ("AFTM".equals(c_2.d) || "AFTB".equals(c_2.d));
}
