// Stand-in for the Mobile Ads SDK (see com.google.android.gms.ads.MobileAds): every load ends,
// on the main thread, in onAdFailedToLoad(ERROR_CODE_NO_FILL), so there is never an ad to show.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
  private String adUnitId;
  private AdListener listener;

  public InterstitialAd(Context context) {
  }

  public void setAdUnitId(String adUnitId) {
    this.adUnitId = adUnitId;
  }

  public void setAdListener(AdListener listener) {
    this.listener = listener;
  }

  public void loadAd(AdRequest request) {
    new Handler(Looper.getMainLooper()).post(() -> {
      if (listener != null) {
        listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
      }
    });
  }

  public void show() {
  }
}
