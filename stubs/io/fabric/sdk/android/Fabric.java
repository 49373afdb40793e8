package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Fabric (the library is not served for this build): keeps the kits it is started
 * with so they can be looked up; it starts no reporting and sends nothing.
 */
public class Fabric {

    private static Fabric singleton;

    private final List<Kit> kits = new ArrayList<>();

    private Fabric() {
    }

    /** Installs the kits; later calls add their kits to those already installed. */
    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric();
        }
        // Later calls add kits here, unlike Fabric, where only the first call installs kits.
        for (Kit kit : kits) {
            singleton.kits.add(kit);
        }
        return singleton;
    }

    /** The installed kit of the given class, or null if Fabric was not started with one. */
    public static synchronized <T extends Kit> T getKit(Class<T> kitClass) {
        if (singleton != null) {
            for (Kit kit : singleton.kits) {
                if (kitClass.isInstance(kit)) {
                    return kitClass.cast(kit);
                }
            }
        }
        return null;
    }
}
