/*
 * Part of the stand-in for the app's back end (see stubserver.StubServer). The shareable video
 * file of an item, the one GET coubs/{permalink}/share_video_status (ItemRoutes) points to when it
 * is ready: GET /media/coubs/{media}/share.mp4, a few stand-in bytes for a known item.
 */
package stubserver.areas;

import java.nio.charset.StandardCharsets;

import stubserver.Area;
import stubserver.Call;
import stubserver.HttpError;
import stubserver.Routes;
import stubserver.State;

public final class ShareRoutes implements Area {

    @Override
    public void register(Routes routes) {
        routes.get("/media/coubs/{media}/share.mp4", ShareRoutes::shareVideo);
    }

    private static Object shareVideo(Call call) {
        String media = call.param("media");
        for (State.Coub c : call.state.coubs.values()) {
            if (media.equals(c.media)) {
                return new Routes.Reply(200, "video/mp4",
                        ("stand-in share video of " + media).getBytes(StandardCharsets.UTF_8));
            }
        }
        throw HttpError.notFound("media " + media);
    }
}
