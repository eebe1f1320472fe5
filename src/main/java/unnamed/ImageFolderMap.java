package unnamed;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

/**
 * Image folder cache which the user uses to access image folders,
 * and the images under each folder
 *
 */
public class ImageFolderMap {

    /**
     * Maps each folder to its image files. Both the map and the sets keep insertion order.
     */
    public final LinkedHashMap<File, LinkedHashSet<File>> folders;

    public ImageFolderMap() {
        this.folders = new LinkedHashMap<>();
    }

}
