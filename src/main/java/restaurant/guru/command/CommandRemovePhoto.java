/*
 * Asks the server to remove an image from a restaurant's review photos, using the restaurant id
 * and image id, with the default response handling. The Uri is never sent. It and the image id are
 * only kept so the listener can match the finished command to its local photo.
 */
package restaurant.guru.command;

import android.net.Uri;

import restaurant.guru.protocol.DefaultResponse;
import restaurant.guru.protocol.RestaurantGuideProtocol;

import retrofit2.Call;

public class CommandRemovePhoto extends DefaultResponseCommand<DefaultResponse> {

	private final long restaurantId;
	private final String imageId;
	private final Uri uri;

	public CommandRemovePhoto(Uri uri, long restaurantId, String imageId, ICommand listener) {
		super(listener);
		this.restaurantId = restaurantId;
		this.imageId = imageId;
		this.uri = uri;
	}

	@Override
	Call<DefaultResponse> createCall(RestaurantGuideProtocol protocol, long appId, String deviceId, String locale) throws Exception {
		return protocol.removeReviewImage(appId, deviceId, locale, restaurantId, imageId);
	}

	public Uri getUri() {
		return uri;
	}

	public String getImageId() {
		return imageId;
	}
}
