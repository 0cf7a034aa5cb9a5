/*
 * Part of the stand-in for the app's back end (see stubserver.StubServer). Channel pages and what
 * is done to channels, as core/service/CoubApi.java and ChannelApi.kt call them: a channel's items
 * (GET timeline/channel/{id}, coubs_type simple / recoubs, and its likes, newest or
 * most liked first by order_by), following
 * (POST/DELETE follows: id is the followed channel, channel_id the caller's own one), the
 * notification bell (POST/DELETE channel_notifications_subscriptions), blocking
 * (POST channels/{id}/block_account, unblock_account), editing (PUT channels/update_info,
 * GET channels/validate_permalink), avatar and cover (POST channels/upload_avatar,
 * DELETE channels/delete_avatar, POST/DELETE channels/{id}/backgrounds,
 * PUT channels/{id}/backgrounds/set_previous), deleting (DELETE channels/delete_channel), creating
 * (POST channels), followers and followings (GET action_subjects_data/followers_list,
 * followings_list) and the featured channels (GET channels/featured_channels).
 */
package stubserver.areas;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import stubserver.Area;
import stubserver.Call;
import stubserver.HttpError;
import stubserver.Routes;
import stubserver.State;
import stubserver.Views;

public final class ChannelActionRoutes implements Area {

    private static final Pattern PERMALINK = Pattern.compile("[a-z0-9][a-z0-9_-]{2,29}");

    private static final Comparator<State.Coub> NEWEST =
            Comparator.<State.Coub>comparingLong(c -> c.createdAt).thenComparingInt(c -> c.id).reversed();
    private static final Comparator<State.Coub> MOST_LIKED =
            Comparator.<State.Coub>comparingInt(c -> c.likes.size()).reversed().thenComparing(NEWEST);

    @Override
    public void register(Routes routes) {
        routes.get("timeline/channel/{id}", ChannelActionRoutes::channelFeed);
        routes.get("timeline/channel/{id}/likes", call -> {
            State.Channel channel = channel(call, call.param("id"));
            List<State.Coub> items = new ArrayList<>();
            for (State.Coub c : call.state.coubs.values()) {
                if (c.likes.contains(channel.id)) {
                    items.add(c);
                }
            }
            items.sort("likes_count".equals(call.query("order_by")) ? MOST_LIKED : NEWEST);
            return Views.page(call, "coubs", items, c -> Views.coub(call, c));
        });
        routes.post("follows", call -> follow(call, true));
        routes.delete("follows", call -> follow(call, false));
        routes.post("channel_notifications_subscriptions", call -> bell(call, true));
        routes.delete("channel_notifications_subscriptions", call -> bell(call, false));
        routes.post("channels/{id}/block_account", call -> block(call, true));
        routes.post("channels/{id}/unblock_account", call -> block(call, false));
        routes.put("channels/update_info", ChannelActionRoutes::updateInfo);
        routes.get("channels/validate_permalink", call -> {
            JsonObject o = new JsonObject();
            o.addProperty("result", permalinkStatus(call, call.query("channel[permalink]"), null));
            return o;
        });
        routes.post("channels/upload_avatar", call -> {
            State.User user = call.requireViewer();
            State.Channel channel = own(call, user, call.field("channel[id]"));
            if (call.parts("channel[avatar]").isEmpty()) {
                throw HttpError.badRequest("channel[avatar] is required");
            }
            channel.hasAvatar = true;
            return Views.channel(call, channel);
        });
        routes.delete("channels/delete_avatar", call -> {
            State.User user = call.requireViewer();
            State.Channel channel = own(call, user, call.query("channel[id]"));
            channel.hasAvatar = false;
            return Views.channel(call, channel);
        });
        routes.post("channels/{id}/backgrounds", call -> {
            State.User user = call.requireViewer();
            State.Channel channel = own(call, user, call.param("id"));
            String coubUrl = call.query("background[coub]");
            if (coubUrl != null) {
                String permalink = coubUrl.substring(coubUrl.lastIndexOf('/') + 1);
                State.Coub coub = call.state.coub(permalink);
                if (coub == null) {
                    throw HttpError.notFound("item " + permalink);
                }
                channel.backgrounds.remove(Integer.valueOf(coub.id));
                channel.backgrounds.add(coub.id);
            } else if (call.parts("background[image]").isEmpty() && call.parts("image").isEmpty()) {
                throw HttpError.badRequest("background[coub] or an image is required");
            }
            return Views.ok();
        });
        routes.delete("channels/{id}/backgrounds", call -> {
            State.User user = call.requireViewer();
            own(call, user, call.param("id")).backgrounds.clear();
            return Views.ok();
        });
        routes.put("channels/{id}/backgrounds/set_previous", call -> {
            State.User user = call.requireViewer();
            State.Channel channel = own(call, user, call.param("id"));
            if (!channel.backgrounds.isEmpty()) {
                channel.backgrounds.remove(channel.backgrounds.size() - 1);
            }
            return Views.ok();
        });
        routes.delete("channels/delete_channel", ChannelActionRoutes::deleteChannel);
        routes.post("channels", ChannelActionRoutes::create);
        routes.get("action_subjects_data/followers_list", call -> {
            State.Channel channel = channel(call, required(call, "id"));
            List<Integer> ids = new ArrayList<>();
            for (State.Channel c : call.state.followersOf(channel.id)) {
                ids.add(c.id);
            }
            return ItemRoutes.channels(call, ids);
        });
        routes.get("action_subjects_data/followings_list", call -> {
            State.Channel channel = channel(call, required(call, "id"));
            return ItemRoutes.channels(call, channel.following);
        });
        routes.get("channels/featured_channels", ChannelActionRoutes::featured);
    }

    /** The channel's own items (coubs_type simple), its reposts (recoubs) or both, newest first. */
    private static Object channelFeed(Call call) {
        State.Channel channel = channel(call, call.param("id"));
        String type = call.query("coubs_type");
        boolean own = type == null || !type.equalsIgnoreCase("recoubs");
        boolean reposts = type == null || !type.equalsIgnoreCase("simples") && !type.equalsIgnoreCase("simple")
                && !type.equalsIgnoreCase("coubs");
        List<State.Coub> items = new ArrayList<>();
        for (State.Coub c : call.state.coubs.values()) {
            if (own && c.channel == channel.id || reposts && c.recoubs.contains(channel.id)) {
                items.add(c);
            }
        }
        items.sort(NEWEST);
        if (channel.pinnedCoub != null) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).id == channel.pinnedCoub) {
                    items.add(0, items.remove(i));
                }
            }
        }
        return Views.page(call, "coubs", items, c -> Views.coub(call, c));
    }

    private static Object follow(Call call, boolean follow) {
        State.User user = call.requireViewer();
        State.Channel target = channel(call, required(call, "id"));
        State.Channel mine = call.state.channel(ItemRoutes.ownChannel(call, user));
        if (follow) {
            if (target.id == mine.id) {
                throw HttpError.unprocessable("A channel can't follow itself");
            }
            mine.following.add(target.id);
        } else {
            mine.following.remove(target.id);
        }
        return Views.ok();
    }

    private static Object bell(Call call, boolean on) {
        State.User user = call.requireViewer();
        State.Channel channel = channel(call, required(call, "channel_id"));
        if (on) {
            channel.notifiedUsers.add(user.id);
        } else {
            channel.notifiedUsers.remove(user.id);
        }
        return Views.ok();
    }

    private static Object block(Call call, boolean block) {
        State.User user = call.requireViewer();
        State.Channel channel = channel(call, call.param("id"));
        if (State.owns(user, channel.id)) {
            throw HttpError.unprocessable("An own channel can't be blocked");
        }
        if (block) {
            user.blocked.add(channel.id);
            for (int own : user.channels) {
                State.Channel mine = call.state.channel(own);
                if (mine != null) {
                    mine.following.remove(channel.id);
                }
            }
        } else {
            user.blocked.remove(channel.id);
        }
        return new JsonObject();
    }

    /** The fields sent as parts; a new permalink needs the password, free and valid. Answers the channel. */
    private static Object updateInfo(Call call) {
        State.User user = call.requireViewer();
        State.Channel channel = own(call, user, call.field("id"));
        String permalink = call.field("channel[permalink]");
        boolean newPermalink = permalink != null && !permalink.equals(channel.permalink);
        if (newPermalink) {
            requirePassword(user, call.field("channel[password]"));
        }
        String title = call.field("channel[title]");
        if (title != null) {
            if (title.trim().isEmpty()) {
                throw HttpError.unprocessable("Title can't be blank").field("title", "can't be blank");
            }
            channel.title = title.trim();
        }
        if (newPermalink) {
            String status = permalinkStatus(call, permalink, channel);
            if (!status.equals("free")) {
                throw HttpError.unprocessable("Permalink is " + status).field("permalink", "is " + status);
            }
            channel.permalink = permalink;
        }
        String description = call.field("channel[description]");
        if (description != null) {
            channel.description = description;
        }
        for (String link : new String[]{"homepage", "youtube", "tumblr", "vimeo"}) {
            String value = call.field("channel[" + link + "]");
            if (value != null) {
                channel.links.put(link, value);
            }
        }
        for (String flag : new String[]{"autopost_coub_to_facebook", "autopost_recoub_to_facebook",
                "autopost_coub_to_twitter", "autopost_recoub_to_twitter", "autopost_coub_to_vkontakte",
                "autopost_recoub_to_vkontakte", "hide_owner"}) {
            String value = call.field("channel[" + flag + "]");
            if (value != null) {
                channel.extra.addProperty(flag, Boolean.parseBoolean(value));
            }
        }
        return Views.channel(call, channel);
    }

    /** free, taken or invalid; the channel's own permalink counts as free for it. */
    private static String permalinkStatus(Call call, String permalink, State.Channel self) {
        if (permalink == null || !PERMALINK.matcher(permalink).matches()) {
            return "invalid";
        }
        State.Channel holder = call.state.channelByPermalink(permalink);
        return holder == null || holder == self ? "free" : "taken";
    }

    /** Refuses a password that isn't the user's (a user signed up by a provider has none to check). */
    private static void requirePassword(State.User user, String password) {
        if (user.password != null && !user.password.equals(password)) {
            throw HttpError.unprocessable("Wrong password").field("password", "is invalid");
        }
    }

    /** Deletes an own channel that is not the user's only one; the password must match. */
    private static Object deleteChannel(Call call) {
        State.User user = call.requireViewer();
        State.Channel channel = own(call, user, call.query("id"));
        requirePassword(user, call.query("password"));
        if (user.channels.size() < 2) {
            throw HttpError.unprocessable("The only channel of an account can't be deleted");
        }
        user.channels.remove(Integer.valueOf(channel.id));
        if (user.currentChannel == channel.id) {
            user.currentChannel = user.channels.get(0);
        }
        call.state.channels.remove(channel.id);
        call.state.coubs.values().removeIf(c -> c.channel == channel.id);
        for (State.Channel other : call.state.channels.values()) {
            other.following.remove(channel.id);
        }
        for (State.Coub c : call.state.coubs.values()) {
            c.likes.remove(channel.id);
            c.dislikes.remove(channel.id);
            c.recoubs.remove(channel.id);
        }
        return new JsonObject();
    }

    /** A new channel of the caller, titled channel[title] (EditChannelResponse). */
    private static Object create(Call call) {
        State.User user = call.requireViewer();
        String title = call.field("channel[title]");
        if (title == null || title.trim().isEmpty()) {
            throw HttpError.unprocessable("Title can't be blank").field("title", "can't be blank");
        }
        State.Channel channel = new State.Channel();
        channel.id = call.state.nextId();
        channel.owner = user.id;
        channel.title = title.trim();
        String base = title.trim().toLowerCase().replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", "");
        if (base.length() < 3) {
            base = "channel-" + channel.id;
        }
        String permalink = base;
        for (int n = 2; call.state.channelByPermalink(permalink) != null; n++) {
            permalink = base + "-" + n;
        }
        channel.permalink = permalink;
        channel.description = "";
        channel.hasAvatar = false;
        channel.extra.addProperty("hide_owner", "true".equals(call.field("channel[hide_owner]")));
        call.state.channels.put(channel.id, channel);
        user.channels.add(channel.id);
        JsonObject o = new JsonObject();
        o.add("channel", Views.channel(call, channel));
        return o;
    }

    /** Channels that are not the caller's, most followed first (FeaturedChannelsResponse). */
    private static Object featured(Call call) {
        State.User viewer = call.viewer();
        List<State.Channel> list = new ArrayList<>();
        for (State.Channel c : call.state.channels.values()) {
            if (!State.owns(viewer, c.id) && (viewer == null || !viewer.blocked.contains(c.id))) {
                list.add(c);
            }
        }
        list.sort(Comparator.<State.Channel>comparingInt(c -> call.state.followersOf(c.id).size()).reversed()
                .thenComparingInt(c -> c.id));
        State.Channel acting = Views.actingChannel(call);
        int perPage = Math.max(1, call.queryInt("per_page", 10));
        int page = Math.max(1, call.queryInt("page", 1));
        JsonArray channels = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(list.size(), page * perPage); i++) {
            State.Channel c = list.get(i);
            JsonObject o = Views.channel(call, c);
            o.addProperty("kind", "channel");
            o.addProperty("follow_flag", acting != null && acting.following.contains(c.id));
            channels.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("channels", channels);
        return o;
    }

    private static State.Channel own(Call call, State.User user, String id) {
        if (id == null || id.isEmpty()) {
            throw HttpError.badRequest("channel id is required");
        }
        State.Channel channel = channel(call, id);
        if (!State.owns(user, channel.id)) {
            throw HttpError.forbidden("Not your channel");
        }
        return channel;
    }

    private static String required(Call call, String name) {
        String value = call.query(name);
        if (value == null || value.isEmpty()) {
            throw HttpError.badRequest(name + " is required");
        }
        return value;
    }

    private static State.Channel channel(Call call, String idOrPermalink) {
        State.Channel c = call.state.channel(idOrPermalink);
        if (c == null) {
            throw HttpError.notFound("channel " + idOrPermalink);
        }
        return c;
    }
}
