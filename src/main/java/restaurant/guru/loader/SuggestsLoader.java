/*
 * Builds search suggestions for a mode and for a request merged from calls to update, using one
 * SearchResult that each command result replaces. In PLACES mode no command runs and loads yield
 * empty tokens. The same SearchResult instance is handed to every token, so a delivered result
 * changes when a later result is collected or the loader is refreshed. needRefresh also clears the
 * collected data and the complete flag.
 */
package restaurant.guru.loader;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import restaurant.guru.command.CommandGetSuggests;
import restaurant.guru.command.CommandGetSuggestsWorldwide;
import restaurant.guru.command.SearchRequest;
import restaurant.guru.protocol.Place;
import restaurant.guru.protocol.Recommendation;
import restaurant.guru.protocol.Restaurant;
import restaurant.guru.protocol.SearchResponse;

public class SuggestsLoader extends BaseLoader<SuggestsLoader.SearchResult, CommandGetSuggestsWorldwide>
{
    private SearchResult data = new SearchResult();
    private CommandGetSuggests.SEARCH_MODE mode = null;

    private SearchRequest request = new SearchRequest();
    private boolean allDataReceived = false;


    public SuggestsLoader(Context context)
    {
        super(context, CommandGetSuggestsWorldwide.class);
    }

    public boolean allDataReceived()
    {
        return allDataReceived;
    }

    public void update(CommandGetSuggests.SEARCH_MODE mode, SearchRequest request)
    {
        // The incoming request is merged into the held one rather than stored.
        this.request.merge(request);
        this.mode = mode;
    }

    @Override
    public LoaderToken<SearchResult> loadInBackground()
    {
        // This check runs before the base logic, so needRefresh is left unchanged and the command
        // starts on the first load in another mode.
        if ( mode == CommandGetSuggests.SEARCH_MODE.PLACES )
        {
            return LoaderToken.empty();
        }
        else
        {
            return super.loadInBackground();
        }
    }

    @Override
    protected void setupCommand(CommandGetSuggestsWorldwide command)
    {
        command.setupCommand(mode, request);
    }

    @Override
    protected void collectData(CommandGetSuggestsWorldwide command)
    {
        // Set from every accepted event, including progress, so it follows whether the command
        // reports itself complete.
        allDataReceived = command.isComplete();
        // A null result keeps the previous suggestions.
        if ( command.getResult() != null )
        {
            data.clear();
            data.append(command.getResult());
        }
    }

    @Override
    protected void clearData()
    {
        allDataReceived = false;
        data.clear();
    }

    @Override
    public void needRefresh()
    {
        super.needRefresh();
        // Clearing after cancelling means no event from the old command can refill the data.
        clearData();
    }

    @Override
    protected SearchResult returnData()
    {
        // No copy is made, unlike in the list loaders.
        return data;
    }


    public static class SearchResult
    {
        public List<SearchResponse.Dish> dishes = new ArrayList<>();
        public int dishesCount;
        public List<SearchResponse.Dish> features = new ArrayList<>();
        public List<Restaurant> restaurants = new ArrayList<>();
        public List<Place> cities = new ArrayList<>();
        public List<Place> places = new ArrayList<>();
        public List<SearchResponse.WorldSuggest> worldSuggests = new ArrayList<>();
        public List<Recommendation> lists = new ArrayList<>();

        public SearchResult()
        {
        }

        /**
         * Lists are concatenated and dishesCount is summed; for example, counts of 4 and 2 give 6.
         */
        public void append(SearchResult result)
        {
            dishes.addAll(result.dishes);
            dishesCount += result.dishesCount;
            features.addAll(result.features);
            restaurants.addAll(result.restaurants);
            cities.addAll(result.cities);
            places.addAll(result.places);
            worldSuggests.addAll(result.worldSuggests);
            lists.addAll(result.lists);
        }

        public void clear()
        {
            dishes.clear();
            dishesCount = 0;
            features.clear();
            restaurants.clear();
            cities.clear();
            places.clear();
            worldSuggests.clear();
            lists.clear();
        }

        public boolean isEmpty(boolean worldSuggestsInclude)
        {
            // dishesCount is not checked; for example, with only worldSuggests filled,
            // isEmpty(false) is true and isEmpty(true) is false.
            return lists.isEmpty() &&
                   dishes.isEmpty() &&
                   features.isEmpty() &&
                   restaurants.isEmpty() &&
                   cities.isEmpty() &&
                   places.isEmpty() &&
                   (!worldSuggestsInclude || worldSuggests.isEmpty());
        }
    }
}
