/*
 * Process-wide holder for one DrawerLayout so other screens can open its start-side drawer;
 * setHiddenMenu must run before openHiddenMenu, which dereferences the stored layout.
 */
package com.evvanex.professor.view.activty;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;

public class NavigationController {

    private static NavigationController instance = new NavigationController();
    private DrawerLayout mDrawerLayout;

    public static NavigationController getInstance() {return instance;}


    public void setHiddenMenu(DrawerLayout drawerLayout) {
        mDrawerLayout = drawerLayout;
    }

    public void openHiddenMenu() {
        if(!mDrawerLayout.isDrawerOpen(Gravity.START))
            mDrawerLayout.openDrawer(Gravity.START);
    }
}
