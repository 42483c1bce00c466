package app.alarm;

import a4.b_2;

import app.alarmevents.AlarmChange;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class AlarmSubjectHolder {
    /**
     * Built by the factory on first access, then the same subject is returned every time.
     */
    private static final Lazy subject = LazyKt.lazy(AlarmSubjectHolder$Factory.INSTANCE);

    public static final b_2 getAlarmSubject() {
        return getSubjectInstance();
    }

    private static final b_2<AlarmChange> getSubjectInstance() {
        return (b_2) subject.getValue();
    }
}
