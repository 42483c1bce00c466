/*
 * Runnable that passes its stored result to the owner's handleResult when run, so the call can be
 * scheduled like any other task.
 */
package app.api;

import com.google.android.gms.internal.rj;

final class NotifyTask implements Runnable {
    private ResultHandler owner;
    private rj result;

    NotifyTask(ResultHandler owner, rj result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public final void run() {
        this.owner.handleResult(this.result);
    }
}
