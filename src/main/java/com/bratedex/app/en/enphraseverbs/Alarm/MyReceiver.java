/*
 * On any broadcast it shows a phrase notification through PhraseNotifier, printing rather than
 * rethrowing any exception.
 */
package com.bratedex.app.en.enphraseverbs.Alarm;

import notifications.PhraseNotifier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyReceiver  extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        try{
            PhraseNotifier.showPhraseNotification(context);
        }catch (Exception ex){ex.printStackTrace();}
    }
}
