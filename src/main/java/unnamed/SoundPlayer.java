/*
 * Creates a MediaPlayer for a raw sound resource and starts it at once. The completion listener
 * releases that player when the sound ends, so each call owns one short-lived player.
 */
package unnamed;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays a short sound from res/raw once, releasing the player when it ends.
 */
public class SoundPlayer {
    private static final TagLogger LOG = new TagLogger(SoundPlayer.class.getSimpleName());

    public static void play(Context context, int rawRes) {
        MediaPlayer player = MediaPlayer.create(context, rawRes);
        // MediaPlayer.create returns null when the resource cannot be prepared; the call then only
        // logs a warning and plays nothing.
        if (player == null) {
            LOG.warn(String.format("cannot play sound res=%d", rawRes));
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        player.start();
    }
}
