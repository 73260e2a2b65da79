/*
 * Fetches one article by id. When its info holds non-empty HTML content, that content is parsed
 * with Jsoup and ArticleHelper's result is stored in the response's data field.
 */
package restaurant.guru.command;

import android.text.TextUtils;

import org.jsoup.Jsoup;

import restaurant.guru.protocol.Article;
import restaurant.guru.protocol.RestaurantGuideProtocol;
import restaurant.guru.util.ArticleHelper;

import retrofit2.Call;

public class CommandGetArticle extends ProtocolCallCommand<Article> {

    private final long articleId;

    public CommandGetArticle(long articleId, ICommand callback) {
        super(callback);
        this.articleId = articleId;
    }

    @Override
    Call<Article> createCall(RestaurantGuideProtocol protocol, long appId, String deviceId, String locale) throws Exception {
        return protocol.article(articleId, appId, deviceId, locale);
    }

    @Override
    boolean processResponse(Article response, ProtocolError error) {
        if (response.info != null && !TextUtils.isEmpty(response.info.content))
            response.data = ArticleHelper.parseJsoupDocument(Jsoup.parse(response.info.content));
        // Success is reported even when there was no content to parse, and data is then left as
        // received.
        return true;
    }
}
