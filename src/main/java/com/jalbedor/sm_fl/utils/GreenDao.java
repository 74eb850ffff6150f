/*
 * Declares an empty public class with no fields or methods.
 */
package com.jalbedor.sm_fl.utils;

public class GreenDao {
}
