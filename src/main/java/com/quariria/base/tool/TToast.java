/*
 * Shows a short Toast with the given text on the given context.
 */
package com.quariria.base.tool;

import android.content.Context;
import android.widget.Toast;

public class TToast {

    public static void show(Context context, String text) {

        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
