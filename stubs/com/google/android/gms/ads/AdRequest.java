// Stand-in for Google's ads library (com.google.android.gms.ads), which no registry here serves:
// only the members AdHelper calls. It requests nothing.
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {

		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
