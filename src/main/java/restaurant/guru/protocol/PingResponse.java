/*
 * Response type that adds one status string to DefaultResponse.
 */
package restaurant.guru.protocol;

public class PingResponse extends DefaultResponse {

    public String status;
}
