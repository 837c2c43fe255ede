/*
 * On every broadcast it receives, whatever the action, recomputes the process-wide
 * Constants.IS_INTERNET flag from the active network.
 */
package com.miterex.girlsfun.cutg_pparsing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Keeps Constants.IS_INTERNET current when the network changes.
 */
public class CheckConnectivity extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Constants.IS_INTERNET = new ConnectionDetector(context).isConnectingToInternet();
    }
}
