// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): only named as a field type.
package com.google.android.gms.ads;

public class NativeExpressAdView {
}
