/*
 * Part of the stand-in for the app's back end (see StubServer). The JSON the app's models read
 * (com/evnelor/core/model: CoubVO, ChannelVO, UserVO, SessionVO; responses/CommunityResponse), made
 * from State as the signed-in user sees it, and the page envelope of list answers
 * (page, per_page, total_pages, total_count).
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.Function;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Static helpers that turn State records into Gson JSON as the caller sees it, where per-viewer
 * fields (like, favourite, flag, follows, subscriptions) come from Call.viewer() and its current
 * channel and are false or empty for a guest. The builders nest: session builds user, user builds
 * channel for each own channel, and channel builds channelBase plus, when backgrounds exist, the
 * last one as a coub. coub, channel, user and community end by copying the record's extra JSON
 * over the computed fields, so the seed can override any of them. page cuts a list into the paging
 * envelope, using page, per_page or page_of. Many flags and all media sizes are fixed values, not
 * read from State.
 */
public final class Views {

    private Views() {
    }

    /** The app parses dates as yyyy-MM-dd'T'HH:mm:ssZ (AppUtils.isoFormat). */
    public static String date(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    /** The channel the signed-in user acts as, or null for a guest. */
    public static State.Channel actingChannel(Call call) {
        State.User viewer = call.viewer();
        return viewer == null ? null : call.state.channel(viewer.currentChannel);
    }

    /** An item (CoubVO) as the caller sees it: like is set when the caller's channel likes it. */
    public static JsonObject coub(Call call, State.Coub c) {
        State s = call.state;
        State.Channel acting = actingChannel(call);
        String media = s.baseUrl + "media/coubs/" + c.media + "/";
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("type", "Coub::Simple");
        o.addProperty("permalink", c.permalink);
        o.addProperty("title", c.title);
        o.addProperty("channel_id", c.channel);
        o.add("channel", channelBase(call, s.channel(c.channel)));
        o.addProperty("created_at", date(c.createdAt));
        o.addProperty("published_at", date(c.createdAt));
        o.addProperty("published", true);
        o.addProperty("visibility_type", "public");
        o.addProperty("original_visibility_type", "public");
        o.addProperty("moderation_state", "approved");
        o.addProperty("views_count", c.views);
        o.addProperty("likes_count", c.likes.size());
        o.addProperty("like", acting != null && c.likes.contains(acting.id));
        o.addProperty("dislike", acting != null && c.dislikes.contains(acting.id));
        o.addProperty("dislikes_count", c.dislikes.size());
        o.addProperty("recoub", acting != null && c.recoubs.contains(acting.id));
        o.addProperty("recoubs_count", c.recoubs.size());
        JsonArray recoubedBy = new JsonArray();
        State.User viewer = call.viewer();
        if (viewer != null) {
            for (int own : viewer.channels) {
                if (c.recoubs.contains(own)) {
                    recoubedBy.add(own);
                }
            }
        }
        o.add("recoubs_by_users_channels", recoubedBy);
        o.addProperty("remixes_count", s.remixesOf(c.id).size());
        o.addProperty("favourite", viewer != null && c.bookmarkedBy.contains(viewer.id));
        o.addProperty("flag", viewer != null && c.flags.containsKey(viewer.id));
        State.Channel owner = s.channel(c.channel);
        o.addProperty("pinned", owner != null && owner.pinnedCoub != null && owner.pinnedCoub == c.id);
        o.addProperty("featured", c.featured);
        o.addProperty("cotd", false);
        o.addProperty("is_done", true);
        o.addProperty("is_repost", false);
        o.addProperty("editing_locked", false);
        o.addProperty("has_sound", true);
        o.addProperty("age_restricted", false);
        o.addProperty("age_restricted_by_admin", false);
        o.addProperty("not_safe_for_work", false);
        JsonArray tags = new JsonArray();
        for (int i = 0; i < c.tags.size(); i++) {
            JsonObject t = new JsonObject();
            t.addProperty("id", Math.abs(c.tags.get(i).hashCode()));
            t.addProperty("title", c.tags.get(i));
            t.addProperty("value", c.tags.get(i));
            tags.add(t);
        }
        o.add("tags", tags);
        JsonArray categories = new JsonArray();
        for (int id : c.communities) {
            State.Community community = s.communities.get(id);
            if (community != null) {
                categories.add(community(call, community));
            }
        }
        o.add("categories", categories);
        o.addProperty("picture", media + "picture.png");
        o.add("image_versions", versions(media + "image_%{version}.png", "micro", "tiny", "small", "med", "big"));
        o.add("first_frame_versions", versions(media + "first_frame_%{version}.png", "big", "med", "small"));
        JsonObject web = versions(media + "video_%{version}.%{type}", "big", "med", "small");
        JsonArray types = new JsonArray();
        types.add("mp4");
        web.add("types", types);
        JsonObject fileVersions = new JsonObject();
        fileVersions.add("web", web);
        JsonObject html5 = new JsonObject();
        html5.add("video", mediaVersions(media + "video_big.mp4", media + "video_med.mp4"));
        html5.add("audio", mediaVersions(media + "audio_high.mp3", media + "audio_mid.mp3"));
        fileVersions.add("html5", html5);
        o.add("file_versions", fileVersions);
        o.add("audio_versions", versions(media + "audio_%{version}.mp3", "high", "mid", "low"));
        o.add("site_w_h", pair(640, 360));
        JsonObject dimensions = new JsonObject();
        dimensions.add("big", pair(1280, 720));
        dimensions.add("med", pair(640, 360));
        dimensions.add("small", pair(320, 180));
        o.add("dimensions", dimensions);
        JsonObject blocks = new JsonObject();
        JsonArray remixedFrom = new JsonArray();
        State.Coub parent = c.remixOf == null ? null : s.coubs.get(c.remixOf);
        if (parent != null) {
            State.Channel parentChannel = s.channel(parent.channel);
            JsonObject block = new JsonObject();
            block.addProperty("id", parent.id);
            block.addProperty("type", "Coub::Simple");
            block.addProperty("title", parent.title);
            block.addProperty("image", s.baseUrl + "media/coubs/" + parent.media + "/image_med.png");
            block.addProperty("coub_permalink", parent.permalink);
            block.addProperty("coub_channel_title", parentChannel == null ? null : parentChannel.title);
            block.addProperty("coub_channel_permalink", parentChannel == null ? null : parentChannel.permalink);
            block.addProperty("coub_views_count", parent.views);
            block.addProperty("coub_likes_count", parent.likes.size());
            remixedFrom.add(block);
        }
        blocks.add("remixed_from_coubs", remixedFrom);
        blocks.add("external_raw_videos", new JsonArray());
        o.add("media_blocks", blocks);
        merge(o, c.extra);
        return o;
    }

    /** The short channel form inside an item (ChannelBaseVO). */
    public static JsonObject channelBase(Call call, State.Channel ch) {
        State s = call.state;
        JsonObject o = new JsonObject();
        o.addProperty("id", ch.id);
        o.addProperty("permalink", ch.permalink);
        o.addProperty("title", ch.title);
        o.addProperty("description", ch.description);
        // A channel without its own picture carries the server's default one (userpic-male.png).
        o.add("avatar_versions", versions(s.baseUrl + "media/avatars/"
                        + (ch.hasAvatar ? ch.permalink + "/%{version}.png" : "default/%{version}/userpic-male.png"),
                "tiny", "tiny_2x", "small", "small_2x", "medium", "medium_2x", "profile_pic", "profile_pic_new",
                "profile_pic_new_2x"));
        o.addProperty("followers_count", s.followersOf(ch.id).size());
        o.addProperty("following_count", ch.following.size());
        int views = 0;
        for (State.Coub c : s.coubs.values()) {
            if (c.channel == ch.id) {
                views += c.views;
            }
        }
        o.addProperty("views_count", views);
        JsonArray followedBy = new JsonArray();
        State.User viewer = call.viewer();
        if (viewer != null) {
            for (int own : viewer.channels) {
                State.Channel mine = s.channel(own);
                if (mine != null && mine.following.contains(ch.id)) {
                    followedBy.add(own);
                }
            }
        }
        o.add("follows_by_users_channels", followedBy);
        return o;
    }

    /** A channel (ChannelVO). */
    public static JsonObject channel(Call call, State.Channel ch) {
        State s = call.state;
        JsonObject o = channelBase(call, ch);
        int items = 0;
        int likes = 0;
        for (State.Coub c : s.coubs.values()) {
            if (c.channel == ch.id) {
                items++;
            }
            if (c.likes.contains(ch.id)) {
                likes++;
            }
        }
        int recoubs = 0;
        for (State.Coub c : s.coubs.values()) {
            if (c.recoubs.contains(ch.id)) {
                recoubs++;
            }
        }
        State.User viewer = call.viewer();
        o.addProperty("simple_coubs_count", items);
        o.addProperty("recoubs_count", recoubs);
        o.addProperty("stories_count", s.storiesCount.applyAsInt(ch.id));
        o.addProperty("likes_count", likes);
        o.addProperty("is_blocked", viewer != null && viewer.blocked.contains(ch.id));
        o.addProperty("hide_owner", false);
        o.addProperty("unread_notifications_count", 0);
        o.addProperty("channel_notifications_enabled", viewer != null && ch.notifiedUsers.contains(viewer.id));
        if (!ch.backgrounds.isEmpty()) {
            State.Coub cover = s.coubs.get(ch.backgrounds.get(ch.backgrounds.size() - 1));
            if (cover != null) {
                o.add("background_coub", coub(call, cover));
            }
        }
        o.addProperty("can_change_permalink", State.owns(call.viewer(), ch.id));
        JsonObject meta = new JsonObject();
        meta.addProperty("description", ch.description);
        for (Map.Entry<String, String> link : ch.links.entrySet()) {
            meta.addProperty(link.getKey(), link.getValue());
        }
        o.add("meta", meta);
        JsonArray auths = new JsonArray();
        State.User owner = s.users.get(ch.owner);
        if (owner != null && State.owns(call.viewer(), ch.id)) {
            for (State.Auth a : owner.authentications) {
                auths.add(authentication(owner, ch, a));
            }
        }
        o.add("authentications", auths);
        merge(o, ch.extra);
        return o;
    }

    /** The signed-in user (UserVO), with the API token, the current channel and all own channels. */
    public static JsonObject user(Call call, State.User u) {
        State s = call.state;
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("api_token", u.token);
        o.addProperty("permalink", u.permalink);
        o.addProperty("name", u.name);
        o.addProperty("email", u.email);
        o.addProperty("phone_number", u.phone);
        o.addProperty("created_at", date(u.createdAt));
        State.Channel current = s.channel(u.currentChannel);
        o.add("current_channel", current == null ? null : channel(call, current));
        JsonArray channels = new JsonArray();
        for (int id : u.channels) {
            State.Channel ch = s.channel(id);
            if (ch != null) {
                channels.add(channel(call, ch));
            }
        }
        o.add("channels", channels);
        JsonArray auths = new JsonArray();
        JsonArray providers = new JsonArray();
        for (State.Auth a : u.authentications) {
            auths.add(authentication(u, current, a));
            JsonObject p = new JsonObject();
            p.addProperty("id", a.id);
            p.addProperty("name", a.provider);
            p.addProperty("username", a.username != null ? a.username : "");
            providers.add(p);
        }
        o.add("authentications", auths);
        o.add("login_providers", providers);
        // The user's settings (UserVO.MetaInfo), empty until one is set: the app writes the settings it
        // changes into them.
        o.add("metainfo", new JsonObject());
        merge(o, u.extra);
        return o;
    }

    /**
     * The session (SessionVO): the user, the own channels, the channels that the current channel
     * follows (i_follow), and per own channel the ids it follows (total_i_follow, by permalink).
     */
    public static JsonObject session(Call call, State.User u) {
        State s = call.state;
        JsonObject user = user(call, u);
        JsonObject o = new JsonObject();
        o.add("user", user);
        o.add("channels", user.get("channels").deepCopy());
        JsonArray iFollow = new JsonArray();
        State.Channel current = s.channel(u.currentChannel);
        if (current != null) {
            for (int id : current.following) {
                iFollow.add(id);
            }
        }
        o.add("i_follow", iFollow);
        JsonObject total = new JsonObject();
        for (int id : u.channels) {
            State.Channel ch = s.channel(id);
            if (ch != null) {
                JsonArray ids = new JsonArray();
                for (int f : ch.following) {
                    ids.add(f);
                }
                total.add(ch.permalink, ids);
            }
        }
        o.add("total_i_follow", total);
        return o;
    }

    /** A community (CommunityResponse); i_subscribed for the signed-in user. */
    public static JsonObject community(Call call, State.Community c) {
        String images = call.state.baseUrl + "media/communities/" + c.permalink + "/";
        State.User viewer = call.viewer();
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("title", c.title);
        o.addProperty("permalink", c.permalink);
        o.addProperty("visible", true);
        o.addProperty("i_subscribed", viewer != null && c.subscribers.contains(viewer.id));
        o.addProperty("subscriptions_count", c.subscribers.size());
        o.addProperty("big_image_url", images + "big.png");
        o.addProperty("med_image_url", images + "med.png");
        o.addProperty("small_image_url", images + "small.png");
        o.add("description", c.description == null ? null : text(c.description));
        merge(o, c.extra);
        return o;
    }

    /**
     * One page of a list, in the envelope the app's PagedEnvelope reads. Query: page (from 1),
     * per_page, or page_of (an item id: the page that holds that item).
     */
    public static <T> JsonObject page(Call call, String key, List<T> all, Function<T, JsonElement> render) {
        int perPage = Math.max(1, call.queryInt("per_page", 10));
        int page = Math.max(1, call.queryInt("page", 1));
        Integer pageOf = call.queryInt("page_of");
        if (pageOf != null) {
            for (int i = 0; i < all.size(); i++) {
                Object item = all.get(i);
                if ((item instanceof State.Coub && ((State.Coub) item).id == pageOf)
                        || (item instanceof State.Channel && ((State.Channel) item).id == pageOf)) {
                    page = i / perPage + 1;
                }
            }
        }
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(all.size(), page * perPage); i++) {
            items.add(render.apply(all.get(i)));
        }
        JsonObject o = new JsonObject();
        o.addProperty("page", page);
        o.addProperty("per_page", perPage);
        o.addProperty("total_pages", (all.size() + perPage - 1) / perPage);
        o.addProperty("total_count", all.size());
        o.add(key, items);
        return o;
    }

    /** {"status": "ok"}, the SimpleStatus answer of a write. */
    public static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("status", "ok");
        return o;
    }

    private static JsonObject authentication(State.User u, State.Channel ch, State.Auth a) {
        JsonObject o = new JsonObject();
        o.addProperty("id", a.id);
        o.addProperty("provider", a.provider);
        o.addProperty("user_id", u.id);
        o.addProperty("channel_id", ch == null ? null : ch.id);
        o.addProperty("username_from_provider", a.username);
        return o;
    }

    private static JsonObject text(String value) {
        JsonObject o = new JsonObject();
        o.addProperty("description", value);
        return o;
    }

    private static JsonObject versions(String template, String... versions) {
        JsonObject o = new JsonObject();
        o.addProperty("template", template);
        JsonArray list = new JsonArray();
        for (String v : versions) {
            list.add(v);
        }
        o.add("versions", list);
        return o;
    }

    private static JsonObject mediaVersions(String high, String med) {
        JsonObject o = new JsonObject();
        JsonObject h = new JsonObject();
        h.addProperty("url", high);
        h.addProperty("size", 0);
        JsonObject m = new JsonObject();
        m.addProperty("url", med);
        m.addProperty("size", 0);
        o.add("high", h);
        o.add("med", m);
        return o;
    }

    private static JsonArray pair(int a, int b) {
        JsonArray o = new JsonArray();
        o.add(a);
        o.add(b);
        return o;
    }

    private static void merge(JsonObject into, JsonObject extra) {
        for (Map.Entry<String, JsonElement> e : extra.entrySet()) {
            into.add(e.getKey(), e.getValue().deepCopy());
        }
    }
}
