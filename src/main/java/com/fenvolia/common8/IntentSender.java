/*
 * Hands the intent unchanged to the given context's startService and ignores the returned
 * component.
 */
package com.fenvolia.common8;

import android.content.Context;
import android.content.Intent;

public class IntentSender {
    public static void startService(Context context, Intent intent) {
        context.startService(intent);
    }
}
