// Stand-in for the ad SDK's interstitial manager (the ad SDK is not served); see README.
// It shows no ad and hands straight on to the caller's callback.
package com.pesonal.adsdk;

import android.content.Context;

public class AppManage {
    private static final AppManage INSTANCE = new AppManage();

    public interface MyCallback {
        void callbackCall();
    }

    public static AppManage getInstance(Context context) {
        return INSTANCE;
    }

    public void show_INTERSTIAL(Context context, MyCallback callback) {
        callback.callbackCall();
    }

    public void show_INTERSTIAL(Context context, boolean counted, MyCallback callback) {
        callback.callbackCall();
    }
}
