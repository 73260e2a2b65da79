/*
 * Checks that ArticlePageAdapter turns an article into rows: the JSON header is parsed with Gson
 * and the HTML body with ArticleHelper.parseJsoupDocument, giving a title row, a paragraph row and
 * a restaurant panel row. It also checks that a click on the panel starts RestaurantPageActivity
 * for the restaurant it names. Robolectric builds and clicks the views without a device, and the
 * started activity is read back from the shadow activity.
 */
package restaurant.guru.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.jsoup.Jsoup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import restaurant.guru.activity.RestaurantPageActivity;
import restaurant.guru.protocol.Article;
import restaurant.guru.util.ArticleHelper;

@RunWith(RobolectricTestRunner.class)
public class ArticlePageAdapterTest {

    @Test
    public void articleShowsItsItemsAndOpensTheRestaurantsItNames() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The restaurants map holds one entry, for id 5, so only the RESTAURANT_5 marker below has
        // data behind it.
        Article article = new Gson().fromJson("{\"article\": {\"post_title\": \"Where to eat\"},"
                + " \"restaurants\": {\"5\": {\"name\": \"Cafe Roma\", \"address\": \"Main St 1\", \"price_score\": 2}}}", Article.class);
        // As CommandGetArticle parses the content; restaurant 6 has no panel in the response.
        article.data = ArticleHelper.parseJsoupDocument(Jsoup.parse(
                "<h2>Best places</h2><p>Try <b>these</b></p><p>RESTAURANT_5</p><p>RESTAURANT_6</p>"));

        ArticlePageAdapter adapter = new ArticlePageAdapter(activity);
        adapter.setData(article);

        // Three rows, not four: heading, one paragraph and the panel for restaurant 5, with
        // nothing for the RESTAURANT_6 marker.
        assertEquals(3, adapter.getItemCount());
        assertEquals(ArticlePageAdapter.ViewType.TITLE.ordinal(), adapter.getItemViewType(0));
        assertEquals(ArticlePageAdapter.ViewType.PARAGRAPH.ordinal(), adapter.getItemViewType(1));
        assertEquals(ArticlePageAdapter.ViewType.RESTAURANT.ordinal(), adapter.getItemViewType(2));

        FrameLayout parent = new FrameLayout(activity);
        // A plain FrameLayout parent is enough to create a holder; no RecyclerView is needed.
        RecyclerView.ViewHolder paragraph = adapter.onCreateViewHolder(parent, adapter.getItemViewType(1));
        adapter.onBindViewHolder(paragraph, 1);
        // The bold tag is dropped and its words kept, so the row shows plain text.
        assertEquals("Try these", ((TextView) paragraph.itemView).getText().toString());

        RecyclerView.ViewHolder panel = adapter.onCreateViewHolder(parent, adapter.getItemViewType(2));
        adapter.onBindViewHolder(panel, 2);
        panel.itemView.performClick();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(RestaurantPageActivity.class.getName(), opened.getComponent().getClassName());
        // The id handed on is the number from the marker, 5, read as an int extra; 0 would come
        // back only if the extra were absent.
        assertEquals(5, opened.getIntExtra("RESTAURANT_ID", 0));
    }
}
