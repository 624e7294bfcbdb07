/*
 * Tests RegisterWorker against a local MockWebServer. setUp clears the session's purchase and
 * registration flag, and gives the active network internet and validated capabilities so the
 * worker's network constraint is met. It also initializes WorkManager if needed and starts the
 * server on the port the app's endpoint resource points to. register() enqueues the unique work
 * and polls its state while idling the main looper. One test checks the JSON body that is posted.
 * The other checks that without a purchase nothing is posted and registration still ends.
 */
package com.fenrarel.galleryprotector.utils.toto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.fenrarel.galleryprotector.utils.ActivePurchaseInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.media.AppSession;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class RegisterWorkerTest {
    private final MockWebServer server = new MockWebServer();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The session is reset because it holds the purchase and the registered flag that these
        // tests assert on.
        AppSession.start(app);
        AppSession.getInstance().setActivePurchaseInfo(null);
        AppSession.getInstance().setFcmRegistered(false);
        // WorkManager needs a connected, validated network for the worker's constraint.
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        // WorkManager.getInstance throws IllegalStateException when WorkManager has not been
        // initialized. Only then is it initialized here with a default configuration.
        try {
            WorkManager.getInstance(app);
        } catch (IllegalStateException notYet) {
            WorkManager.initialize(app, new Configuration.Builder().build());
        }
        // The port of the register_service_endpoint resource.
        server.start(InetAddress.getByName("127.0.0.1"), 18089);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void aPurchaseIsPostedToTheRegisterService() throws Exception {
        AppSession.getInstance().setActivePurchaseInfo(new ActivePurchaseInfo("premium_sku", "purchase-token", 1L));
        server.enqueue(new MockResponse().setResponseCode(200));

        assertEquals(WorkInfo.State.SUCCEEDED, register());

        // takeRequest waits at most one second and returns null if nothing arrived, which then
        // fails at getPath.
        RecordedRequest request = server.takeRequest(1, TimeUnit.SECONDS);
        assertEquals("/api/v1/register", request.getPath());
        JSONObject body = new JSONObject(request.getBody().readUtf8());
        assertEquals(app.getPackageName(), body.getString("packageName"));
        assertEquals("premium_sku", body.getString("sku"));
        assertEquals("purchase-token", body.getString("purchaseToken"));
        assertEquals("fcm-token", body.getString("fcmToken"));
        long installTime = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).firstInstallTime;
        // The worker sends the install time in seconds: firstInstallTime in milliseconds divided
        // by 1000, so 5,432 ms gives 5.
        assertEquals(installTime / 1000, body.getLong("installTimestamp"));
        assertTrue(AppSession.getInstance().isFcmRegistered());
    }

    @Test
    public void withoutAPurchaseNothingIsPostedAndRegistrationEnds() throws Exception {
        // With no purchase the work still succeeds and the registered flag is set, but no request
        // reaches the server.
        assertEquals(WorkInfo.State.SUCCEEDED, register());

        assertEquals(0, server.getRequestCount());
        assertTrue(AppSession.getInstance().isFcmRegistered());
    }

    /**
     * Polls up to 200 times, 50 ms apart, which is about 10 seconds plus looper time. It returns
     * the first finished state it sees.
     */
    private WorkInfo.State register() throws Exception {
        RegisterWorker.Companion.enqueue(app, "fcm-token");
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            List<WorkInfo> infos = WorkManager.getInstance(app).getWorkInfosForUniqueWork("RegisterWorker").get();
            if (!infos.isEmpty() && infos.get(0).getState().isFinished()) return infos.get(0).getState();
            Thread.sleep(50);
        }
        // After the time runs out, it returns whatever state the work has, so the caller's
        // assertion shows it. This call throws if no work was recorded at all.
        return WorkManager.getInstance(app).getWorkInfosForUniqueWork("RegisterWorker").get().get(0).getState();
    }
}
