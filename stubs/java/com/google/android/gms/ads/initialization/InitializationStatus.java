// Stand-in for the Mobile Ads SDK (see com.google.android.gms.ads.MobileAds).
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
