/*
 * Lets Gson read arrays of registered element classes from either a JSON array or a JSON object
 * whose values become the elements. Real arrays go through Gson's normal array adapter, while
 * objects are parsed into a HashMap whose values are copied into a typed array. Writing through
 * this adapter emits nothing.
 */
package restaurant.guru.protocol;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapArrayAdapterFactory implements TypeAdapterFactory {

  /**
   * Matched against the exact array component class, so subclasses of a registered class are not
   * covered.
   */
  private final List<Class> classes;

  public MapArrayAdapterFactory(Class... classes) {
    this.classes = Arrays.asList(classes);
  }

  @Override
  public <T> TypeAdapter<T> create(final Gson gson, TypeToken<T> type) {
      // Returning null for other types lets Gson try the next factory.
      if (type.getRawType().isArray() && classes.contains(type.getRawType().getComponentType())) {
      final Class<?> typeClass = type.getRawType().getComponentType();
      // The delegate skips this factory, so reading a real JSON array does not recurse back here.
      final TypeAdapter<T> arrayDelegate = gson.getDelegateAdapter(this, type);
      final TypeAdapter<JsonElement> elementAdapter = gson.getAdapter(JsonElement.class);

      return (TypeAdapter<T>) new TypeAdapter<Object>() {
        @Override
        public Object read(JsonReader in) throws IOException {
          JsonElement json = elementAdapter.read(in);
          if (json.isJsonArray()) return arrayDelegate.fromJsonTree(json);
          // A JSON object is accepted in place of an array: its values become the elements
          Type mapType = TypeToken.getParameterized(HashMap.class, String.class, typeClass).getType();
          // A fresh Gson parses the values, so adapters registered on the calling gson do not
          // apply to them. Element order follows HashMap iteration, not the order in the JSON.
          Map<String, ?> mapObj = new Gson().fromJson(json, mapType);
          Object[] emptyArray = (Object[]) Array.newInstance(typeClass, 0);
          return mapObj.values().toArray(emptyArray);
        }

        @Override
        public void write(JsonWriter out, Object value) throws IOException {}
      };
    }

    return null;
  }
};
