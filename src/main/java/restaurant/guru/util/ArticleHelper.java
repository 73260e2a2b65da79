/*
 * Splits the direct children of a jsoup document body into an ordered list of ArticleData blocks.
 * Each h1 or h2 becomes a title entry and each p a paragraph entry, while a p whose text is
 * "RESTAURANT_" followed by an integer becomes a restaurant reference. Nested elements are not
 * visited, and other tags are skipped.
 */
package restaurant.guru.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class ArticleHelper
{
    public static String RESTAURANT_TOKEN = "RESTAURANT_PANEL";

    public static class ArticleData
    {
        public int restaurantId;
        public String paragraph;
        public String title;

        private ArticleData()
        {
            paragraph = "";
            title = "";
        }

        public boolean hasTitle()
        {
            return !TextUtils.isEmpty(title);
        }
        public boolean hasParagraph()
        {
            return !TextUtils.isEmpty(paragraph);
        }
        public boolean isEmpty()
        {
            return 0 == restaurantId && !hasTitle() && !hasParagraph();
        }
    }

    public static List<ArticleData> parseJsoupDocument(Document doc)
    {
        List<ArticleData> result = new ArrayList<>();

        if( doc != null )
        {
            parseDocumentNode(doc.body(), new ArticleData(), result);
        }

        return result;
    }

    /**
     * Example: body children h2 "Best", p "RESTAURANT_42" and p "Good food" yield three entries
     * holding title "Best", restaurantId 42 and paragraph "Good food". A fresh entry is started
     * after each one is added, so every entry holds a single item.
     */
    private static void parseDocumentNode(Element node, ArticleData currentData, List<ArticleData> result)
    {
        if( node == null )
            return;

        ArticleData foundData = currentData;
        for (Element currentNode : node.children())
        {
            if( "p".equals(currentNode.tagName()) )
            {
                String paragraph = currentNode.text();
                if( paragraph.indexOf("RESTAURANT_") == 0 )
                {
                    String restIdStr = paragraph.substring("RESTAURANT_".length(), paragraph.length());
                    try
                    {
                        // A suffix that is not an int, such as "RESTAURANT_x" or a number too
                        // large for int, throws, and that paragraph is dropped entirely.
                        int restId = Integer.parseInt(restIdStr);
                        foundData.restaurantId = restId;
                        result.add(foundData);

                        foundData = new ArticleData();
                    }
                    catch (NumberFormatException ignored) { }
                }
                else
                {
                    // Paragraphs keep their inner HTML markup, while titles keep only text.
                    foundData.paragraph = currentNode.html();
                    result.add(foundData);

                    foundData = new ArticleData();
                }
            }
            else if( "h1".equals(currentNode.tagName()) || "h2".equals(currentNode.tagName()) )
            {
                foundData.title = currentNode.text();
                result.add(foundData);

                foundData = new ArticleData();
            }
        }

        if( !foundData.isEmpty() )
        {
            result.add(foundData);
        }
    }
}
