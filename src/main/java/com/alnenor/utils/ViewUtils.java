/*
 * Finds a view by id under parent, or returns null when there is none.
 */
package com.alnenor.utils;

import android.view.View;

public class ViewUtils {

    public static View get(View parent, int id) {
        return parent.findViewById(id);
    }
}
