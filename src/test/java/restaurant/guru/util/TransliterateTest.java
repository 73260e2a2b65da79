package restaurant.guru.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TransliterateTest {

    @Test
    public void latinNamesGetTheirCyrillicSpelling() {
        // Letter groups before single letters; digits, spaces and Cyrillic stay.
        assertEquals("щи бар 7", Transliterate.latinToCyrillic("Shchi Bar 7"));
        assertEquals("журавли и чайка", Transliterate.latinToCyrillic("Zhuravli i Chayka"));
        assertEquals("москва", Transliterate.latinToCyrillic("москва"));
    }
}
