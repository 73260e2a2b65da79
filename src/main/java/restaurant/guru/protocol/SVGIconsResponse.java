/*
 * Gson model of a reply whose svg_icons object is read into a map from string to string.
 */
package restaurant.guru.protocol;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class SVGIconsResponse extends DefaultResponse {
    @SerializedName("svg_icons") public Map<String, String> icons;
}
