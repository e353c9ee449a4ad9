package net.garvotro.libedutto.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Tells the screen parts of one class to refresh: a local broadcast under that class's name.
 */
public class RefreshNotifier {
    private static final RefreshNotifier INSTANCE = new RefreshNotifier();

    public static RefreshNotifier getInstance() {
        return INSTANCE;
    }

    /** The data, when there is some, travels as the broadcast's extras. */
    public void send(Context context, Class<?> target, Bundle data) {
        Intent intent = new Intent(target.getName());
        if (data != null) {
            intent.putExtras(data);
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public void register(Context context, Class<?> target, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(target.getName()));
    }

    public void unregister(Context context, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }
}
