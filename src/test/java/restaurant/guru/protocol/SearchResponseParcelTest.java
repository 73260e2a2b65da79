/*
 * Parses a search reply with Gson, writes it to a Parcel and reads it back through CREATOR, then
 * checks that each array kept its elements and fields. The JSON keys meals and meals_count come
 * back as dishes and dishesCount, so the Gson mapping and the parcel code must agree. lists is
 * absent from the JSON and must stay null after the round trip.
 */
package restaurant.guru.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchResponseParcelTest {

    @Test
    public void searchReplyComesBackFromAParcelWithItsElementTypes() {
        SearchResponse reply = new Gson().fromJson("{\"success\":1,"
                + "\"pager\":{\"current\":1,\"max\":2,\"found\":3},"
                + "\"meals\":[{\"id\":4,\"name\":\"Herring\",\"type\":\"meal\"}],\"meals_count\":1,"
                + "\"restaurants\":[{\"id\":5,\"name\":\"De Gracht\"}],"
                + "\"places\":[{\"id\":100,\"name\":\"Amsterdam\",\"type\":\"city\"}],"
                + "\"suggested\":[{\"id\":7,\"name\":\"Dam\",\"type\":\"other\"}]}", SearchResponse.class);

        Parcel parcel = Parcel.obtain();
        reply.writeToParcel(parcel, 0);
        // Writing leaves the position at the end, so it is rewound to 0 before createFromParcel
        // reads.
        parcel.setDataPosition(0);
        SearchResponse back = SearchResponse.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        // pager.max is an Integer, hence the boxed expected value. Comparing with a plain 2 would
        // box it as well, but this keeps the type explicit.
        assertEquals(Integer.valueOf(2), back.pager.max);
        assertEquals("Herring", back.dishes[0].name);
        assertEquals("meal", back.dishes[0].type);
        assertEquals(1, back.dishesCount);
        assertEquals("De Gracht", back.restaurants[0].name);
        assertEquals("Amsterdam", back.places[0].name);
        assertEquals("city", back.places[0].type);
        // The suggested entry has type other rather than a place type and must still keep its id.
        assertEquals(7, back.suggested[0].id);
        assertNull(back.lists);
    }
}
