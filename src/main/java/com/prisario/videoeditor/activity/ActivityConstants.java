/*
 * Declares an empty final class with no fields or methods.
 */
package com.prisario.videoeditor.activity;

public final class ActivityConstants {
}
