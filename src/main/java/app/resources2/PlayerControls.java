/*
 * Declares index, selection, enabled and display-mode access, plus three RxJava Observable
 * streams, two of Integer and one of Boolean.
 */
package app.resources2;

import io.reactivex.Observable;

public interface PlayerControls {

	int getCount();

	int getIndex();

	void setSelected(boolean selected);

	void setSelectedIndex(int position);

	Observable<Integer> getFirstSection();

	Observable<Integer> getSecondSection();

	Observable<Boolean> getThirdSection();

	boolean isEnabled();

	void setDisplayMode(int displayMode);
}
