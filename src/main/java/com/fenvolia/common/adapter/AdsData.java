/*
 * Holds the ads list that fromJson parses through the shared Gson instance. AdsAdapter reads it
 * through size and get, and each row shows an Ad's name and description and downloads its icon
 * URL.
 */
package com.fenvolia.common.adapter;

import com.fenvolia.common.UtilGson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The ads list as JSON: {"header": ..., "ads": [{"name", "desc", "package", "icon"}]}.
 */
public class AdsData {
    private String header;
    /**
     * When the JSON has no "ads" key, the list stays empty, so size gives 0.
     */
    private List<Ad> ads = new ArrayList<>();

    public static AdsData fromJson(String json) {
        return UtilGson.getGson().fromJson(json, AdsData.class);
    }

    public int size() {
        return ads.size();
    }

    public String getHeader() {
        return header;
    }

    public Ad get(int position) {
        return ads.get(position);
    }

    public static class Ad {
        private String name;
        private String desc;
        /**
         * "package" is a Java keyword, so the JSON key is mapped onto packageName.
         */
        @SerializedName("package")
        private String packageName;
        private String icon;

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getIcon() {
            return icon;
        }
    }
}
