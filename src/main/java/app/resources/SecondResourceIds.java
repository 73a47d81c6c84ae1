/*
 * Holds a single int compile-time constant, lower than every ResourceIdTable value.
 */
package app.resources;

public final class SecondResourceIds {

    public static final int resourceId = 2131166854;

}
