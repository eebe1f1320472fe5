package unnamed;

import java.io.File;

/**
 * File name and identity checks.
 */
public class FileHelper {

    /**
     * The text after the name's last dot, without the dot; "" when there is none.
     */
    public static String getExtension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot == -1 ? "" : name.substring(dot + 1);
    }

    /**
     * True when both are null or both name the same absolute path.
     */
    public static boolean areSame(File a, File b) {
        if (a == null || b == null) {
            return a == b;
        }
        return a.getAbsoluteFile().equals(b.getAbsoluteFile());
    }
}
