package com.welneren.cprguardian.utils;

import android.content.Context;

import com.welneren.cprguardian.adapter.HomeChatAdapter;
import com.welneren.cprguardian.model.HomeChatModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Sets the time labels of a chat list and hands the list to the chat adapter. A message gets a
 * label (its local time, "HH:mm dd-MM-yyyy") when it is the first one or comes at least five
 * minutes after the message before it; the others get "" (no label).
 */
public class VoiceTimeUtil {

    private static final long LABEL_GAP_MS = 5 * 60 * 1000;
    /**
     * SimpleDateFormat keeps state while parsing, so this shared instance should be used by one
     * thread at a time.
     */
    private static final SimpleDateFormat MINUTES = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public void setVoiceTime(Context context, List<HomeChatModel.ItemsBean> items, HomeChatAdapter adapter) {
        long previous = -1;
        for (HomeChatModel.ItemsBean item : items) {
            long time = toMillis(item.Created);
            String label = "";
            // The gap is measured from the message just before, not from the last labelled one.
            // For example, messages at 10:00, 10:03 and 10:08 get a label, none and a label (3 and
            // 5 minutes).
            if (time >= 0 && (previous < 0 || time - previous >= LABEL_GAP_MS)) {
                String local = ToolsClassNew.getStringToCal(item.Created);
                if (local != null) {
                    label = local;
                }
            }
            item.VoiceTimeChange = label;
            // A time that does not parse gets no label and leaves the gap base unchanged; the next
            // message compares with the last time that parsed.
            if (time >= 0) {
                previous = time;
            }
        }
        adapter.upData(items);
    }

    /**
     * Created is UTC "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd HH:mm" (a "T" between date and time is
     * read too); only the difference between two messages is used, so the zone does not matter.
     * Returns -1 for a value that does not parse.
     */
    private static long toMillis(String created) {
        if (created == null || created.length() < 16) {
            return -1;
        }
        String value = created.replace('T', ' ');
        try {
            // 19 characters is "yyyy-MM-dd HH:mm:ss". Anything after that, such as fractions or a
            // zone, is cut off.
            if (value.length() >= 19) {
                return ToolsClassNew.dateFormatterOld.parse(value.substring(0, 19)).getTime();
            }
            return MINUTES.parse(value.substring(0, 16)).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }
}
