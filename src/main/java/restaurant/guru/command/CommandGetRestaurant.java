/*
 * Fetches one restaurant's full record by id through the protocol's place call, passing the fixed
 * string "w400,original" and a null final argument.
 */
package restaurant.guru.command;

import restaurant.guru.protocol.RestaurantFull;
import restaurant.guru.protocol.RestaurantGuideProtocol;

import retrofit2.Call;

public class CommandGetRestaurant extends ProtocolCallCommand<RestaurantFull> {

	private long id;

	public CommandGetRestaurant(ICommand listener) {
		super(listener);
	}

	/**
	 * The id must be set before the call is created, because otherwise the default of 0 is sent.
	 */
	public void setRestaurantId(long value) {
		this.id = value;
	}

	@Override
	Call<RestaurantFull> createCall(RestaurantGuideProtocol protocol, long appId, String deviceId, String locale) throws Exception {
		return protocol.place(id, appId, deviceId, locale, "w400,original", null);
	}

}
