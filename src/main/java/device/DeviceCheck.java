package device;

/**
 * A device check: its implementations hold what they find as constants (see FireTvDevice).
 */
public interface DeviceCheck {
}
