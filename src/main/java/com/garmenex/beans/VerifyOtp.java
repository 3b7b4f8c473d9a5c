/*
 * Defines a type with no fields or methods, so its instances carry no data.
 */
package com.garmenex.beans;

public class VerifyOtp {

}
