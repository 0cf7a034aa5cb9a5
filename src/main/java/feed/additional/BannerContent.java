/*
 * Wraps a MobileBanner as additional feed content whose item type is always BANNER.
 */
package feed.additional;

import com.evnelor.core.entities.MobileBanner;
import com.evnelor.core.model.feed.AdditionalContent;
import com.evnelor.core.model.feed.FeedItem;

public final class BannerContent extends AdditionalContent {

    public static final int BANNER_TYPE = MobileBanner.$stable;

    /**
     * Set once in the constructor and readable either directly or through getBanner.
     */
    public final MobileBanner banner;

    public BannerContent(MobileBanner banner) {
        super(0);
        this.banner = banner;
    }

    public final MobileBanner getBanner() {
        return banner;
    }

    @Override
    public FeedItem.Type getItemType() {
        return FeedItem.Type.BANNER;
    }
}
