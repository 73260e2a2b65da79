/*
 * Holds a detected position; boxed coordinates stay null when absent, which hasData checks.
 */
package restaurant.guru.protocol;

public class GeodetectResponse extends DefaultResponse {
    public Double latitude;
    public Double longitude;

    public boolean hasData(){
        return latitude != null && longitude != null;
    }
}
