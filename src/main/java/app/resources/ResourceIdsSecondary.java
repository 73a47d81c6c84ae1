/*
 * Holds two int id constants, both above every value in ResourceIdsPrimary.
 */
package app.resources;

/**
 * <p>Resource ids.</p>
 * */
public final class ResourceIdsSecondary {
    public static final int resStringA = 2131951628;
    public static final int resStringB = 2131951910;
}
