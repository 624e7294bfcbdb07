package livedata;

/**
 * An event with no payload; observers get null once per fire().
 */
public class Trigger extends SingleLiveEvent<Void> {

    public void fire() {
        // Void allows only null, so observers ignore the value itself.
        setValue(null);
    }
}
