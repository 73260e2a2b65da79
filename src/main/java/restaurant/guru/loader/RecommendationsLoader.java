/*
 * Loads paged recommendations for a meals-only flag and a query, and keeps the city, mall and
 * nearby cities reported with the latest result.
 */
package restaurant.guru.loader;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import restaurant.guru.command.CommandGetRecommendations;
import restaurant.guru.protocol.Place;
import restaurant.guru.protocol.Recommendation;

public class RecommendationsLoader extends PagerListLoader<Recommendation, CommandGetRecommendations>
{
    private boolean mealsOnly = false;
    private String query = "";

    private Place city;
    private Place mall;
    private List<Place> nearbyCities = new ArrayList<>();


    public RecommendationsLoader(Context context)
    {
        super(context, CommandGetRecommendations.class, true);
    }

    public void setParameters(boolean mealsOnly, String query)
    {
        this.mealsOnly = mealsOnly;
        this.query = query;
    }


    @Override
    protected void collectData(CommandGetRecommendations command)
    {
        super.collectData(command);
        city = command.getCity();
        mall = command.getMall();
        nearbyCities.clear();
        // Nearby cities are cleared on every collect and refilled only on page 1, so after page 2
        // loads the list is empty.
        if ( isFirstPage() && command.getNearbyCities() != null )
            Collections.addAll(nearbyCities, command.getNearbyCities());
    }

    @Override
    protected void setupCommand(CommandGetRecommendations command)
    {
        super.setupCommand(command);
        command.setParameters(mealsOnly, query);

        // The base loader reads the delay after setupCommand, so this 1000 ms delay applies to
        // this same command when a meals-only search has text, and 0 applies otherwise.
        setDelay(mealsOnly && !TextUtils.isEmpty(query) ? 1000 : 0);
    }

    public List<Place> getNearbyCities()
    {
        // Returns the live list, which the next collect clears.
        return nearbyCities;
    }

    public Place getCity()
    {
        return city;
    }

    public Place getMall()
    {
        return mall;
    }
}
