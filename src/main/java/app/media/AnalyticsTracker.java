/*
 * Retrieves the install referrer string once per installation through the Play Install Referrer
 * library and keeps it in AppSettings. The constructor loads a stored value only when the checked
 * flag is set, and fetchReferrer skips all work in that case. Otherwise fetchReferrer opens a
 * connection, and its callback saves the referrer, sets the flag and closes the connection.
 */
package app.media;

import android.content.Context;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import app.settings.AppSettings;
import timber.log.Timber;

public class AnalyticsTracker {
    private final Context context;
    private final AppSettings prefs;

    private String referrer = null;
    private InstallReferrerClient referrerClient;

    public AnalyticsTracker(Context context, AppSettings prefs) {
        this.context = context;
        this.prefs = prefs;

        // Before a check has completed, getReferrer returns null. The callback writes only to
        // prefs, so this instance's value stays null even after a successful fetch.
        if (prefs.isReferrerChecked()) {
            referrer = prefs.getReferrer();
        }
    }

    public String getReferrer() {
        return referrer;
    }

    public void fetchReferrer() {
        if (prefs.isReferrerChecked())
            return;

        try {
            referrerClient = InstallReferrerClient.newBuilder(context).build();

            referrerClient.startConnection(new InstallReferrerStateListener() {
                @Override
                public void onInstallReferrerSetupFinished(int responseCode) {
                    Timber.tag("InstallReferrer").d("Connection result:%s", responseCode);

                    // Only response code 0 is handled. For any other code the checked flag stays
                    // unset, so a later fetchReferrer call tries again.
                    switch (responseCode) {
                        case 0: {
                            try {
                                ReferrerDetails data = referrerClient.getInstallReferrer();
                                if (data != null) {
                                    String referrer = data.getInstallReferrer();
                                    if (referrer != null) {
                                        Timber.tag("InstallReferrer").d("Install referrer: %s", referrer);
                                        prefs.setReferrer(referrer);
                                    }
                                }

                                // The flag is set even when no referrer string came back, so an
                                // install without one is not queried again.
                                prefs.markReferrerChecked();
                                referrerClient.endConnection();
                            } catch (Throwable e) {
                                Timber.e(e);
                            }

                            break;
                        }
                    }
                }

                @Override
                public void onInstallReferrerServiceDisconnected() {

                }
            });
        } catch (Exception e) {
            Timber.e(e);
        }
    }
}
