package restaurant.guru;

/**
 * The application Robolectric gives every test in place of RestaurantGuide (its Test&lt;Application&gt; naming
 * rule): each test starts as a new process would, without the static singletons an earlier test left.
 */
public class TestRestaurantGuide extends RestaurantGuide {

    @Override
    public void onCreate() {
        AppStart.resetSingletons();
        super.onCreate();
    }
}
