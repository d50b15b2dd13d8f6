// Stand-in for DroidNet (the library is not served); see README.
// Reports the real connectivity from ConnectivityManager to each listener, posted after the add call returns.
package com.droidnet;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import java.util.HashSet;
import java.util.Set;

public class DroidNet {
    private static final DroidNet INSTANCE = new DroidNet();
    private final Set<DroidListener> listeners = new HashSet<>();

    public static DroidNet getInstance() {
        return INSTANCE;
    }

    public void addInternetConnectivityListener(final DroidListener listener) {
        listeners.add(listener);
        // Each add call reports once, posted to the main looper; later network changes reach no
        // listener in this stub, unlike DroidNet, which notifies its listeners when connectivity
        // changes.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Context context = listener instanceof Fragment ? ((Fragment) listener).getContext() : (Context) listener;
                if (context != null && listeners.contains(listener)) {
                    ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo info = manager.getActiveNetworkInfo();
                    listener.onInternetConnectivityChanged(info != null && info.isConnected());
                }
            }
        });
    }

    public void removeInternetConnectivityChangeListener(DroidListener listener) {
        listeners.remove(listener);
    }
}
