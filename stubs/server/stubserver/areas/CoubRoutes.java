/*
 * Part of the stand-in for the app's back end (see stubserver.StubServer). Single items and likes
 * as core/service/CoubApi.java calls them: an item by number or permalink (GET coubs/{id}), items
 * by permalinks (GET coubs?permalinks=a,b), and liking (POST likes / DELETE likes with id and
 * channel_id), which changes the item's likes in the state.
 */
package stubserver.areas;

import java.util.ArrayList;
import java.util.List;

import stubserver.Area;
import stubserver.Call;
import stubserver.HttpError;
import stubserver.Routes;
import stubserver.State;
import stubserver.Views;

public final class CoubRoutes implements Area {

    @Override
    public void register(Routes routes) {
        routes.get("coubs/{id}", call -> Views.coub(call, coub(call, call.param("id"))));
        routes.get("coubs", call -> {
            List<State.Coub> items = new ArrayList<>();
            String permalinks = call.query("permalinks");
            if (permalinks != null) {
                for (String permalink : permalinks.split(",")) {
                    State.Coub c = call.state.coub(permalink.trim());
                    if (c != null) {
                        items.add(c);
                    }
                }
            }
            return Views.page(call, "coubs", items, c -> Views.coub(call, c));
        });
        routes.post("likes", call -> like(call, true));
        routes.delete("likes", call -> like(call, false));
    }

    /** Likes or unlikes item id for channel_id, one of the caller's own channels. */
    private static Object like(Call call, boolean like) {
        State.User user = call.requireViewer();
        if (user.extra.has("like_banned") && user.extra.get("like_banned").getAsBoolean()) {
            throw HttpError.forbidden("Liking is not allowed for this account");
        }
        Integer id = call.queryInt("id");
        if (id == null) {
            throw HttpError.badRequest("id is required");
        }
        int channelId = call.queryInt("channel_id", user.currentChannel);
        if (!State.owns(user, channelId)) {
            throw HttpError.forbidden("Not your channel");
        }
        State.Coub coub = coub(call, String.valueOf(id));
        if (like) {
            coub.likes.add(channelId);
        } else {
            coub.likes.remove(channelId);
        }
        return Views.ok();
    }

    private static State.Coub coub(Call call, String idOrPermalink) {
        State.Coub c = call.state.coub(idOrPermalink);
        if (c == null) {
            throw HttpError.notFound("item " + idOrPermalink);
        }
        return c;
    }
}
