/*
 * Mirrors layout resource ids from R.layout as static final ints with matching names. Three fields
 * (header_chat_profile, layout_chat_input and list_item_message_block) take inline initializers.
 * The other eighteen are blank finals assigned in the static block. All of it runs once, when the
 * class is initialized.
 */
package resources;

import com.evnelor.android.R;

public abstract class Layout2 {
    /**
     * Every blank final below needs exactly one assignment in the static block; a missing
     * assignment, or a missing R.layout entry, stops compilation.
     */
    public final static int activity_add_member;
    public final static int activity_chat_settings;
    public final static int list_item_mention;
    public final static int activity_chat_profile;
    public final static int layout_link_attachment;
    public final static int fragment_chat_list;
    public final static int fragment_join_request_list;
    public final static int activity_fullscreen_image;
    public final static int fragment_chat;
    public final static int content_main;
    public final static int fragment_create_chat;
    public final static int list_item_message;
    public final static int list_item_user;
    public final static int layout_coub_attachment;
    public final static int list_item_join_requests;
    /**
     * Set inline, so it must not also be assigned in the static block.
     */
    public final static int header_chat_profile = R.layout.header_chat_profile;
    public final static int content_chat_profile;
    public final static int recycler_view;
    public final static int list_item_chat;
    public final static int layout_chat_input = R.layout.layout_chat_input;
    public final static int list_item_message_block = R.layout.list_item_message_block;

    static {
        // Runs after the inline initializers declared above it; the order does not affect any
        // value, since no field reads another.
        activity_add_member = R.layout.activity_add_member;
        activity_chat_settings = R.layout.activity_chat_settings;
        list_item_mention = R.layout.list_item_mention;
        activity_chat_profile = R.layout.activity_chat_profile;
        layout_link_attachment = R.layout.layout_link_attachment;
        fragment_chat_list = R.layout.fragment_chat_list;
        fragment_join_request_list = R.layout.fragment_join_request_list;
        activity_fullscreen_image = R.layout.activity_fullscreen_image;
        fragment_chat = R.layout.fragment_chat;
        content_main = R.layout.content_main;
        fragment_create_chat = R.layout.fragment_create_chat;
        list_item_message = R.layout.list_item_message;
        list_item_user = R.layout.list_item_user;
        layout_coub_attachment = R.layout.layout_coub_attachment;
        list_item_join_requests = R.layout.list_item_join_requests;
        content_chat_profile = R.layout.content_chat_profile;
        recycler_view = R.layout.recycler_view;
        list_item_chat = R.layout.list_item_chat;
    }
}
