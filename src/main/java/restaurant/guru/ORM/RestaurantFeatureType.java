/*
 * Caches yes/no restaurant feature filters, keyed by a string id. Each has a name, an icon and an
 * SVG resource id for the present state and for the absent state. Instances come from explicit
 * values or from a FiltersResponse.RestaurantFeature. getSvgYes and getSvgNo resolve the resource
 * ids through SVGIcon.getByResId and return null when no icon with that id is cached.
 */
package restaurant.guru.ORM;

import com.caverock.androidsvg.SVG;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import restaurant.guru.protocol.FiltersResponse;

public class RestaurantFeatureType extends RealmObject {

    @PrimaryKey
    private String typeId;
    private String nameYes;
    private String nameNo;
    private String iconYes;
    private String iconNo;
    private String svgResIdYes;
    private String svgResIdNo;

    public RestaurantFeatureType() {
    }

    public RestaurantFeatureType(String typeId, String nameYes, String nameNo, String iconYes, String iconNo, String svgResIdYes, String svgResIdNo) {
        this.typeId = typeId;
        this.nameYes = nameYes;
        this.nameNo = nameNo;
        this.iconYes = iconYes;
        this.iconNo = iconNo;
        this.svgResIdYes = svgResIdYes;
        this.svgResIdNo = svgResIdNo;
    }

    /**
     * The feature must be non-null; its values are copied as they are, nulls included.
     */
    public RestaurantFeatureType(FiltersResponse.RestaurantFeature feature) {
        this.typeId = feature.id;
        this.nameYes = feature.nameYes;
        this.nameNo = feature.nameNo;
        this.iconYes = feature.iconYes;
        this.iconNo = feature.iconNo;
        this.svgResIdYes = feature.svgResIdYes;
        this.svgResIdNo = feature.svgResIdNo;
    }

    public Object getCachedId() {
        return typeId;
    }

    public String getNameYes() {
        return nameYes;
    }

    public String getNameNo() {
        return nameNo;
    }

    public String getIconYes() {
        return iconYes;
    }

    public String getIconNo() {
        return iconNo;
    }

    /**
     * The icon is looked up in the cache on every call, not kept here.
     */
    public SVG getSvgYes() {
        return SVGIcon.getByResId(svgResIdYes);
    }

    public SVG getSvgNo() {
        return SVGIcon.getByResId(svgResIdNo);
    }

    public String getSvgResIdNo() {
        return svgResIdNo;
    }

    public String getSvgResIdYes() {
        return svgResIdYes;
    }
}
