package com.google.android.gms.appinvite;

import android.content.Intent;

/**
 * Stand-in for Play services' app invites (play-services-appinvite does not merge beside the
 * support library here): builds the invite intent for the Play services package, which nothing
 * on this device handles.
 */
public class AppInviteInvitation {

    /** Builds the invite intent from a title, a message and a call-to-action text. */
    public static final class IntentBuilder {

        private final Intent intent = new Intent("com.google.android.gms.appinvite.ACTION_APP_INVITE")
                .setPackage("com.google.android.gms");

        public IntentBuilder(CharSequence title) {
        }

        public IntentBuilder setMessage(CharSequence message) {
            return this;
        }

        public IntentBuilder setCallToActionText(CharSequence text) {
            return this;
        }

        public Intent build() {
            return intent;
        }
    }
}
