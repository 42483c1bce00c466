package app.alarm;

import a4.b_2;

import app.alarmevents.AlarmChange;

import java.util.concurrent.TimeUnit;

import j3.g_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Creates the shared alarm-change subject and attaches the handler before returning it. The
 * subscription is made once, because the lazy holder runs this only once.
 */
final class AlarmSubjectHolder$Factory extends Lambda<b_2<AlarmChange>> implements Function0<b_2<AlarmChange>> {
    public static final AlarmSubjectHolder$Factory INSTANCE = new AlarmSubjectHolder$Factory();

    AlarmSubjectHolder$Factory() {
        super(0);
    }

    private static final void callHandler(Function1 handler, Object obj) {
        handler.invoke(obj);
    }

    @Override
    public final b_2<AlarmChange> invoke() {
        b_2<AlarmChange> subject = b_2.E();
        // The handler subscribes to this derived observable. The subject itself is returned so
        // callers can push changes into it.
        g_2 observable = subject.c(1L, TimeUnit.SECONDS);
        final Function1 handler = AlarmSubjectHolder$Factory$Handler.INSTANCE;
        // every change that comes through is passed on to the handler
        observable.x(obj -> callHandler(handler, obj));
        return subject;
    }
}
