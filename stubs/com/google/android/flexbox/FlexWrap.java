/* Stand-in for Flexbox's wrap constants (the served Flexbox is AndroidX only). */
package com.google.android.flexbox;

public interface FlexWrap {
    int NOWRAP = 0;
    int WRAP = 1;
}
