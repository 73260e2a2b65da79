/*
 * Uploads a user's review of a restaurant as a multipart request, or only its photos when
 * onlyPhoto is set. createCall returns null when there is no review or it fails isValid for the
 * chosen mode. On a response, success equal to 1 decides the result and is also stored as the
 * profile-update flag. getAddedPhotos then returns the photos listed in the stored response.
 */
package restaurant.guru.command;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import restaurant.guru.RestaurantGuide;
import restaurant.guru.protocol.Photo;
import restaurant.guru.protocol.RestaurantGuideProtocol;
import restaurant.guru.protocol.RetrofitHelper;
import restaurant.guru.protocol.ReviewSendResponse;
import restaurant.guru.protocol.UserReview;
import restaurant.guru.util.StoredData;

import retrofit2.Call;

public class CommandSendReview extends DefaultResponseCommand<ReviewSendResponse> {

	private UserReview review;
	private boolean onlyPhoto = false;

	public CommandSendReview(UserReview review, boolean onlyPhoto, ICommand listener) {
		super(listener);

		this.onlyPhoto = onlyPhoto;
		this.review = review;
	}

	private RequestBody makePlainPart(String description) {
		return RequestBody.create(
				MediaType.parse("text/plain"), description);
	}

	@Override
	Call<ReviewSendResponse> createCall(RestaurantGuideProtocol protocol, long appId, String deviceId, String locale) throws Exception {
		if (review == null || !review.isValid(onlyPhoto)) return null;

		// In photo-only mode the flag is 1 and the name, email, text and rating parts are null.
		// The restaurant id and the prepared photo files are sent in both modes.
		return protocol.review(appId, deviceId, locale, onlyPhoto ? 1 : 0,
				"w200",
				makePlainPart(String.valueOf(review.restaurantId)),
				onlyPhoto ? null : makePlainPart(review.getName()),
				onlyPhoto ? null : makePlainPart(review.getEmail()),
				onlyPhoto ? null : makePlainPart(review.getReview()),
				onlyPhoto ? null : makePlainPart(String.valueOf(review.getRating())),
				RetrofitHelper.prepareImageFiles(review.getPhotoUri()));
	}

	@Override
	boolean processResponse(ReviewSendResponse data, ProtocolError error) {
		boolean success = data.success == 1;
		// Written for both outcomes, so a failed send stores false.
		StoredData.setUpdateProfile(RestaurantGuide.getContext(), success);
		return success;
	}

	public Photo[] getAddedPhotos() {
		return getResponseData() != null ? getResponseData().addedPhotos : null;
	}
}
