package cover;

/**
 * The kind of ad an analytics event is about; getType is the value logged as its "type".
 */
public enum AdInfo {
    BANNER("banner"),
    INTERSTITIAL("interstitial");

    /**
     * Only this string is logged, so renaming a constant changes nothing in the logs.
     */
    private final String type;

    AdInfo(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
