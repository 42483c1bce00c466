package com.fenvolia.common8;

import android.content.Context;

import app.actions.ContextAction;

// Ends the shared media session when its notification is dismissed.
public class GenericActionStopMediaSession extends ContextAction {
    @Override
    public void execute(Context context) {
        MediaSessionHolder.getInstance().getSession().setActive(false);
    }
}
