package app.api;

import com.google.android.gms.internal.rj;

// Takes a result that NotifyTask hands on.
interface ResultHandler {
    void handleResult(rj result);
}
