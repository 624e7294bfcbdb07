package app.media;

import com.fenrarel.galleryprotector.R;

import java.util.Locale;

import app.settings.AppSettings;

/**
 * The sensitivity: the score threshold at and above which an image counts as sensitive. It is
 * kept in AppSettings; sliders show it inverted (position = 1 - threshold). Saving a new value
 * posts {@link Fired} on the event bus.
 */
public class AlarmTrigger {

    private static final String KEY = "sensitivity_threshold";
    private static final float DEFAULT = 0.5f;

    private final AppSettings settings;
    private final EventBus eventBus;

    public AlarmTrigger(AppSettings settings, EventBus eventBus) {
        this.settings = settings;
        this.eventBus = eventBus;
    }

    public float getSavedThreshold() {
        // Until a value is saved this reads DEFAULT, 0.5.
        return settings.getFloat(KEY, DEFAULT);
    }

    public void saveThreshold(float threshold) {
        // Exact float compare: saving the stored value again writes nothing and posts no Fired, so
        // subscribers only see real changes.
        if (threshold != getSavedThreshold()) {
            settings.putFloat(KEY, threshold);
            eventBus.post(new Fired(threshold));
        }
    }

    public float sliderToThreshold(float value) {
        // Clamps to [0, 1], e.g. 1.3 gives 1.0 and -0.2 gives 0.0.
        return Math.max(0f, Math.min(1f, value));
    }

    public String formatLabel(float threshold) {
        // Locale.ENGLISH keeps a dot as decimal separator on every device locale; 0.5 gives
        // "0.50".
        return String.format(Locale.ENGLISH, "%.2f", threshold);
    }

    public String currentLabel() {
        return formatLabel(getSavedThreshold());
    }

    public int getSortMode() {
        return settings.getInt("sort_mode", 0);
    }

    public float getCurrent() {
        // Clamped, so this stays in [0, 1] even when the stored value is out of range; the getters
        // that return getSavedThreshold give it raw.
        return sliderToThreshold(getSavedThreshold());
    }

    public float getCurrentValue() {
        return getCurrent();
    }

    public float getTrigger() {
        return getCurrent();
    }

    public float getSensitivity() {
        return getSavedThreshold();
    }

    public Float getProgressValue() {
        return getSavedThreshold();
    }

    public float getTransparency() {
        return getSavedThreshold();
    }

    public float getOpacity() {
        return getSavedThreshold();
    }

    public void setTransparency(float value) {
        // Clamped before saving, so values saved through here stay within [0, 1].
        saveThreshold(sliderToThreshold(value));
    }

    /**
     * The value a slider move would save, without saving it.
     */
    public Float previewTransparency(float value) {
        return sliderToThreshold(value);
    }

    public static int getDescriptionResId(float threshold) {
        // Bands: below 0.34 low, 0.34 up to below 0.67 medium, 0.67 and above high; e.g. 0.5 is
        // medium.
        if (threshold < 0.34f)
            return R.string.sensitivity_description_low;
        return threshold < 0.67f ? R.string.sensitivity_description_medium : R.string.sensitivity_description_high;
    }

    /**
     * Posted when a new threshold is saved.
     */
    public static class Fired {
        public final float threshold;

        public Fired(float threshold) {
            this.threshold = threshold;
        }
    }
}
