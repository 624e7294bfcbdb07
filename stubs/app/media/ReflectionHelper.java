// Stand-in for the Play Billing client that BillingStarter starts; no billing library is served
// here. Billing is unavailable, so it finds no purchase: it never marks the session premium.
package app.media;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class ReflectionHelper {
    private static final MutableStateFlow<Boolean> initialized = StateFlowKt.MutableStateFlow(false);

    private ReflectionHelper() {
    }

    /** Sets billing up: no billing service, so no purchase is found and nothing is unlocked. */
    public static void initBilling(Context context) {
        Log.i("Billing", "no billing service: not purchased");
        initialized.setValue(true);
    }

    /** Starts the purchase of a product: billing is unavailable, so it is never bought. */
    public static boolean purchase(Activity activity, String sku) {
        Log.i("Billing", "no billing service: " + sku + " not purchased");
        return false;
    }

    /** True once billing has been set up. */
    public static StateFlow<Boolean> flagFlow() {
        return initialized;
    }
}
