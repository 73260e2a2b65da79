/*
 * Loads reviews for a restaurant page by page, with filters taken from a ReviewRequest. The base
 * list getter stores each response and feeds the parsed reviews into its shared data list.
 * Alongside the reviews, the first recommendation of meal type found in a response is kept for
 * getMeal.
 */
package restaurant.guru.command;

import java.util.Collections;

import restaurant.guru.Enums;
import restaurant.guru.protocol.Pager;
import restaurant.guru.protocol.Recommendation;
import restaurant.guru.protocol.RestaurantGuideProtocol;
import restaurant.guru.protocol.Review;
import restaurant.guru.protocol.ReviewRequest;
import restaurant.guru.protocol.ReviewsListResponse;

import retrofit2.Call;

public class CommandGetReviews extends BaseListGetterCommand<Review, ReviewsListResponse> {

	/**
	 * Starts out empty, so setReviewRequest merges filter values into an existing object instead
	 * of replacing it.
	 */
	private ReviewRequest request = new ReviewRequest();

	private Recommendation meal;

	public CommandGetReviews(ICommand listener) {
		super(listener);
	}

	public void setReviewRequest(ReviewRequest value) {
		// The value is merged rather than assigned, so repeated calls add to the same request
		// object.
		request.merge(value);
	}

	@Override
	public Pager getPager() {
		// Null until a response has been stored, so callers must handle null before the first page
		// arrives.
		return getResponseData() != null ? getResponseData().pager : null;
	}

	@Override
	Call<ReviewsListResponse> createCall(RestaurantGuideProtocol protocol, long appId, String deviceId, String locale) throws Exception {
		// Page size is fixed at PERPAGE and the page is clamped to at least 1. Agency "total" is sent
		// as an empty string, as is a city id of zero or less.
		return protocol.reviews(request.restaurantId, appId, deviceId, locale, PERPAGE, Math.max(1, page), "w200",
				"total".equals(request.agency) ? "" : request.agency,
				request.bylang ? (byte)0x01 : (byte)0x00, request.mealId, request.geo, request.cityId > 0 ? String.valueOf(request.cityId) : "",
				"", request.query);
	}

	@Override
	boolean processResponse(ReviewsListResponse data, ProtocolError error) {
		// Reviews are appended, not replaced, so successive pages build up one list.
		if (data.reviews != null) Collections.addAll(this.data, data.reviews);
		if (data.lists != null) {
			for (Recommendation item: data.lists) {
				// Only the first Meal entry is kept. A response without one leaves any earlier
				// meal in place.
				if (Enums.RecommendType.from(item.type) == Enums.RecommendType.Meal) {
					meal = item;
					break;
				}
			}
		}
		return true;
	}

	public Recommendation getMeal() {
		return meal;
	}
}
