// Stand-in for the ad SDK's start-up listener (the ad SDK is not served); see README.
package com.pesonal.adsdk;

import org.json.JSONObject;

public interface getDataListner {
    void onsuccess();

    void onUpdate(String update_link);

    void onRedirect(String redirect_link);

    void reloadActivity();

    void ongetExtradata(JSONObject jsonObject);
}
