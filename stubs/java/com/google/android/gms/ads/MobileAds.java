// Stand-in for Google's Mobile Ads SDK (play-services-ads), an ad service that is not rebuilt
// here: it initialises at once and never fills an ad.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
  public static void initialize(Context context, OnInitializationCompleteListener listener) {
    listener.onInitializationComplete(new InitializationStatus());
  }
}
