/*
 * Persists one user preference option as a Realm object keyed by typeId, holding a name, an icon
 * string and an svgResId. It is filled either from explicit values or from a server
 * FiltersResponse.Preference. getSvg turns the stored svgResId into an SVG through SVGIcon. As in
 * the other ORM types, every field is read and written through the realmGet$/realmSet$ accessors,
 * so Realm's generated proxy can route them to the database.
 */
package restaurant.guru.ORM;

import com.caverock.androidsvg.SVG;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.restaurant_guru_ORM_UserPreferencesTypeRealmProxyInterface;

import restaurant.guru.protocol.FiltersResponse;

public class UserPreferencesType extends RealmObject
        implements restaurant_guru_ORM_UserPreferencesTypeRealmProxyInterface {

    @PrimaryKey
    private String typeId;
    private String name;
    private String icon;
    private String svgResId;

    public UserPreferencesType() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Writes through the realmSet$ accessors after injecting the proxy context, so values land in
     * managed storage when this instance is a proxy.
     */
    public UserPreferencesType(String typeId, String name, String icon, String svgResId) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.realmSet$typeId(typeId);
        this.realmSet$name(name);
        this.realmSet$icon(icon);
        this.realmSet$svgResId(svgResId);
    }

    /**
     * Copies id, name, icon and svgResId one-to-one from the server preference; no value is
     * checked or converted.
     */
    public UserPreferencesType(FiltersResponse.Preference userPreference) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.realmSet$typeId(userPreference.id);
        this.realmSet$name(userPreference.name);
        this.realmSet$icon(userPreference.icon);
        this.realmSet$svgResId(userPreference.svgResId);
    }

    /**
     * The lookup is done by SVGIcon on each call; nothing is cached here.
     */
    public SVG getSvg() { return SVGIcon.getByResId(realmGet$svgResId()); }

    public String getName() {
        return realmGet$name();
    }

    public String getIcon() {
        return realmGet$icon();
    }

    /**
     * Returns the String typeId as Object, the same shape as getCachedId on SetType and SortType.
     */
    public Object getCachedId() {
        return realmGet$typeId();
    }

    @Override
    public String realmGet$icon() {
        return icon;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$svgResId() {
        return svgResId;
    }

    @Override
    public String realmGet$typeId() {
        return typeId;
    }

    @Override
    public void realmSet$icon(String icon) {
        this.icon = icon;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$svgResId(String svgResId) {
        this.svgResId = svgResId;
    }

    @Override
    public void realmSet$typeId(String typeId) {
        this.typeId = typeId;
    }
}
