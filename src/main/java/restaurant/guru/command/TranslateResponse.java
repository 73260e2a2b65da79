/*
 * Holds a translation result parsed from a JSON array body and supplies a Retrofit converter
 * factory that returns it for response bodies. The converter joins the first string of each inner
 * entry into translatedText and takes sourceLanguage from the last top-level element. sourceText
 * is always "". It returns null when the first element is null or when parsing fails, which it
 * logs.
 */
package restaurant.guru.command;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;

import restaurant.guru.util.Utils;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class TranslateResponse {
    final String translatedText;
    final String sourceText;
    final String sourceLanguage;

    TranslateResponse(String translatedText, String sourceText, String sourceLanguage) {
        this.translatedText = translatedText;
        this.sourceText = sourceText;
        this.sourceLanguage = sourceLanguage;
    }

    public static class JsonConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // Returns the same converter for every type and annotation set, so each response of a
            // Retrofit client using this factory is parsed this way.
            return TranslationJsonConverter.INSTANCE;
        }

        static final class TranslationJsonConverter implements Converter<ResponseBody, TranslateResponse> {
            static final TranslationJsonConverter INSTANCE = new TranslationJsonConverter();

            @Override
            public TranslateResponse convert(ResponseBody value) throws IOException {
                // Reads the whole body into one string.
                String json = value.string();
                try {
                    JSONArray object = new JSONArray(json);
                    // Example: [[["Hel","a"],["lo","b"]],null,"en"] gives sourceLanguage "en". The
                    // last element is read before the null check.
                    String sourceLanguage = object.getString(object.length() - 1);
                    // JSONObject.NULL reads back as the string "null", so both checks catch a JSON
                    // null.
                    if (object.get(0) == null || object.getString(0).equals("null")) {
                        return null;
                    }
                    JSONArray arrResults = object.getJSONArray(0);
                    final StringBuilder textBuilder = new StringBuilder();
                    for (int i = 0; i < arrResults.length(); i++) {
                        // skip entries without a translation
                        if (arrResults.get(i) == null || arrResults.getString(i).equals("null"))
                            continue;
                        JSONArray arrObjects = arrResults.getJSONArray(i);
                        // For the example above this appends "Hel" then "lo", giving "Hello".
                        textBuilder.append(arrObjects.getString(0));
                    }


                    return new TranslateResponse(textBuilder.toString(), "", sourceLanguage);

                } catch (JSONException e) {
                    // Logs the full raw body with the exception.
                    Utils.logError(String.format("Failed to parse JSON value=%s", json), e);
                }
                // Reached only after a JSONException.
                return null;
            }
        }
    }
}
