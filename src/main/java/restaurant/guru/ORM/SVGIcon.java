/*
 * Stores raw SVG markup in the cache, keyed by resource id, and parses it on first request. The
 * parsed SVG is held in an @Ignore field, so it is not persisted and is rebuilt for each new
 * object.
 */
package restaurant.guru.ORM;

import android.text.TextUtils;

import com.caverock.androidsvg.SVG;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import restaurant.guru.util.Utils;

public class SVGIcon extends RealmObject {

    @PrimaryKey
    private String resId;
    private String data;

    @Ignore
    private SVG svg;

    public SVGIcon() {
        this.svg = null;
    }

    public SVGIcon(String resId, String data) {
        this.svg = null;
        this.resId = resId;
        this.data = data;
    }

    /**
     * Parses at most once per object. On failure it logs, clears data and returns null, so later
     * calls on the same object return null without parsing again.
     */
    public SVG getSvg() {
        if (svg == null && !TextUtils.isEmpty(data)) {
            try {
                svg = SVG.getFromString(data);
            } catch (Exception e) {
                Utils.logError("Error parsing SVG icon " + resId, e);
                data = null;
            }
        }
        return svg;
    }

    /**
     * Returns null when no icon is cached under resId.
     */
    public static SVG getByResId(String resId) {
        SVGIcon icon = DatabaseHelper.getFromCache(SVGIcon.class, resId);
        return icon == null ? null : icon.getSvg();
    }

    public Object getCachedId() {
        return resId;
    }
}
