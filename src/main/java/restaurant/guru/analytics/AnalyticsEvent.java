/*
 * Each constant pairs a Category with the action text that Analytics.sendHit sends. getCategory
 * resolves to the category's display string, and that string becomes the event category.
 */
package restaurant.guru.analytics;

public enum AnalyticsEvent {

    //region App Usage
    DAILY_APP_START(AnalyticsEvent.Category.GENERAL_USAGE, "Daily app start"),
    APP_USAGE_TIME(AnalyticsEvent.Category.GENERAL_USAGE, "App usage hour"),
    //endregion

    //region Page Actions
    LOGIN_CREATE_USER(AnalyticsEvent.Category.LOGIN, "Register new user"),
    LOGIN_RG(AnalyticsEvent.Category.LOGIN, "RestaurantGuru"),
    LOGIN_FACEBOOK(AnalyticsEvent.Category.LOGIN, "Faceook"),
    LOGIN_GOOGLE(AnalyticsEvent.Category.LOGIN, "Google"),

    SHARE_INSTALL(AnalyticsEvent.Category.SHARE, "Install"),
    SHARE_RESTAURANT(AnalyticsEvent.Category.SHARE, "Restaurant"),
    SHARE_ARTICLE(AnalyticsEvent.Category.SHARE, "Article"),
    SHARE_LIST(AnalyticsEvent.Category.SHARE, "List"),
    SHARE_LINK(AnalyticsEvent.Category.SHARE, "link"),
    //endregion
    ;

    /**
     * This literal is sent as the event action, with any additionalKey appended to it by sendHit.
     */
    String eventName;
    Category eventCategory;

    AnalyticsEvent(Category category, String name) {
        eventName = name;
        eventCategory = category;
    }

    public String getName() {
        return eventName;
    }

    /**
     * Returns the category's display text, not the enum name; for example, LOGIN_GOOGLE gives
     * "Login".
     */
    public String getCategory() {
        return eventCategory.getCategory();
    }

    public enum Category {
        //region Categories
        GENERAL_USAGE("General Usage Stat"),
        APP_OPEN("App opened"),
        SHARE("Share"),
        LOGIN("Login"),
        //endregion
        ;

        /**
         * This is the text sent to Analytics as the event category.
         */
        String eventCategory;

        Category(String name) {
            eventCategory = name;
        }

        public String getCategory() {
            return eventCategory;
        }

    }
}
