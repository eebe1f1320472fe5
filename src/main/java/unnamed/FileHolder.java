package unnamed;

import java.io.File;

/**
 * Carries the saved file as a posted result.
 */
public class FileHolder {
    public File file;

    public FileHolder setFile(File file) {
        this.file = file;
        return this;
    }
}
