package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the files under a directory, at any depth, whose extension is one of the given ones
 * (ignoring case). Hidden files and folders (names starting with a dot) are skipped.
 */
public class FileSearch {
    private File directory;
    private String[] extensions = new String[0];

    public FileSearch inDirectory(File directory) {
        this.directory = directory;
        return this;
    }

    public FileSearch withExtensions(String[] extensions) {
        this.extensions = extensions;
        return this;
    }

    public List<File> find() {
        List<File> found = new ArrayList<>();
        collect(directory, found);
        return found;
    }

    private void collect(File dir, List<File> found) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.getName().startsWith(".")) {
                continue;
            }
            if (child.isDirectory()) {
                collect(child, found);
            } else if (hasExtension(child)) {
                found.add(child);
            }
        }
    }

    private boolean hasExtension(File file) {
        String extension = FileHelper.getExtension(file);
        for (String e : extensions) {
            if (e.equalsIgnoreCase(extension)) {
                return true;
            }
        }
        return false;
    }
}
