/*
 * Callback that receives the index a wheel settled on after a drag ends.
 */
package com.welvofen.cn.wheel;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
