/*
 * Checked exception whose public constructor requires a non-empty detail message.
 */
package app.error;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.internal.Preconditions;

public class ValidationException extends Exception {
    /**
     * Leaves the message null; being protected, only subclasses can use it.
     */
    @Deprecated
    protected ValidationException() {
    }

    public ValidationException(@RecentlyNonNull String detailMessage) {
        super(detailMessage);
        // The check runs after super, so an empty message makes the constructor throw.
        Preconditions.checkNotEmpty(detailMessage, "Detail message must not be empty");
    }
}
