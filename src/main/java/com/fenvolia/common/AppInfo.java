package com.fenvolia.common;

// One installed app: its package and label.
public class AppInfo {
    private final String packageName;
    private final String name;

    public AppInfo(String packageName, String name) {
        this.packageName = packageName;
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getName() {
        return name;
    }
}
