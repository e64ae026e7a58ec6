/*
 * Declares a class with no fields or methods.
 */
package com.privatra.dny01.db;

public class DbHelper {
}
