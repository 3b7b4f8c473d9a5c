/*
 * Gson target for a profile reply whose details sit under the "data" key. Profile and Data both
 * implement Serializable, so a parsed profile can be passed whole, for example as a Serializable
 * Intent extra.
 */
package com.garmenex.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Profile implements Serializable {
    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * Must stay Serializable: data is a non-transient field, so serializing a Profile with a
     * non-serializable Data would throw NotSerializableException.
     */
    public static class Data implements Serializable {
        @SerializedName("full_name")
        @Expose
        private String full_name;
        @SerializedName("mobile_number")
        @Expose
        private String mobile_number;
        @SerializedName("address")
        @Expose
        private String address;
        @SerializedName("city")
        @Expose
        private String city;
        /**
         * Kept as text, so leading zeros survive; for example, "0012" comes back as "0012".
         */
        @SerializedName("pincode")
        @Expose
        private String pincode;
        @SerializedName("account_number")
        @Expose
        private String account_number;
        @SerializedName("bank")
        @Expose
        private String bank;
        /**
         * The key is matched case for case, so the JSON must spell it "IFSC".
         */
        @SerializedName("IFSC")
        @Expose
        private String IFSC;

        public String getFull_name() {
            return full_name;
        }

        public String getMobile_number() {
            return mobile_number;
        }

        public String getAddress() {
            return address;
        }

        public String getCity() {
            return city;
        }

        public String getPincode() {
            return pincode;
        }

        public String getAccount_number() {
            return account_number;
        }

        public String getBank() {
            return bank;
        }

        public String getIFSC() {
            return IFSC;
        }
    }
}
