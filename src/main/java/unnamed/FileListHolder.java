/*
 * File list that LoadImagesTask fills and posts as one event.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileListHolder {
    public final List<File> files = new ArrayList<File>();
}
