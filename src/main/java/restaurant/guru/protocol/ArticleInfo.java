/*
 * Holds an article summary as Gson fills it from the post fields, and can also be parcelled
 * between components. The Parcel carries the image inherited from ListItem plus six strings. The
 * name is not written but is set from the title on read, so a parcelled copy always has a name
 * equal to its title.
 */
package restaurant.guru.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ArticleInfo extends ListItem implements Serializable {
  @SerializedName("post_author_name")
  public final String author;
  @SerializedName("post_date")
  public final String postDate;
  @SerializedName("post_title")
  public final String title;
  @SerializedName("post_content")
  public final String content;
  @SerializedName("teaser")
  public final String teaser;
  @SerializedName("url")
  public final String url;

  protected ArticleInfo(Parcel in) {
    image = in.readString();
    author = in.readString();
    postDate = in.readString();
    title = in.readString();
    content = in.readString();
    teaser = in.readString();
    url = in.readString();
    // The name is derived here rather than read, so a name that differed from the title before
    // parcelling is lost.
    name = title;
  }

  // Must write in the same order the parcel constructor reads
  @Override
  public void writeToParcel(
      @NonNull final Parcel dest,
      final int flags
  ) {
    dest.writeString(image);
    dest.writeString(author);
    dest.writeString(postDate);
    dest.writeString(title);
    dest.writeString(content);
    dest.writeString(teaser);
    dest.writeString(url);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * ArticlesListResponse passes this creator to createTypedArray to rebuild its article array.
   */
  public static final Creator<ArticleInfo> CREATOR = new Creator<ArticleInfo>() {
    @Override
    public ArticleInfo createFromParcel(Parcel in) {
      return new ArticleInfo(in);
    }

    @Override
    public ArticleInfo[] newArray(int size) {
      return new ArticleInfo[size];
    }
  };
}
