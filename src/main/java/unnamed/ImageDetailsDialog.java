/*
 * Shows one file's name, last-modified date and time, pixel dimensions, readable size and folder,
 * filling each view in onCreate from FileUtils, DateFormats and ImageFileUtils. The file is read
 * when the dialog is created, not when it is constructed.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.tools.screenshot.R;

import java.io.File;

public class ImageDetailsDialog extends AlertDialog {

    private TextView nameView, dateView, timeView,
            resolutionView, sizeView, locationView;
    private File file;
    private Context context;

    public ImageDetailsDialog(Context context, File imageFile) {
        super(context);
        this.context = context;
        this.file = imageFile;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_image_details);
        nameView = (TextView) findViewById(R.id.tv_file_name);
        nameView.setBackgroundColor(ThemeColors.getPrimaryColor(context));
        nameView.setText(FileUtils.getFileName(file));
        dateView = (TextView) findViewById(R.id.tv_date);
        // File.lastModified returns 0 for a missing file, so the epoch date would show.
        dateView.setText(DateFormats.formatDate(file.lastModified()));
        timeView = (TextView) findViewById(R.id.tv_time);
        timeView.setText(DateFormats.formatTime(file.lastModified()));
        resolutionView = (TextView) findViewById(R.id.tv_resolution);
        resolutionView.setText(ImageFileUtils.getImageDimensions(file));
        sizeView = (TextView) findViewById(R.id.tv_size);
        sizeView.setText(FileUtils.getReadableSize(file));
        locationView = (TextView) findViewById(R.id.tv_loc);
        String parentDirPath = file.getParent();
        // A path with no parent element, such as a bare relative name, falls back to the absolute
        // path, which includes the file name.
        if (parentDirPath == null) {
            parentDirPath = file.getAbsolutePath();
        }
        locationView.setText(parentDirPath);
    }

}
