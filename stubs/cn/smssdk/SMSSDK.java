// Stand-in for MobTech's SMS verification client cn.smssdk (not served by any registry; stand-in
// for the SMS service: not rebuilt). Country calling codes come from libphonenumber; a
// verification code is made up and the text the SMS would carry is written to the log, since no
// phone receives it. A number that is not valid for its country (457) and a second request for
// the same number within a minute (462) fail as the service does.
package cn.smssdk;

import android.util.Log;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SMSSDK {

    public static final int EVENT_GET_SUPPORTED_COUNTRIES = 1;
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;

    private static final long RESEND_WAIT_MS = 60_000;
    private static final List<EventHandler> handlers = new CopyOnWriteArrayList<>();
    private static final Map<String, Long> lastSent = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();
    private static final ExecutorService service = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "smssdk");
        t.setDaemon(true);
        return t;
    });

    public static void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public static void unregisterEventHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    public static void unregisterAllEventHandler() {
        handlers.clear();
    }

    /** Answers a list of maps, one per calling code, with the code as text under "zone". */
    public static void getSupportedCountries() {
        service.execute(() -> {
            PhoneNumberUtil util = PhoneNumberUtil.getInstance();
            TreeSet<Integer> zones = new TreeSet<>();
            for (String region : util.getSupportedRegions()) {
                zones.add(util.getCountryCodeForRegion(region));
            }
            ArrayList<HashMap<String, Object>> countries = new ArrayList<>();
            for (int zone : zones) {
                HashMap<String, Object> country = new HashMap<>();
                // Only "zone" is filled in; the SDK's maps also carry a "rule" pattern for
                // checking numbers.
                country.put("zone", String.valueOf(zone));
                countries.add(country);
            }
            answer(EVENT_GET_SUPPORTED_COUNTRIES, RESULT_COMPLETE, countries);
        });
    }

    public static void getVerificationCode(String country, String phone) {
        getVerificationCode(null, country, phone);
    }

    /** Sends a code by SMS to +country phone, worded by the template {@code tempCode} when one is given. */
    public static void getVerificationCode(String tempCode, String country, String phone) {
        service.execute(() -> {
            PhoneNumberUtil util = PhoneNumberUtil.getInstance();
            Phonenumber.PhoneNumber number = null;
            try {
                number = util.parse("+" + country + phone, "ZZ");
            } catch (NumberParseException e) {
                // not a number: answered below
            }
            if (number == null || !util.isValidNumber(number)) {
                error(EVENT_GET_VERIFICATION_CODE, 457, "The phone number is not valid for country code " + country);
                return;
            }
            String to = util.format(number, PhoneNumberUtil.PhoneNumberFormat.E164);
            long now = System.currentTimeMillis();
            synchronized (lastSent) {
                Long last = lastSent.get(to);
                if (last != null && now - last < RESEND_WAIT_MS) {
                    error(EVENT_GET_VERIFICATION_CODE, 462, "A code was sent to this number less than a minute ago");
                    return;
                }
                lastSent.put(to, now);
            }
            String code = String.format("%04d", random.nextInt(10000));
            Log.i("SMSSDK", "SMS to " + to + (tempCode == null ? "" : " (template " + tempCode + ")")
                    + ": Your verification code is " + code);
            // Always false here, since no SMS is sent. The SDK answers true when smart
            // verification passed without an SMS, so callers that branch on it take the SMS path.
            answer(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, false);
        });
    }

    private static void error(int event, int status, String detail) {
        try {
            answer(event, RESULT_ERROR, new Throwable(new JSONObject().put("status", status).put("detail", detail).toString()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void answer(int event, int result, Object data) {
        for (EventHandler handler : handlers) {
            handler.afterEvent(event, result, data);
        }
    }
}
