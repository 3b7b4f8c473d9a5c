/*
 * Gson target for a list of point requests: the JSON "items" array becomes an ArrayList of the
 * nested Items rows, and getItems returns null when the key is missing.
 */
package com.garmenex.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PointRequest {
    @SerializedName("items")
    @Expose
    private ArrayList<Items> items = null;

    public ArrayList<Items> getItems() {
        return items;
    }

    /**
     * Static, so Items rows can exist without an enclosing PointRequest object.
     */
    public static class Items {
        @SerializedName("requested_on")
        @Expose
        private String requested_on;
        @SerializedName("points")
        @Expose
        private String points;
        /**
         * approved stays the raw string from the JSON; nothing here turns it into a boolean.
         */
        @SerializedName("approved")
        @Expose
        private String approved;
        @SerializedName("remark")
        @Expose
        private String remark;
        @SerializedName("type")
        @Expose
        private String type;

        public String getRequested_on() {
            return requested_on;
        }

        public String getPoints() {
            return points;
        }

        public String getApproved() {
            return approved;
        }

        public String getRemark() {
            return remark;
        }

        public String getType() {
            return type;
        }
    }
}
