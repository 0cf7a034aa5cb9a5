/*
 * Exposes how many items an implementer currently holds.
 */
package app.feed3;

public interface ItemCounter {

    int getItemCount();
}
