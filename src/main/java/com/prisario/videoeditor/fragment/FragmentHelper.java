/*
 * Declares an empty final class with no members or behaviour.
 */
package com.prisario.videoeditor.fragment;

public final class FragmentHelper {
}
