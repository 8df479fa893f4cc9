/*
 * Declares an empty public class with no fields or methods.
 */
package com.galnovex.common.widget;

public class sdfs {
}
