/*
 * Groups two small enums: layout display states and a positive/negative marker.
 */
package com.garmenex.models;

public class Enums {
    public enum LayoutToggles {
        Loading,
        Error,
        Content
    }

    public enum NumStatus {
        Positive,
        Negative
    }
}
