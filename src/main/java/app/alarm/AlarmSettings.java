package app.alarm;

import com.fenvolia.common.BooleanPrefDelegate;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.reflect.KProperty;

import l4.v_2;
import l4.y_2;

public final class AlarmSettings {
    public static final Companion Companion = new Companion(null);

    /**
     * When true, NextAlarmInfo skips AlarmManager and always parses the formatted alarm string.
     */
    private static final BooleanPrefDelegate alarmOldWaySetting = new BooleanPrefDelegate(false, null, "getAlarmOldWay", null, 11, null);

    public static final BooleanPrefDelegate getAlarmOldWaySetting() {
        return alarmOldWaySetting;
    }

    public static final boolean isAlarmOldWay() {
        return Companion.getGetAlarmOldWay();
    }

    public static final class Companion {
        /**
         * properties[0] describes the getAlarmOldWay property and is handed to the delegate on
         * every read.
         */
        static final KProperty<Object>[] properties = new KProperty[]{y_2.g(new v_2(Companion.class, "getAlarmOldWay", "getGetAlarmOldWay()Z", 0))};

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final boolean getGetAlarmOldWay() {
            return AlarmSettings.getAlarmOldWaySetting().getValue(this, properties[0]);
        }
    }
}
