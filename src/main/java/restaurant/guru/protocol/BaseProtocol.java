package restaurant.guru.protocol;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface BaseProtocol {

  /**
   * The id goes into the path. The other values go into the query string.
   */
  @GET("/api/v1/articles/{id}")
  Call<Article> article(
      @Path("id") long id,
      @Query("appVersionId") long appVersion,
      @Query("uuid") String uuid,
      @Query("hl") String language
  );

  /**
   * Passing null for perpage or page leaves that paging parameter out of the URL.
   */
  @GET("/api/v1/articles")
  Call<ArticlesListResponse> articles(
      @Query("appVersionId") long appVersion,
      @Query("uuid") String uuid,
      @Query("hl") String language,
      @Query("perpage") Integer perpage,
      @Query("page") Integer page
  );

  @FormUrlEncoded
  @POST("/api/v1/assign_token")
  Call<DefaultResponse.FirebaseTokenResponse> assignToken(
      @Query("appVersionId") long appVersion,
      @Query("uuid") String uuid,
      @Query("hl") String language,
      @Field("token") String token
  );

  /**
   * authorizes user
   *
   * @param appVersion app version
   * @param uuid       id of android device
   * @param language   language for localization or output
   * @param login      login as email for search user
   * @param password   password. Format - plain text.
   * @return Call of user
   */
  @FormUrlEncoded
  @POST("/api/v1/auth")
  Call<DefaultResponse.UserLoginResponse> authorize(
      @Query("appVersionId") long appVersion,
      @Query("uuid") String uuid,
      @Query("hl") String language,
      @Field("email") String login,
      @Field("password") String password
  );

  /**
   * sends demand on getting of push-messages
   *
   * @param appVersion app version
   * @param uuid       id of android device
   * @param language   language for localization or output
   * @param coords     user coordinates
   */
  @GET("/api/v1/check_notify")
  Call<CheckNotifyResponse> checkNotify(
      @Query("appVersionId") long appVersion,
      @Query("uuid") String uuid,
      @Query("hl") String language,
      @NonNull @Query("geo") String coords
  );

  /**
   * Both ids are optional strings. A null one is left out of the URL.
   */
  @GET("/api/v1/user/delete_item")
  Call<DefaultResponse> deleteItem(
      @Query("appVersionId") long appVersion,
      @Query("uuid") String uuid,
      @Query("hl") String language,
      @Query("review_id") String reviewId,
      @Query("photo_id") String photoId
  );

  /**
   * Edits the user
   *
   * @param appVersion      app version
   * @param uuid            id of android device
   * @param language        language for localization or output
   * @param email           new email
   * @param name            new name
   * @param cityFromId      new city id
   * @param currentPassword old password
   * @param newPassword     new password
   * @param preferences     preference object
   * @return {@link DefaultResponse}
   */
  @FormUrlEncoded
  @POST("/api/v1/user/edit")
  Call<DefaultResponse> edit(
      @Query("appVersionId") long appVersion,
      @Query("uuid") String uuid,
      @Query("hl") String language,
      @Field("email") String email,
      @Field("name") String name,
      @Field("city_from_id") int cityFromId,
      @Field("current_password") String currentPassword,
      @Field("password") String newPassword,
      @Field("preferences") JSONObject preferences
  );

  @GET("/api/v1/filters")
  Call<FiltersResponse> filters(
      @Query("appVersionId") long appVersion,
      @Query("uuid") String uuid,
      @Query("hl") String language
  );

  /**
   * NonNull is only an annotation. A null geo at runtime is dropped from the URL, not rejected.
   */
  @GET("/api/v1/geocode")
  Call<GeocodeResponse> geocode(
      @Query("appVersionId") long appVersion,
      @Query("uuid") String uuid,
      @Query("hl") String language,
      @NonNull @Query("geo") String geo // Latitude and longitude separated by a comma
  );

  /**
   * detects geo city of user
   *
   * @param appVersion app version
   * @param uuid       id of android device
   * @param language   language for localization or output
   * @return detailed information  including user's coordinates
   */
  @GET("/api/v1/geodetect")
  Call<GeodetectResponse> geodetect(
      @Query("appVersionId") long appVersion,
      @Query("uuid") String uuid,
      @Query("hl") String language
  );

  /**
   * Pages through the offline data with perpage and page. city_id and viewport are plain strings,
   * and null omits them.
   */
  @GET("/api/v1/offline")
  Call<OfflineRestaurantsListResponse> getOfflinePlaces(
      @Query("appVersionId") long appVersion,
      @Query("uuid") String uuid,
      @Query("hl") String language,
      @Query("city_id") String cityId,
      @Query("viewport") String viewport,
      @Query("tphotos") String thumbSize,
      @Query("perpage") Integer perpage,
      @Query("page") Integer page
  );

  /**
   * Takes the same city_id, viewport and perpage as getOfflinePlaces, but no page or thumbnail
   * size.
   */
  @GET("/api/v1/offline_stat")
  Call<OfflineStatResponse> getOfflineStat(
      @Query("appVersionId") long appVersion,
      @Query("uuid") String uuid,
      @Query("hl") String language,
      @Query("city_id") String cityId,
      @Query("viewport") String viewport,
      @Query("perpage") Integer perpage
  );

  @GET("/api/v1/logout")
  Call<DefaultResponse> logout(
      @Query("appVersionId") long appVersion,
      @Query("uuid") String uuid,
      @Query("hl") String language
  );

  @GET("/api/v1/ping")
  Call<PingResponse> ping(
      @Query("appVersionId") long appVersion,
      @Query("uuid") String uuid,
      @Query("hl") String language
  );

  /**
   * Unlike places, this looks a place up by path id and returns the full record.
   */
  @GET("/api/v1/places/{id}")
  Call<RestaurantFull> place(
      @Path("id") long id,
      @Query("appVersionId") long appVersion,
      @Query("uuid") String uuid,
      @Query("hl") String language,
      @Query("tphotos") String thumbSize,
      @Query("meals") String meals
  );

  /**
   * Get place or list of places by filters
   *
   * @param appVersion app version
   * @param uuid    id of android device
   * @param language  language for localization or output
   * @param ids       place by ids
   * @param geo       geo data
   * @param viewport  viewport data
   * @param cellSize  cell size
   * @param cityId    city id
   * @param hasMall   search inside mall
   * @param perpage   how much records
   * @param page      current page [by perpage]
   * @param thumbSize images expected size
   * @return {@link RestaurantsListResponse}
   */
  @GET("/api/v1/places")
  Call<RestaurantsListResponse> places(
      @Query("appVersionId") long appVersion,
      @Query("uuid") String uuid,
      @Query("hl") String language,
      @Nullable @Query("ids") String ids,
      @Nullable @Query("geo") String geo,
      @Nullable @Query("viewport") String viewport,
      @Nullable @Query("cellsize") Integer cellSize,
      @Nullable @Query("city_id") Integer cityId,
      @Nullable @Query("mall") Integer hasMall,
      @Nullable @Query("perpage") Integer perpage,
      @Nullable @Query("page") Integer page,
      @Query("tphotos") String thumbSize,
      @Nullable @Query("custom_type") String pinType,
      @Nullable @Query("types") String types,
      @Nullable @Query("cuisines") String cuisines,
      @Nullable @Query("meals") String meals,
      @Nullable @Query("price_score") String priceScore,
      @Nullable @Query("sorting") String sorting,
      @Nullable @Query("radius") Integer radiusInMeters,
      @Nullable @Query("opened") Integer openedNow,
      @Nullable @Query("op_d") Integer openingDay,
      @Nullable @Query("op_h") Integer openingHour,
      @Nullable @Query("op_int") Integer openingInterval,
      @Nullable @Query("set") Integer setId,
      @Nullable @Query("search_text") String searchText,
      @Nullable @Query("q") String queryRequest
  );

  /**
   * Set user preferences server side
   *
   * @param appVersion  app version
   * @param uuid        id of android device
   * @param language    language for localization or output
   * @param preferences preferences
   * @return {@link UserPreferencesResponse}
   */
  @FormUrlEncoded
  @POST("/api/v1/user/preferences")
  Call<UserPreferencesResponse> preferences(
      @Query("appVersionId") long appVersion,
      @Query("uuid") String uuid,
      @Query("hl") String language,
      @Field("preferences") JSONObject preferences
  );

  /**
   * meals is an Integer here, but a String in place, places and reviews. sw and sh carry the
   * screen size in whatever units the caller passes.
   */
  @GET("/api/v1/lists")
  Call<RecommendationsResponse> recommendations(
      @Query("appVersionId") long appVersion,
      @Query("uuid") String uuid,
      @Query("hl") String language,
      @Nullable @Query("perpage") Integer perpage,
      @Nullable @Query("page") Integer page,
      @Nullable @Query("geo") String geo,
      @Nullable @Query("city_id") Integer cityId,
      @Nullable @Query("mall") Integer mall,
      @Nullable @Query("meals") Integer meals,
      @Nullable @Query("q") String query,
      @Nullable @Query("sw") Integer screenWidth,
      @Nullable @Query("sh") Integer screenHeight
  );

  /**
   * Returns the same response type as socialAuth.
   */
  @FormUrlEncoded
  @POST("/api/v1/register")
  Call<DefaultResponse.UserLoginResponse> register(
      @Query("appVersionId") long appVersion,
      @Query("uuid") String uuid,
      @Query("hl") String language,
      @Field("name") String name,
      @Field("email") String email,
      @Field("password") String password
  );

  /**
   * rid is a primitive long, so it is always sent, even as "0".
   */
  @GET("/api/v1/review_remove_image")
  Call<DefaultResponse> removeReviewImage(
      @Query("appVersionId") long appVersion,
      @Query("uuid") String uuid,
      @Query("hl") String language,
      @Query("rid") long rid,
      @Query("image_id") String imageId
  );

  /**
   * Each RequestBody becomes a form-data part named by its annotation, with the body's media type
   * as the part's content type. objectName is sent as object_type.
   */
  @Multipart
  @POST("/api/v1/report_problem")
  Call<DefaultResponse> report(
      @Query("appVersionId") long appVersion,
      @Query("uuid") String uuid,
      @Query("hl") String language,
      @Part("object_id") RequestBody objectId,
      @Part("object_type") RequestBody objectName,
      @Part("email") RequestBody email,
      @Part("message") RequestBody message
  );

  /**
   * Only email travels in the query string. The reset token and the new password go in the form
   * body.
   */
  @FormUrlEncoded
  @POST("/api/v1/reset")
  Call<DefaultResponse> reset(
      @Query("appVersionId") long appVersion,
      @Query("uuid") String uuid,
      @Query("hl") String language,
      @Query("email") String email,
      @Field("token") String resetToken,
      @Field("password") String password
  );

  @Multipart
  @POST("/api/v1/review")
  Call<ReviewSendResponse> review(
      @Query("appVersionId") long appVersion,
      @Query("uuid") String uuid,
      @Query("hl") String language,
      @Query("only_photo") int photoOnly,
      @Query("tphotos") String thumbSize,
      @Part("rid") RequestBody reviewId, // place id | review id integer
      @Part("name") RequestBody userName, // edit|add user name string
      @Part("email") RequestBody userEmail, // edit|add user email
      @Part("text") RequestBody reviewText, // string|html
      @Part("rating") RequestBody rating,
      @Nullable @Part List<MultipartBody.Part> images // multipart form data file (image files)
  );

  /**
   * bylang is a Byte and is sent as its decimal text. city_id is a String here, but an Integer in
   * places.
   */
  @GET("/api/v1/places/{id}/reviews")
  Call<ReviewsListResponse> reviews(
      @Path("id") long id,
      @Query("appVersionId") long appVersion,
      @Query("uuid") String uuid,
      @Query("hl") String language,
      @Nullable @Query("perpage") Integer perpage,
      @Nullable @Query("page") Integer page,
      @Query("tphotos") String thumbSize,
      @Nullable @Query("agency") String agency,
      @Nullable @Query("bylang") Byte byLang,
      @Nullable @Query("meals") String meals,
      @Nullable @Query("geo") String geo,
      @Nullable @Query("city_id") String cityId,
      @Nullable @Query("location_name") String locationName,
      @Nullable @Query("q") String query
  );

  /**
   * The response is parsed as a bare JSON array of ListItem, with no response wrapper around it.
   */
  @GET("/api/v1/search/city")
  Call<ListItem[]> searchCity(
      @Query("appVersionId") long appVersion,
      @Query("uuid") String uuid,
      @Query("hl") String language,
      @Nullable @Query("q") String query
  );

  /**
   * The geo field is optional. Null leaves it out of the form body.
   */
  @FormUrlEncoded
  @POST("/api/v1/soc_auth")
  Call<DefaultResponse.UserLoginResponse> socialAuth(
      @Query("appVersionId") long appVersion,
      @Query("uuid") String uuid,
      @Query("hl") String language,
      @Field("social_token") String accessToken,
      @Field("provider") String source,
      @Nullable @Field("geo") String coord
  );

  /**
   * This call sends no hl. provider, social_id and hash go in the query; only the parameters JSON
   * is in the body.
   */
  @FormUrlEncoded
  @POST("/api/v1/stat")
  Call<DefaultResponse> statShare(
      @Query("appVersionId") long appVersion,
      @Query("uuid") String uuid,
      @Query("provider") String provider,
      @Query("social_id") String id,
      @Query("hash") String hash,
      @Field("parameters") JSONObject json
  );

  /**
   * The three subscription values are form fields; the common parameters stay in the query.
   */
  @FormUrlEncoded
  @POST("/api/v1/stat/subscription")
  Call<DefaultResponse> statSubs(
      @Query("appVersionId") long appVersion,
      @Query("uuid") String uuid,
      @Query("hl") String language,

      @Field("subscription_params") String subscriptionParams,
      @Field("type") String type,
      @Field("subscription_id") String subscriptionId
      );

  /**
   * Only appVersionId, uuid and hash are sent; there is no language and no body.
   */
  @GET("/api/v1/stat_visit")
  Call<DefaultResponse> statVisit(
      @Query("appVersionId") long appVersion,
      @Query("uuid") String uuid,
      @Query("hash") String hash
  );

  /**
   * Every filter is optional, so a call can narrow results by geo, viewport, city, mall or
   * worldwide in any mix.
   */
  @GET("/api/v1/suggest")
  Call<SearchResponse> suggest(
      @Query("appVersionId") long appid,
      @Query("uuid") String uuid,
      @Query("hl") String language,

      @Nullable @Query("geo") String geo,
      @Nullable @Query("viewport") String viewport,
      @Nullable @Query("city_id") Integer cityId,
      @Nullable @Query("mall") Integer mall,
      @Nullable @Query("tphotos") String thumbSize, // thumbnail photo size
      @Nullable @Query("worldwide") Integer worldwide,
      @Nullable @Query("location_name") String locationName,
      @Nullable @Query("search_mode") String searchMode, // search type
      @Nullable @Query("q") String searchText
  );

  @GET("/api/v1/list_svg")
  Call<SVGIconsResponse> svgImages(
      @Query("appVersionId") long appVersion,
      @Query("uuid") String uuid,
      @Query("hl") String language
  );

  /**
   * The timestamps are boxed Longs. Null omits them rather than sending 0.
   */
  @GET("/api/v1/tracklist")
  Call<TracklistResponse> tracklist(
      @Query("appVersionId") long appVersion,
      @Query("uuid") String uuid,
      @Query("hl") String language,
      @Nullable @Query("added") Long timestampAdded,
      @Nullable @Query("visitTime") Long timestampVisit,
      @Nullable @Query("deleted") String deleted,
      @Nullable @Query("current") String current
  );

  /**
   * Retrofit expands each array into one repeated field per element, in array order, e.g.
   * product_id[]=a&product_id[]=b. Index i lines up across the three arrays only if the caller
   * builds them in step. Primitive long[] is accepted as well as object arrays.
   */
  @FormUrlEncoded
  @POST("/api/v1/subscriptions")
  Call<DefaultResponse.SubscriptionsUpdateResponse> updateSubscriptions(
      @Query("appVersionId") long appVersionId,
      @Query("uuid") String uuid,
      @Query("hl") String language,

      @Field("product_id[]") String[] productIds,
      @Field("purchase_time[]") long[] purchaseTimes,
      @Field("purchase_token[]") String[] purchaseTokens,
      @Field("hash") String hash
  );

  /**
   * upload avatar for user
   *
   * @param appVersion app version
   * @param uuid       id of android device
   * @param language   language for localization or output
   * @param avatar     avatar image part
   * @return {@link DefaultResponse.AvatarUploadResponse}
   */
  @Multipart
  @POST("/api/v1/user/upload_avatar")
  Call<DefaultResponse.AvatarUploadResponse> uploadAvatar(
      @Query("appVersionId") long appVersion,
      @Query("uuid") String uuid,
      @Query("hl") String language,
      @Part MultipartBody.Part avatar
  );

  /**
   * @param id        user id
   * @param appid     app version
   * @param uuid      id of android device
   * @param language  language for localization or output
   * @param thumbSize images expected size
   * @return {@link UserItemsResponse}
   */
  @GET("/api/v1/user/{id}")
  Call<UserItemsResponse> user(
      @Path("id") long id,
      @Query("appVersionId") long appid,
      @Query("uuid") String uuid,
      @Query("hl") String language,
      @Query("tphotos") String thumbSize
  );

  /**
   * page is a primitive int and is always sent. Unlike user, no thumbnail size is requested.
   */
  @GET("/api/v1/user/{id}/photos")
  Call<UserItemsResponse> userPhotos(
      @Path("id") long id,
      @Query("appVersionId") long appid,
      @Query("uuid") String uuid,
      @Query("hl") String language,
      @Query("page") int page
  );

  /**
   * Same paging as userPhotos. page is always sent.
   */
  @GET("/api/v1/user/{id}/reviews")
  Call<UserItemsResponse> userReviews(
      @Path("id") long id,
      @Query("appVersionId") long appid,
      @Query("uuid") String uuid,
      @Query("hl") String language,
      @Query("page") int page
  );

  /**
   * The user id goes into the form body as a string, not into the path.
   */
  @FormUrlEncoded
  @POST("/api/v1/verify")
  Call<DefaultResponse> verifyEmail(
      @Query("appVersionId") long appVersion,
      @Query("uuid") String uuid,
      @Query("hl") String language,
      @Field("token") String token,
      @Field("id") String userId
  );

  /**
   * Follows the same added, deleted and current shape as tracklist, without the timestamps. Each
   * null list is omitted.
   */
  @GET("/api/v1/wishlist")
  Call<WishlistResponse> wishlist(
      @Query("appVersionId") long appVersion,
      @Query("uuid") String uuid,
      @Query("hl") String language,
      @Nullable @Query("added") String addedIds,
      @Nullable @Query("deleted") String deletedIds,
      @Nullable @Query("current") String currentIds
  );
}
