/*
 * Registers a push token with the server. A null or empty token produces no call. A status or
 * success value of 1 counts as success in processResponse. isSuccess also accepts a stored status
 * of 1 when the base check fails.
 */
package restaurant.guru.command;

import android.text.TextUtils;

import restaurant.guru.protocol.DefaultResponse;
import restaurant.guru.protocol.RestaurantGuideProtocol;

import retrofit2.Call;

public class CommandSendToken extends DefaultResponseCommand<DefaultResponse.FirebaseTokenResponse> {

	private String token;

	public CommandSendToken(String token, ICommand listener) {
		super(listener);
		this.token = token;
	}

	public String getToken() {
		return token;
	}

	@Override
	Call<DefaultResponse.FirebaseTokenResponse> createCall(RestaurantGuideProtocol protocol, long appId,
														   String deviceId, String locale) throws Exception {
		if (TextUtils.isEmpty(token)) return null;
		return protocol.assignToken(appId, deviceId, locale, token);
	}

	@Override
	boolean processResponse(DefaultResponse.FirebaseTokenResponse data, ProtocolError error) {
		return data.status == 1 || data.success == 1;
	}

	@Override
	public boolean isSuccess() {
		return super.isSuccess() || (getResponseData() != null && getResponseData().status == 1);
	}
}
