/*
 * Part of the stand-in for the app's back end (see stubserver.StubServer). The actions on one item
 * as core/service/CoubApi.java calls them: suggestions below an item page
 * (GET coubs/{permalink}/category_suggestions), dislikes (POST/DELETE dislikes), reposts to own
 * channels (POST recoubs with recoub_to_id, DELETE recoubs), bookmarks (POST/DELETE favourites),
 * abuse reports (POST abuses, DELETE abuses/{id}), deleting an own item (DELETE coubs/{id}),
 * pinning it to its channel (POST/DELETE channel_pinned_coubs), the appeal of a sensitive mark
 * (PUT coubs/{id}/appeal), who liked / reposted / remixed it
 * (GET action_subjects_data/coub_likes_list, recoubs_list, remixes/{id}/childs_channels), its
 * remixes (GET remixes/{id}/childs) and the shareable video (GET coubs/{permalink}/share_video_status).
 * Every write changes the state, and the item's next read shows it.
 */
package stubserver.areas;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import stubserver.Area;
import stubserver.Call;
import stubserver.HttpError;
import stubserver.Routes;
import stubserver.State;
import stubserver.Views;

public final class ItemRoutes implements Area {

    @Override
    public void register(Routes routes) {
        routes.get("coubs/{permalink}/category_suggestions", ItemRoutes::suggestions);
        routes.post("dislikes", call -> dislike(call, true));
        routes.delete("dislikes", call -> dislike(call, false));
        routes.post("recoubs", call -> recoub(call, call.queryInt("recoub_to_id"), true));
        routes.delete("recoubs", call -> recoub(call, call.queryInt("id"), false));
        routes.post("favourites", call -> bookmark(call, true));
        routes.delete("favourites", call -> bookmark(call, false));
        routes.post("abuses", ItemRoutes::flag);
        routes.delete("abuses/{id}", ItemRoutes::unflag);
        routes.delete("coubs/{id}", ItemRoutes::delete);
        routes.post("channel_pinned_coubs", call -> pin(call, true));
        routes.delete("channel_pinned_coubs", call -> pin(call, false));
        routes.put("coubs/{id}/appeal", ItemRoutes::appeal);
        routes.get("action_subjects_data/coub_likes_list", call -> {
            State.Coub coub = coub(call, required(call, "id"));
            return channels(call, coub.likes);
        });
        routes.get("action_subjects_data/recoubs_list", call -> {
            State.Coub coub = coub(call, required(call, "id"));
            return channels(call, coub.recoubs);
        });
        routes.get("remixes/{id}/childs_channels", call -> {
            State.Coub coub = coub(call, call.param("id"));
            Set<Integer> ids = new LinkedHashSet<>();
            for (State.Coub remix : call.state.remixesOf(coub.id)) {
                ids.add(remix.channel);
            }
            return channels(call, ids);
        });
        routes.get("remixes/{id}/childs", call -> {
            State.Coub coub = coub(call, call.param("id"));
            List<State.Coub> remixes = call.state.remixesOf(coub.id);
            remixes.sort(Comparator.<State.Coub>comparingLong(c -> c.createdAt).reversed());
            return Views.page(call, "coubs", remixes, c -> Views.coub(call, c));
        });
        routes.get("coubs/{permalink}/share_video_status", call -> {
            State.Coub coub = coub(call, call.param("permalink"));
            JsonObject o = new JsonObject();
            o.addProperty("status", "ready");
            o.addProperty("url", call.state.baseUrl + "media/coubs/" + coub.media + "/share.mp4");
            return o;
        });
    }

    /** Items sharing a community or a tag with the given one, most viewed first (CoubSuggestionAnswer). */
    private static Object suggestions(Call call) {
        State.Coub coub = coub(call, call.param("permalink"));
        List<State.Coub> related = new ArrayList<>();
        for (State.Coub c : call.state.coubs.values()) {
            if (c.id == coub.id) {
                continue;
            }
            boolean shared = false;
            for (int community : c.communities) {
                shared |= coub.communities.contains(community);
            }
            for (String tag : c.tags) {
                shared |= coub.tags.contains(tag);
            }
            if (shared) {
                related.add(c);
            }
        }
        related.sort(Comparator.<State.Coub>comparingInt(c -> c.views).reversed());
        int count = Math.max(1, call.queryInt("count", 10));
        int page = Math.max(1, call.queryInt("page", 1));
        JsonArray coubs = new JsonArray();
        for (int i = (page - 1) * count; i < Math.min(related.size(), page * count); i++) {
            State.Coub c = related.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("title", c.title);
            o.addProperty("views_count", c.views);
            o.addProperty("permalink", c.permalink);
            o.addProperty("image_url", call.state.baseUrl + "media/coubs/" + c.media + "/image_med.png");
            o.addProperty("image_width", 640);
            o.addProperty("image_height", 360);
            coubs.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("coubs", coubs);
        return o;
    }

    private static Object dislike(Call call, boolean dislike) {
        State.User user = call.requireViewer();
        State.Coub coub = coub(call, required(call, "id"));
        int channelId = ownChannel(call, user);
        if (dislike) {
            coub.dislikes.add(channelId);
            coub.likes.remove(channelId);
        } else {
            coub.dislikes.remove(channelId);
        }
        return Views.ok();
    }

    /** Reposts item id to (or takes it off) channel_id, one of the caller's own channels. */
    private static Object recoub(Call call, Integer id, boolean recoub) {
        State.User user = call.requireViewer();
        if (id == null) {
            throw HttpError.badRequest(recoub ? "recoub_to_id is required" : "id is required");
        }
        State.Coub coub = coub(call, String.valueOf(id));
        int channelId = ownChannel(call, user);
        if (recoub) {
            if (coub.channel == channelId) {
                throw HttpError.unprocessable("An item can't be reposted to its own channel");
            }
            coub.recoubs.add(channelId);
        } else {
            coub.recoubs.remove(channelId);
        }
        return Views.ok();
    }

    private static Object bookmark(Call call, boolean add) {
        State.User user = call.requireViewer();
        State.Coub coub = coub(call, required(call, "id"));
        if (add) {
            coub.bookmarkedBy.add(user.id);
        } else {
            coub.bookmarkedBy.remove(user.id);
        }
        return Views.ok();
    }

    /** An abuse report (AbuseStatus) on entity_id; one report per user and item. */
    private static Object flag(Call call) {
        State.User user = call.requireViewer();
        String reason = call.query("reason");
        if (reason == null || reason.isEmpty()) {
            throw HttpError.badRequest("reason is required");
        }
        State.Coub coub = coub(call, required(call, "entity_id"));
        Integer abuse = coub.flags.get(user.id);
        if (abuse == null) {
            abuse = call.state.nextId();
            coub.flags.put(user.id, abuse);
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", "ok");
        o.addProperty("abuse_id", abuse);
        return o;
    }

    /** Takes back the caller's report on the item whose number is in the path. */
    private static Object unflag(Call call) {
        State.User user = call.requireViewer();
        State.Coub coub = coub(call, call.param("id"));
        if (coub.flags.remove(user.id) == null) {
            throw HttpError.notFound("report on item " + coub.id);
        }
        return Views.ok();
    }

    private static Object delete(Call call) {
        State.User user = call.requireViewer();
        State.Coub coub = coub(call, call.param("id"));
        if (!State.owns(user, coub.channel)) {
            throw HttpError.forbidden("Not your item");
        }
        call.state.coubs.remove(coub.id);
        for (State.Channel channel : call.state.channels.values()) {
            if (channel.pinnedCoub != null && channel.pinnedCoub == coub.id) {
                channel.pinnedCoub = null;
            }
            channel.backgrounds.removeIf(id -> id == coub.id);
        }
        return Views.ok();
    }

    /** Pins coub_id to the top of channel_id (an own channel), or takes the pin off. */
    private static Object pin(Call call, boolean pin) {
        State.User user = call.requireViewer();
        State.Coub coub = coub(call, required(call, "coub_id"));
        int channelId = ownChannel(call, user);
        State.Channel channel = call.state.channel(channelId);
        if (pin) {
            if (coub.channel != channelId && !coub.recoubs.contains(channelId)) {
                throw HttpError.unprocessable("Only an item of the channel can be pinned");
            }
            channel.pinnedCoub = coub.id;
        } else if (channel.pinnedCoub != null && channel.pinnedCoub == coub.id) {
            channel.pinnedCoub = null;
        }
        return Views.ok();
    }

    /** The owner asks to lift the item's sensitive mark; a second appeal is refused. */
    private static Object appeal(Call call) {
        State.User user = call.requireViewer();
        State.Coub coub = coub(call, call.param("id"));
        if (!State.owns(user, coub.channel)) {
            throw HttpError.forbidden("Not your item");
        }
        if (coub.appealed) {
            throw HttpError.unprocessable("An appeal for this item was already sent");
        }
        coub.appealed = true;
        return Views.ok();
    }

    /** A page of channels (ChannelsResponse) in the given order. */
    static JsonObject channels(Call call, Iterable<Integer> ids) {
        List<State.Channel> list = new ArrayList<>();
        for (int id : ids) {
            State.Channel channel = call.state.channel(id);
            if (channel != null) {
                list.add(channel);
            }
        }
        return Views.page(call, "channels", list, ch -> Views.channel(call, ch));
    }

    /** channel_id when given (it must be the caller's own), else the caller's current channel. */
    static int ownChannel(Call call, State.User user) {
        int channelId = call.queryInt("channel_id", user.currentChannel);
        if (!State.owns(user, channelId)) {
            throw HttpError.forbidden("Not your channel");
        }
        return channelId;
    }

    private static String required(Call call, String name) {
        String value = call.query(name);
        if (value == null || value.isEmpty()) {
            throw HttpError.badRequest(name + " is required");
        }
        return value;
    }

    private static State.Coub coub(Call call, String idOrPermalink) {
        State.Coub c = call.state.coub(idOrPermalink);
        if (c == null) {
            throw HttpError.notFound("item " + idOrPermalink);
        }
        return c;
    }
}
