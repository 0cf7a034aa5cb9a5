package app.resources2;

import kotlin.collections.CollectionsKt;

import java.util.List;

public final class CategoryIds {

    public static final CategoryIds instance = new CategoryIds();
    public static final List<Integer> categoryIds = CollectionsKt.listOf(new Integer[]{24, 79, 80});

    /**
     * Returns the shared static list itself, not a copy. Its elements are Integers, so lookups
     * need an Integer argument.
     */
    public final List<Integer> getCategoryIds() {
        return categoryIds;
    }

    /**
     * The communities that lists of communities leave out: the same shared list.
     */
    public static List<Integer> excludedIds() {
        return categoryIds;
    }
}
