/*
 * Part of the stand-in for the app's back end (see stubserver.StubServer). The media files that
 * item, avatar and community URLs point to (GET /media/...): a file of that path under stubs/data/media
 * when there is one, else for an image the plain placeholder image stubs/data/media/placeholder.png.
 */
package stubserver.areas;

import java.io.IOException;
import java.io.InputStream;

import stubserver.Area;
import stubserver.Call;
import stubserver.HttpError;
import stubserver.Routes;

public final class MediaRoutes implements Area {

    @Override
    public void register(Routes routes) {
        routes.get("/media/{path...}", MediaRoutes::file);
    }

    private static Object file(Call call) throws IOException {
        String path = call.param("path");
        if (path.contains("..")) {
            throw HttpError.notFound(path);
        }
        byte[] bytes = read("media/" + path);
        if (bytes == null && (path.endsWith(".png") || path.endsWith(".jpg"))) {
            bytes = read("media/placeholder.png");
            path = "placeholder.png";
        }
        if (bytes == null) {
            throw HttpError.notFound(path);
        }
        return new Routes.Reply(200, type(path), bytes);
    }

    private static byte[] read(String resource) throws IOException {
        try (InputStream in = MediaRoutes.class.getClassLoader().getResourceAsStream(resource)) {
            return in == null ? null : in.readAllBytes();
        }
    }

    private static String type(String path) {
        if (path.endsWith(".png")) {
            return "image/png";
        } else if (path.endsWith(".jpg")) {
            return "image/jpeg";
        } else if (path.endsWith(".mp4")) {
            return "video/mp4";
        } else if (path.endsWith(".mp3")) {
            return "audio/mpeg";
        }
        return "application/octet-stream";
    }
}
