/*
 * Callback through which a width control reports the integer width it chose.
 */
package com.lorreza.mandala.callback;

public interface WidthCallback {
    void setText(int width);
}
