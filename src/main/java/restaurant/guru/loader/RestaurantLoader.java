/*
 * Loads one full restaurant by id and keeps only the latest response, which is returned as the
 * token data.
 */
package restaurant.guru.loader;

import android.content.Context;

import restaurant.guru.command.CommandGetRestaurant;
import restaurant.guru.protocol.RestaurantFull;

public class RestaurantLoader extends BaseLoader<RestaurantFull, CommandGetRestaurant>
{
    private long id;
    private RestaurantFull restaurant = null;

    public RestaurantLoader(Context context, long restaurantId)
    {
        super(context, CommandGetRestaurant.class);
        id = restaurantId;
    }

    public long getRestaurantId()
    {
        return id;
    }

    public void setRestaurantId(long restaurantId)
    {
        // A new id takes effect only when the next command starts, which requires calling
        // needRefresh() first.
        id = restaurantId;
    }

    @Override
    protected void setupCommand(CommandGetRestaurant command)
    {
        command.setRestaurantId(id);
    }

    @Override
    protected void collectData(CommandGetRestaurant command)
    {
        // Each accepted event replaces the stored restaurant with the command's response data.
        restaurant = command.getResponseData();
    }

    @Override
    protected void clearData()
    {
        restaurant = null;
    }

    @Override
    protected RestaurantFull returnData()
    {
        return restaurant;
    }

    @Override
    protected LoaderToken<RestaurantFull> configureToken(LoaderToken<RestaurantFull> token)
    {
        // Returns the token unchanged, the same as the base class.
        return token;
    }
}
