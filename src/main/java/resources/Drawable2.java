/*
 * Mirrors drawable resource ids from R.drawable as static final ints with the same names: four are
 * set inline and three in the static block.
 */
package resources;

import com.evnelor.android.R;

public abstract class Drawable2 {
    public final static int ic_add_member;
    public final static int ic_arrow_bottom_black_32dp = R.drawable.ic_arrow_bottom_black_32dp;
    public final static int ic_share_new = R.drawable.ic_share_new;

    public final static int unread_messages_dot;
    public final static int unread_messages_dot_muted;
    public final static int ic_warning = R.drawable.ic_warning;
    public final static int round_corners_full = R.drawable.round_corners_full;

    static {
        // Each of the three blank finals needs exactly one assignment here, or the class fails to
        // compile.
        ic_add_member = R.drawable.ic_add_member;
        unread_messages_dot = R.drawable.unread_messages_dot;
        unread_messages_dot_muted = R.drawable.unread_messages_dot_muted;
    }
}
