/*
 * Stores a serializable value in Realm as one JSON string made by the supplied Gson, and reads it
 * back into a requested class or generic type using a new default Gson.
 */
package restaurant.guru.ORM;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.realm.RealmObject;

import java.io.Serializable;
import java.util.Map;

public class RealmSerialized extends RealmObject {

	public String jsonValue;

	public RealmSerialized() {
	}

	public RealmSerialized(Serializable value, Gson gson) {
		this.jsonValue = gson != null && value != null ? gson.toJson(value) : null;
	}

	/**
	 * A Map is encoded only when its runtime class is also Serializable; otherwise, or with no
	 * Gson, jsonValue stays null and both getObject calls return null.
	 */
	public RealmSerialized(Map value, Gson gson) {
		this.jsonValue = gson != null && value instanceof Serializable ? gson.toJson(value) : null;
	}

	public <T extends Serializable> T getObject(Class<T> clazz) {
        return jsonValue != null && clazz != null ?
                new Gson().fromJson(jsonValue, clazz) : null;
	}

    public <T extends Serializable> T getObject(TypeToken<T> type) {
        return jsonValue != null && type != null ?
                new Gson().fromJson(jsonValue, type.getType()) : null;
    }

}
