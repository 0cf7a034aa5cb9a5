/*
 * Layout resource ids as static final int literals, listed in name order with rising values; as
 * compile-time constants they are inlined into every class that reads them.
 */
package app.resources;

public abstract class LayoutResources {
    public static final int custom_dialog = 2131492969;
    public static final int notification_action = 2131493168;
    public static final int notification_action_tombstone = 2131493169;
    public static final int notification_template_custom_big = 2131493176;
    public static final int notification_template_icon_group = 2131493177;
    public static final int notification_template_part_chronometer = 2131493181;
    public static final int notification_template_part_time = 2131493182;
    public static final int vk_webview_auth_dialog = 2131493229;
}
