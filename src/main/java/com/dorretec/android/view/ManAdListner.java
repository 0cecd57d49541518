/*
 * Callbacks reporting a view's chargeable banner flag or an error code.
 */
package com.dorretec.android.view;

import android.view.View;

public interface ManAdListner {	

	public void onChargeableBannerType(View v, boolean chargeable);

	public void onFailedToReceive(View v, int ErrorCode);


}
