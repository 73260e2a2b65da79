/*
 * Requests the SVG icon set with only the common app id, device id and locale arguments, and
 * leaves all response handling to ProtocolCallCommand.
 */
package restaurant.guru.command;

import restaurant.guru.protocol.RestaurantGuideProtocol;
import restaurant.guru.protocol.SVGIconsResponse;

import retrofit2.Call;

public class CommandGetSVGIcons extends ProtocolCallCommand<SVGIconsResponse> {

	public CommandGetSVGIcons(ICommand listener) {
		super(listener);
	}

	@Override
	Call<SVGIconsResponse> createCall(RestaurantGuideProtocol protocol, long appId, String deviceId, String locale) throws Exception {
		return protocol.svgImages(appId, deviceId, locale);
	}
}
