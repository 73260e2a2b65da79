/*
 * Retrofit declaration of one GET request to /translate_a/single, answered as a TranslateResponse.
 * Its query parameters carry the client, the source and target languages, the kind of data to
 * return, the input and output encodings and the text. The interface is package-private, so it is
 * reached through RestaurantGuideProtocol.
 */
package restaurant.guru.protocol;

import restaurant.guru.command.TranslateResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

interface TranslationProtocol {
    @GET("/translate_a/single")
    Call<TranslateResponse> translate(@Query("client") String client,
                                      @Query("sl") String from,
                                      @Query("tl") String to,
                                      @Query("dt") String returnValue,
                                      @Query("ie") String inputEnc,
                                      @Query("oe") String outputEnc,
                                      @Query("q") String query);
}
