/*
 * Holds shared, stateless comparators for ordering File lists: three ascending ones and, built
 * from them, a descending twin of each, so the two directions of an order always agree.
 */
package unnamed;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;

/**
 * The orders the image grid can be sorted in: by name (ignoring case), size or last change.
 */
public class FileComparators {

    public static final Comparator<File> NAME_ASC = new Comparator<File>() {
        @Override
        public int compare(File a, File b) {
            // Names differing only in case, such as "a.png" and "A.PNG", compare as equal and keep
            // no fixed order between them.
            return a.getName().compareToIgnoreCase(b.getName());
        }
    };

    public static final Comparator<File> SIZE_ASC = new Comparator<File>() {
        @Override
        public int compare(File a, File b) {
            // A missing file has length 0, so it sorts first here.
            return Long.compare(a.length(), b.length());
        }
    };

    public static final Comparator<File> LAST_MODIFIED_ASC = new Comparator<File>() {
        @Override
        public int compare(File a, File b) {
            return Long.compare(a.lastModified(), b.lastModified());
        }
    };

    public static final Comparator<File> NAME_DESC = Collections.reverseOrder(NAME_ASC);

    public static final Comparator<File> SIZE_DESC = Collections.reverseOrder(SIZE_ASC);

    public static final Comparator<File> LAST_MODIFIED_DESC = Collections.reverseOrder(LAST_MODIFIED_ASC);
}
