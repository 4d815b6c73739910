// Stand-in for Umeng's MobclickAgent (com.umeng.umsdk:common): the real SDK's classes fail
// bytecode verification under Robolectric. An event goes to the log under the tag
// "MobclickAgent" instead of Umeng's servers.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
  private static final String TAG = "MobclickAgent";

  public static void onEvent(Context context, String eventId) {
    Log.i(TAG, eventId);
  }

  public static void setScenarioType(Context context, EScenarioType type) {
    Log.i(TAG, "scenario " + type);
  }

  public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
    Log.i(TAG, eventId + " " + map);
  }

  public enum EScenarioType { E_UM_NORMAL }
}
