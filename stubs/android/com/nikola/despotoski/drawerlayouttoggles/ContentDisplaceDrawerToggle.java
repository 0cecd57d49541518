// Stand-in for ContentDisplaceDrawerToggle (com.nikola.despotoski.drawerlayouttoggles): moves the content view aside as the drawer opens.
package com.nikola.despotoski.drawerlayouttoggles;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

public class ContentDisplaceDrawerToggle extends DrawerLayout.SimpleDrawerListener {
	private View contentView;
	private int direction;

	public ContentDisplaceDrawerToggle(Activity activity, DrawerLayout drawerLayout, int contentViewId, int drawerGravity) {
		contentView = drawerLayout.findViewById(contentViewId);
		direction = (drawerGravity & Gravity.LEFT) == Gravity.LEFT ? 1 : -1;
	}

	@Override
	public void onDrawerSlide(View drawerView, float slideOffset) {
		contentView.setTranslationX(direction * drawerView.getWidth() * slideOffset);
	}
}
