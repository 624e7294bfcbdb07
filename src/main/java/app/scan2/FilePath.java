/*
 * Pairs a name with an enabled flag fixed at construction; only priority, which is public and
 * starts at 1, can change afterwards.
 */
package app.scan2;

public class FilePath {
    private String name;
    private boolean enabled;
    public long priority = 1L;

    public FilePath(String name, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
