/*
 * Callback interface whose implementers receive confirm, cancel, reset, select and dismiss events.
 */
package com.prisario.videoeditor.utils;

public interface OnActionListener {
    void onConfirm();

    void onCancel();

    void onReset();

    void onSelect();

    void onDismiss();
}
