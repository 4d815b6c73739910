// Stand-in for the Mobile Ads SDK (see com.google.android.gms.ads.MobileAds).
package com.google.android.gms.ads;

public class AdListener {
  public void onAdLoaded() {
  }

  public void onAdFailedToLoad(int errorCode) {
  }

  public void onAdOpened() {
  }

  public void onAdClosed() {
  }

  public void onAdLeftApplication() {
  }

  public void onAdClicked() {
  }

  public void onAdImpression() {
  }
}
