// Stand-in for the APK expansion downloader library's BroadcastDownloaderClient
// (com.google.android.vending.expansion.downloader.impl), which no registry serves: while registered, it hands
// the states that DownloaderService broadcasts to onDownloadStateChanged.
package com.google.android.vending.expansion.downloader.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.google.android.vending.expansion.downloader.IDownloaderClient;

public abstract class BroadcastDownloaderClient implements IDownloaderClient {

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onDownloadStateChanged(intent.getIntExtra(DownloaderService.EXTRA_STATE, -1));
        }
    };

    public void register(Context context) {
        IntentFilter filter = new IntentFilter(DownloaderService.ACTION_STATE_CHANGED);
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(mReceiver, filter);
        }
    }

    public void unregister(Context context) {
        context.unregisterReceiver(mReceiver);
    }
}
