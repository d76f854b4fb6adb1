// Stand-in for Google's ads library (com.google.android.gms.ads), which no registry here serves:
// only the members AdHelper calls.
package com.google.android.gms.ads;

public class AdSize {

	public static final AdSize BANNER = new AdSize();
}
