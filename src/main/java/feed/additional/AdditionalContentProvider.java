/*
 * Decides per FeedInfo whether extra content should show, and builds that content from the same
 * FeedInfo.
 */
package feed.additional;

import com.evnelor.core.model.feed.AdditionalContent;
import com.evnelor.core.model.feed.FeedInfo;

public interface AdditionalContentProvider {

    boolean shouldShow(final FeedInfo feedInfo);

    AdditionalContent createContent(final FeedInfo feedInfo);
}
