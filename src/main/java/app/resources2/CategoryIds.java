package app.resources2;

import eo.CollectionUtils;

import java.util.List;

public final class CategoryIds {

    public static final CategoryIds instance = new CategoryIds();
    public static final List categoryIds = CollectionUtils.listOf(new Integer[]{24, 79, 80});

    /**
     * Returns the shared static list itself, not a copy. Its elements are Integers, so lookups
     * need an Integer argument.
     */
    public final List getCategoryIds() {
        return categoryIds;
    }
}
