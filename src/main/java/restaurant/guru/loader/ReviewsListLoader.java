/*
 * Loads paged reviews for one request and keeps summary values from the latest response: the
 * rating, user review, photos, meal recommendation and per-key counts.
 */
package restaurant.guru.loader;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import restaurant.guru.command.CommandGetReviews;
import restaurant.guru.protocol.Photo;
import restaurant.guru.protocol.Recommendation;
import restaurant.guru.protocol.Review;
import restaurant.guru.protocol.ReviewRequest;

public class ReviewsListLoader extends PagerListLoader<Review, CommandGetReviews>
{
    private float rating;
    private Map<String, Integer> counts = new HashMap<>();
    private Review userReview;
    private Recommendation meal;

    private ReviewRequest request;
    private Photo[] photos;


    public ReviewsListLoader(Context context, ReviewRequest request)
    {
        super(context, CommandGetReviews.class, true);
        this.request = request;
    }


    @Override
    protected void setupCommand(CommandGetReviews command)
    {
        super.setupCommand(command);
        // The same request object is sent for every page; only the page number changes.
        command.setReviewRequest(request);
    }

    @Override
    protected void collectData(CommandGetReviews command)
    {
        super.collectData(command);
        // getResponseData() is dereferenced without a check, so each collected command must have
        // response data.
        rating = command.getResponseData().rating;
        userReview = command.getResponseData().userReview;
        photos = command.getResponseData().photos;

        if ( command.getResponseData().counts != null )
            counts.putAll(command.getResponseData().counts);

        meal = command.getMeal();
    }

    @Override
    protected void clearData()
    {
        super.clearData();
        counts.clear();
        rating = 0f;
    }

    public float getRating()
    {
        return rating;
    }

    public Review getUserReview()
    {
        return userReview;
    }

    public Photo[] getPhotos()
    {
        return photos;
    }

    public Recommendation getMealRecommendation()
    {
        return meal;
    }

    public int getReviewCount()
    {
        // Example: counts {"total": 12} gives 12; without a "total" key the result is 0.
        return counts != null && counts.containsKey("total") ? counts.get("total") : 0;
    }

    public Map<String, Integer> getCounts()
    {
        return counts;
    }

    @Override
    protected LoaderToken<List<Review>> configureToken(LoaderToken<List<Review>> token)
    {
        // Returning the token as it is replaces the page wrapping of PagerListLoader, so these
        // tokens are not PageLoaderToken instances.
        return token;
    }
}
