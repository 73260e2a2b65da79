/*
 * Reports a share to the statistics service, reusing CommandStatVisit's hash taken from the last
 * path segment of the URL. It adds the provider, social id and share JSON, and passes keepAlive
 * true to the base class.
 */
package restaurant.guru.command;

import android.text.TextUtils;

import org.json.JSONObject;

import restaurant.guru.protocol.DefaultResponse;
import restaurant.guru.protocol.RestaurantGuideProtocol;

import retrofit2.Call;

public class CommandStatShare extends CommandStatVisit {

	private JSONObject shareObject;
	private String socialId;
	private String provider;

	public CommandStatShare(String provider, String socialId,
							String url, JSONObject shareObject, ICommand listener) {
		super(url, listener, true);
		this.provider = provider;
		this.socialId = socialId;
		this.shareObject = shareObject;
	}

	@Override
	Call<DefaultResponse> createCall(RestaurantGuideProtocol protocol, long appId, String deviceId, String locale) throws Exception {
		// Skipped without a provider. The hash from the share URL is sent instead of locale.
		return !TextUtils.isEmpty(provider) ? protocol.statShare(appId, deviceId, provider, socialId, hash, shareObject) : null;
	}
}
