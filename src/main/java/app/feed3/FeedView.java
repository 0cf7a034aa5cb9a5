/*
 * View contract for showing and hiding a loading indicator.
 */
package app.feed3;

public interface FeedView {

    void showLoading();

    void hideLoading();
}
