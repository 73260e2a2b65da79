/*
 * Holds one source's rating for a place as Gson fills it from JSON keys, with Michelin,
 * TripAdvisor and Zagat extras alongside the basic score, vote and review counts and links.
 * Parcelling covers only the six basic fields, written and read back in one fixed order, so a copy
 * rebuilt from a Parcel keeps the extras at null or zero.
 */
package restaurant.guru.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AgencyRating implements Parcelable, Serializable {
  public float rating;
  public int votes;
  public int reviews;
  @SerializedName("reviews_dl")
  public long reviewsDownloaded;
  public String url; // The link on the source site
  @SerializedName("url_reviews")
  public String reviewsUrl; // The link on the source site with the reviews

  @SerializedName("quality")
  public MichelinRating michelinQuality;
  @SerializedName("comfort")
  public MichelinRating michelinComfort;

  @SerializedName("tripadvisor_rank")
  public long tripadvisorRank;
  @SerializedName("tripadvisor_rank_of")
  public long tripadvisorRankMax;
  @SerializedName("tripadvisor_city")
  public String tripadvisorCity;

  @SerializedName("rating_food")
  public float zagatRatingFood;
  @SerializedName("rating_decor")
  public float zagatRatingDecor;
  @SerializedName("rating_service")
  public float zagatRatingService;

  // Only the basic rating fields are parcelled
  @Override
  public void writeToParcel(
      @NonNull final Parcel out,
      final int flags
  ) {
    out.writeFloat(rating);
    out.writeInt(votes);
    out.writeInt(reviews);
    out.writeLong(reviewsDownloaded);
    out.writeString(url);
    out.writeString(reviewsUrl);
  }

  @Override
  public int describeContents() {
    // Zero means the parcelled contents hold no file descriptors.
    return 0;
  }

  /**
   * Reads in exactly the write order (float, int, int, long, then two strings); a change to either
   * method must be mirrored in the other, or every later field is read from the wrong bytes.
   */
  public AgencyRating(@NonNull final Parcel in) {
    rating = in.readFloat();
    votes = in.readInt();
    reviews = in.readInt();
    reviewsDownloaded = in.readLong();
    url = in.readString();
    reviewsUrl = in.readString();
  }

  /**
   * Android looks up this static field by name to rebuild instances from a Parcel.
   */
  public static final Creator<AgencyRating> CREATOR = new Creator<AgencyRating>() {
    @Override
    public AgencyRating createFromParcel(Parcel in) {
      return new AgencyRating(in);
    }

    @Override
    public AgencyRating[] newArray(int size) {
      return new AgencyRating[size];
    }
  };
}
