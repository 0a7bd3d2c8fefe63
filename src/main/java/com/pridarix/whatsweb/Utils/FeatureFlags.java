/*
 * Holds one mutable static flag, releaseBuild, which starts as true.
 */
package com.pridarix.whatsweb.Utils;

public final class FeatureFlags {
    public static boolean releaseBuild = true;
}
