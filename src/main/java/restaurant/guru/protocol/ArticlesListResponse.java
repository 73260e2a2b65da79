/*
 * Holds one page of article summaries with its pager, parcelled as the pager followed by a typed
 * array of ArticleInfo.
 */
package restaurant.guru.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class ArticlesListResponse extends DefaultResponse implements Parcelable {

  public final Pager pager;
  public final ArticleInfo[] articles;

  protected ArticlesListResponse(Parcel in) {
    pager = in.readParcelable(Pager.class.getClassLoader());
    // Pairs with writeTypedArray: a null array is written as length -1 and read back as null, and
    // each element is rebuilt through ArticleInfo.CREATOR.
    articles = in.createTypedArray(ArticleInfo.CREATOR);
  }

  public static final Creator<ArticlesListResponse> CREATOR = new Creator<ArticlesListResponse>() {
    @Override
    public ArticlesListResponse createFromParcel(Parcel in) {
      return new ArticlesListResponse(in);
    }

    @Override
    public ArticlesListResponse[] newArray(int size) {
      return new ArticlesListResponse[size];
    }
  };

  @Override
  public void writeToParcel(
      @NonNull final Parcel dest,
      final int flags
  ) {
    dest.writeParcelable(pager, flags);
    dest.writeTypedArray(articles, flags);
  }

  @Override
  public int describeContents() {
    return 0;
  }
}
