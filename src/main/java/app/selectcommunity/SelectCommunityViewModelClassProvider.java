/*
 * Static provider that supplies the fully qualified SelectCommunityViewModel class name, with null
 * rejected by checkNotNullFromProvides.
 */
package app.selectcommunity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class SelectCommunityViewModelClassProvider implements Factory {
    public static String provideViewModelClassName() {
        return Preconditions.checkNotNullFromProvides(SelectCommunityViewModelNames.getViewModelClassName());
    }
}
