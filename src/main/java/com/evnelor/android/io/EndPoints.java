/*
 * Builds absolute addresses for the evnelor.com HTTP API. buildPath prefixes a path with the host
 * string. All createUri overloads funnel into one method that joins path parts, URL-encodes query
 * pairs in UTF-8 and fixes the scheme, host and port. The createPageParam helpers produce the
 * query pairs passed to createUri for paged requests.
 */
package com.evnelor.android.io;

import app.util.StringUtils;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class EndPoints {
    private static final String HOST = "http://evnelor.com/";

    private static final String DEFAULT_SCHEME = "http";
    private static final String DEFAULT_HOST = "evnelor.com";
    private static final int DEFAULT_PORT = 80;
    public static final int FIRST_PAGE_NUMBER = 1;
    public static final String FOLLOWS = "api/v2/follows";
    public static final String AUTH_TWITTER = "auth/twitter";
    public static final String AUTH_FACEBOOK = "auth/facebook";
    public static final String AUTH_GOOGLE = "auth/google_oauth2";
    public static final String AUTH_VK = "auth/vkontakte";

    public static String buildPath(String path) {
        return HOST + path;
    }

    public static URI createUri(String pathParts) {
        return createUri(Arrays.asList(pathParts), new ArrayList<NameValuePair>());
    }

    public static URI createUri(List<String> pathParts) {
        return createUri(pathParts, new ArrayList<NameValuePair>());
    }

    public static URI createUri(String path, List<NameValuePair> params) {
        return createUri(Arrays.asList(path), params);
    }

    public static URI createUri(List<String> pathParts, List<NameValuePair> params) {
        // Returns null when URIUtils rejects the pieces, because the exception is only printed, so
        // callers must handle a null URI.
        URI uri = null;
        try {
            uri = URIUtils.createURI(DEFAULT_SCHEME, DEFAULT_HOST, DEFAULT_PORT,
                    joinPaths(pathParts, "/"),
                    URLEncodedUtils.format(params, "UTF-8"), null);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return uri;
    }

    private static String joinPaths(List<String> pathParts, String separator) {
        String path = StringUtils.join(pathParts, separator);
        // Only one trailing slash is removed. For example, ["api/v2", "follows/"] joins to
        // "api/v2/follows/" and becomes "api/v2/follows".
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        return path;
    }

    public static List<NameValuePair> createPageParam(int pageNumber) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The page argument is zero-based and sent one-based: pageNumber 0 becomes page=1, and 2
        // becomes page=3.
        params.add(new BasicNameValuePair("page", String.valueOf(pageNumber + 1)));
        return params;
    }

    public static List<NameValuePair> createPageParam(int pageNumber, int objectsPerPage) {
        // Appends per_page after page, so createPageParam(0, 20) gives page=1 and per_page=20.
        List<NameValuePair> result = createPageParam(pageNumber);
        result.add(new BasicNameValuePair("per_page", String.valueOf(objectsPerPage)));
        return result;
    }
}
