/*
 * Wraps GlideRequests and resolves string sources before loading. A URI with the "expansion"
 * scheme is read from the expansion source and decoded into a Bitmap. Any other string is loaded
 * only if it names an existing local file. Anything else is loaded as given only when
 * forceDownload is set; otherwise the empty string is loaded.
 */
package restaurant.guru.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import restaurant.guru.expansions.Expansions;

public class GlideAppProxy {

    private GlideRequests requests;

    GlideAppProxy(GlideRequests requests) {
        this.requests = requests;
    }

    public GlideRequest load(final Integer resourceId) {
        return requests.load(resourceId);
    }

    public GlideRequest load(final Uri uri) {
        return requests.load(uri);
    }

    public GlideRequest load(final String url) {
        return load(url, false);
    }

    public GlideRequest load(final String url, final boolean forceDownload) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                // Decodes the whole image here, so Glide receives a Bitmap rather than a source it
                // would open itself.
                if (TextUtils.equals("expansion", uri.getScheme())) {
                    try {
                        InputStream is = Expansions.getSource().getInputStream(uri.getPath());
                        if (is != null) {
                            try {
                                // decodeStream gives null for data it cannot decode, and that null
                                // is passed on to Glide.
                                Bitmap bitmap = BitmapFactory.decodeStream(is);
                                return requests.load(bitmap);
                            } finally {
                                // Closing is safe here because the bitmap is already fully
                                // decoded.
                                is.close();
                            }
                        }
                    } catch (IOException ignore) {
                    }
                } else {
                    // A non-expansion string is treated as a file path, so a remote URL fails
                    // exists() and falls through.
                    File file = new File(url);
                    if (file.exists()) {
                        return requests.load(url);
                    }
                }
            }
        }

        if (forceDownload) {
            return requests.load(url);
        } else {
            return requests.load("");
        }
    }

}
