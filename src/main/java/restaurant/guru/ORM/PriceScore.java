/*
 * Realm record pairing a price-score id, its primary key, with a display name; getCachedId returns
 * that same id as a plain Object.
 */
package restaurant.guru.ORM;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class PriceScore extends RealmObject {

	@PrimaryKey private Integer priceScoreId;
	private String name;
	
	public PriceScore() {
	}

	public PriceScore(Integer primaryKey, String name) {
		this.priceScoreId = primaryKey;
		this.name = name;
	}

	public Object getCachedId() {
		return priceScoreId;
	}
	
	public String getName() {
		return name;
	}
	
	public Integer getPriceScoreId() {
		return priceScoreId;
	}
}
