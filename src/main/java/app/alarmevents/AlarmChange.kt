package app.alarmevents

/**
 * One "next alarm changed" signal, pushed into AlarmSubjectHolder's subject by the app's receiver.
 */
class AlarmChange
