/*
 * Contract for rating views: set a rating and report its integer bounds.
 */
package restaurant.guru.widgets;

public interface IRatingView {
	void setRating(float rating);

	int getMinRating();

	int getMaxRating();
}
