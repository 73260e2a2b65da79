/*
 * Holds the settings read as JSON from the expansion's "properties" entry: the city, the image and
 * tile folders inside the zip, recommendations, image sizes and map tile zoom levels.
 */
package restaurant.guru.expansions;

import com.google.gson.annotations.SerializedName;

import io.realm.annotations.Required;

import restaurant.guru.protocol.Place;
import restaurant.guru.protocol.Recommendation;

public class ExpansionProperties {

    @SerializedName("city")
    @Required
    public Place city;

    @SerializedName("images")
    public String imagesDir;

    @SerializedName("recommendations")
    public Recommendation[] recommendations;

    @SerializedName("image_sizes")
    public String[] imageSizes;

    @SerializedName("tiles")
    public String tilesDir;

    @SerializedName("tile_levels")
    public Integer[] mapTileLevels;
}
