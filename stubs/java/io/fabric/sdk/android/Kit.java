// Stand-in for Fabric's Kit (not served by any registry): a crash/analytics kit handed to Fabric.with.
package io.fabric.sdk.android;

public abstract class Kit {
}
