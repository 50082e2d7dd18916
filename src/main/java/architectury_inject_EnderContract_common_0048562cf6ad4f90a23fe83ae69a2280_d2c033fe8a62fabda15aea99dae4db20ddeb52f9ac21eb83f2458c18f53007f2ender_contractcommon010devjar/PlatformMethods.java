/*
 * Reports the current loader target, which getCurrentTarget always gives as the constant string
 * "forge".
 */
package architectury_inject_EnderContract_common_0048562cf6ad4f90a23fe83ae69a2280_d2c033fe8a62fabda15aea99dae4db20ddeb52f9ac21eb83f2458c18f53007f2ender_contractcommon010devjar;

public final class PlatformMethods 
{ 
    public static String getCurrentTarget() {
        return "forge"; 
    } 
}
