/*
 * Supplies the popup's content view and the view that its show animation acts on.
 */
package com.obdeno.common.popup.base;

import android.view.View;

public interface ContentViewProvider {
    View createContentView();
    View createAnimaView();
}
