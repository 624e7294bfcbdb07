package app.tasks;

import androidx.annotation.Nullable;

/**
 * Base for one startup step, holding a fixed priority. Subclasses implement check, and getMessage
 * returns null unless overridden.
 */
public abstract class StartupCheck {
    private final int priority;

    StartupCheck(int priority) {
        this.priority = priority;
    }

    public abstract boolean check(@Nullable StartupChecksBase.Reporter reporter);

    @Nullable
    public String getMessage() { return null; }

    public int getPriority() { return priority; }
}
