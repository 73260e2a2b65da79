package restaurant.guru.loader;

/**
 * Уникальные значения лоадеров.
 *
 * (ВАЖНО!) Присоения нового значения предыдущему осуществляется путём смещения на 1, например:
 * LoaderID1, (было LoaderID2) -> LoaderID3, (было LoaderID1) -> LoaderID2
 *
 * Метод "value()" устанавливает значения.
 */

public enum LoaderID
{
    RECOMMENDATIONS,
    RESTAURANTS_LIST,
    SEARCH_SUGGEST,
    SEARCH_RESULT,
    RESTAURANT,
    REVIEWS,
    RESTAURANTS_MAP,
    FILTERS,
    ARTICLES,
    FILTERS_SEARCH;

    public int value()
    {
        // Values start at 1: RECOMMENDATIONS is 1 and FILTERS_SEARCH is 10. Inserting a constant
        // shifts every later value.
        return ordinal() + 1;
    }
}
