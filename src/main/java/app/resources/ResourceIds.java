/*
 * Exposes a one-element public static int array whose contents stay mutable.
 */
package app.resources;

public final class ResourceIds {
    public static final int ids[] = {
            2130968746
    };
}
