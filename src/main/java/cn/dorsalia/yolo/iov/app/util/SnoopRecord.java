/*
 * Keeps an in-memory, newest-first log of descriptions, each stamped with the time of day it was
 * recorded, and renders the whole log as text. insertSnoopRecord and getSnoopFormatString share
 * one static list.
 */
package cn.dorsalia.yolo.iov.app.util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SnoopRecord {

    /**
     * Entries come in adjacent pairs, time first and then description. Formatting depends on the
     * size staying even.
     */
    private static List<String> snoopRecords = new ArrayList<>();

    public static void insertSnoopRecord(String description) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        String curTime = sdf.format(new Date());
        // The description is inserted at index 0 before the time, so the time ends up ahead of it.
        // Example: after inserting "A" and then "B", the list reads [tB, B, tA, A].
        snoopRecords.add(0, description);
        snoopRecords.add(0, curTime);
    }


    public static String getSnoopFormatString() {
        StringBuilder strBld = new StringBuilder();
        for (int i = 0; i < snoopRecords.size(); ++i) {
            strBld.append(snoopRecords.get(i) + "\n");
            // The pre-increment skips to the pair's description, so each loop pass consumes two
            // entries and adds a blank separator line.
            strBld.append(snoopRecords.get(++i) + "\n");
            strBld.append("\n");
        }

        return strBld.toString();
    }

}
