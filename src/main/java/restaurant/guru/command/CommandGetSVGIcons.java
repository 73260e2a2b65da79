package restaurant.guru.command;

import restaurant.guru.protocol.RestaurantGuideProtocol;
import restaurant.guru.protocol.SVGIconsResponse;

import retrofit2.Call;

/**
 * Fetches the SVG icon set using only the session credentials.
 */
public class CommandGetSVGIcons extends ProtocolCallCommand<SVGIconsResponse> {

	public CommandGetSVGIcons(ICommand listener) {
		super(listener);
	}

	@Override
	Call<SVGIconsResponse> createCall(RestaurantGuideProtocol protocol, long userId, String sessionId, String loginHash) throws Exception {
		return protocol.svgImages(userId, sessionId, loginHash);
	}
}
