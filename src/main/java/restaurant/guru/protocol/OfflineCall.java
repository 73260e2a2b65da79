/*
 * A Retrofit Call subtype that adds no methods of its own.
 */
package restaurant.guru.protocol;

import retrofit2.Call;

public interface OfflineCall<T> extends Call<T> {}
