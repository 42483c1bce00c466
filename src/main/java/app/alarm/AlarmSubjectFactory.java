/*
 * Zero-argument function that builds the alarm-change subject. Changes pushed into the returned
 * PublishSubject are debounced before they reach AlarmChangeForwarder.
 */
package app.alarm;

import app.alarmevents.AlarmChange;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class AlarmSubjectFactory extends Lambda<PublishSubject<AlarmChange>> implements Function0<PublishSubject<AlarmChange>> {
    public static final AlarmSubjectFactory INSTANCE = new AlarmSubjectFactory();

    AlarmSubjectFactory() {
        super(0);
    }

    private static final void callHandler(Function1 handler, Object change) {
        handler.invoke(change);
    }

    @Override
    public final PublishSubject<AlarmChange> invoke() {
        PublishSubject<AlarmChange> subject = PublishSubject.create();
        // debounce emits only the latest change once one second passes with no newer one. For
        // example, three changes 200 ms apart give a single call about a second after the third.
        Observable observable = subject.debounce(1L, TimeUnit.SECONDS);
        // every change that comes through is passed on to the handler
        observable.subscribe(change -> callHandler(AlarmChangeForwarder.INSTANCE, change));
        return subject;
    }
}
