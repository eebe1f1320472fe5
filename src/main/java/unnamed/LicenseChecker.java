package unnamed;

/**
 * The store licence check of the start screen. Nothing in the app creates one (no licence check
 * runs); destroy is what the start screen calls when it closes, and there is nothing to release.
 */
public class LicenseChecker {

    public void destroy() {
    }
}
