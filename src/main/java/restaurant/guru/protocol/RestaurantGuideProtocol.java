/*
 * Joins the base, translation and offline protocol interfaces into one interface type.
 */
package restaurant.guru.protocol;

public interface RestaurantGuideProtocol extends BaseProtocol, TranslationProtocol, OfflineProtocol {}
