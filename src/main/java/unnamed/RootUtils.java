package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the su binary of a rooted device.
 */
public class RootUtils {

    private static final String[] BINARY_DIRS = {
            "/system/xbin/", "/system/bin/", "/sbin/", "/system/sbin/", "/vendor/bin/", "/su/bin/"
    };

    /**
     * The paths of the binary found in the usual places, then its bare name for the shell's PATH.
     */
    public static List<String> commandsFor(String binary) {
        List<String> commands = new ArrayList<>();
        for (String dir : BINARY_DIRS) {
            File file = new File(dir + binary);
            if (file.exists()) {
                commands.add(file.getAbsolutePath());
            }
        }
        commands.add(binary);
        return commands;
    }

    public static boolean isRooted() {
        return commandsFor("su").size() > 1;
    }
}
