/*
 * An empty final class that declares no fields, constructors or methods.
 */
package com.prisario.videoeditor.activity.edit;

public final class EditActivityUtils {
}
