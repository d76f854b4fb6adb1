/*
 * Keeps one banner ad view for the whole app through a lazily created singleton. getAdView builds
 * the view and starts loading it on the first call. Later calls detach it from its current parent
 * and return the same view, so it can be added to another layout.
 */
package com.fenraren.pocketchess;

import android.content.Context;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdHelper {

	private static AdHelper instance=null;
	private AdView adView;

	protected AdHelper() {

	}

	public static AdHelper getInstance() {
		if(instance == null) {
			instance = new AdHelper();
		}
		return instance;
	}

	public boolean isLayoutAlreadyParent(LinearLayout theLayout) {
		// Requires getAdView to have been called first, since adView is null until then.
		return adView.getParent() == theLayout;
	}

	public AdView getAdView(Context theContext) {

		if ( adView != null ) {
			// A view can have only one parent, so it is removed from the old one before being
			// returned; that parent must be a LinearLayout for the cast.
			if ( adView.getParent() != null ) {
				((LinearLayout)adView.getParent()).removeView(adView);
			}
			return adView;
		}

		adView=new AdView(theContext);
		adView.setAdUnitId("YOUR_AD_UNIT_ID"); //your admob unit id
		adView.setAdSize(AdSize.BANNER);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		adView.setLayoutParams(param);
		AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
		adView.loadAd(adRequest);

		return adView;
	}

	/**
	 * Loads a fresh request into the given view, which need not be the cached one.
	 */
	public void startRequestsOnAdView(AdView theAdView) {
		AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
		theAdView.loadAd(adRequest);
	}


}
