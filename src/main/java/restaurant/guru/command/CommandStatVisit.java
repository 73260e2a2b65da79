/*
 * Records a visit to a shared link by sending the last path segment of its URL as the hash. No
 * call is made when that hash is missing or empty.
 */
package restaurant.guru.command;

import android.text.TextUtils;

import restaurant.guru.protocol.DefaultResponse;
import restaurant.guru.protocol.RestaurantGuideProtocol;

import retrofit2.Call;

public class CommandStatVisit extends ProtocolCallCommand<DefaultResponse> {

	protected String hash;

	public CommandStatVisit(String url, ICommand listener) {
		this(url, listener, false);
	}

	public CommandStatVisit(String url, ICommand listener, boolean keepAlive) {
		super(listener, keepAlive);
		if (!TextUtils.isEmpty(url)) {
			int start = url.lastIndexOf('/');
			// For "a/b/abc" the hash is "abc". A URL ending in "/" gives "", and one with no "/"
			// gives null, so neither makes a call; an empty or null URL also leaves the hash null.
			hash = start >=0 ? url.substring(start + 1, url.length()) : null;
		}
	}

	@Override
	Call<DefaultResponse> createCall(RestaurantGuideProtocol protocol, long appId, String deviceId, String locale) throws Exception {
		return !TextUtils.isEmpty(hash) ? protocol.statVisit(appId, deviceId, hash) : null;
	}
}
