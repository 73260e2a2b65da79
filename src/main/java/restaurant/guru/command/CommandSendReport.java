package restaurant.guru.command;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import restaurant.guru.protocol.DefaultResponse;
import restaurant.guru.protocol.RestaurantGuideProtocol;
import restaurant.guru.util.Utils;

import retrofit2.Call;

/**
 * Reports either a photo or a review, depending on which constructor was used. A positive photo id
 * targets the photo and sends that id; otherwise the review id is sent and the target is "review".
 * Every value goes as a text/plain multipart part, and getError joins the response's error
 * messages with newlines.
 */
public class CommandSendReport extends DefaultResponseCommand<DefaultResponse> {
	private final long photo_id;
	private final String review_id;
	private final String email;
	private final String message;

	public CommandSendReport(ICommand listener, long photo_id, String email, String message) {
		super(listener);

		this.photo_id = photo_id;
		this.email = email;
		this.message = message;
		this.review_id = null;
	}

	public CommandSendReport(ICommand listener, String review_id, String email, String message) {
		super(listener);

		this.review_id = review_id;
		this.email = email;
		this.message = message;
		// A photo id of 0 sends getTarget and createCall down the review branch.
		this.photo_id = 0;
	}

	private RequestBody makePlainPart(String value) {
		return RequestBody.create(MediaType.parse("text/plain"), value);
	}

	@Override
	Call<DefaultResponse> createCall(RestaurantGuideProtocol protocol, long appId, String deviceId, String locale) throws Exception {
		// String.valueOf turns a null review id, email or message into the text "null" instead of
		// throwing.
		return protocol.report(appId, deviceId, locale,
				makePlainPart(photo_id > 0 ? String.valueOf(photo_id) : String.valueOf(review_id)),
				makePlainPart(String.valueOf(getTarget())),
				makePlainPart(String.valueOf(email)),
				makePlainPart(String.valueOf(message)));
	}

	private String getTarget() {
		return photo_id > 0 ? "photo" : "review";
	}

	@Override
	public String getError() {
		// Returns an empty string when no response has been stored.
		return getResponseData() != null ? Utils.join("\n", getResponseData().errors) : "";
	}
}
