/*
 * Persists one offline download profile in Realm: the map area and zoom range to fetch, plus
 * counters for restaurant pages, map tiles, images and cities that drive progress and completion
 * checks. A stat response passed to updateFromStat names the profile and sizes the page list. The
 * setTotal* calls fix each total and reset its counter, and must run before the matching cached
 * setters, which clamp against that total. Each get*Progress maps one part to 0–100,
 * getTotalProgress averages them, and isDataLoaded needs all four parts complete. The city methods
 * are synchronized because they rewrite the two parallel city lists together.
 */
package restaurant.guru.ORM;

import android.text.TextUtils;

import androidx.core.util.Pair;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.osmdroid.util.BoundingBox;

import restaurant.guru.protocol.BaseResponse;
import restaurant.guru.protocol.OfflineStatResponse;
import restaurant.guru.util.Utils;

/**
 * Профиль оффлайн загрук данных
 * tiles
 * images
 * restaurants
 * cities
 */
public class OfflineProfile extends RealmObject {

    /**
     * Primary key; getNextId hands out one more than the largest stored value, and getCachedId
     * exposes it as an Object.
     */
    @PrimaryKey private Integer profileId;
    private Long relatedCommandId;
    //Параметры загрузки
    private String name;
    /**
     * Corner coordinates of the area to download. All four at zero is the cleared state, and
     * hasViewport treats a zero in any one of them as no area.
     */
    private double neLat;
    private double neLng;
    private double swLat;
    private double swLng;
    private int zoomMin;
    private int zoomMax;
    /**
     * Half the great-circle distance between the two corners, in metres, recomputed by
     * setMapParams.
     */
    private double maxRadius;
    private long eta;
    //Элемент 0 - число загруженных страниц, остальные - количество ресторанов на странице
    private RealmList<Integer> downloadedPages;

    /**
     * Parallel to citiesCounts by index; setCityCached re-sorts both so the city with the most
     * restaurants comes first.
     */
    private RealmList<String> cities;
    private RealmList<Long> citiesCounts;
    //Результаты выполнеия
    private int downloadErrors;
    //Загруженные тайлы
    private int downloadedTiles;
    //Загруженные изображения
    private int downloadedImages;
    //Загруженные города
    private int downloadedCities;

    //Данные о загрузке, используются для отображения прогресса
    private Integer totalTilesCount;
    /**
     * Totals stay null until their setter runs; the progress getters then report 0 and the
     * is*Cached checks return false, so null means not started rather than empty.
     */
    private Integer totalImageCount;
    private Integer totalCitiesCount;

    /**
     * Filled by updateFromStat from the stat response; no progress or completion check reads them.
     */
    private int expectedCitiesCount;
    private int expectedPhotosCount;
    private int expectedRestaurantsCount;

    /**
     * Bit flags OR-ed into downloadErrors by setDownloadError, so several can be recorded at once.
     */
    public final static int NO_ERROR = 0;
    public final static int DATA_ERROR = 0b01;
    public final static int NO_RESULT = 0b10;

    public OfflineProfile() {
        downloadedPages = new RealmList<>();
    	cities = new RealmList<>();
    	citiesCounts = new RealmList();
    }

    public OfflineProfile(Integer profileId, String name) {
        downloadedPages = new RealmList<>();
        cities = new RealmList<>();
        citiesCounts = new RealmList();
        this.profileId = profileId;
        this.name = name;
    }

    /**
     * Copies every persisted field into fresh RealmLists, so list changes on the copy do not alter
     * the source's lists.
     */
    public OfflineProfile(OfflineProfile other) {
        downloadedPages = new RealmList<>();
        cities = new RealmList<>();
        citiesCounts = new RealmList();
        this.profileId = other.profileId;
        this.relatedCommandId = other.relatedCommandId;
        this.name = other.name;
        this.neLat = other.neLat;
        this.neLng = other.neLng;
        this.swLat = other.swLat;
        this.swLng = other.swLng;
        this.zoomMin = other.zoomMin;
        this.zoomMax = other.zoomMax;
        this.downloadedPages.addAll(other.downloadedPages);
        this.cities.addAll(other.cities);
        this.citiesCounts.addAll(other.citiesCounts);
        this.maxRadius = other.maxRadius;
        this.downloadErrors = other.downloadErrors;
        this.downloadedTiles = other.downloadedTiles;
        this.downloadedImages = other.downloadedImages;
        this.downloadedCities = other.downloadedCities;
        this.totalTilesCount = other.totalTilesCount;
        this.totalImageCount = other.totalImageCount;
        this.totalCitiesCount = other.totalCitiesCount;
        this.expectedCitiesCount = other.expectedCitiesCount;
        this.expectedPhotosCount = other.expectedPhotosCount;
        this.expectedRestaurantsCount = other.expectedRestaurantsCount;
        this.eta = other.eta;
    }

    public Object getCachedId() {
        return profileId;
    }

    public Integer getProfileId() {
    	return profileId;
    }

    public String getName() {
    	return name;
    }

    /**
     * A zero in any single coordinate, not only all four, makes the profile count as having no
     * area; getViewport and getBoundingBox then return null.
     */
    public boolean hasViewport() {
        return neLat != 0 && neLng != 0 && swLat != 0 && swLng != 0;
    }

    public BaseResponse.Viewport getViewport() {
        return hasViewport() ? new BaseResponse.Viewport(neLat, neLng, swLat, swLng) : null;
    }

    public BoundingBox getBoundingBox() {
        return hasViewport() ? new BoundingBox(neLat, neLng, swLat, swLng) : null;
    }

    public int getZoomMin() {
        return zoomMin;
    }

    public int getZoomMax() {
        return zoomMax;
    }

    public double getMaxRadius() {
        return maxRadius;
    }

    public void setMapParams(double neLatParam, double neLngParam, double swLatParam, double swLngParam, int zoomMinParam, int zoomMaxParam) {
        neLat = neLatParam;
        neLng = neLngParam;
        swLat = swLatParam;
        swLng = swLngParam;
        zoomMin = zoomMinParam;
        zoomMax = zoomMaxParam;
        // Half the corner-to-corner distance, so a circle of this radius around the box's centre
        // reaches its corners.
        maxRadius = SphericalUtil.computeDistanceBetween(new LatLng(neLat, neLng), new LatLng(swLat, swLng)) / 2;
    }

    /**
     * Zeroes the corners and zoom range, which makes hasViewport false.
     */
    public void clearMapParams() {
        neLat = neLng = swLat = swLng = 0;
        zoomMin = zoomMax = 0;
    }

    public void setName(String profileName) {
    	name = profileName;
    }

    public void setETA(long etaMillis) {
        eta = etaMillis;
    }

    /**
     * A positive code is OR-ed into the existing mask, so DATA_ERROR then NO_RESULT leaves 0b11;
     * zero or a negative code clears the mask to NO_ERROR.
     */
    public void setDownloadError(int downloadErrorCode) {
        downloadErrors = downloadErrorCode > 0 ? downloadErrors | downloadErrorCode : NO_ERROR;
    }

    public void setTotalTilesCount(int totalTilesCount) {
        this.totalTilesCount = totalTilesCount;
    }

    public int getTotalTilesCount() {
    	return totalTilesCount != null ? this.totalTilesCount : 0;
    }

    /**
     * Setting a new total restarts the image counter at zero.
     */
    public void setTotalImageCount(int totalImageCount) {
        this.totalImageCount = totalImageCount;
        this.downloadedImages = 0;
    }

    /**
     * Starts a fresh city pass: resets the counter and empties both city lists.
     */
    public synchronized void setTotalCitiesCount(int totalCitiesCount) {
        this.totalCitiesCount = totalCitiesCount;
        this.downloadedCities = 0;
        cities.clear();
        citiesCounts.clear();
    }

    /**
     * Builds pagesCount+1 zeros: slot 0 counts finished pages, slots 1..pagesCount hold per-page
     * restaurant counts. Example: 3 gives [0,0,0,0]. Zero or a negative count leaves the list as
     * it was.
     */
    public void setTotalPagesCount(int pagesCount) {
        if (pagesCount > 0) {
            downloadedPages.clear();
            downloadedPages.addAll(Collections.nCopies(pagesCount + 1, 0));
        }
    }

    public long getETA() {
        return eta;
    }

    public int getTotalPagesCount() {
        return downloadedPages.size() > 0 ? downloadedPages.size() - 1 : 0;
    }

    public boolean isImagesCached() {
    	return totalImageCount != null && totalImageCount.equals(downloadedImages);
    }

    public boolean isMapCached() {
        return totalTilesCount != null && totalTilesCount.equals(downloadedTiles);
    }

    public boolean isCitiesCached() {
        return totalCitiesCount != null && totalCitiesCount.equals(downloadedCities);
    }

    /**
     * True for any mask other than exactly NO_ERROR or exactly NO_RESULT, so NO_RESULT alone is
     * not a failure but DATA_ERROR, with or without NO_RESULT, is.
     */
    public boolean isDownloadedWithError() {
        return downloadErrors != NO_ERROR && downloadErrors != NO_RESULT;
    }

    /**
     * Checks that every bit of errorCode is set in the mask.
     */
    public boolean isDownloadedWithError(int errorCode) {
        return (downloadErrors & errorCode) == errorCode;
    }

    /**
     * Complete when the finished-page counter equals the number of pages, e.g. 3 in [3,12,20,7].
     */
    public boolean isRestaurantsLoaded() {
    	return !downloadedPages.isEmpty() && downloadedPages.get(0) == downloadedPages.size() - 1;
    }

    public boolean isDataLoaded() {
        return isRestaurantsLoaded() && isMapCached() && isCitiesCached() && isImagesCached();
    }

    public int getPageCount() {
        return Math.max(0, downloadedPages.size() - 1);
    }

    /**
     * Returns indexes whose restaurant count is still 0; [1,0,15,0] yields [1,3]. A finished page
     * that had no restaurants also stays in this list.
     */
    public List<Integer> getPagesToDownload() {
        List<Integer> pages = new ArrayList<>();
        for (int i = 1; i < downloadedPages.size(); ++i) {
            if (downloadedPages.get(i) == 0) {
                pages.add(i);
            }
        }
        return pages;
    }

    /**
     * Clamps count to 0..size and joins that many leading names; since the list is kept sorted by
     * count, these are the cities with the most restaurants.
     */
    public synchronized String getCities(int count) {
        count = Math.min(cities.size(), count);
        count = Math.max(0, count);
        return Utils.join(", ", cities.subList(0, count));
    }

    public int getTotalRestaurantCount() {
        int count = 0;
        if (!downloadedPages.isEmpty()) {
            for (int i = 1; i < downloadedPages.size(); ++i) {
                count += downloadedPages.get(i);
            }
        }
        return count;
    }

    /**
     * Finished pages as a percent of all pages, integer-divided: [1,0,15,0] gives 1*100/3 = 33. A
     * non-empty list comes from setTotalPagesCount with a positive count, so the divisor is at
     * least 1.
     */
    public int getDataDownloadProgress() {
        return !downloadedPages.isEmpty() ? downloadedPages.get(0) * 100 / (downloadedPages.size() - 1) : 0;
    }

    public int getMapCacheProgress() {
        // A null total reports 0, a total of 0 reports 100 since nothing is needed, otherwise the
        // ratio: 30 of 120 tiles gives 25.
        return totalTilesCount != null ? totalTilesCount > 0 ? downloadedTiles * 100 / totalTilesCount : 100 : 0;
    }

    public int getImageCacheProgress() {
        return totalImageCount != null ? totalImageCount > 0 ? downloadedImages * 100 / totalImageCount : 100 : 0;
    }

    public int getCitiesCacheProgress() {
        return totalCitiesCount != null ? totalCitiesCount > 0 ? downloadedCities * 100 / totalCitiesCount : 100 : 0;
    }

    /**
     * Equal-weight average of the four parts with integer division; 100, 33, 0 and 50 give 183/4 =
     * 45.
     */
    public int getTotalProgress() {
        return (getMapCacheProgress() + getDataDownloadProgress() + getImageCacheProgress() + getCitiesCacheProgress()) / 4;
    }

    public void setRelatedCommandId(Long relatedCommandId) {
        this.relatedCommandId = relatedCommandId;
    }

    public Long getRelatedCommandId() {
        return relatedCommandId;
    }

    /**
     * pageNo indexes the list directly, so it must be 1..getTotalPagesCount(); each call also
     * bumps slot 0, so [0,0,0,0] with (2, 15) becomes [1,0,15,0].
     */
    public void setPageDownloaded(int pageNo, int restaurantsOnPage) {
        if (!downloadedPages.isEmpty()) {
            downloadedPages.set(pageNo, restaurantsOnPage);
            downloadedPages.set(0, downloadedPages.get(0) + 1);
        }
    }

    /**
     * Takes an absolute tile count, not an increment, capped at the total; a non-positive count is
     * ignored.
     */
    public void setMapTilesCached(int tilesCount) {
        if (tilesCount > 0) {
            downloadedTiles = Math.min(totalTilesCount, tilesCount);
        }
    }

    /**
     * Unlike tiles, adds to the running image count, capped at the total: 8 then 5 with a total of
     * 10 ends at 10.
     */
    public void setImagesCached(int imagesCount) {
    	if(imagesCount > 0) {
            downloadedImages = Math.min(totalImageCount, downloadedImages + imagesCount);
    	}
    }

    /**
     * Appends the pair, re-sorts both lists by count and counts one more city, up to the total;
     * null or empty names are skipped.
     */
    public synchronized void setCityCached(String city, long citiesCount) {
        if (!TextUtils.isEmpty(city)) {
            cities.add(city);
            citiesCounts.add(citiesCount);
            sortCities();
            downloadedCities = Math.min(totalCitiesCount, downloadedCities + 1);
        }
    }

    public int getExpectedCitiesCount() {
        return expectedCitiesCount;
    }

    public int getExpectedPhotosCount() {
        return expectedPhotosCount;
    }

    public int getExpectedRestaurantsCount() {
        return expectedRestaurantsCount;
    }

    /**
     * A non-empty title names the profile; otherwise the name lists the cities, largest first,
     * whose restaurant count is at least a tenth of the largest. Example: A=500, B=60, C=40 gives
     * threshold 50 and name "A, B". Without a title or city counts the name is left unchanged. The
     * response totals are then copied and the page list is resized from pager.max.
     */
    public void updateFromStat(OfflineStatResponse response) {
    	if(response != null) {
    	    if (!TextUtils.isEmpty(response.title)) {
                name = response.title;
            } else if (response.citiesWithCounts != null && !response.citiesWithCounts.isEmpty()) {
    		    List<Pair<String, Long>> cities = new ArrayList<>();
    		    for (String key : response.citiesWithCounts.keySet()) {
                    cities.add(new Pair<>(key, response.citiesWithCounts.get(key)));
                }
                Collections.sort(cities, new CitiesComparator());
    		    name = response.title;
                if (TextUtils.isEmpty(name)) {
                    StringBuilder nameBuilder = new StringBuilder();
                    long totalRestaurantsInCities = 0;
                    for (Pair<String, Long> city : cities) {
                        // The list is sorted descending, so the first non-null count is the
                        // largest and becomes the 10% reference.
                        if (city.second != null && totalRestaurantsInCities == 0) {
                            totalRestaurantsInCities = city.second;
                        }
                        if (city.second != null && city.second >= totalRestaurantsInCities * 0.1) {
                            if (nameBuilder.length() > 0) {
                                nameBuilder.append(", ");
                            }
                            nameBuilder.append(city.first);
                        }
                    }
                    if (nameBuilder.length() > 0) {
                        name = nameBuilder.toString();
                    }
                }
            }
    		expectedCitiesCount = response.citiesCount;
            expectedPhotosCount = response.photosCount;
            expectedRestaurantsCount = response.pager.found;
    		// Only a positive page maximum rebuilds the page list, discarding earlier per-page
    		// progress.
    		setTotalPagesCount(response.pager.max);
    	}
    }

	/**
	 * Pairs names with counts by index, dropping names beyond the counts list, sorts by count
	 * descending, then rewrites both lists in that order so they stay aligned.
	 */
	private void sortCities() {
        List<Pair<String, Long>> sortedCities = new ArrayList<>();
        for (int i = 0; i < cities.size(); ++i) {
            if (citiesCounts.size() > i) {
                sortedCities.add(new Pair<>(cities.get(i), citiesCounts.get(i)));
            }
        }
        Collections.sort(sortedCities, new CitiesComparator());
        cities.clear();
        citiesCounts.clear();
        for (Pair<String, Long> city : sortedCities) {
            cities.add(city.first);
            citiesCounts.add(city.second);
        }
    }

    /**
     * One past the largest stored profile id.
     */
    public static Integer getNextId() {
        // With no stored profiles, or only null ids, the result is 1.
        int maxId = 0;
        for (Object item : DatabaseHelper.getAllFromCache(OfflineProfile.class)) {
            Integer id = ((OfflineProfile) item).getProfileId();
            if (id != null && id > maxId) {
                maxId = id;
            }
        }
        return maxId + 1;
    }

    /**
     * Orders pairs by count, largest first; getCities and the naming in updateFromStat rely on
     * this order.
     */
    private static class CitiesComparator implements Comparator<Pair<String, Long>> {
        @Override
        public int compare(Pair<String, Long> a, Pair<String, Long> b) {
            return b.second.compareTo(a.second);
        }
    }

    /**
     * Intersects this profile's area with the given one and returns true only when the overlap's
     * corner-to-corner distance exceeds twice viewportWidth; a profile without an area always
     * answers false.
     */
    public boolean isViewportInProfile(BaseResponse.Viewport viewport, int viewportWidth) {
        BaseResponse.Viewport profileViewport = getViewport();
        if (profileViewport != null) {
            profileViewport = profileViewport.intersect(viewport);
            return profileViewport != null &&
                    SphericalUtil.computeDistanceBetween(profileViewport.northeast.toLatLng(), profileViewport.southwest.toLatLng()) > 2 * viewportWidth;
        }
        return false;
    }
}
