/*
 * Part of the stand-in for the app's backend (see BackendServer): the backend's state, kept in
 * memory and loaded from seed.json, and its answer to each method of the app's net.Api service.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

/**
 * The backend's accounts, watches and everything that hangs on them, and one method per service
 * method of the app. Each method reads the request model (as JSON) and answers the response model
 * (as JSON). Times on the wire are UTC "yyyy-MM-dd HH:mm:ss", as the app converts them.
 * Not thread-safe: BackendServer calls it under a lock.
 */
final class Backend {

    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    /** Service methods that need the token (all but login, register and the password reset). */
    private static final Set<String> WITH_TOKEN = new HashSet<>(Arrays.asList(
            "address", "healthInfo", "activationTrunk", "saveUserInfo", "getUserInfo", "getAlertExceptionList",
            "delAlertException", "languageZoneList", "requestList", "savePushSetting", "getPushSetting",
            "getPicture", "deleteFileByIds", "personTriking", "getShareList", "changeMasterUser", "process",
            "updateFileForRead", "sendCommand", "personDeviceList", "checkDevice", "addDevice", "unBindDevice",
            "changePassword", "checkVersion", "getCommandList", "savePersonProfile", "updateRelationName",
            "createGeofence", "editGeofence", "deleteGeofence", "getHealthByType", "getHistory", "getHomeChat",
            "clearChatLog", "upLoadRecordVoice", "sendText", "getPersonProfile", "getGeofenceList",
            "changeFenceStatus", "getHealthStep", "getHealthDayStep", "getHealthSleep"));

    static final int OK = 0;
    static final int NO_DATA = 100;
    static final int NO_ACCOUNT = 1000;
    static final int BAD_TOKEN = 1001;
    static final int WRONG_PASSWORD = 1002;
    static final int EXISTS = 1003;
    static final int WRONG_CODE = 1004;
    static final int NOT_ADMIN = 1005;
    static final int NO_DEVICE = 1100;
    static final int ALREADY_BOUND = 1101;
    static final int HAS_ADMIN = 1107;
    static final int ASKED_ADMIN = 1500;
    static final int OFFLINE_SAVED = 1803;

    static final class User {
        int id;
        String loginName;
        String password;
        String username;
        String email;
        String cellPhone;
        String avatar = "";
        JsonObject push;
    }

    static final class Member {
        int id;
        int userId;
        boolean admin;
        String relation;
        String phone;
    }

    static final class Fix {
        int id;
        Instant time;
        double lat;
        double lng;
        int type;
        float speed;
    }

    static final class Sample {
        Instant time;
        int type;
        int heartbeat;
        int shrink;
        int diastolic;
        double temperature;
        double temperature2;
    }

    static final class Sleep {
        Instant start;
        Instant end;
        int deepSec;
        int lightSec;
    }

    static final class Chat {
        int fileId;
        int chatType;
        int peer;
        int from;
        int type;
        String content = "";
        int seconds;
        boolean read;
        String identityId = "";
        String file = "";
        Instant created;
    }

    static final class Photo {
        int fileId;
        String file;
        Instant created;
    }

    static final class Watch {
        int id;
        String serial;
        String model;
        int typeValue;
        int deviceType;
        String homeFx;
        String deviceParams;
        JsonObject healthConfig;
        int status;
        int battery;
        int signal;
        int satellite;
        int activation;
        String avatar = "";
        JsonObject profile = new JsonObject();
        final List<Member> members = new ArrayList<>();
        final List<JsonObject> offered = new ArrayList<>();
        final Map<String, String> commands = new LinkedHashMap<>();
        final List<String> sent = new ArrayList<>();
        final List<String> wifi = new ArrayList<>();
        final List<Fix> track = new ArrayList<>();
        final List<Sample> samples = new ArrayList<>();
        final Map<LocalDate, Integer> steps = new TreeMap<>();
        final List<Sleep> sleeps = new ArrayList<>();
        final List<JsonObject> fences = new ArrayList<>();
        final List<Chat> chat = new ArrayList<>();
        final List<Photo> photos = new ArrayList<>();

        Member member(int userId) {
            for (Member m : members) {
                if (m.userId == userId) {
                    return m;
                }
            }
            return null;
        }

        Member admin() {
            for (Member m : members) {
                if (m.admin) {
                    return m;
                }
            }
            return null;
        }

        Fix lastFix() {
            return track.isEmpty() ? null : track.get(track.size() - 1);
        }

        String nickname() {
            return str(profile, "Nickname");
        }
    }

    static final class FollowRequest {
        int id;
        int userId;
        int watchId;
        int status;
        String relation;
        String phone;
        String info;
        Instant created;
    }

    static final class Alert {
        int id;
        int watchId;
        Instant created;
        String name;
        String message;
        int type;
        double lat;
        double lng;
        int fenceId;
        String fenceName = "";
        final Set<Integer> deletedBy = new HashSet<>();
    }

    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<Integer, Watch> watches = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final List<FollowRequest> requests = new ArrayList<>();
    final List<Alert> alerts = new ArrayList<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> emailCodes = new HashMap<>();
    String lastEmailCode;

    private final JsonObject seed;
    private final Random random = new Random();
    private int nextId = 1000;
    /** This server's address as the caller used it, for the URLs of files in the answers. */
    private String base = "";

    Backend(JsonObject seed) {
        this.seed = seed;
        load(Instant.now(), ZoneId.systemDefault());
    }

    // ---------------------------------------------------------------------------------------
    // Seed

    private void load(Instant now, ZoneId zone) {
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.id = o.get("id").getAsInt();
            u.loginName = str(o, "loginName");
            u.password = str(o, "password");
            u.username = str(o, "username");
            u.email = str(o, "email");
            u.cellPhone = str(o, "cellPhone");
            u.avatar = "user_" + u.id + ".png";
            files.put(u.avatar, Media.png(96, 96, str(o, "avatarColor")));
            u.push = defaultPush(u.id);
            users.put(u.id, u);
        }
        JsonObject models = seed.getAsJsonObject("models");
        for (JsonElement e : seed.getAsJsonArray("watches")) {
            JsonObject o = e.getAsJsonObject();
            Watch w = new Watch();
            w.id = o.get("id").getAsInt();
            w.serial = str(o, "serial");
            w.model = str(o, "model");
            JsonObject m = models.getAsJsonObject(w.model);
            w.typeValue = m.get("typeValue").getAsInt();
            w.deviceType = m.get("deviceType").getAsInt();
            w.homeFx = str(m, "homeFx");
            w.deviceParams = str(m, "deviceParams");
            w.healthConfig = m.getAsJsonObject("health");
            for (JsonElement c : m.getAsJsonArray("commands")) {
                JsonObject cmd = c.getAsJsonObject();
                w.offered.add(cmd);
                JsonElement value = cmd.get("value");
                w.commands.put(str(cmd, "code"), value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
            w.status = num(o, "status", 1);
            w.battery = num(o, "battery", 100);
            w.signal = num(o, "signal", 0);
            w.satellite = num(o, "satellite", 0);
            w.activation = num(o, "activation", 1);
            w.avatar = "watch_" + w.id + ".png";
            files.put(w.avatar, Media.png(96, 96, str(o, "avatarColor")));
            if (o.has("profile")) {
                w.profile = copy(o.getAsJsonObject("profile"));
            }
            for (JsonElement me : o.getAsJsonArray("members")) {
                JsonObject mo = me.getAsJsonObject();
                Member member = new Member();
                member.id = nextId++;
                member.userId = mo.get("user").getAsInt();
                member.admin = bool(mo, "admin", false);
                member.relation = str(mo, "relation");
                member.phone = str(mo, "phone");
                w.members.add(member);
            }
            if (o.has("wifi")) {
                for (JsonElement name : o.getAsJsonArray("wifi")) {
                    w.wifi.add(name.getAsString());
                }
            }
            for (JsonElement te : o.getAsJsonArray("track")) {
                JsonObject t = te.getAsJsonObject();
                Fix f = new Fix();
                f.id = nextId++;
                f.time = minutesAgo(now, t);
                f.lat = t.get("lat").getAsDouble();
                f.lng = t.get("lng").getAsDouble();
                f.type = num(t, "type", 1);
                f.speed = (float) dbl(t, "speed", 0);
                w.track.add(f);
            }
            if (o.has("health")) {
                makeHealth(w, o.getAsJsonObject("health"), now, zone);
            }
            if (o.has("fences")) {
                for (JsonElement fe : o.getAsJsonArray("fences")) {
                    JsonObject fence = newFence(w.id);
                    merge(fence, fe.getAsJsonObject());
                    w.fences.add(fence);
                }
            }
            if (o.has("alerts")) {
                for (JsonElement ae : o.getAsJsonArray("alerts")) {
                    JsonObject a = ae.getAsJsonObject();
                    Alert alert = new Alert();
                    alert.id = nextId++;
                    alert.watchId = w.id;
                    alert.created = minutesAgo(now, a);
                    alert.name = str(a, "name");
                    alert.message = str(a, "message");
                    alert.type = num(a, "type", 0);
                    Fix f = fixAt(w, alert.created);
                    if (f != null) {
                        alert.lat = f.lat;
                        alert.lng = f.lng;
                    }
                    for (JsonObject fence : w.fences) {
                        if (str(fence, "FenceName").equals(str(a, "fence"))) {
                            alert.fenceId = num(fence, "FenceId", 0);
                            alert.fenceName = str(fence, "FenceName");
                        }
                    }
                    alerts.add(alert);
                }
            }
            if (o.has("chat")) {
                for (JsonElement ce : o.getAsJsonArray("chat")) {
                    JsonObject c = ce.getAsJsonObject();
                    Chat chat = new Chat();
                    chat.fileId = nextId++;
                    chat.chatType = num(c, "chatType", 2);
                    chat.peer = num(c, "peer", 0);
                    chat.from = num(c, "from", 0);
                    chat.created = minutesAgo(now, c);
                    chat.read = bool(c, "read", true);
                    if (str(c, "kind").equals("voice")) {
                        chat.type = 1;
                        chat.seconds = num(c, "seconds", 1);
                        chat.identityId = "voice_" + chat.fileId;
                        chat.file = chat.identityId + ".amr";
                        files.put(chat.file, Media.amr(chat.seconds));
                    } else {
                        chat.type = 2;
                        chat.content = str(c, "text");
                    }
                    w.chat.add(chat);
                }
            }
            if (o.has("photos")) {
                for (JsonElement pe : o.getAsJsonArray("photos")) {
                    JsonObject p = pe.getAsJsonObject();
                    Photo photo = new Photo();
                    photo.fileId = nextId++;
                    photo.file = "photo_" + photo.fileId + ".png";
                    photo.created = p.has("today") ? now.atZone(zone).toLocalDate().atStartOfDay(zone).toInstant()
                            .plusSeconds(p.get("today").getAsInt()) : minutesAgo(now, p);
                    files.put(photo.file, Media.png(320, 240, str(p, "color")));
                    w.photos.add(photo);
                }
            }
            watches.put(w.id, w);
        }
        for (JsonElement e : seed.getAsJsonArray("requests")) {
            JsonObject o = e.getAsJsonObject();
            FollowRequest r = new FollowRequest();
            r.id = nextId++;
            r.userId = o.get("user").getAsInt();
            r.watchId = o.get("watch").getAsInt();
            r.relation = str(o, "relation");
            r.phone = str(o, "phone");
            r.info = str(o, "info");
            r.created = minutesAgo(now, o);
            requests.add(r);
        }
        files.put("download.html", ("<html><body><h1>CPR Guardian " + str(seed, "version")
                + "</h1><p>The new version of the app.</p></body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** Health samples of the last seven days, cycling through the seed's lists of values. */
    private void makeHealth(Watch w, JsonObject h, Instant now, ZoneId zone) {
        LocalDate today = LocalDate.now(zone);
        int[] heartHours = {8, 12, 16, 20};
        int[] bloodHours = {9, 18};
        int[] tempHours = {7, 11, 15, 19, 23};
        for (int d = 0; d < 7; d++) {
            LocalDate day = today.minusDays(d);
            if (h.has("heartRate")) {
                JsonArray values = h.getAsJsonArray("heartRate");
                for (int k = 0; k < heartHours.length; k++) {
                    Instant t = day.atTime(heartHours[k], 5).atZone(zone).toInstant();
                    if (!t.isAfter(now)) {
                        Sample s = new Sample();
                        s.time = t;
                        s.type = 1;
                        s.heartbeat = values.get((d * heartHours.length + k) % values.size()).getAsInt();
                        w.samples.add(s);
                    }
                }
            }
            if (h.has("bloodPressure")) {
                JsonArray values = h.getAsJsonArray("bloodPressure");
                for (int k = 0; k < bloodHours.length; k++) {
                    Instant t = day.atTime(bloodHours[k], 10).atZone(zone).toInstant();
                    if (!t.isAfter(now)) {
                        JsonArray v = values.get((d * bloodHours.length + k) % values.size()).getAsJsonArray();
                        Sample s = new Sample();
                        s.time = t;
                        s.type = 2;
                        s.shrink = v.get(0).getAsInt();
                        s.diastolic = v.get(1).getAsInt();
                        w.samples.add(s);
                    }
                }
            }
            if (h.has("temperature")) {
                JsonArray values = h.getAsJsonArray("temperature");
                for (int k = 0; k < tempHours.length; k++) {
                    Instant t = day.atTime(tempHours[k], 30).atZone(zone).toInstant();
                    if (!t.isAfter(now)) {
                        Sample s = new Sample();
                        s.time = t;
                        JsonArray v = values.get((d * tempHours.length + k) % values.size()).getAsJsonArray();
                        s.type = 3;
                        s.temperature = v.get(0).getAsDouble();
                        s.temperature2 = v.get(1).getAsDouble();
                        w.samples.add(s);
                    }
                }
            }
            if (h.has("steps") && d < h.getAsJsonArray("steps").size()) {
                w.steps.put(day, h.getAsJsonArray("steps").get(d).getAsInt());
            }
            if (h.has("sleep")) {
                JsonArray values = h.getAsJsonArray("sleep");
                JsonArray v = values.get(d % values.size()).getAsJsonArray();
                Instant end = day.atTime(6, 40).atZone(zone).toInstant();
                if (!end.isAfter(now)) {
                    int total = (int) (v.get(0).getAsDouble() * 3600);
                    Sleep s = new Sleep();
                    s.end = end;
                    s.start = end.minusSeconds(total);
                    s.deepSec = (int) (v.get(1).getAsDouble() * 3600);
                    s.lightSec = total - s.deepSec;
                    w.sleeps.add(s);
                }
            }
        }
        Collections.sort(w.samples, new Comparator<Sample>() {
            @Override
            public int compare(Sample a, Sample b) {
                return a.time.compareTo(b.time);
            }
        });
        Collections.reverse(w.sleeps);
    }

    private static Instant minutesAgo(Instant now, JsonObject o) {
        return now.minus(num(o, "min", 0), ChronoUnit.MINUTES).truncatedTo(ChronoUnit.SECONDS);
    }

    private static Fix fixAt(Watch w, Instant time) {
        Fix found = null;
        for (Fix f : w.track) {
            if (!f.time.isAfter(time)) {
                found = f;
            }
        }
        return found != null ? found : w.lastFix();
    }

    private static JsonObject defaultPush(int userId) {
        return obj("Id", userId, "IsPush", true, "Sound", true, "Shock", true, "AllDayPush", true,
                "StartTime", "08:00", "EndTime", "22:00", "LoginType", 0, "Client", 1);
    }

    private JsonObject newFence(int deviceId) {
        return obj("FenceId", nextId++, "FenceName", "", "Latitude", "0.0", "Longitude", "0.0", "Radius", 300,
                "FenceType", 1, "AlarmType", 3, "IsDeviceFence", false, "Address", "", "StartTime", "",
                "EndTime", "", "InUse", true, "DeviceId", deviceId);
    }

    // ---------------------------------------------------------------------------------------
    // Dispatch

    /**
     * Answers one call of the service method {@code method}, or null when there is no such method.
     * {@code base} is this server's address as the caller used it ("http://host:port/").
     */
    JsonObject call(String method, String token, JsonObject q, String base) {
        this.base = base;
        switch (method) {
            case "login":
                return login(q);
            case "register":
                return register(q);
            case "sendCodeForEmail":
                return sendCodeForEmail(q);
            case "forgotPwdEmail":
                return forgotPwdEmail(q);
            default:
                break;
        }
        if (!WITH_TOKEN.contains(method)) {
            return null;
        }
        Integer userId = token == null ? null : tokens.get(token);
        User u = userId == null ? null : users.get(userId);
        if (u == null) {
            return state(BAD_TOKEN, "Please sign in again");
        }
        switch (method) {
            case "address": return address(q);
            case "healthInfo": return healthInfo(q, u);
            case "activationTrunk": return activationTrunk(q, u);
            case "saveUserInfo": return saveUserInfo(q, u);
            case "getUserInfo": return getUserInfo(u);
            case "getAlertExceptionList": return getAlertExceptionList(q, u);
            case "delAlertException": return delAlertException(q, u);
            case "languageZoneList": return languageZoneList();
            case "requestList": return requestList(u);
            case "savePushSetting": return savePushSetting(q, u);
            case "getPushSetting": return getPushSetting(u);
            case "getPicture": return getPicture(q, u);
            case "deleteFileByIds": return deleteFileByIds(q, u);
            case "personTriking": return personTriking(q, u);
            case "getShareList": return getShareList(q, u);
            case "changeMasterUser": return changeMasterUser(q, u);
            case "process": return process(q, u);
            case "updateFileForRead": return updateFileForRead(q, u);
            case "sendCommand": return sendCommand(q, u);
            case "personDeviceList": return personDeviceList(u);
            case "checkDevice": return checkDevice(q, u);
            case "addDevice": return addDevice(q, u);
            case "unBindDevice": return unBindDevice(q, u);
            case "changePassword": return changePassword(q, u);
            case "checkVersion": return checkVersion(q);
            case "getCommandList": return getCommandList(q, u);
            case "savePersonProfile": return savePersonProfile(q, u);
            case "updateRelationName": return updateRelationName(q, u);
            case "createGeofence": return createGeofence(q, u);
            case "editGeofence": return editGeofence(q, u);
            case "deleteGeofence": return deleteGeofence(q, u);
            case "getHealthByType": return getHealthByType(q, u);
            case "getHistory": return getHistory(q, u);
            case "getHomeChat": return getHomeChat(q, u);
            case "clearChatLog": return clearChatLog(q, u);
            case "upLoadRecordVoice": return upLoadRecordVoice(q, u);
            case "sendText": return sendText(q, u);
            case "getPersonProfile": return getPersonProfile(q, u);
            case "getGeofenceList": return getGeofenceList(q, u);
            case "changeFenceStatus": return changeFenceStatus(q, u);
            case "getHealthStep": return getHealthStep(q, u);
            case "getHealthDayStep": return getHealthDayStep(q, u);
            case "getHealthSleep": return getHealthSleep(q, u);
            default: return null;
        }
    }

    // ---------------------------------------------------------------------------------------
    // Accounts

    User userByLogin(String loginName) {
        for (User u : users.values()) {
            if (u.loginName.equalsIgnoreCase(loginName.trim())) {
                return u;
            }
        }
        return null;
    }

    private String newToken(User u) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(token, u.id);
        return token;
    }

    /** login(LoginModel) → LoginUserInfoModel. */
    private JsonObject login(JsonObject q) {
        User u = userByLogin(str(q, "Name"));
        if (u == null) {
            return state(NO_ACCOUNT, "This account does not exist");
        }
        if (!u.password.equals(str(q, "Pass"))) {
            return state(WRONG_PASSWORD, "Wrong password");
        }
        String token = newToken(u);
        JsonObject item = obj("UserId", u.id, "Username", u.username, "LoginName", u.loginName,
                "Timezone", "", "Avatar", url(u.avatar), "Email", u.email, "CellPhone", u.cellPhone,
                "Token", token, "CodeUrl", base + "files/download.html", "DeviceCount", watchesOf(u).size(),
                "ThirdID", "", "ThirdType", -1);
        return obj("State", OK, "Message", "Signed in", "AccessToken", token, "Item", item,
                "LoginType", num(q, "LoginType", 0), "IsFirstLogin", false, "ThirdVideoList", new JsonArray());
    }

    /** register(RegisterRequestModel) → RegisterReturnModel; with a phone number or an e-mail address. */
    private JsonObject register(JsonObject q) {
        String loginName = str(q, "LoginName").trim();
        if (loginName.isEmpty()) {
            loginName = str(q, "Username").trim();
        }
        if (userByLogin(loginName) != null) {
            return state(EXISTS, "This account already exists");
        }
        boolean email = loginName.contains("@");
        User u = new User();
        u.id = nextId++;
        u.loginName = loginName;
        u.password = str(q, "Password");
        u.username = str(q, "Username").isEmpty() ? loginName : str(q, "Username");
        u.email = !str(q, "Email").isEmpty() ? str(q, "Email") : email ? loginName : "";
        u.cellPhone = !str(q, "ContactPhone").isEmpty() ? str(q, "ContactPhone") : email ? "" : loginName;
        u.push = defaultPush(u.id);
        users.put(u.id, u);
        String token = newToken(u);
        JsonObject user = obj("UserId", u.id, "Username", u.username, "LoginName", u.loginName,
                "Timezone", "", "Avatar", "", "Email", u.email, "DeviceCount", 0);
        return obj("State", OK, "Message", "Registered", "User", user, "AccessToken", token,
                "ThirdParty", new JsonObject());
    }

    /** sendCodeForEmail(SendCodeForEmailRequestModel) → StateModel; codeType 1 registers, 3 resets. */
    private JsonObject sendCodeForEmail(JsonObject q) {
        String loginName = str(q, "LoginName").trim();
        User u = userByLogin(loginName);
        int codeType = num(q, "codeType", 1);
        if (codeType == 3 && u == null) {
            return state(NO_ACCOUNT, "This account does not exist");
        }
        if (codeType == 1 && u != null) {
            return state(EXISTS, "This account already exists");
        }
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        emailCodes.put(loginName.toLowerCase(Locale.ROOT), code);
        lastEmailCode = code;
        System.out.println("[backend stand-in] e-mail to " + loginName + ": your code is " + code);
        return state(OK, "A code has been sent to " + loginName);
    }

    /** forgotPwdEmail(RegisterEmailRequestModel) → StateModel: checks the e-mailed code, sets the password. */
    private JsonObject forgotPwdEmail(JsonObject q) {
        String loginName = str(q, "LoginName").trim();
        User u = userByLogin(loginName);
        if (u == null) {
            return state(NO_ACCOUNT, "This account does not exist");
        }
        String key = loginName.toLowerCase(Locale.ROOT);
        String code = emailCodes.get(key);
        if (code == null || !code.equals(str(q, "SMSCode").trim())) {
            return state(WRONG_CODE, "Wrong code");
        }
        emailCodes.remove(key);
        u.password = !str(q, "NewPass").isEmpty() ? str(q, "NewPass") : str(q, "Password");
        return state(OK, "Your password has been reset");
    }

    /** changePassword(ChangePasswordRequestModel) → StateModel. */
    private JsonObject changePassword(JsonObject q, User u) {
        if (!u.password.equals(str(q, "OldPass"))) {
            return state(WRONG_PASSWORD, "Wrong password");
        }
        u.password = str(q, "NewPass");
        return state(OK, "Password changed");
    }

    /** getUserInfo(UserInfoModel) → UserInfoReturnModel. */
    private JsonObject getUserInfo(User u) {
        return obj("State", OK, "Message", "", "Item", obj("UserId", u.id, "Username", u.username,
                "LoginName", u.loginName, "Email", u.email, "CellPhone", u.cellPhone, "Avatar", url(u.avatar)));
    }

    /** saveUserInfo(UserInfoModel) → StateModel; only the fields sent are changed. */
    private JsonObject saveUserInfo(JsonObject q, User u) {
        if (has(q, "Username")) {
            u.username = str(q, "Username");
        }
        if (has(q, "Email")) {
            u.email = str(q, "Email");
        }
        if (has(q, "CellPhone")) {
            u.cellPhone = str(q, "CellPhone");
        }
        return state(OK, "Saved");
    }

    /** getPushSetting(GetPushSettingModel) → ReturnSavePushSettingModel. */
    private JsonObject getPushSetting(User u) {
        return obj("State", OK, "Item", copy(u.push));
    }

    /** savePushSetting(SavePushSettingModel) → StateModel. */
    private JsonObject savePushSetting(JsonObject q, User u) {
        for (String key : Arrays.asList("IsPush", "Sound", "Shock", "AllDayPush", "StartTime", "EndTime",
                "LoginType", "Client")) {
            if (has(q, key)) {
                u.push.add(key, q.get(key));
            }
        }
        return state(OK, "Saved");
    }

    /** checkVersion(CheckVersionRequestModel) → CheckVersionReturnModel. */
    private JsonObject checkVersion(JsonObject q) {
        boolean newer = compareVersions(str(seed, "version"), str(q, "VersionNo")) > 0;
        return obj("State", OK, "HasNewVersion", newer, "DownloadUrl", base + "files/download.html");
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(versionPart(x, i), versionPart(y, i));
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private static int versionPart(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].replaceAll("\\D", "")) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** languageZoneList(LanguageTimeZoneRequestModel) → LanguageTimeZoneModel. */
    private JsonObject languageZoneList() {
        return obj("State", OK, "Message", "", "LanguageItems", seed.get("languages"), "ZoneItems", seed.get("zones"));
    }

    /** address(AddressRequestModel) → AddressModel: the nearest seed place and the coordinates. */
    private JsonObject address(JsonObject q) {
        double lat = dbl(q, "Lat", 0);
        double lng = dbl(q, "Lng", 0);
        String nearest = "";
        double best = Double.MAX_VALUE;
        for (JsonElement e : seed.getAsJsonArray("places")) {
            JsonObject p = e.getAsJsonObject();
            double d = distance(lat, lng, p.get("lat").getAsDouble(), p.get("lng").getAsDouble());
            if (d < best) {
                best = d;
                nearest = str(p, "name");
            }
        }
        String text = String.format(Locale.ROOT, "%s %s (%.5f, %.5f)",
                best < 150 ? "At" : "About " + Math.round(best / 10) * 10 + " m from", nearest, lat, lng);
        return obj("State", OK, "Address", text);
    }

    /** Metres between two points. */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ---------------------------------------------------------------------------------------
    // Watches

    private List<Watch> watchesOf(User u) {
        List<Watch> list = new ArrayList<>();
        for (Watch w : watches.values()) {
            if (w.member(u.id) != null) {
                list.add(w);
            }
        }
        return list;
    }

    /** The watch of that id if the user follows it, else null. */
    private Watch watchById(int id, User u) {
        Watch w = watches.get(id);
        return w != null && w.member(u.id) != null ? w : null;
    }

    /** The watch of that serial number if the user follows it, else null. */
    private Watch watchBySerial(String serial, User u) {
        Watch w = watch(serial.trim());
        return w != null && w.member(u.id) != null ? w : null;
    }

    /** The watch of that serial number, or null. */
    Watch watch(String serial) {
        for (Watch w : watches.values()) {
            if (w.serial.equals(serial)) {
                return w;
            }
        }
        return null;
    }

    private static JsonObject noDevice() {
        return state(NO_DEVICE, "This device does not exist");
    }

    private int pendingRequests(User u) {
        int n = 0;
        for (FollowRequest r : requests) {
            Watch w = watches.get(r.watchId);
            Member admin = w == null ? null : w.admin();
            if (r.status == 0 && admin != null && admin.userId == u.id) {
                n++;
            }
        }
        return n;
    }

    List<Alert> alertsOf(User u) {
        List<Alert> list = new ArrayList<>();
        for (Alert a : alerts) {
            if (watchById(a.watchId, u) != null && !a.deletedBy.contains(u.id)) {
                list.add(a);
            }
        }
        return list;
    }

    /** A watch as DeviceListModel.ItemsBean / PersonTrackingModel.ItemsBean, seen by user u. */
    private JsonObject device(Watch w, User u) {
        Fix f = w.lastFix();
        Member me = w.member(u.id);
        Member admin = w.admin();
        int unread = 0;
        for (Chat c : w.chat) {
            if (!c.read && c.from != u.id && (c.chatType == 2 || c.peer == u.id)) {
                unread++;
            }
        }
        Integer today = w.steps.get(LocalDate.now());
        String time = f == null ? "" : DATE_TIME.format(f.time.atOffset(ZoneOffset.UTC));
        return obj("Id", w.id, "SerialNumber", w.serial, "NickName", w.nickname(), "Name", w.nickname(),
                "Avatar", url(w.avatar), "Latitude", f == null ? 0.0 : f.lat, "Longitude", f == null ? 0.0 : f.lng,
                "OLat", f == null ? 0.0 : f.lat, "OLng", f == null ? 0.0 : f.lng, "MarkerColor", 0,
                "Steps", today == null ? 0 : today, "Functions", "", "NewVoiceCount", unread,
                "Speed", f == null ? 0 : Math.round(f.speed), "Type", w.model, "TypeValue", w.typeValue,
                "ExpireDate", "2099-12-31 00:00:00", "LastCommunication", time, "SaleServicePhone", "",
                "AfterSaleService", "", "DeviceParams", w.deviceParams, "Sim", str(w.profile, "Sim"), "Icon", "",
                "VaildateDays", 3650, "HomeFx", w.homeFx, "Course", 0, "IsActivation", w.activation,
                "SaleServiceName", "", "SaleServiceInfo", "", "OriginalUserId", admin == null ? 0 : admin.userId,
                "PositionType", f == null ? 0 : f.type, "Model", w.typeValue, "DeviceType", w.deviceType,
                "MainPhone", admin == null ? "" : admin.phone, "IllegalSim", false, "IsMonitor", false,
                "QuickListen", false, "SimChange", false, "IMSI", "", "ActiveDate", "2024-01-01 00:00:00",
                "Status", w.status, "Openlamp", 0, "HealthConfig", copy(w.healthConfig),
                "FenceConfig", obj("IsNeedSwitch", true, "Period", false, "Maximum", 10, "AlarmType", "1,2,3"),
                "IsShared", me == null || !me.admin, "Satellite", w.satellite, "KSoftVersion", "1.0",
                "Radius", f == null ? 0 : f.type == 2 ? 500 : f.type == 3 ? 50 : 10, "Signal", w.signal,
                "ThirdVideoList", new JsonArray(), "DeviceUtcTime", time, "Battery", w.battery, "Protocol", "",
                "NewVer", false, "WatchUserCount", w.members.size(), "Wear", true,
                "UserGroupId", me == null ? 0 : me.id);
    }

    /** personDeviceList(PersonDeviceListRequestModel) → DeviceListModel; 100 when the user has none. */
    private JsonObject personDeviceList(User u) {
        JsonArray items = new JsonArray();
        for (Watch w : watchesOf(u)) {
            items.add(device(w, u));
        }
        return obj("State", items.size() == 0 ? NO_DATA : OK, "Message", items.size() == 0 ? "No device" : "",
                "MessageCount", pendingRequests(u), "ExceptionCount", alertsOf(u).size(), "Items", items);
    }

    /** personTriking(PersonTrackingRequestModel) → PersonTrackingModel: the watch at its latest position. */
    private JsonObject personTriking(JsonObject q, User u) {
        Watch w = watchById(num(q, "DeviceId", -1), u);
        if (w == null) {
            return noDevice();
        }
        JsonArray items = new JsonArray();
        items.add(device(w, u));
        return obj("State", OK, "Message", "", "MessageCount", pendingRequests(u),
                "ExceptionCount", alertsOf(u).size(), "Items", items);
    }

    /** checkDevice(CheckDeviceModel) → CheckDeviceResultModel: 0 free, 1107 has an admin, 1101 mine already. */
    private JsonObject checkDevice(JsonObject q, User u) {
        Watch w = watch(str(q, "SerialNumber").trim());
        if (w == null) {
            return noDevice();
        }
        int state;
        String message;
        if (w.member(u.id) != null) {
            state = ALREADY_BOUND;
            message = "You already follow this device";
        } else if (w.admin() != null) {
            state = HAS_ADMIN;
            message = "This device has an administrator, who will be asked to agree";
        } else {
            state = OK;
            message = "";
        }
        return obj("State", state, "Message", message, "DeviceType", w.deviceType, "DeviceId", w.id,
                "Model", w.typeValue, "ModelName", w.model, "SN", w.serial, "NeedPhone", false);
    }

    /** addDevice(AddDeviceAndUserGroupModel) → StateModel: binds a free device; else 1500, a follow request. */
    private JsonObject addDevice(JsonObject q, User u) {
        Watch w = watches.get(num(q, "DeviceId", -1));
        if (w == null) {
            return noDevice();
        }
        if (w.member(u.id) != null) {
            return state(ALREADY_BOUND, "You already follow this device");
        }
        if (w.admin() != null) {
            boolean pending = false;
            for (FollowRequest r : requests) {
                pending |= r.watchId == w.id && r.userId == u.id && r.status == 0;
            }
            if (!pending) {
                FollowRequest r = new FollowRequest();
                r.id = nextId++;
                r.userId = u.id;
                r.watchId = w.id;
                r.relation = str(q, "RelationName");
                r.phone = str(q, "RelationPhone");
                r.info = !str(q, "Info").isEmpty() ? str(q, "Info") : u.username + " (" + r.relation + ")";
                r.created = Instant.now().truncatedTo(ChronoUnit.SECONDS);
                requests.add(r);
            }
            return state(ASKED_ADMIN, "Your request has been sent to the administrator of this device");
        }
        Member m = new Member();
        m.id = nextId++;
        m.userId = u.id;
        m.admin = true;
        m.relation = str(q, "RelationName");
        m.phone = str(q, "RelationPhone");
        w.members.add(m);
        return state(OK, "Device added");
    }

    /**
     * unBindDevice(RemoveShareModel) → StateModel: removes UserId (the caller or, for the admin, a
     * member) from the device. When the admin leaves, every follower goes and the device is free.
     */
    private JsonObject unBindDevice(JsonObject q, User u) {
        Watch w = watchById(num(q, "DeviceId", -1), u);
        if (w == null) {
            return noDevice();
        }
        int target = num(q, "UserId", -1) > 0 ? num(q, "UserId", -1) : u.id;
        Member m = w.member(target);
        if (m == null) {
            return state(NO_ACCOUNT, "This user does not follow this device");
        }
        if (target != u.id && !w.member(u.id).admin) {
            return state(NOT_ADMIN, "Only the administrator can do this");
        }
        if (m.admin) {
            w.members.clear();
            for (Iterator<FollowRequest> it = requests.iterator(); it.hasNext(); ) {
                if (it.next().watchId == w.id) {
                    it.remove();
                }
            }
        } else {
            w.members.remove(m);
        }
        return state(OK, "Removed");
    }

    /** getShareList(ShareListRequestModel) → ShareListModel: the followers of a device, admin first. */
    private JsonObject getShareList(JsonObject q, User u) {
        Watch w = watchById(num(q, "DeviceId", -1), u);
        if (w == null) {
            return noDevice();
        }
        List<Member> members = new ArrayList<>(w.members);
        Collections.sort(members, new Comparator<Member>() {
            @Override
            public int compare(Member a, Member b) {
                return Boolean.compare(b.admin, a.admin);
            }
        });
        JsonArray items = new JsonArray();
        for (Member m : members) {
            User mu = users.get(m.userId);
            items.add(obj("IsAdmin", m.admin, "LoginName", mu.loginName, "Username", mu.username,
                    "SerialNumber", w.serial, "DeviceId", w.id, "UserId", mu.id, "DeviceName", w.nickname(),
                    "Nickname", mu.username, "Phone", mu.cellPhone, "RelationName", m.relation,
                    "Avatar", url(mu.avatar), "RelationPhone", m.phone, "UserGroupId", m.id,
                    "IsDefault", false, "IsSos", false, "GroupName", ""));
        }
        return obj("State", OK, "Message", "", "Items", items);
    }

    /** changeMasterUser(ChangeMasterUserModel) → StateModel: the admin hands the device to NewUserId. */
    private JsonObject changeMasterUser(JsonObject q, User u) {
        Watch w = watchById(num(q, "DeviceId", -1), u);
        if (w == null) {
            return noDevice();
        }
        Member me = w.member(u.id);
        if (!me.admin) {
            return state(NOT_ADMIN, "Only the administrator can do this");
        }
        Member next = w.member(num(q, "NewUserId", -1));
        if (next == null) {
            return state(NO_ACCOUNT, "This user does not follow this device");
        }
        me.admin = false;
        next.admin = true;
        return state(OK, "The administrator has been changed");
    }

    /** updateRelationName(UpdateRelationNameModel) → StateModel. */
    private JsonObject updateRelationName(JsonObject q, User u) {
        Watch w = watchById(num(q, "DeviceId", -1), u);
        if (w == null) {
            return noDevice();
        }
        Member m = w.member(num(q, "UserId", -1) > 0 ? num(q, "UserId", -1) : u.id);
        if (m == null) {
            return state(NO_ACCOUNT, "This user does not follow this device");
        }
        m.relation = str(q, "RelationName");
        return state(OK, "Saved");
    }

    /**
     * requestList(RequestListRequestModel) → RequestListReturnModel: requests to follow my devices, and in
     * LogItems the answers given to them (the operation log).
     */
    private JsonObject requestList(User u) {
        JsonArray items = new JsonArray();
        JsonArray log = new JsonArray();
        for (int i = requests.size() - 1; i >= 0; i--) {
            FollowRequest r = requests.get(i);
            Watch w = watches.get(r.watchId);
            Member admin = w == null ? null : w.admin();
            if (admin == null || admin.userId != u.id) {
                continue;
            }
            User asker = users.get(r.userId);
            items.add(obj("DeviceId", w.id, "UserId", asker.id, "UserName", asker.username,
                    "RequestId", r.id, "Status", r.status, "Created", utc(r.created), "Info", r.info,
                    "Nickname", w.nickname(), "Avatar", url(asker.avatar), "IMEI", w.serial, "TypeId", 1));
            if (r.status != 0) {
                log.add(obj("Id", r.id, "DeviceId", w.id, "IMEI", w.serial, "UserId", asker.id, "OperationType", r.status,
                        "Operation", (r.status == 1 ? "Agreed: " : "Refused: ") + r.info, "CreateTime", utc(r.created)));
            }
        }
        return obj("State", items.size() == 0 ? NO_DATA : OK, "Items", items, "LogItems", log);
    }

    /** process(ProcessRequestModel) → StateModel: TypeId 1 agree, 2 refuse, 3 delete. */
    private JsonObject process(JsonObject q, User u) {
        FollowRequest r = request(num(q, "RequestId", -1));
        if (r == null) {
            return state(NO_DATA, "This request does not exist");
        }
        Watch w = watches.get(r.watchId);
        Member admin = w.admin();
        if (admin == null || admin.userId != u.id) {
            return state(NOT_ADMIN, "Only the administrator can do this");
        }
        switch (num(q, "TypeId", -1)) {
            case 1:
                r.status = 1;
                if (w.member(r.userId) == null) {
                    Member m = new Member();
                    m.id = nextId++;
                    m.userId = r.userId;
                    m.relation = r.relation;
                    m.phone = r.phone;
                    w.members.add(m);
                }
                return state(OK, "Agreed");
            case 2:
                r.status = 2;
                return state(OK, "Refused");
            case 3:
                requests.remove(r);
                return state(OK, "Deleted");
            default:
                return state(NO_DATA, "Unknown action");
        }
    }

    private FollowRequest request(int id) {
        for (FollowRequest r : requests) {
            if (r.id == id) {
                return r;
            }
        }
        return null;
    }

    /** activationTrunk(TrunkModel) → StateModel. */
    private JsonObject activationTrunk(JsonObject q, User u) {
        Watch w = watchById(num(q, "DeviceId", -1), u);
        if (w == null) {
            return noDevice();
        }
        w.activation = 1;
        return state(OK, "Activated");
    }

    /** getPersonProfile(DeviceInformationRequestModel) → DeviceInformationReturnModel. */
    private JsonObject getPersonProfile(JsonObject q, User u) {
        Watch w = watchById(num(q, "DeviceId", -1), u);
        if (w == null) {
            return noDevice();
        }
        JsonObject item = copy(w.profile);
        item.addProperty("DeviceID", w.id);
        item.addProperty("UserId", u.id);
        item.addProperty("Avatar", url(w.avatar));
        for (String key : Arrays.asList("Nickname", "Sim", "IDnumber", "CellPhone", "CellPhone2", "Birthday",
                "Address", "Remark", "School", "Grade", "Condition", "Weight", "Allergic", "Drug", "Height",
                "BloodType", "Notes", "Area", "Breed", "UpdateTime")) {
            if (!has(item, key)) {
                item.addProperty(key, "");
            }
        }
        return obj("State", OK, "Item", item);
    }

    /**
     * savePersonProfile(DeviceInformationReturnModel) → StateModel: the fields of Item are stored. An
     * Avatar that is not a URL is taken as a Base64 image and served as a file (AvatarUrl).
     */
    private JsonObject savePersonProfile(JsonObject q, User u) {
        JsonObject item = q.has("Item") && q.get("Item").isJsonObject() ? q.getAsJsonObject("Item") : new JsonObject();
        Watch w = watchById(num(item, "DeviceID", -1), u);
        if (w == null) {
            return noDevice();
        }
        for (Map.Entry<String, JsonElement> e : item.entrySet()) {
            String key = e.getKey();
            if (!key.equals("DeviceID") && !key.equals("UserId") && !key.equals("Avatar") && !e.getValue().isJsonNull()) {
                w.profile.add(key, e.getValue());
            }
        }
        String avatar = str(item, "Avatar");
        if (!avatar.isEmpty() && !avatar.startsWith("http")) {
            try {
                byte[] image = Base64.getMimeDecoder().decode(avatar.substring(avatar.indexOf(',') + 1));
                w.avatar = "watch_" + w.id + "_" + nextId++ + ".png";
                files.put(w.avatar, image);
            } catch (IllegalArgumentException ignored) {
                // not an image: the avatar stays as it was
            }
        }
        w.profile.addProperty("UpdateTime", utc(Instant.now()));
        return obj("State", OK, "Message", "Saved", "AvatarUrl", url(w.avatar));
    }

    // ---------------------------------------------------------------------------------------
    // Commands

    /**
     * getCommandList(CommandListRequestModel) → CommandListReturnModel: the model's commands, current
     * values, and the album (107) when the model has one (HomeFx).
     */
    private JsonObject getCommandList(JsonObject q, User u) {
        Watch w = watchById(num(q, "DeviceId", -1), u);
        if (w == null) {
            return noDevice();
        }
        JsonArray items = new JsonArray();
        for (JsonObject cmd : w.offered) {
            String code = str(cmd, "code");
            items.add(obj("Name", str(cmd, "name"), "Code", code, "CmdValue", w.commands.get(code),
                    "SMSType", num(cmd, "smsType", 0), "SMSContent", str(cmd, "smsContent")));
        }
        if (Arrays.asList(w.homeFx.split(",")).contains("107")) {
            items.add(obj("Name", "Album", "Code", "107", "CmdValue", "", "SMSType", 0, "SMSContent", ""));
        }
        return obj("State", OK, "Items", items);
    }

    /**
     * sendCommand(SendCommandModel) → StateModel: Params becomes the command's value (CmdValue). An
     * offline watch keeps it for later (1803). 4018 answers the WiFi networks the watch sees; 0039
     * makes the watch report its position now.
     */
    private JsonObject sendCommand(JsonObject q, User u) {
        Watch w = watchById(num(q, "DeviceId", -1), u);
        if (w == null) {
            return noDevice();
        }
        String code = str(q, "CmdCode");
        w.commands.put(code, str(q, "Params"));
        w.sent.add(code);
        if (w.status == 0) {
            return state(OFFLINE_SAVED, "The watch is offline; it will get the command when it connects");
        }
        JsonObject answer = state(OK, "Command sent");
        if (code.equals("4018")) {
            JsonArray list = new JsonArray();
            for (String name : w.wifi) {
                list.add(obj("WifiName", name));
            }
            answer.add("WifiItem", list);
        } else if (code.equals("0039") && w.lastFix() != null) {
            Fix last = w.lastFix();
            Fix f = new Fix();
            f.id = nextId++;
            f.time = Instant.now().truncatedTo(ChronoUnit.SECONDS);
            f.lat = last.lat;
            f.lng = last.lng;
            f.type = last.type;
            w.track.add(f);
        }
        return answer;
    }

    // ---------------------------------------------------------------------------------------
    // Positions and geofences

    /** getHistory(HistoryRequestModel) → HistoryListModel: fixes between StartTime and EndTime (UTC). */
    private JsonObject getHistory(JsonObject q, User u) {
        Watch w = watchById(num(q, "DeviceId", -1), u);
        if (w == null) {
            return noDevice();
        }
        Instant from = parseUtc(str(q, "StartTime"));
        Instant to = parseUtc(str(q, "EndTime"));
        int max = num(q, "SelectCount", Integer.MAX_VALUE);
        JsonArray items = new JsonArray();
        Fix last = null;
        for (Fix f : w.track) {
            if ((from != null && f.time.isBefore(from)) || (to != null && f.time.isAfter(to))
                    || (f.type == 2 && num(q, "ShowLbs", 1) == 0) || (f.type == 3 && num(q, "ShowWifi", 1) == 0)
                    || items.size() >= max) {
                continue;
            }
            items.add(obj("IsStop", f.speed == 0 ? 1 : 0, "LocationId", f.id, "Time", utc(f.time), "Lat", f.lat,
                    "Lng", f.lng, "Battery", w.battery, "Speed", f.speed, "Course", 0, "Icon", "",
                    "StopTime", 0, "StopTimeStr", "", "DataType", f.type));
            last = f;
        }
        return obj("State", items.size() == 0 ? NO_DATA : OK, "ItemsCount", items.size(),
                "LastLocationId", last == null ? 0 : last.id, "LastDeviceUtcDate", last == null ? "" : utc(last.time),
                "Items", items);
    }

    private Watch watchOfFence(int fenceId, User u) {
        for (Watch w : watchesOf(u)) {
            for (JsonObject fence : w.fences) {
                if (num(fence, "FenceId", 0) == fenceId) {
                    return w;
                }
            }
        }
        return null;
    }

    private static JsonObject fence(Watch w, int fenceId) {
        for (JsonObject fence : w.fences) {
            if (num(fence, "FenceId", 0) == fenceId) {
                return fence;
            }
        }
        return null;
    }

    /** getGeofenceList(GeofenceListRequestModel) → GeofenceListModel. */
    private JsonObject getGeofenceList(JsonObject q, User u) {
        Watch w = watchById(num(q, "DeviceId", -1), u);
        if (w == null) {
            return noDevice();
        }
        JsonArray items = new JsonArray();
        for (JsonObject fence : w.fences) {
            items.add(copy(fence));
        }
        return obj("State", items.size() == 0 ? NO_DATA : OK, "Items", items);
    }

    /** createGeofence(GeofenceRequestModel) → StateModel: a new fence (switched on) from Item. */
    private JsonObject createGeofence(JsonObject q, User u) {
        JsonObject item = q.has("Item") && q.get("Item").isJsonObject() ? q.getAsJsonObject("Item") : new JsonObject();
        Watch w = watchById(num(item, "DeviceId", -1), u);
        if (w == null) {
            return noDevice();
        }
        JsonObject fence = newFence(w.id);
        int id = num(fence, "FenceId", 0);
        merge(fence, item);
        fence.addProperty("FenceId", id);
        fence.addProperty("DeviceId", w.id);
        fence.addProperty("InUse", true);
        w.fences.add(fence);
        return state(OK, "Saved");
    }

    /** editGeofence(GeofenceRequestModel) → StateModel: the fence of Item.FenceId takes Item's fields. */
    private JsonObject editGeofence(JsonObject q, User u) {
        JsonObject item = q.has("Item") && q.get("Item").isJsonObject() ? q.getAsJsonObject("Item") : new JsonObject();
        int id = num(item, "FenceId", 0);
        Watch w = watchOfFence(id, u);
        if (w == null) {
            return state(NO_DATA, "This safe area does not exist");
        }
        JsonObject fence = fence(w, id);
        boolean inUse = bool(fence, "InUse", true);
        merge(fence, item);
        fence.addProperty("FenceId", id);
        fence.addProperty("DeviceId", w.id);
        fence.addProperty("InUse", inUse);
        return state(OK, "Saved");
    }

    /** deleteGeofence(GeoFenceModel) → StateModel. */
    private JsonObject deleteGeofence(JsonObject q, User u) {
        int id = num(q, "FenceId", 0);
        Watch w = watchOfFence(id, u);
        if (w == null) {
            return state(NO_DATA, "This safe area does not exist");
        }
        w.fences.remove(fence(w, id));
        return state(OK, "Deleted");
    }

    /** changeFenceStatus(FenceStatusChangeModel) → StateModel: switches a fence on or off. */
    private JsonObject changeFenceStatus(JsonObject q, User u) {
        int id = num(q, "FenceId", 0);
        Watch w = watchOfFence(id, u);
        if (w == null) {
            return state(NO_DATA, "This safe area does not exist");
        }
        fence(w, id).addProperty("InUse", bool(q, "InUse", false));
        return state(OK, "Saved");
    }

    // ---------------------------------------------------------------------------------------
    // Health

    /** The caller's time zone from the request's TimeOffset (hours), else this machine's. */
    private static ZoneOffset offset(JsonObject q) {
        if (has(q, "TimeOffset")) {
            try {
                return ZoneOffset.ofTotalSeconds((int) Math.round(q.get("TimeOffset").getAsDouble() * 3600));
            } catch (RuntimeException ignored) {
                // falls back to this machine's zone
            }
        }
        return ZoneId.systemDefault().getRules().getOffset(Instant.now());
    }

    private static String local(Instant t, ZoneOffset zone) {
        return DATE_TIME.format(t.atOffset(zone));
    }

    /** healthInfo(HealthInfoRequestModel) → HealthInfoModle: the latest values of each kind. */
    private JsonObject healthInfo(JsonObject q, User u) {
        Watch w = watchById(num(q, "DeviceId", -1), u);
        if (w == null) {
            return noDevice();
        }
        ZoneOffset zone = offset(q);
        Sample heart = null;
        Sample blood = null;
        Sample temp = null;
        for (Sample s : w.samples) {
            if (s.type == 1) {
                heart = s;
            } else if (s.type == 2) {
                blood = s;
            } else {
                temp = s;
            }
        }
        Integer steps = w.steps.get(LocalDate.now(zone));
        int step = steps == null ? 0 : steps;
        Sleep sleep = w.sleeps.isEmpty() ? null : w.sleeps.get(w.sleeps.size() - 1);
        String last = "";
        for (Sample s : Arrays.asList(heart, blood, temp)) {
            if (s != null && local(s.time, zone).compareTo(last) > 0) {
                last = local(s.time, zone);
            }
        }
        return obj("State", OK, "DeviceId", w.id, "SerialNumber", w.serial, "Step", step,
                "Distance", round(step * 0.0007, 2), "Energy", round(step * 0.04, 1),
                "HeartRate", heart == null ? 0 : heart.heartbeat,
                "BloodMax", blood == null ? 0 : blood.shrink, "BloodMin", blood == null ? 0 : blood.diastolic,
                "Temperature", temp == null ? 0 : temp.temperature,
                "Temperature2", temp == null ? 0 : temp.temperature2,
                "SleepAll", sleep == null ? 0 : round((sleep.deepSec + sleep.lightSec) / 3600.0, 1),
                "DeepSleep", sleep == null ? 0 : round(sleep.deepSec / 3600.0, 1),
                "LightSleep", sleep == null ? 0 : round(sleep.lightSec / 3600.0, 1),
                "LastUpdateTime", last, "HealthHeartTime", heart == null ? "" : local(heart.time, zone),
                "HealthBloodTime", blood == null ? "" : local(blood.time, zone),
                "HealthTempTime", temp == null ? "" : local(temp.time, zone), "Note", "");
    }

    /**
     * getHealthByType(HeartrateAndBloodRequestModel) → HeartrateAndBloodModel: the samples of TypeId
     * (1 heart rate, 2 blood pressure, 3 temperature) between the days Start and End, newest first (the
     * screens draw them from the last item); LastUpdate is the caller's local time.
     */
    private JsonObject getHealthByType(JsonObject q, User u) {
        Watch w = watchBySerial(str(q, "Imei"), u);
        if (w == null) {
            return noDevice();
        }
        ZoneOffset zone = offset(q);
        int type = num(q, "TypeId", -1);
        LocalDate from = parseDay(str(q, "Start"));
        LocalDate to = parseDay(str(q, "End"));
        JsonArray items = new JsonArray();
        Sample latest = null;
        for (int i = w.samples.size() - 1; i >= 0; i--) {
            Sample s = w.samples.get(i);
            LocalDate day = s.time.atOffset(zone).toLocalDate();
            if (s.type != type || (from != null && day.isBefore(from)) || (to != null && day.isAfter(to))) {
                continue;
            }
            items.add(obj("LastUpdate", local(s.time, zone), "Heartbeat", s.heartbeat, "Shrink", s.shrink,
                    "Diastolic", s.diastolic, "Temperature", s.type == 3 ? String.valueOf(s.temperature) : "",
                    "Temperature2", s.type == 3 ? String.valueOf(s.temperature2) : "", "Steps", 0, "BloodSugar", 0));
            latest = latest == null ? s : latest;
        }
        return obj("State", items.size() == 0 ? NO_DATA : OK,
                "HeartRate", latest == null || type != 1 ? "" : String.valueOf(latest.heartbeat),
                "Blood", latest == null || type != 2 ? "" : latest.shrink + "/" + latest.diastolic, "Items", items);
    }

    /** getHealthStep(HealthStepRequestModel) → HealthStepModel: one item a day from StartDate to EndDate. */
    private JsonObject getHealthStep(JsonObject q, User u) {
        Watch w = watchBySerial(str(q, "Imei"), u);
        if (w == null) {
            return noDevice();
        }
        LocalDate from = parseDay(str(q, "StartDate"));
        LocalDate to = parseDay(str(q, "EndDate"));
        if (from == null || to == null) {
            return obj("State", NO_DATA, "Step", "0", "Distance", "0", "Cariello", "0", "Items", new JsonArray());
        }
        JsonArray items = new JsonArray();
        int total = 0;
        for (LocalDate d = from; !d.isAfter(to) && items.size() < 366; d = d.plusDays(1)) {
            Integer steps = w.steps.get(d);
            int n = steps == null ? 0 : steps;
            total += n;
            items.add(obj("Date", DATE.format(d), "Steps", n, "Cariello", round(n * 0.04, 1),
                    "Distance", round(n * 0.0007, 2)));
        }
        return obj("State", total == 0 ? NO_DATA : OK, "Step", String.valueOf(total),
                "Distance", String.valueOf(round(total * 0.0007, 2)), "Cariello", String.valueOf(round(total * 0.04, 1)),
                "Items", items);
    }

    /** getHealthDayStep(HealthDayStepRequestModel) → HealthDayStepModel: the steps of Date, hour by hour ("08:00"). */
    private JsonObject getHealthDayStep(JsonObject q, User u) {
        Watch w = watchBySerial(str(q, "Imei"), u);
        if (w == null) {
            return noDevice();
        }
        LocalDate day = parseDay(str(q, "Date"));
        Integer steps = day == null ? null : w.steps.get(day);
        int total = steps == null ? 0 : steps;
        JsonArray items = new JsonArray();
        // spread over the waking hours 07:00-21:00, more around noon and the evening
        int[] weights = {4, 8, 6, 5, 9, 10, 6, 5, 6, 9, 11, 8, 7, 6};
        int sum = 0;
        for (int wgt : weights) {
            sum += wgt;
        }
        int left = total;
        for (int h = 0; h < 24; h++) {
            int n = 0;
            if (h >= 7 && h < 7 + weights.length) {
                n = h == 6 + weights.length ? left : total * weights[h - 7] / sum;
                left -= n;
            }
            items.add(obj("Hour", String.format(Locale.ROOT, "%02d:00", h), "Steps", n,
                    "Cariello", round(n * 0.04, 1), "Distance", round(n * 0.0007, 2)));
        }
        return obj("State", total == 0 ? NO_DATA : OK, "Step", String.valueOf(total),
                "Distance", String.valueOf(round(total * 0.0007, 2)), "Cariello", String.valueOf(round(total * 0.04, 1)),
                "Items", items);
    }

    /** getHealthSleep(HealthSleepRequestModel) → HealthSleepModel: the nights that end between StartTime and EndTime. */
    private JsonObject getHealthSleep(JsonObject q, User u) {
        Watch w = watchById(num(q, "DeviceId", -1), u);
        if (w == null) {
            return noDevice();
        }
        ZoneOffset zone = offset(q);
        LocalDate from = parseDay(str(q, "StartTime"));
        LocalDate to = parseDay(str(q, "EndTime"));
        // The app sends the bounds of its local day as UTC instants (2019-12-30T17:00:00.000Z).
        Instant fromTime = isoInstant(str(q, "StartTime"));
        Instant toTime = isoInstant(str(q, "EndTime"));
        JsonArray items = new JsonArray();
        for (Sleep s : w.sleeps) {
            LocalDate day = s.end.atOffset(zone).toLocalDate();
            if (fromTime != null && toTime != null ? s.end.isBefore(fromTime) || s.end.isAfter(toTime)
                    : (from != null && day.isBefore(from)) || (to != null && day.isAfter(to))) {
                continue;
            }
            items.add(obj("StartTime", local(s.start, zone), "EndTime", local(s.end, zone),
                    "TotalSec", s.deepSec + s.lightSec, "DeepSleepSec", s.deepSec, "LightSleepSec", s.lightSec,
                    "Wake", 1, "Roll", 12, "LastUpdated", local(s.end, zone), "Imei", w.serial));
        }
        return obj("State", items.size() == 0 ? NO_DATA : OK, "Message", "", "StepCount", 0, "SleepItems", items);
    }

    // ---------------------------------------------------------------------------------------
    // Chat and files

    /** Whether chat message c belongs to the conversation of user u of type chatType (1 one-to-one, 2 group). */
    private static boolean inChat(Chat c, int chatType, User u) {
        return c.chatType == chatType && (chatType != 1 || c.peer == u.id);
    }

    private JsonObject chatItem(Watch w, Chat c) {
        User sender = users.get(c.from);
        return obj("Created", utc(c.created), "FileId", c.fileId, "SerialNumber", w.serial, "Type", c.type,
                "Content", c.content, "Long", c.seconds, "IsRead", c.read, "IdentityID", c.identityId,
                "Avatar", url(sender == null ? w.avatar : sender.avatar), "UserId", c.from,
                "FileUrl", c.file.isEmpty() ? "" : url(c.file), "SourceType", c.from == 0 ? 1 : 2);
    }

    /** getHomeChat(HomeChatRequestModel) → HomeChatModel: page pageNo (1 = newest) of pageCount, oldest first. */
    private JsonObject getHomeChat(JsonObject q, User u) {
        Watch w = watchBySerial(str(q, "Imei"), u);
        if (w == null) {
            return noDevice();
        }
        List<Chat> chat = new ArrayList<>();
        for (Chat c : w.chat) {
            if (inChat(c, num(q, "ChatType", 2), u)) {
                chat.add(c);
            }
        }
        int count = Math.max(1, num(q, "pageCount", 10));
        int end = chat.size() - (Math.max(1, num(q, "pageNo", 1)) - 1) * count;
        JsonArray items = new JsonArray();
        for (int i = Math.max(0, end - count); i < end; i++) {
            items.add(chatItem(w, chat.get(i)));
        }
        return obj("State", items.size() == 0 ? NO_DATA : OK, "Items", items);
    }

    private Chat newChat(Watch w, JsonObject q, User u) {
        Chat c = new Chat();
        c.fileId = nextId++;
        c.chatType = num(q, "ChatType", 2);
        c.peer = c.chatType == 1 ? u.id : 0;
        c.from = u.id;
        c.read = true;
        c.created = Instant.now().truncatedTo(ChronoUnit.SECONDS);
        w.chat.add(c);
        return c;
    }

    /** upLoadRecordVoice(VoiceUploadModel) → StateModel: keeps the voice (Base64 Command) as a file. */
    private JsonObject upLoadRecordVoice(JsonObject q, User u) {
        Watch w = watchBySerial(str(q, "SerialNumber"), u);
        if (w == null) {
            return noDevice();
        }
        byte[] voice;
        try {
            voice = Base64.getMimeDecoder().decode(str(q, "Command"));
        } catch (IllegalArgumentException e) {
            return state(NO_DATA, "The voice message could not be read");
        }
        Chat c = newChat(w, q, u);
        c.type = 1;
        c.seconds = num(q, "Long", 0);
        c.identityId = str(q, "IdentityID").replaceAll("[^A-Za-z0-9_-]", "");
        c.file = (c.identityId.isEmpty() ? "voice" : c.identityId) + "_" + c.fileId + ".amr";
        files.put(c.file, voice);
        return state(OK, "Sent");
    }

    /** sendText(ChatTextModel) → StateModel. */
    private JsonObject sendText(JsonObject q, User u) {
        Watch w = watchBySerial(str(q, "SerialNumber"), u);
        if (w == null) {
            return noDevice();
        }
        Chat c = newChat(w, q, u);
        c.type = 2;
        c.content = str(q, "Content");
        return state(OK, "Sent");
    }

    /** updateFileForRead(UpdateFileForReadModel) → StateModel: marks a voice message read. */
    private JsonObject updateFileForRead(JsonObject q, User u) {
        int id = num(q, "FileId", -1);
        for (Watch w : watchesOf(u)) {
            for (Chat c : w.chat) {
                if (c.fileId == id) {
                    c.read = true;
                    return state(OK, "");
                }
            }
        }
        return state(NO_DATA, "This message does not exist");
    }

    /** deleteFileByIds(DeleteFileByIdsModel) → StateModel: deletes chat messages and photos ("12,15,"). */
    private JsonObject deleteFileByIds(JsonObject q, User u) {
        Set<Integer> ids = idSet(str(q, "FileIds"));
        for (Watch w : watchesOf(u)) {
            for (Iterator<Chat> it = w.chat.iterator(); it.hasNext(); ) {
                Chat c = it.next();
                if (ids.contains(c.fileId)) {
                    it.remove();
                    files.remove(c.file);
                }
            }
            for (Iterator<Photo> it = w.photos.iterator(); it.hasNext(); ) {
                Photo p = it.next();
                if (ids.contains(p.fileId)) {
                    it.remove();
                    files.remove(p.file);
                }
            }
        }
        return state(OK, "Deleted");
    }

    /** clearChatLog(DelChatLogModel) → StateModel: clears the conversation up to DelTime (UTC). */
    private JsonObject clearChatLog(JsonObject q, User u) {
        Watch w = watchBySerial(str(q, "Imei"), u);
        if (w == null) {
            return noDevice();
        }
        Instant until = parseUtc(str(q, "DelTime"));
        for (Iterator<Chat> it = w.chat.iterator(); it.hasNext(); ) {
            Chat c = it.next();
            if (inChat(c, num(q, "ChatType", 2), u) && (until == null || !c.created.isAfter(until))) {
                it.remove();
            }
        }
        return state(OK, "Cleared");
    }

    /**
     * getPicture(GetPictureModel) → PhotoGroupListModel: the photos of up to DayPerPage days up to
     * MinDate, newest first, grouped by day; FileName is relative to FileUrl.
     */
    private JsonObject getPicture(JsonObject q, User u) {
        Watch w = watchBySerial(str(q, "Imei"), u);
        if (w == null) {
            return noDevice();
        }
        ZoneId zone = ZoneId.systemDefault();
        LocalDate until = parseDay(str(q, "MinDate"));
        int days = num(q, "DayPerPage", 30) > 0 ? num(q, "DayPerPage", 30) : 30;
        List<Photo> photos = new ArrayList<>(w.photos);
        Collections.sort(photos, new Comparator<Photo>() {
            @Override
            public int compare(Photo a, Photo b) {
                return b.created.compareTo(a.created);
            }
        });
        Map<LocalDate, JsonArray> groups = new LinkedHashMap<>();
        for (Photo p : photos) {
            LocalDate day = p.created.atZone(zone).toLocalDate();
            if (until != null && day.isAfter(until)) {
                continue;
            }
            if (!groups.containsKey(day)) {
                if (groups.size() == days) {
                    break;
                }
                groups.put(day, new JsonArray());
            }
            groups.get(day).add(obj("FileId", p.fileId, "FileName", p.file, "SerialNumber", w.serial,
                    "Created", utc(p.created), "IsDelect", false));
        }
        JsonArray items = new JsonArray();
        for (Map.Entry<LocalDate, JsonArray> e : groups.entrySet()) {
            items.add(obj("Date", DATE.format(e.getKey()), "Items", e.getValue()));
        }
        return obj("State", items.size() == 0 ? NO_DATA : OK, "FileUrl", base + "files/", "Items", items);
    }

    // ---------------------------------------------------------------------------------------
    // Alert messages

    /**
     * getAlertExceptionList(ExceptionMessageListRequestModel) → ExceptionMessageListModel, newest first, paged;
     * no device (not "no data") for a user with no watch, which keeps the Messages tab's add-device page.
     */
    private JsonObject getAlertExceptionList(JsonObject q, User u) {
        if (watchesOf(u).isEmpty()) {
            return noDevice();
        }
        List<Alert> list = alertsOf(u);
        Collections.sort(list, new Comparator<Alert>() {
            @Override
            public int compare(Alert a, Alert b) {
                return b.created.compareTo(a.created);
            }
        });
        int page = Math.max(1, num(q, "PageNo", 1));
        int count = Math.max(1, num(q, "PageCount", 20));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * count; i < Math.min(list.size(), page * count); i++) {
            Alert a = list.get(i);
            Watch w = watches.get(a.watchId);
            items.add(obj("CreateDate", utc(a.created), "SerialNumber", w.serial, "ModelName", w.model,
                    "DeviceName", w.nickname(), "Nickname", w.nickname(), "DeviceDate", utc(a.created),
                    "Avatar", url(w.avatar), "ExceptionID", a.id, "ExceptionName", a.name, "Message", a.message,
                    "Address", "", "Lat", a.lat, "Lng", a.lng, "OLat", a.lat, "OLng", a.lng, "DeviceID", w.id,
                    "Deleted", 0, "GeoFenceID", a.fenceId, "FenceNo", 0, "GeoName", a.fenceName,
                    "NotificationType", a.type));
        }
        return obj("State", items.size() == 0 ? NO_DATA : OK, "Total", list.size(), "Page", page, "Items", items);
    }

    /** delAlertException(DelMessageModel) → StateModel: TypeId 0 all my alerts, 1 alerts Ids, 2 requests Ids. */
    private JsonObject delAlertException(JsonObject q, User u) {
        int type = num(q, "TypeId", 1);
        Set<Integer> ids = idSet(str(q, "Ids"));
        if (type == 2) {
            for (Iterator<FollowRequest> it = requests.iterator(); it.hasNext(); ) {
                FollowRequest r = it.next();
                Member admin = watches.get(r.watchId).admin();
                if (ids.contains(r.id) && admin != null && admin.userId == u.id) {
                    it.remove();
                }
            }
        } else {
            for (Alert a : alertsOf(u)) {
                if (type == 0 || ids.contains(a.id)) {
                    a.deletedBy.add(u.id);
                }
            }
        }
        return state(OK, "Deleted");
    }

    // ---------------------------------------------------------------------------------------
    // Helpers

    private String url(String file) {
        return file == null || file.isEmpty() ? "" : base + "files/" + file;
    }

    private static String utc(Instant t) {
        return DATE_TIME.format(t.atOffset(ZoneOffset.UTC));
    }

    /** "yyyy-MM-dd HH:mm[:ss]" read as UTC, or null. */
    static Instant parseUtc(String s) {
        s = s.trim();
        try {
            if (s.length() == 16) {
                s = s + ":00";
            }
            return LocalDateTime.parse(s.substring(0, 19), DATE_TIME).toInstant(ZoneOffset.UTC);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** An ISO instant ("2019-12-30T17:00:00.000Z"), or null. */
    private static Instant isoInstant(String s) {
        try {
            return Instant.parse(s.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The day at the start of s, written "yyyy-MM-dd" or "dd-MM-yyyy", or null. */
    static LocalDate parseDay(String s) {
        s = s.trim();
        try {
            if (s.length() >= 10 && s.charAt(4) == '-') {
                return LocalDate.parse(s.substring(0, 10), DATE);
            }
            if (s.length() >= 10 && s.charAt(2) == '-') {
                return LocalDate.parse(s.substring(0, 10), DateTimeFormatter.ofPattern("dd-MM-yyyy"));
            }
        } catch (RuntimeException ignored) {
            // not a day
        }
        return null;
    }

    private static Set<Integer> idSet(String list) {
        Set<Integer> ids = new HashSet<>();
        for (String part : list.split(",")) {
            try {
                ids.add(Integer.parseInt(part.trim()));
            } catch (NumberFormatException ignored) {
                // empty part after the trailing comma
            }
        }
        return ids;
    }

    private static double round(double value, int places) {
        double f = Math.pow(10, places);
        return Math.round(value * f) / f;
    }

    static JsonObject state(int state, String message) {
        return obj("State", state, "Message", message);
    }

    /** A JSON object from key, value pairs; null values are left out. */
    static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            String key = (String) pairs[i];
            Object v = pairs[i + 1];
            if (v instanceof JsonElement) {
                o.add(key, (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty(key, (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty(key, (Boolean) v);
            } else if (v != null) {
                o.addProperty(key, v.toString());
            }
        }
        return o;
    }

    static JsonObject copy(JsonObject o) {
        return new JsonParser().parse(o.toString()).getAsJsonObject();
    }

    private static void merge(JsonObject into, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            if (!e.getValue().isJsonNull()) {
                into.add(e.getKey(), e.getValue());
            }
        }
    }

    static boolean has(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull();
    }

    static String str(JsonObject o, String key) {
        if (!has(o, key)) {
            return "";
        }
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(JsonObject o, String key, int fallback) {
        try {
            return has(o, key) ? o.get(key).getAsInt() : fallback;
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    static double dbl(JsonObject o, String key, double fallback) {
        try {
            return has(o, key) ? o.get(key).getAsDouble() : fallback;
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    static boolean bool(JsonObject o, String key, boolean fallback) {
        if (!has(o, key) || !o.get(key).isJsonPrimitive()) {
            return fallback;
        }
        JsonPrimitive p = o.getAsJsonPrimitive(key);
        return p.isBoolean() ? p.getAsBoolean() : p.isNumber() ? p.getAsInt() != 0 : Boolean.parseBoolean(p.getAsString());
    }
}
