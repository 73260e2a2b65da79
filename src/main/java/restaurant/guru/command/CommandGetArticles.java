/*
 * Requests one page of the article list, PERPAGE items at a time, and appends each response's
 * articles to the inherited data list. The pager of the last response stays available through
 * getPager.
 */
package restaurant.guru.command;

import java.util.Collections;

import restaurant.guru.protocol.ArticleInfo;
import restaurant.guru.protocol.ArticlesListResponse;
import restaurant.guru.protocol.Pager;
import restaurant.guru.protocol.RestaurantGuideProtocol;

import retrofit2.Call;

public class CommandGetArticles extends BaseListGetterCommand<ArticleInfo, ArticlesListResponse> {

    public CommandGetArticles(ICommand callback) {
        super(callback);
    }

    @Override
    public Pager getPager() {
        return getResponseData() != null ? getResponseData().pager : null;
    }

    @Override
    Call<ArticlesListResponse> createCall(RestaurantGuideProtocol protocol, long appId, String deviceId, String locale) throws Exception {
        // Page is raised to at least 1, so a page of 0 or less asks for the first page.
        return protocol.articles(appId, deviceId, locale, PERPAGE, Math.max(1, page));
    }

    @Override
    boolean processResponse(ArticlesListResponse response, ProtocolError error) {
        if (response.articles != null)
            Collections.addAll(data, response.articles);
        return true;
    }
}
