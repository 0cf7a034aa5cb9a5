/*
 * Feed filter choices, each holding the query value it sends; toString returns that value, which
 * is empty for ALL.
 */
package app.feed3;

public enum FeedFilter {

    ALL(""), COUBS("simples"), RECOUBS("recoubs");

    public final String queryValue;

    FeedFilter(final String queryValue) {
        this.queryValue = queryValue;
    }

    public static FeedFilter[] getAllFilters() {
        return new FeedFilter[] { ALL, COUBS, RECOUBS };
    }

    @Override
    public String toString() {
        return queryValue;
    }
}
