// Stand-in for the Mobile Ads SDK (see com.google.android.gms.ads.MobileAds).
package com.google.android.gms.ads;

public class AdRequest {
  /** The answer of a request that found no ad to show. */
  public static final int ERROR_CODE_NO_FILL = 3;

  public static class Builder {
    public AdRequest build() {
      return new AdRequest();
    }
  }
}
