/*
 * Holds the app's custom permission name as a constant for code.
 */
package com.lanvedor.alerts;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "beta.updatesapp.permission.C2D_MESSAGE";
    }
}
