package com.fenvolia.common;

import java.util.ArrayList;
import java.util.Collection;

public class AppInfoList extends ArrayList<AppInfo> {
    public AppInfoList() {
    }

    public AppInfoList(Collection<AppInfo> apps) {
        super(apps);
    }
}
