package com.fenvolia.common8;

import android.app.PendingIntent;
import android.app.RemoteInput;
import android.os.Bundle;

/**
 * The inline-reply target of a posted notification: its remote inputs, the extras to answer with
 * and the intent that takes the answer.
 */
public class ReplyInfo {
    public final RemoteInput[] remoteInputs;
    public final Bundle extras;
    public final PendingIntent actionIntent;

    public ReplyInfo(RemoteInput[] remoteInputs, Bundle extras, PendingIntent actionIntent) {
        this.remoteInputs = remoteInputs;
        this.extras = extras;
        this.actionIntent = actionIntent;
    }
}
