package app.alarm;

import app.alarmevents.AlarmChange;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Creates the shared alarm-change subject and attaches the handler before returning it. The
 * subscription is made once, because the lazy holder runs this only once.
 */
final class AlarmSubjectHolder$Factory extends Lambda<PublishSubject<AlarmChange>> implements Function0<PublishSubject<AlarmChange>> {
    public static final AlarmSubjectHolder$Factory INSTANCE = new AlarmSubjectHolder$Factory();

    AlarmSubjectHolder$Factory() {
        super(0);
    }

    private static final void callHandler(Function1 handler, Object obj) {
        handler.invoke(obj);
    }

    @Override
    public final PublishSubject<AlarmChange> invoke() {
        PublishSubject<AlarmChange> subject = PublishSubject.create();
        // The handler subscribes to this derived observable. The subject itself is returned so
        // callers can push changes into it.
        Observable observable = subject.debounce(1L, TimeUnit.SECONDS);
        final Function1 handler = AlarmSubjectHolder$Factory$Handler.INSTANCE;
        // every change that comes through is passed on to the handler
        observable.subscribe(obj -> callHandler(handler, obj));
        return subject;
    }
}
