/*
 * Gson model of a city search reply, holding the matching cities as Place objects.
 */
package restaurant.guru.protocol;

public class SearchCitiesResponse {
    public Place[] cities;
}
