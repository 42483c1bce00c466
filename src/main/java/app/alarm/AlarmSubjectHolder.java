/*
 * Holds the process-wide alarm-change subject. Kotlin's lazy creates it through
 * AlarmSubjectFactory on the first getAlarmSubject call and then reuses it, so the debounce
 * subscription is set up once.
 */
package app.alarm;

import io.reactivex.subjects.PublishSubject;

import app.alarmevents.AlarmChange;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class AlarmSubjectHolder {
    private static final Lazy subject = LazyKt.lazy(AlarmSubjectFactory.INSTANCE);

    public static final PublishSubject getAlarmSubject() {
        return getSubjectInstance();
    }

    private static final PublishSubject<AlarmChange> getSubjectInstance() {
        return (PublishSubject) subject.getValue();
    }
}
