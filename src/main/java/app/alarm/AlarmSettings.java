/*
 * Exposes one boolean preference, whether the next alarm is read the old way, through a single
 * BooleanPrefDelegate held by the class. isAlarmOldWay goes through the Companion getter, which
 * asks the delegate for its value using a property reference named getAlarmOldWay.
 */
package app.alarm;

import com.fenvolia.common.BooleanPrefDelegate;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.reflect.KProperty;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

public final class AlarmSettings {
    public static final Companion Companion = new Companion(null);

    private static final BooleanPrefDelegate alarmOldWaySetting = new BooleanPrefDelegate(false, null, "getAlarmOldWay", null, 11, null);

    public static final BooleanPrefDelegate getAlarmOldWaySetting() {
        return alarmOldWaySetting;
    }

    public static final boolean isAlarmOldWay() {
        return Companion.getGetAlarmOldWay();
    }

    public static final class Companion {
        /**
         * properties[0] is the property reference that getGetAlarmOldWay passes to the delegate's
         * getValue.
         */
        static final KProperty<Object>[] properties = new KProperty[]{Reflection.property1(new PropertyReference1Impl(Companion.class, "getAlarmOldWay", "getGetAlarmOldWay()Z", 0))};

        private Companion() {
        }

        /**
         * The marker is unused; this constructor only forwards to the private one so the static
         * Companion field can be built.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final boolean getGetAlarmOldWay() {
            return AlarmSettings.getAlarmOldWaySetting().getValue(this, properties[0]);
        }
    }
}
