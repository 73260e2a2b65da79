package restaurant.guru.util;

/**
 * Latin to Cyrillic transliteration for the offline search keys, so a name stored in Latin letters
 * is also found when typed in Cyrillic.
 */
public class Transliterate {

    /**
     * Letter groups first, so "shch" wins over "sh" and "sh" over "s".
     */
    private static final String[][] latinToCyrillicTable = {
            {"shch", "щ"}, {"sch", "щ"},
            {"zh", "ж"}, {"kh", "х"}, {"ts", "ц"}, {"ch", "ч"}, {"sh", "ш"},
            {"yo", "ё"}, {"yu", "ю"}, {"ya", "я"}, {"ye", "е"},
            {"a", "а"}, {"b", "б"}, {"c", "к"}, {"d", "д"}, {"e", "е"}, {"f", "ф"}, {"g", "г"},
            {"h", "х"}, {"i", "и"}, {"j", "дж"}, {"k", "к"}, {"l", "л"}, {"m", "м"}, {"n", "н"},
            {"o", "о"}, {"p", "п"}, {"q", "к"}, {"r", "р"}, {"s", "с"}, {"t", "т"}, {"u", "у"},
            {"v", "в"}, {"w", "в"}, {"x", "кс"}, {"y", "ы"}, {"z", "з"},
    };

    /**
     * Lowercases the text and replaces Latin letters; everything else is kept, e.g. "Shchi Bar 7"
     * gives "щи бар 7" and "Chayka" gives "чайка".
     */
    public static String latinToCyrillic(String text) {
        String source = text.toLowerCase();
        StringBuilder result = new StringBuilder(source.length());
        int i = 0;
        while (i < source.length()) {
            String replacement = null;
            for (String[] pair : latinToCyrillicTable) {
                if (source.startsWith(pair[0], i)) {
                    replacement = pair[1];
                    i += pair[0].length();
                    break;
                }
            }
            if (replacement == null) {
                result.append(source.charAt(i));
                i++;
            } else if (replacement.equals("ы") && i > 1 && "aeiou".indexOf(source.charAt(i - 2)) >= 0) {
                // A lone y after a vowel is the short "й", as in "chayka".
                result.append("й");
            } else {
                result.append(replacement);
            }
        }
        return result.toString();
    }
}
