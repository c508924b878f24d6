/*
 * Keeps one final reference to the p4_2 given at construction.
 */
package app.bridge;

import com.google.android.gms.measurement.internal.p4_2;

/**
 * Holds a p4_2 instance.
 */
public final class ServiceWrapper {
    public final p4_2 delegate;

    public ServiceWrapper(p4_2 delegate) {
        this.delegate = delegate;
    }
}
