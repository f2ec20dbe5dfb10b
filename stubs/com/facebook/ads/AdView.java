// Stand-in for the Facebook Audience Network banner (not served here; ad services are not
// rebuilt): an empty view that loads no ad and so takes no room.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * Extends View here, whereas Audience Network's AdView is a RelativeLayout.
 */
public class AdView extends View {
	public AdView(Context context, String placementId, AdSize size) {
		super(context);
	}

	public void loadAd() {
	}

	public void destroy() {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(0, 0);
	}
}
