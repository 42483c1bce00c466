/*
 * Kotlin-style one-argument function object. Its shared INSTANCE casts each incoming value to
 * AlarmChange and hands it to AlarmChangeHandler together with the application context from
 * AppContext.
 */
package app.alarm;

import app.alarmevents.AlarmChange;
import app.alarmevents.AlarmChangeHandler;

import com.fenvolia.common.AppContext;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class AlarmChangeForwarder extends Lambda implements Function1 {
    public static final AlarmChangeForwarder INSTANCE = new AlarmChangeForwarder();

    AlarmChangeForwarder() {
        super(1);
    }

    @Override
    public Object invoke(Object change) {
        // A value that is not an AlarmChange fails this cast with a ClassCastException.
        handle((AlarmChange) change);
        return Unit.INSTANCE;
    }

    public final void handle(AlarmChange alarmChange) {
        AlarmChangeHandler.Companion.handle(AppContext.getContext(), alarmChange);
    }
}
