/*
 * Declares one readiness check that implementers answer with a boolean.
 */
package com.prisario.videoeditor.fragment;

public interface BackPressHandler {
    boolean isReady();
}
