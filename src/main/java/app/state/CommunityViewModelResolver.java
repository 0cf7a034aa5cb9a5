/*
 * Supplies the community view-model class name through Dagger's non-null check, which throws on
 * null; since the source is a literal, the check returns it unchanged.
 */
package app.state;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class CommunityViewModelResolver implements Factory {
    public static String resolveCommunityViewModel() {
        // Passes the class-name literal through Preconditions.
        return Preconditions.checkNotNullFromProvides(CommunityViewModelName.communityViewModelClassName());
    }
}
