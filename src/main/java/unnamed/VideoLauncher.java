package unnamed;

import android.content.Context;

/**
 * Plays a video from its web address in the video or browser app the user picks.
 */
public class VideoLauncher {

    public static void play(Context context, String url, String chooserTitle) {
        IntentUtils.openUrl(context, url, chooserTitle);
    }
}
