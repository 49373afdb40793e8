package io.fabric.sdk.android;

/**
 * Stand-in for Fabric's Kit: the base of the kits {@link Fabric#with} installs.
 */
public abstract class Kit {
}
