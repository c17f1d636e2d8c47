/*
 * Answers the app's form posts with JSON. handle strips the /portal/ prefix and serves any .png
 * name from the folder by its file name alone. For any other name, form decodes the url-encoded
 * body into a field map, and answer switches on the endpoint name. Any IO, JSON or runtime
 * failure, such as an unknown endpoint or an unparsable date, ends the exchange with an empty 404
 * for images and an empty 500 otherwise. The endpoints match the posted key, and a student or
 * class id, against the loaded data through findStudent or findClass. When nothing matches, they
 * reply with an empty object, or with a response message for leave_form.php. answer is
 * synchronized, so leaves appended by leave_form.php take ids from the list length one at a time
 * and appear in the next leave_details.php reply. Homework and circulars pass through dated, which
 * turns each day offset into a dd-MM-yyyy date before filtering.
 */
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * STAND-IN for the school portal's server, which can't be had here. Not the real portal: a small
 * replacement written from the app's own requests, answering them on loopback from the data file
 * stubs/portal-data.json. Each endpoint takes the form fields that the app posts and answers the
 * JSON keys that the app reads. Leaves posted to leave_form.php are kept in memory for as long as
 * the server runs. Homework and circulars carry "day", a count of days from today, so that the data
 * always has entries around the date the app opens on; reply dates are dd-MM-yyyy.
 */
public class PortalServer {
    static final DateTimeFormatter DAY_FIRST = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    static final String PATH = "/portal/";

    final Path folder;
    final JSONObject data;
    final HttpServer server;

    /**
     * Loads FOLDER/portal-data.json and listens on 127.0.0.1 at PORT (0 for a free one).
     */
    public PortalServer(String folder, int port) throws IOException, JSONException {
        this.folder = Paths.get(folder);
        data = new JSONObject(new String(Files.readAllBytes(this.folder.resolve("portal-data.json")), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, this::handle);
        server.start();
    }

    /**
     * The base address for StringConstants.mainUrl, ending with "/".
     */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    public JSONObject student(int index) throws JSONException {
        return data.getJSONArray("students").getJSONObject(index);
    }

    public void stop() {
        server.stop(0);
    }

    void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(PATH.length());
        byte[] body;
        String type = "application/json";
        try {
            if (name.endsWith(".png")) {
                body = Files.readAllBytes(folder.resolve(Paths.get(name).getFileName()));
                type = "image/png";
            } else {
                body = answer(name, form(exchange)).toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (IOException | JSONException | RuntimeException e) {
            exchange.sendResponseHeaders(name.endsWith(".png") ? 404 : 500, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : text.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    synchronized JSONObject answer(String endpoint, Map<String, String> form) throws JSONException {
        JSONObject reply = new JSONObject();
        boolean known = findStudent(form.get("key"), null) != null;
        switch (endpoint) {
            case "homework.php": {
                JSONObject group = findClass(form.get("school_id"), form.get("std_id"), form.get("section_id"));
                LocalDate date = LocalDate.parse(form.get("date"));
                if (known && group != null) {
                    JSONArray homework = group.getJSONArray("homework");
                    reply.put("result", dated(homework, "work", day -> day.equals(date)))
                            .put("upcoming", dated(homework, "work", day -> day.isAfter(date)));
                }
                return reply;
            }
            case "circular.php": {
                JSONObject group = findClass(form.get("school_id"), form.get("std_id"), form.get("section_id"));
                LocalDate date = LocalDate.parse(form.get("date"));
                if (known && group != null) {
                    JSONArray circulars = group.getJSONArray("circulars");
                    reply.put("result", new JSONObject()
                            .put("month", dated(circulars, "description", day -> YearMonth.from(day).equals(YearMonth.from(date))))
                            .put("school", dated(circulars, "description", day -> day.equals(date))));
                }
                return reply;
            }
            case "timetable.php": {
                // The app sends the standard id under "student_id".
                JSONObject group = findClass(form.get("school_id"), form.get("student_id"), form.get("section_id"));
                if (known && group != null) {
                    JSONArray periods = group.getJSONObject("timetable").optJSONArray(form.get("day"));
                    reply.put("timetable", periods == null ? new JSONArray() : periods);
                }
                return reply;
            }
            case "leave_form.php": {
                JSONObject student = findStudent(form.get("key"), form.get("student_id"));
                if (student == null) {
                    return reply.put("response", "Unknown student, please sign in again");
                }
                if (LocalDate.parse(form.get("date_to"), DAY_FIRST).isBefore(LocalDate.parse(form.get("date_from"), DAY_FIRST))) {
                    return reply.put("response", "To date is before from date");
                }
                JSONArray leaves = student.getJSONArray("leaves");
                leaves.put(new JSONObject().put("id", String.valueOf(leaves.length() + 1))
                        .put("no_leave", form.get("no_leave")).put("date", form.get("date_from"))
                        .put("reason", form.get("reason")).put("status", "Pending"));
                return reply.put("response", "success");
            }
            case "leave_details.php": {
                JSONObject student = findStudent(form.get("key"), form.get("stu_id"));
                return student == null ? reply : reply.put("results", student.getJSONArray("leaves"));
            }
            case "results.php": {
                JSONObject student = findStudent(form.get("key"), form.get("stu_id"));
                if (student != null) {
                    JSONArray results = new JSONArray();
                    JSONArray entries = student.getJSONArray("results");
                    for (int i = 0; i < entries.length(); i++) {
                        JSONObject entry = entries.getJSONObject(i);
                        results.put(new JSONObject().put("title", entry.getString("title"))
                                .put("image", url() + entry.getString("image")));
                    }
                    reply.put("results", results);
                }
                return reply;
            }
            case "remarks.php": {
                JSONObject student = findStudent(form.get("key"), form.get("stu_id"));
                return student == null ? reply : reply.put("result", student.getJSONArray("remarks"));
            }
            case "videoclass.php": {
                JSONObject student = findStudent(form.get("key"), form.get("student_id"));
                return student == null ? reply : reply.put("result", new JSONObject().put("videos", student.getJSONArray("videos")));
            }
            default:
                throw new IllegalArgumentException("no endpoint " + endpoint);
        }
    }

    /**
     * The ENTRIES, dated "day" days from today, whose date KEEP takes: each with its date, title
     * and TEXT.
     */
    static JSONArray dated(JSONArray entries, String text, Predicate<LocalDate> keep) throws JSONException {
        JSONArray list = new JSONArray();
        for (int i = 0; i < entries.length(); i++) {
            JSONObject entry = entries.getJSONObject(i);
            LocalDate day = LocalDate.now().plusDays(entry.getInt("day"));
            if (keep.test(day)) {
                list.put(new JSONObject().put("date", DAY_FIRST.format(day))
                        .put("title", entry.getString("title")).put(text, entry.getString(text)));
            }
        }
        return list;
    }

    /**
     * The student whose key matches, and whose id too unless ID is null.
     */
    JSONObject findStudent(String key, String id) throws JSONException {
        JSONArray students = data.getJSONArray("students");
        for (int i = 0; i < students.length(); i++) {
            JSONObject student = students.getJSONObject(i);
            if (student.getString("key").equals(key) && (id == null || student.getString("student_id").equals(id))) {
                return student;
            }
        }
        return null;
    }

    JSONObject findClass(String schoolID, String standardID, String sectionID) throws JSONException {
        JSONArray classes = data.getJSONArray("classes");
        for (int i = 0; i < classes.length(); i++) {
            JSONObject group = classes.getJSONObject(i);
            if (group.getString("school_id").equals(schoolID) && group.getString("std_id").equals(standardID)
                    && group.getString("section_id").equals(sectionID)) {
                return group;
            }
        }
        return null;
    }
}
