/*
 * Relays call-state changes as new broadcasts: the "state" extra is compared with the three
 * TelephonyManager states, and each match sends its own action string for ringing, off-hook or
 * idle.
 */
package com.alnenor.lovekeypadlockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

public class PhoneCallReceiver extends BroadcastReceiver {



    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // If the extra is missing, state is null and equals throws; the catch prints the trace
            // and nothing is sent.
            String state = intent.getStringExtra("state");
            if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                context.sendBroadcast(new Intent("com.eagle.locker.RINGING"));
            }
            if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                context.sendBroadcast(new Intent("com.eagle.locker.OFFHOOK"));
            }
            if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                context.sendBroadcast(new Intent("com.eagle.locker.IDLE"));
            }
        } catch (Exception e) {
           e.printStackTrace();
        }

    }


}
