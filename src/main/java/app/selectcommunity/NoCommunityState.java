/*
 * A single shared CommunityItem that stands for no community, built from -1, two nulls, and string
 * resources named for a title and a subtitle.
 */
package app.selectcommunity;

import app.resources2.StringResources;
import app.text.TextResource;

public final class NoCommunityState extends CommunityItem {
    public static final NoCommunityState INSTANCE = new NoCommunityState();

    public NoCommunityState() {
        super(-1, null, new TextResource.StringResource(StringResources.no_community_title), new TextResource.StringResource(StringResources.no_community_subtitle), null);
    }
}
