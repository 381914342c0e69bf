/*
 * Declares two no-argument callbacks, onShow and onHide, that implementers must define.
 */
package com.pelvenor.base;

public interface BaseViewListener {
    void onShow();

    void onHide();
}
