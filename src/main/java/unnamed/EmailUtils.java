package unnamed;

import android.content.Context;

/**
 * Starts a feedback mail to the given address.
 */
public class EmailUtils {

    public static void send(Context context, String email) {
        IntentUtils.sendFeedback(context, email);
    }
}
