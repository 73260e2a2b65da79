/*
 * Lists the filter categories with fixed numeric ids, and maps an id or a name fragment back to a
 * category.
 */
package restaurant.guru.adapter;

import android.text.TextUtils;

public enum FilterType {
    Sort(1),
    Distance(2),
    OpenNow(3),
    Price(4),
    Set(5),
    Types(6),
    Cuisines(7),
    Meals(8),
    Feature(9),
    InCity(10),
    Custom(11),
    Undefined(12);

    private int id;

    FilterType(int id) {
        this.id = id;
    }

    /**
     * Returns null when no constant has the given id, for example 0 or 13.
     */
    public static FilterType fromId(int id) {
        for(FilterType type : FilterType.values())
            if(type.getId() == id)
                return type;
        return null;
    }

    /**
     * Matches case-insensitively by substring and returns the first hit in declaration order, so
     * "e" gives Distance and "cuisine" gives Cuisines.
     */
    public static FilterType fromName(String name) {
        if(TextUtils.isEmpty(name)) return null;
        for(FilterType type : FilterType.values())
            if(type.toString().toLowerCase().contains(name.toLowerCase()))
                return type;
        return null;
    }

    public static boolean isSet(FilterType type) {
        return type != null && (type == Types || type == Cuisines || type == Meals);
    }

    public static boolean isCollection(FilterType type) {
        return type != null && (isSet(type) || type == Set );
    }

    public int getId() {return id;}
}
