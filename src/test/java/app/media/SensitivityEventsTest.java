/*
 * Checks the alarm trigger against the settings and the event bus. A saved threshold is read back
 * by a new trigger and posts one Fired event, a preview changes nothing, and a subscription stops
 * receiving once disposed. Each test starts with a Fired subscriber collecting into fired.
 */
package app.media;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.settings.AppSettings;
import io.reactivex.disposables.Disposable;

/**
 * The sensitivity threshold lives in the settings and announces each new value on the event bus,
 * which delivers every event to the subscribers of its type only.
 */
@RunWith(RobolectricTestRunner.class)
public class SensitivityEventsTest {

    private AppSettings settings;
    private EventBus bus;
    /**
     * Filled by the subscriber set up before each test, so a size of zero shows that no Fired
     * event was posted.
     */
    private final List<AlarmTrigger.Fired> fired = new ArrayList<>();

    @Before
    public void setUp() {
        settings = new AppSettings(RuntimeEnvironment.getApplication().getSharedPreferences("test", Context.MODE_PRIVATE));
        bus = new EventBus();
        bus.subscribe(AlarmTrigger.Fired.class, fired::add);
    }

    @Test
    public void aNewThresholdIsKeptAndFiredOnce() {
        // Two separate triggers set the same 0.8, one through setTransparency and one through
        // saveThreshold. Together they are expected to post exactly one event, and a third trigger
        // is expected to read 0.8 back from the settings.
        new AlarmTrigger(settings, bus).setTransparency(0.8f);
        new AlarmTrigger(settings, bus).saveThreshold(0.8f);

        AlarmTrigger trigger = new AlarmTrigger(settings, bus);
        assertEquals(0.8f, trigger.getCurrent(), 0f);
        assertEquals(0.8f, trigger.getSensitivity(), 0f);
        assertEquals(1, fired.size());
        assertEquals(0.8f, fired.get(0).threshold, 0f);
    }

    @Test
    public void aPreviewIsNeitherKeptNorFired() {
        AlarmTrigger trigger = new AlarmTrigger(settings, bus);
        float saved = trigger.getSavedThreshold();
        trigger.previewTransparency(0.1f);
        assertEquals(saved, trigger.getSavedThreshold(), 0f);
        assertEquals(0, fired.size());
    }

    @Test
    public void eventsGoToTheSubscribersOfTheirTypeUntilDisposed() {
        List<String> strings = new ArrayList<>();
        Disposable subscription = bus.subscribe(String.class, strings::add);
        List<Object> observed = new ArrayList<>();
        bus.observe(Integer.class).subscribe(observed::add);

        bus.post("a");
        bus.post(7);
        // After dispose, b must not reach strings, and the Integer stream and the Fired list each
        // see only their own type.
        subscription.dispose();
        bus.post("b");

        assertEquals(List.of("a"), strings);
        assertEquals(List.of(7), observed);
        assertEquals(0, fired.size());
    }
}
