package media;

import javax.inject.Inject;

/**
 * Injected into the vault page, which calls none of its members; it holds no state.
 */
public class EventTracker {

    @Inject
    public EventTracker() {
    }
}
