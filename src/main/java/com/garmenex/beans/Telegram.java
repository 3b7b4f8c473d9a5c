/*
 * Empty class with no fields or methods, so it carries no data.
 */
package com.garmenex.beans;

public class Telegram {
}
