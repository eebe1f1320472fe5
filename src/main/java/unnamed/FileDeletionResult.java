/*
 * Files a deletion run failed to delete and files it counted as deleted.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileDeletionResult {
    public final List<File> failures = new ArrayList<File>();
    public final List<File> successes = new ArrayList<File>();
}
