package com.fenvolia.common;

// Preference keys and labels (string resources). The lower- and camel-case names of a key are one string.
public class PrefKeyStrings {
    public static final int interstitialAdUnitId = R.string.interstitial_ad_unit_id;
    public static final int bannerAdUnitId = R.string.banner_ad_unit_id;
    public static final int starting = R.string.start;
    public static final int start = R.string.start;
    public static final int persistentNotification = R.string.persistentnotification;
    public static final int persistentnotification = R.string.persistentnotification;
    public static final int notificationTitle = R.string.notificationtitle;
    public static final int notificationtitle = R.string.notificationtitle;
    public static final int notificationText = R.string.notificationtext;
    public static final int notificationtext = R.string.notificationtext;
    public static final int notificationIcon = R.string.notificationicon;
    public static final int notificationicon = R.string.notificationicon;
    public static final int ledColor = R.string.ledcolor;
    public static final int ledcolor = R.string.ledcolor;
    public static final int ledOn = R.string.ledon;
    public static final int ledon = R.string.ledon;
    public static final int ledOff = R.string.ledoff;
    public static final int ledoff = R.string.ledoff;
    public static final int useWakelock = R.string.usewakelock;
    public static final int command = R.string.command;
    public static final int commandCaseInsensitive = R.string.commandcaseinsensitive;
    public static final int commandcaseinsensitive = R.string.commandcaseinsensitive;
    public static final int commandExact = R.string.commandexact;
    public static final int commandexact = R.string.commandexact;
    public static final int commandRegex = R.string.commandregex;
    public static final int commandregex = R.string.commandregex;
    public static final int variableNames = R.string.variablenames;
    public static final int variablenames = R.string.variablenames;
    public static final int variableArray = R.string.variablearray;
    public static final int variablearray = R.string.variablearray;
    public static final int PREF_VAR_COMMANDS = R.string.var_commands;
    public static final int varnameprefix = R.string.var_commands;
    public static final int commandLog = R.string.commandlog;
    public static final int fragment_command_text_command_case_insensitive = R.string.fragment_command_text_command_case_insensitive;
    public static final int fragment_command_label_command_exact = R.string.fragment_command_label_command_exact;
    public static final int fragment_command_text_command_regex = R.string.fragment_command_text_command_regex;
    public static final int fragment_command_label_variableNames = R.string.fragment_command_label_variableNames;
    public static final int fragment_command_text_variableArray = R.string.fragment_command_text_variableArray;
    public static final int updateTitle = R.string.update_title;
    public static final int updateMessage = R.string.update_message;
    public static final int ok = R.string.ok;
    public static final int changelog = R.string.changelog;
    public static final int defaultMessage = R.string.default_message;
    public static final int progressTitle = R.string.progress_title;
}
