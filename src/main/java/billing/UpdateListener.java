package billing;

import androidx.annotation.NonNull;

/**
 * Receives product changes from {@link BillingRegistry}.
 * Codes: 1 product details changed, 2 purchase state changed; screens replaying a known state
 * pass their own code.
 */
public interface UpdateListener {
    void onUpdate(int code, @NonNull ProductState productState);
}
