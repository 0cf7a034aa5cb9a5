/*
 * Exposes a volatile host name, defaulting to vk.com, so a write from one thread is seen by later
 * getHost calls on another.
 */
package app.resources;

public final class VkHost {
    public static final VkHost instance = new VkHost();
    public static volatile String defaultHost = "vk.com";

    public static final String getHost() {
        return defaultHost;
    }
}
