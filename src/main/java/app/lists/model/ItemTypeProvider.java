/*
 * Implementers report their list item type as one integer.
 */
package app.lists.model;

public interface ItemTypeProvider {
	int getItemType();
}
