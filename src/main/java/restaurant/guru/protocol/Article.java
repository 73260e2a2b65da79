/*
 * Carries one article, its restaurants keyed by integer id and its city, filled by Gson and passed
 * between Android components as a Parcel. Only info, restaurants and city are parcelled, in that
 * order; data and any fields inherited from DefaultResponse are not written, so they are unset in
 * a rebuilt copy.
 */
package restaurant.guru.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import restaurant.guru.util.ArticleHelper;

public class Article extends DefaultResponse implements Parcelable {

  @SerializedName("article")
  public final ArticleInfo info;
  @SerializedName("restaurants")
  public final Map<Integer, RestaurantPanel> restaurants = new HashMap<>();
  @SerializedName("city")
  public final Place city;

  public List<ArticleHelper.ArticleData> data;

  protected Article(Parcel in) {
    info = in.readParcelable(ArticleInfo.class.getClassLoader());
    // Fills the map that the field initializer has already created, which is why restaurants can
    // stay final; this class's loader is used to resolve the stored RestaurantPanel values.
    in.readMap(restaurants, getClass().getClassLoader());
    city = in.readParcelable(Place.class.getClassLoader());
  }

  @Override
  public void writeToParcel(
      @NonNull final Parcel dest,
      final int flags
  ) {
    dest.writeParcelable(info, flags);
    dest.writeMap(restaurants);
    dest.writeParcelable(city, flags);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Creator<Article> CREATOR = new Creator<Article>() {
    @Override
    public Article createFromParcel(Parcel in) {
      return new Article(in);
    }

    @Override
    public Article[] newArray(int size) {
      return new Article[size];
    }
  };
}
