package restaurant.guru.util;

/**
 * Fixed values shared by the filters, the offline queries and the schedules.
 */
public class StaticConstants {

    /**
     * Search radii in meters, ascending. The offline search stops four entries short of the end
     * (10 km here), the online filters use them all.
     */
    public static final int[] distances = {500, 1000, 2000, 5000, 10000, 20000, 50000, 100000};

    /**
     * Day keys of the schedules (server maps and offline Schedule fields), Sunday first, so that
     * Calendar.DAY_OF_WEEK - 1 is the index.
     */
    public static final String[] days = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
}
