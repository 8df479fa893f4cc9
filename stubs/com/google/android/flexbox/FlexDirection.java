/* Stand-in for Flexbox's direction constants (the served Flexbox is AndroidX only). */
package com.google.android.flexbox;

public interface FlexDirection {
    int ROW = 0;
    int COLUMN = 2;
}
