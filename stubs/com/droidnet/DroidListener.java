// Stand-in for DroidNet's listener (the library is not served); see README.
package com.droidnet;

public interface DroidListener {
    void onInternetConnectivityChanged(boolean isConnected);
}
