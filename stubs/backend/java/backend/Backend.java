// Stand-in for the app's backend, which cannot be had here: the in-memory state loaded from
// seed.json and every endpoint the app calls, each answer computed from that state and the request.
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Backend {

    static final int STEPS_PER_KM = 1500;
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Pattern LENIENT_DATE =
            Pattern.compile("\\s*(\\d{1,4})-(\\d{1,2})-(\\d{1,2})(?:[ T](\\d{1,2}):(\\d{1,2})(?::(\\d{1,2}))?)?\\s*");
    /** Periods as day offsets from today, both ends included. */
    private static final String[] BOARD_PERIODS = {"yesterday", "last-week", "last-month", "all-time"};
    private static final int[][] BOARD_RANGES = {{-1, -1}, {-7, -1}, {-30, -1}, {Integer.MIN_VALUE, Integer.MAX_VALUE}};
    private static final String[] FUND_PERIODS = {"this_week", "last_week", "last_month", "all_time"};
    private static final int[][] FUND_RANGES = {{-6, 0}, {-13, -7}, {-30, -1}, {Integer.MIN_VALUE, Integer.MAX_VALUE}};

    static final class Upload {
        final String filename;
        final byte[] data;

        Upload(String filename, byte[] data) {
            this.filename = filename;
            this.data = data;
        }
    }

    static final class Request {
        final Map<String, String> params = new HashMap<>();
        final Map<String, Upload> files = new HashMap<>();
        String host = "";

        String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }
    }

    /** Thrown by a handler to answer success false with this message. */
    private static final class Refusal extends Exception {
        Refusal(String message) {
            super(message);
        }
    }

    private final Map<String, JSONObject> goals = new LinkedHashMap<>();
    private final Map<String, JSONObject> teams = new LinkedHashMap<>();
    private final Map<String, JSONObject> users = new LinkedHashMap<>();
    private final Map<String, JSONObject> campaigns = new LinkedHashMap<>();
    private final List<JSONObject> joins = new ArrayList<>();
    private final List<JSONObject> steps = new ArrayList<>();
    private final List<JSONObject> donations = new ArrayList<>();
    private final List<JSONObject> notifications = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private int uploads;

    Backend(JSONObject seed) throws JSONException {
        LocalDate today = LocalDate.now();
        JSONObject seedFiles = seed.getJSONObject("files");
        for (Iterator<String> it = seedFiles.keys(); it.hasNext(); ) {
            String name = it.next();
            files.put(name, Base64.getDecoder().decode(seedFiles.getString(name)));
        }
        index(seed.getJSONArray("goals"), goals);
        index(seed.getJSONArray("teams"), teams);
        index(seed.getJSONArray("users"), users);
        index(seed.getJSONArray("campaigns"), campaigns);
        for (JSONObject c : campaigns.values()) {
            c.put("start", today.plusDays(c.getInt("start_day")).atTime(LocalTime.parse(c.getString("start_time"))).format(DATE_TIME));
            c.put("end", today.plusDays(c.getInt("end_day")).atTime(LocalTime.parse(c.getString("end_time"))).format(DATE_TIME));
        }
        list(seed.getJSONArray("joins"), joins);
        list(seed.getJSONArray("steps"), steps);
        list(seed.getJSONArray("donations"), donations);
        list(seed.getJSONArray("notifications"), notifications);
        for (JSONObject o : steps) o.put("date", today.plusDays(o.getInt("day")).toString());
        for (JSONObject o : donations) o.put("date", today.plusDays(o.getInt("day")).toString());
        for (JSONObject n : notifications) {
            n.put("created", today.plusDays(n.getInt("day")).atTime(LocalTime.parse(n.getString("time"))).format(DATE_TIME));
        }
    }

    private static void index(JSONArray array, Map<String, JSONObject> into) throws JSONException {
        for (int i = 0; i < array.length(); i++) into.put(array.getJSONObject(i).getString("id"), array.getJSONObject(i));
    }

    private static void list(JSONArray array, List<JSONObject> into) throws JSONException {
        for (int i = 0; i < array.length(); i++) into.add(array.getJSONObject(i));
    }

    synchronized byte[] file(String name) {
        return files.get(name);
    }

    /** Answers one endpoint, or returns null for an endpoint it does not know. */
    synchronized JSONObject handle(String endpoint, Request r) throws JSONException {
        try {
            switch (endpoint) {
                case "login": return login(r);
                case "register": return register(r);
                case "forgot-password": return forgotPassword(r);
                case "change-password": return changePassword(r);
                case "update": return update(r);
                case "campaign": return campaignList(r);
                case "campaign-create": return campaignCreate(r);
                case "campaign-details": return campaignDetails(r);
                case "campaign-update": return campaignUpdate(r);
                case "campaign-by-team": return campaignByTeam(r);
                case "campaign-listing": return campaignListing(r);
                case "campaign-step": return campaignStep(r);
                case "join-campaign": return joinCampaign(r);
                case "notification": return notificationList(r);
                case "notification_flag": return notificationFlag(r);
                case "team-details": return teamDetails(r);
                case "team-update": return teamUpdate(r);
                case "leaderboard": return leaderboard(true, r.host);
                case "leaderboard-ind": return leaderboard(false, r.host);
                case "fundraising-team": return fundraisingTeam(r);
                default: return null;
            }
        } catch (Refusal refusal) {
            return new JSONObject().put("success", false).put("message", refusal.getMessage());
        }
    }

    private static JSONObject ok(String message) throws JSONException {
        return new JSONObject().put("success", true).put("message", message);
    }

    // ---- lookups

    private JSONObject need(Map<String, JSONObject> map, String id, String what) throws Refusal {
        JSONObject o = map.get(id);
        if (o == null) throw new Refusal("No " + what + " with id \"" + id + "\"");
        return o;
    }

    private JSONObject userByEmail(String email) {
        for (JSONObject u : users.values()) if (u.optString("email").equalsIgnoreCase(email)) return u;
        return null;
    }

    private JSONObject needEmail(String email) throws Refusal {
        JSONObject u = userByEmail(email);
        if (u == null || email.isEmpty()) throw new Refusal("No account is registered with " + email);
        return u;
    }

    private String nextId(Map<String, JSONObject> map) {
        int max = 0;
        for (String id : map.keySet()) max = Math.max(max, Integer.parseInt(id));
        return String.valueOf(max + 1);
    }

    private static String photoUrl(String stored, String host) {
        return stored.startsWith("/") ? "http://" + host + stored : stored;
    }

    /** Stores an uploaded file, if the request carries one under this part name, as a new photo path. */
    private String storeUpload(Request r, String part) {
        Upload up = r.files.get(part);
        if (up == null) return null;
        String ext = "";
        int dot = up.filename.lastIndexOf('.');
        if (dot >= 0) ext = up.filename.substring(dot).replaceAll("[^A-Za-z0-9.]", "");
        String name = "upload" + (++uploads) + (ext.length() > 1 && ext.length() <= 6 ? ext : "");
        files.put(name, up.data);
        return "/uploads/" + name;
    }

    private static LocalDateTime parseDate(String text, String what) throws Refusal {
        Matcher m = LENIENT_DATE.matcher(text);
        if (m.matches()) {
            try {
                return LocalDateTime.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)),
                        Integer.parseInt(m.group(3)), num(m.group(4)), num(m.group(5)), num(m.group(6)));
            } catch (DateTimeException ignored) {
                // falls through to the refusal
            }
        }
        throw new Refusal("Invalid " + what + ": \"" + text + "\"");
    }

    private static int num(String s) {
        return s == null ? 0 : Integer.parseInt(s);
    }

    // ---- sums

    private static long day(JSONObject record) {
        return ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(record.optString("date")));
    }

    /** Sum of field over records of these users (all when null), optionally one campaign, within [from, to]. */
    private static long sum(List<JSONObject> records, String field, List<String> userIds, String campaignId, int from, int to) {
        long total = 0;
        for (JSONObject o : records) {
            long d = day(o);
            if (d < from || d > to) continue;
            if (userIds != null && !userIds.contains(o.optString("user_id"))) continue;
            if (campaignId != null && !campaignId.equals(o.optString("campaign_id"))) continue;
            total += o.optLong(field);
        }
        return total;
    }

    private List<String> members(String teamId) {
        List<String> ids = new ArrayList<>();
        for (JSONObject u : users.values()) if (!teamId.isEmpty() && teamId.equals(u.optString("team_id"))) ids.add(u.optString("id"));
        return ids;
    }

    private String status(JSONObject c) {
        String now = LocalDateTime.now().format(DATE_TIME);
        if (now.compareTo(c.optString("start")) < 0) return "Upcoming";
        return now.compareTo(c.optString("end")) < 0 ? "Ongoing" : "Past";
    }

    private boolean joined(String userId, String campaignId) {
        for (JSONObject j : joins) if (j.optString("user_id").equals(userId) && j.optString("campaign_id").equals(campaignId)) return true;
        return false;
    }

    private long goalKm(JSONObject c) {
        JSONObject g = goals.get(c.optString("goal_id"));
        return g == null ? 0 : Long.parseLong(g.optString("km"));
    }

    /** The steps walked in a campaign by the user's team (or the user alone, without a team) and by the user. */
    private long[] campaignSteps(JSONObject user, String campaignId) {
        List<String> team = members(user.optString("team_id"));
        if (team.isEmpty()) team = Collections.singletonList(user.optString("id"));
        return new long[]{
                sum(steps, "steps", team, campaignId, Integer.MIN_VALUE, Integer.MAX_VALUE),
                sum(steps, "steps", Collections.singletonList(user.optString("id")), campaignId, Integer.MIN_VALUE, Integer.MAX_VALUE)};
    }

    // ---- users

    private JSONObject userData(JSONObject u, String host) throws JSONException {
        JSONObject team = teams.get(u.optString("team_id"));
        JSONObject d = new JSONObject();
        for (String k : new String[]{"id", "name", "nickname", "password", "email", "postcode", "state", "suburb", "donation_appeal", "about_me"}) {
            d.put(k, u.optString(k));
        }
        d.put("photo", photoUrl(u.optString("photo"), host));
        d.put("share_link", team == null ? "" : team.optString("share_link"));
        d.put("share_code", team == null ? "" : team.optString("share_code"));
        return d;
    }

    private JSONObject login(Request r) throws JSONException, Refusal {
        JSONObject u = userByEmail(r.get("email"));
        if (u == null || !u.optString("password").equals(r.get("password"))) throw new Refusal("Invalid email or password");
        JSONObject team = teams.get(u.optString("team_id"));
        JSONArray goalList = new JSONArray();
        for (JSONObject g : goals.values()) goalList.put(new JSONObject(g.toString()));
        return ok("Login successful")
                .put("team_id", team == null ? "" : team.optString("id"))
                .put("team_code", team == null ? "" : team.optString("code"))
                .put("data", userData(u, r.host))
                .put("goals", goalList);
    }

    private JSONObject register(Request r) throws JSONException, Refusal {
        String name = r.get("name"), email = r.get("email"), password = r.get("password"), code = r.get("team_code");
        if (name.isEmpty() || email.isEmpty() || password.isEmpty()) throw new Refusal("Name, email and password are required");
        if (userByEmail(email) != null) throw new Refusal("The email " + email + " is already registered");
        String teamId = "";
        if (!code.isEmpty()) {
            for (JSONObject t : teams.values()) if (t.optString("code").equalsIgnoreCase(code)) teamId = t.optString("id");
            if (teamId.isEmpty()) throw new Refusal("No team has the code " + code);
        }
        JSONObject u = new JSONObject().put("id", nextId(users)).put("name", name).put("nickname", "").put("email", email)
                .put("password", password).put("state", "").put("postcode", "").put("suburb", "").put("about_me", "")
                .put("donation_appeal", "").put("photo", "").put("team_id", teamId).put("notification_flag", "1");
        users.put(u.getString("id"), u);
        return ok(teamId.isEmpty() ? "Registration successful" : "Registration successful, you joined " + teams.get(teamId).optString("name"));
    }

    private JSONObject forgotPassword(Request r) throws JSONException, Refusal {
        JSONObject u = needEmail(r.get("email"));
        return ok("A password reset link would be sent to " + u.optString("email"));
    }

    private JSONObject changePassword(Request r) throws JSONException, Refusal {
        JSONObject u = needEmail(r.get("email"));
        if (!u.optString("password").equals(r.get("old_password"))) throw new Refusal("Old password is incorrect");
        if (r.get("new_password").isEmpty()) throw new Refusal("Please enter a new password");
        u.put("password", r.get("new_password"));
        return ok("Password changed successfully");
    }

    private JSONObject update(Request r) throws JSONException, Refusal {
        JSONObject u = need(users, r.get("id"), "user");
        JSONObject other = userByEmail(r.get("email"));
        if (other != null && other != u) throw new Refusal("The email " + r.get("email") + " is already registered");
        for (String k : new String[]{"name", "nickname", "email", "state", "postcode", "about_me", "donation_appeal", "suburb"}) {
            if (r.params.containsKey(k)) u.put(k, r.get(k));
        }
        String photo = storeUpload(r, "photo");
        if (photo != null) u.put("photo", photo);
        return ok("Profile updated successfully").put("data", userData(u, r.host));
    }

    // ---- campaigns

    private JSONObject campaignData(JSONObject c, String host) throws JSONException {
        LocalDateTime start = LocalDateTime.parse(c.optString("start"), DATE_TIME);
        LocalDateTime end = LocalDateTime.parse(c.optString("end"), DATE_TIME);
        return new JSONObject().put("id", c.optString("id")).put("name", c.optString("name"))
                .put("about", c.optString("about")).put("donation_appeal", c.optString("donation_appeal"))
                .put("start_datetime", c.optString("start")).put("end_datetime", c.optString("end"))
                .put("duration", ChronoUnit.DAYS.between(start.toLocalDate(), end.toLocalDate()) + " days")
                .put("distance_steps_goal", String.valueOf(goalKm(c)))
                .put("goal_id", c.optString("goal_id")).put("photo", photoUrl(c.optString("photo"), host));
    }

    private JSONObject campaignList(Request r) throws JSONException, Refusal {
        JSONObject u = need(users, r.get("user_id"), "user");
        JSONArray data = new JSONArray();
        for (JSONObject c : campaigns.values()) {
            JSONObject creator = users.get(c.optString("creator"));
            data.put(campaignData(c, r.host).put("creater", creator == null ? "" : creator.optString("name"))
                    .put("Status2", joined(u.optString("id"), c.optString("id")) ? "Joined" : "Join Now"));
        }
        return ok("").put("data", data);
    }

    /** Applies the campaign fields of a create or update request. */
    private void applyCampaign(JSONObject c, Request r) throws JSONException, Refusal {
        if (r.get("name").isEmpty()) throw new Refusal("Please enter the campaign name");
        need(goals, r.get("goal_id"), "goal");
        LocalDateTime start = parseDate(r.get("start_datetime"), "start date");
        LocalDateTime end = parseDate(r.get("end_datetime"), "end date");
        if (!end.isAfter(start)) throw new Refusal("The end date must be after the start date");
        c.put("name", r.get("name")).put("about", r.get("about")).put("donation_appeal", r.get("donation_appeal"))
                .put("goal_id", r.get("goal_id")).put("start", start.format(DATE_TIME)).put("end", end.format(DATE_TIME));
        String photo = storeUpload(r, "photo");
        if (photo != null) c.put("photo", photo);
    }

    private JSONObject campaignCreate(Request r) throws JSONException, Refusal {
        need(users, r.get("user_id"), "user");
        need(teams, r.get("team_id"), "team");
        JSONObject c = new JSONObject().put("id", nextId(campaigns)).put("team_id", r.get("team_id"))
                .put("creator", r.get("user_id")).put("photo", "");
        applyCampaign(c, r);
        campaigns.put(c.getString("id"), c);
        return ok("Campaign created successfully").put("campaign_id", c.getString("id"));
    }

    private JSONObject campaignUpdate(Request r) throws JSONException, Refusal {
        JSONObject c = need(campaigns, r.get("campaign_id"), "campaign");
        JSONObject copy = new JSONObject(c.toString());
        applyCampaign(copy, r);
        campaigns.put(c.getString("id"), copy);
        return ok("Campaign updated successfully");
    }

    private JSONObject campaignDetails(Request r) throws JSONException, Refusal {
        JSONObject c = need(campaigns, r.get("id"), "campaign");
        need(users, r.get("user_id"), "user");
        return ok("").put("data", campaignData(c, r.host));
    }

    private JSONObject campaignByTeam(Request r) throws JSONException, Refusal {
        JSONObject t = need(teams, r.get("team_id"), "team");
        JSONArray data = new JSONArray();
        for (JSONObject c : campaigns.values()) if (c.optString("team_id").equals(t.optString("id"))) data.put(campaignData(c, r.host));
        return ok("").put("data", data);
    }

    private JSONObject campaignListing(Request r) throws JSONException, Refusal {
        JSONObject u = need(users, r.get("user_id"), "user");
        JSONObject c = need(campaigns, r.get("campaign_id"), "campaign");
        long[] s = campaignSteps(u, c.optString("id"));
        return ok("").put("name", c.optString("name"))
                .put("CampaignTotalSteps", String.valueOf(s[0])).put("MySteps", String.valueOf(s[1]))
                .put("distance_steps_goal", String.valueOf(goalKm(c) * STEPS_PER_KM))
                .put("start_date", c.optString("start")).put("end_date", c.optString("end"))
                .put("about", c.optString("about")).put("donation_appeal", c.optString("donation_appeal"));
    }

    private JSONObject campaignStep(Request r) throws JSONException, Refusal {
        JSONObject u = need(users, r.get("user_id"), "user");
        JSONArray data = new JSONArray();
        for (JSONObject c : campaigns.values()) {
            if (!joined(u.optString("id"), c.optString("id"))) continue;
            long[] s = campaignSteps(u, c.optString("id"));
            JSONObject team = teams.get(c.optString("team_id"));
            data.put(new JSONObject().put("id", c.optString("id")).put("name", c.optString("name"))
                    .put("team_name", team == null ? "" : team.optString("name"))
                    .put("MySteps", String.valueOf(s[1])).put("CampaignTotalSteps", String.valueOf(s[0]))
                    .put("distance_steps_goal", String.valueOf(goalKm(c) * STEPS_PER_KM))
                    .put("start_date", c.optString("start")).put("end_date", c.optString("end"))
                    .put("status", status(c)));
        }
        return ok("").put("data", data);
    }

    private JSONObject joinCampaign(Request r) throws JSONException, Refusal {
        JSONObject u = need(users, r.get("user_id"), "user");
        JSONObject c = need(campaigns, r.get("campaign_id"), "campaign");
        if (joined(u.optString("id"), c.optString("id"))) throw new Refusal("You have already joined " + c.optString("name"));
        if (status(c).equals("Past")) throw new Refusal(c.optString("name") + " has ended");
        joins.add(new JSONObject().put("user_id", u.optString("id")).put("campaign_id", c.optString("id")));
        return ok("You have joined " + c.optString("name"));
    }

    // ---- notifications

    private JSONObject notificationList(Request r) throws JSONException, Refusal {
        JSONObject u = need(users, r.get("user_id"), "user");
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject n : notifications) if (n.optString("user_id").equals(u.optString("id"))) mine.add(n);
        Collections.sort(mine, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return b.optString("created").compareTo(a.optString("created"));
            }
        });
        JSONArray data = new JSONArray();
        for (JSONObject n : mine) {
            data.put(new JSONObject().put("id", n.optString("id"))
                    .put("created_at", n.optString("created"))
                    .put("description", n.optString("description")).put("photo", photoUrl(n.optString("photo"), r.host)));
        }
        return ok("").put("data", data);
    }

    private JSONObject notificationFlag(Request r) throws JSONException, Refusal {
        JSONObject u = needEmail(r.get("email"));
        String value = r.get("value");
        if (!value.equals("1") && !value.equals("0")) throw new Refusal("The value must be 1 or 0");
        u.put("notification_flag", value);
        return ok(value.equals("1") ? "Notifications turned on" : "Notifications turned off");
    }

    // ---- teams

    private JSONObject teamData(JSONObject t, String host) throws JSONException {
        return new JSONObject().put("id", t.optString("id")).put("user_id", t.optString("owner"))
                .put("name", t.optString("name")).put("about", t.optString("about"))
                .put("donation_appeal", t.optString("donation_appeal")).put("code", t.optString("code"))
                .put("link", t.optString("share_link")).put("share_link", t.optString("share_link"))
                .put("share_code", t.optString("share_code")).put("photo", photoUrl(t.optString("photo"), host));
    }

    private JSONObject teamDetails(Request r) throws JSONException, Refusal {
        JSONObject t = need(teams, r.get("id"), "team");
        String photo = storeUpload(r, "profile");
        if (photo != null) t.put("photo", photo);
        return ok(photo != null ? "Team photo updated" : "Team details").put("data", teamData(t, r.host));
    }

    private JSONObject teamUpdate(Request r) throws JSONException, Refusal {
        String id = r.params.containsKey("team_id") ? r.get("team_id") : r.get("id");
        JSONObject t = need(teams, id, "team");
        if (r.params.containsKey("name") && r.get("name").isEmpty()) throw new Refusal("Please enter the team name");
        for (String k : new String[]{"name", "about", "donation_appeal"}) if (r.params.containsKey(k)) t.put(k, r.get(k));
        String photo = storeUpload(r, "profile");
        if (photo != null) t.put("photo", photo);
        return ok("Team updated successfully").put("data", teamData(t, r.host));
    }

    // ---- leaderboards and fundraising

    private JSONObject leaderboard(boolean byTeam, String host) throws JSONException {
        JSONArray data = new JSONArray();
        for (int p = 0; p < BOARD_PERIODS.length; p++) {
            final int from = BOARD_RANGES[p][0], to = BOARD_RANGES[p][1];
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject o : (byTeam ? teams : users).values()) {
                List<String> who = byTeam ? members(o.optString("id")) : Collections.singletonList(o.optString("id"));
                long walked = sum(steps, "steps", who, null, from, to);
                JSONObject row = new JSONObject().put(byTeam ? "team_id" : "user_id", o.optString("id"))
                        .put("photo", photoUrl(o.optString("photo"), host)).put("name", o.optString("name"))
                        .put("total_steps_walk_count", String.valueOf(walked))
                        .put("distance", String.format(Locale.US, "%.2f", walked / (double) STEPS_PER_KM))
                        .put("budget", String.valueOf(sum(donations, "amount", who, null, from, to)))
                        .put("status", BOARD_PERIODS[p]).put("rank_steps", walked);
                rows.add(row);
            }
            Collections.sort(rows, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    int c = Long.compare(b.optLong("rank_steps"), a.optLong("rank_steps"));
                    return c != 0 ? c : Integer.compare(a.optInt(a.has("team_id") ? "team_id" : "user_id"), b.optInt(b.has("team_id") ? "team_id" : "user_id"));
                }
            });
            for (JSONObject row : rows) {
                row.remove("rank_steps");
                data.put(row);
            }
        }
        return new JSONObject().put("success", true).put("data", data);
    }

    private JSONObject fundraisingTeam(Request r) throws JSONException, Refusal {
        JSONObject u = need(users, r.get("user_id"), "user");
        List<String> team = members(u.optString("team_id"));
        if (team.isEmpty()) throw new Refusal("You have not joined a team");
        JSONObject res = ok("Team fundraising");
        for (int p = 0; p < FUND_PERIODS.length; p++) {
            res.put(FUND_PERIODS[p], String.valueOf(sum(donations, "amount", team, null, FUND_RANGES[p][0], FUND_RANGES[p][1])));
        }
        res.put("total_steps", res.getString("all_time"));
        List<JSONObject> rows = new ArrayList<>();
        for (String id : team) {
            rows.add(new JSONObject().put("user_name", users.get(id).optString("name"))
                    .put("budget", String.valueOf(sum(donations, "amount", Collections.singletonList(id), null, Integer.MIN_VALUE, Integer.MAX_VALUE))));
        }
        Collections.sort(rows, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(Long.parseLong(b.optString("budget")), Long.parseLong(a.optString("budget")));
            }
        });
        return res.put("data", new JSONArray(rows));
    }

}
