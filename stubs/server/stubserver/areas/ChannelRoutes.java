/*
 * Part of the stand-in for the app's back end (see stubserver.StubServer). Channels as
 * core/service/CoubApi.java reads them: by number (GET channels/{id}), by permalink
 * (GET channels/{permalink}/by_permalink) and an own channel for editing
 * (GET channels/{id}/edit, answered as {"channel": ...}).
 */
package stubserver.areas;

import com.google.gson.JsonObject;

import stubserver.Area;
import stubserver.Call;
import stubserver.HttpError;
import stubserver.Routes;
import stubserver.State;
import stubserver.Views;

public final class ChannelRoutes implements Area {

    @Override
    public void register(Routes routes) {
        routes.get("channels/{id}", call -> {
            State.Channel channel = call.state.channel(call.paramInt("id"));
            if (channel == null) {
                throw HttpError.notFound("channel " + call.param("id"));
            }
            return Views.channel(call, channel);
        });
        routes.get("channels/{permalink}/by_permalink", call -> {
            State.Channel channel = call.state.channelByPermalink(call.param("permalink"));
            if (channel == null) {
                throw HttpError.notFound("channel " + call.param("permalink"));
            }
            return Views.channel(call, channel);
        });
        routes.get("channels/{id}/edit", call -> {
            State.User user = call.requireViewer();
            State.Channel channel = call.state.channel(call.param("id"));
            if (channel == null) {
                throw HttpError.notFound("channel " + call.param("id"));
            }
            if (!State.owns(user, channel.id)) {
                throw HttpError.forbidden("Not your channel");
            }
            JsonObject o = new JsonObject();
            o.add("channel", Views.channel(call, channel));
            return o;
        });
    }
}
