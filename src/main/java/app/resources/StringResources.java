/*
 * String resource ids as int literals, values rising with name order and inlined into readers at
 * compile time.
 */
package app.resources;

public abstract class StringResources {
    public static final int status_bar_notification_info_overflow = 2131821322;
    public static final int vk_captcha_hint = 2131821400;
    public static final int vk_confirm = 2131821401;
    public static final int vk_message_login_error = 2131821402;
    public static final int vk_retry = 2131821403;
}
