// Stand-in for Google+ sharing's PlusShare (com.google.android.gms.plus, in play-services-plus, which no registry
// serves): builds the intent that shares a text and a link through the Google+ app.
package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class PlusShare {

    /** The Google+ app, which handles the share. */
    public static final String GOOGLE_PLUS_PACKAGE = "com.google.android.apps.plus";

    /** The shared link, beside the text in Intent.EXTRA_TEXT. */
    public static final String EXTRA_CONTENT_URL = "com.google.android.gms.plus.CONTENT_URL";

    public static class Builder {

        private final Intent mIntent;

        public Builder(Context context) {
            mIntent = new Intent(Intent.ACTION_SEND).setPackage(GOOGLE_PLUS_PACKAGE);
        }

        public Builder setType(String mimeType) {
            mIntent.setType(mimeType);
            return this;
        }

        public Builder setText(CharSequence text) {
            mIntent.putExtra(Intent.EXTRA_TEXT, text);
            return this;
        }

        public Builder setContentUrl(Uri uri) {
            mIntent.putExtra(EXTRA_CONTENT_URL, uri != null ? uri.toString() : null);
            return this;
        }

        public Intent getIntent() {
            return mIntent;
        }
    }
}
