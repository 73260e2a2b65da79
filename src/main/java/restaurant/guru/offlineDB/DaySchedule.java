/*
 * Opening hours of one day as up to four intervals in minutes from midnight (0 to 1440). The
 * primary key comes from the eight raw values, so identical schedules share a record. The int[]
 * constructor normalises the raw values for all-day schedules and intervals past midnight, and
 * convertToProtocol turns the stored intervals back into "HH:MM-HH:MM" strings.
 */
package restaurant.guru.offlineDB;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;
import java.util.List;

public class DaySchedule extends RealmObject {
    /**
     * Built by getId from the raw input before normalisation.
     */
    @PrimaryKey
    String id;
    int first_start;
    int first_end;
    int second_start;
    int second_end;
    int third_start;
    int third_end;
    int forth_start;
    int forth_end;
    /**
     * End minute of an interval that runs past midnight, or 1440 for an all-day schedule; it
     * replaces the fourth interval's end on output.
     */
    int midnightHours;

    public DaySchedule(){}

    /**
     * Equal first start and end give the single entry "00:00-00:00"; otherwise each interval goes
     * through addInterval's skip rule.
     */
    public List<String> convertToProtocol() {
        List<String> ret = new ArrayList<>();
        if (first_start == first_end) {
            ret.add("00:00-00:00");
        } else {
            addInterval(ret, first_start, first_end);
            addInterval(ret, second_start, second_end);
            addInterval(ret, third_start, third_end);
            addInterval(ret, forth_start, midnightHours > 0 ? midnightHours : forth_end);
        }
        return ret;
    }

    /**
     * An interval is skipped only when start equals end and is 0 or 1440. Example: 570-1440 gives
     * "09:30-24:00".
     */
    private void addInterval(List<String> ret, int start, int end){
        if (ret != null) {
            // 1440 - минут в сутках
            if ((start != 0 && start != 1440) || start != end) {
                int startHours = start / 60;
                int endHours = end / 60;
                String interval = String.format("%02d:%02d-%02d:%02d",
                        startHours,
                        start % 60,
                        endHours,
                        end % 60
                );
                ret.add(interval);
            }
        }
    }

    /**
     * Maps indexes 0 to 7 to field names, even to start and odd to end. Example: 5 gives
     * "third_end", and 8 or more fall back to "first".
     */
    public static String getIntervalName(int i){
        return String.format("%s_%s", getInterval(i / 2), i % 2 == 0 ? "start" : "end");
    }

    /**
     * Modifies the array it is given. Fewer than eight values leave every interval 0 and the id
     * "null".
     */
    public DaySchedule(int[] schedule){
        id = getId(schedule);
        if (schedule != null && schedule.length >= 8){
            // Raw 0-0 in the first interval marks an all-day schedule.
            boolean is24Hours = schedule[0] == 0 && schedule[1] == 0;
            for (int n=0; n<4; n++){
                int start = schedule[2*n];
                int end = schedule[2*n+1];
                // An equal, non-zero start and end switch to all-day mode. The loop's n++ then
                // resumes at interval 1, so the later intervals become 0-1440.
                if (!is24Hours && end > 0 && start == end){
                    n=0;
                    is24Hours = true;
                } else {
                    // An end before the start runs past midnight. Example: 1200-120 is stored as
                    // 1200-1440 with midnightHours 120.
                    if (end < start){
                        midnightHours = schedule[2*n+1];
                        schedule[2*n+1] = 1440;
                    }
                    schedule[2*n] = is24Hours ? 0 : schedule[2*n];
                    schedule[2*n+1] = is24Hours ? 1440 : schedule[2*n+1];
                    midnightHours = is24Hours ? 1440 : midnightHours;
                }
            }
            first_start = schedule[0];
            first_end = schedule[1];
            second_start = schedule[2];
            second_end = schedule[3];
            third_start = schedule[4];
            third_end = schedule[5];
            forth_start = schedule[6];
            forth_end = schedule[7];
        }

    }

    /**
     * Example: {600,1200,0,0,0,0,0,0} gives "6001200-00-00-00". Null or short input gives "null".
     */
    public static String getId(int... schedule){
        if (schedule != null && schedule.length >= 8) {
            return String.format("%s%s-%s%s-%s%s-%s%s", schedule[0], schedule[1], schedule[2], schedule[3], schedule[4], schedule[5], schedule[6], schedule[7]);
        }
        return "null";
    }

    /**
     * Index 1, 2 or 3 picks a later interval name; any other value, including 0, gives "first".
     */
    private static String getInterval(int i){
        switch (i) {
            case 1:
                return "second";
            case 2:
                return "third";
            case 3:
                return "forth";
            default:
                return "first";
        }
    }
}
