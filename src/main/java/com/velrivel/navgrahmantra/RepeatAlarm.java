/*
 * Starts MantraActivity with "Alarm" set to true whenever the receiver gets a broadcast, which
 * makes that activity read the stored page and repeat count.
 */
package com.velrivel.navgrahmantra;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class RepeatAlarm extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    	Intent mantraIntent = new Intent(context, MantraActivity.class);
        mantraIntent.putExtra("Alarm", true);
        // FLAG_ACTIVITY_NEW_TASK is needed because the receiver's context is not an activity.
        mantraIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        context.startActivity(mantraIntent);
    }
}
