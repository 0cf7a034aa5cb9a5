/*
 * Contract for opening and closing a host's drawers and for adding or removing DrawerLayout
 * listeners that observe them.
 */
package app.resources2;

import androidx.drawerlayout.widget.DrawerLayout;

public interface DrawerController {
    public void openDrawers();
    public void closeDrawers();
    public void addDrawerListener(DrawerLayout.DrawerListener drawerListener);
    public void removeDrawerListener(DrawerLayout.DrawerListener drawerListener);
}
