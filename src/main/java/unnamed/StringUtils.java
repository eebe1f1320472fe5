package unnamed;

/**
 * String checks, and the cleanup that turns a typed name into a safe folder name.
 */
public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * Also true for a string of blanks only.
     */
    public static boolean isNullOrEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * Trims the name, replaces each character a file system may refuse (path separators, control
     * characters and \:*?"<>|) with '_', and drops leading dots so the folder is not hidden.
     */
    public static String normalize(String name) {
        String s = name == null ? "" : name.trim().replaceAll("[\\\\/:*?\"<>|\\p{Cntrl}]", "_");
        return s.replaceFirst("^\\.+", "");
    }
}
