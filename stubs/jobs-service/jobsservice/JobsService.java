// Stand-in for the jobs web service behind Constants.URL, which can't be had here: a small HTTP
// server on 127.0.0.1 that answers the requests the app makes (GET, or POST with form fields) with
// JSON arrays, worked out from the data file jobs.json beside it. It keeps each IMEI's fields of
// study and education levels in memory. Any other request gets 404.
package jobsservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class JobsService {

    private interface Match {
        boolean test(JSONObject row) throws JSONException;
    }

    private final JSONObject data;
    private final Map<String, String> fieldsOfStudy = new ConcurrentHashMap<>();
    private final Map<String, String> educationLevels = new ConcurrentHashMap<>();
    private HttpServer server;

    public JobsService(String dataFile) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
    }

    /** Starts on the port (0: a free one) and gives the base URL the app's Constants.URL takes. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public String fieldOfStudy(String imei) {
        return fieldsOfStudy.getOrDefault(imei, "");
    }

    public String educationLevel(String imei) {
        return educationLevels.getOrDefault(imei, "");
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = decode(exchange.getRequestURI().getRawQuery());
        form.putAll(decode(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
        String path = exchange.getRequestURI().getPath();
        JSONArray answer;
        try {
            answer = answer(path.substring(path.lastIndexOf('/') + 1) + "?" + form.get("key"), form);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] body = answer == null ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONArray answer(String request, Map<String, String> p) throws JSONException {
        switch (request) {
            case "ServiceFieldCategory.php?getAll":
                return select("categories", null, "CATEGORY_ID", "CATEGORY_NAME_EN", "CATEGORY_NAME_AM");
            case "ServiceField.php?getByCategoryId":
                return select("fields", is("CATEGORY_ID", p.get("categoryId")), "ID", "FIELD_NAME_AM", "FIELD_NAME_EN");
            case "ServiceField.php?saveFieldOfStudy":
                fieldsOfStudy.put(p.get("imei"), p.get("fieldOfStudy"));
                return row("IMEI", p.get("imei"), "FIELD_OF_STUDY", p.get("fieldOfStudy"));
            case "ServiceEducationLevel.php?getAll":
                return select("levels", null, "ID", "EDU_LEVEL_NAME");
            case "ServiceField.php?saveEduLevel":
                educationLevels.put(p.get("imei"), p.get("educationLevel"));
                return row("IMEI", p.get("imei"), "EDUCATION_LEVEL", p.get("educationLevel"));
            case "ServiceJobSeeker.php?getFieldOfStudy":
                return row("FIELD_OF_STUDY", fieldOfStudy(p.get("imei")));
            case "ServiceField.php?getMyFieldOfStudy":
                return fieldNames(String.valueOf(p.get("fieldOfStudy")));
            case "ServiceField.php?getAll":
                return jobsPerField();
            case "ServiceJob.php?getByField":
                return select("jobs", is("FIELD_ID", p.get("fieldId")), JOB_ROW);
            case "ServiceJob.php?getNewJobsByField":
                final Match newer = above("JOB_ID", p.get("jobId"));
                final Match field = is("FIELD_ID", p.get("fieldId"));
                return select("jobs", o -> field.test(o) && newer.test(o), JOB_ROW);
            case "ServiceJob.php?getById":
                return select("jobs", is("JOB_ID", p.get("jobId")), "JOB_ID", "LEVEL", "POSITION", "ORG_NAME_AM", "SALARY",
                        "QUANTITY", "REQUIRMENT", "POSTED_DATE", "EXPERIENCE", "EMP_CONDITION_NAME", "DEADLINE", "PHONE",
                        "DETAILS", "SOURCE");
            case "ServiceJobGeneral.php?getAllCV":
                return select("cvs", null, "ID", "NAME");
            case "ServiceJobGeneral.php?getCVById":
                return select("cvs", is("ID", p.get("jobCVId")), "ID", "NAME", "DESCRIPTION");
            case "ServiceJobGeneral.php?getAllAppLetter":
                return select("appLetters", null, "ID", "NAME");
            case "ServiceJobGeneral.php?getAppLetterById":
                return select("appLetters", is("ID", p.get("appLetterId")), "ID", "NAME", "DESCRIPTION");
            case "ServiceJobGeneral.php?getAllInterview":
                return select("interviews", null, "ID", "QUESTION");
            case "ServiceJobGeneral.php?getInterviewById":
                return select("interviews", is("ID", p.get("interviewId")), "ID", "QUESTION", "ANSWER");
            case "ServiceJobGeneral.php?getAllScholarship":
                return select("scholarships", null, "ID", "NAME", "URL");
            case "ServiceJobGeneral.php?getScholarshipById":
                return select("scholarships", is("ID", p.get("scholarshipId")), "ID", "NAME", "URL", "DESCRIPTION");
            case "ServiceJobGeneral.php?getNewScholarship":
                return select("scholarships", above("ID", p.get("scholarshipId")), "ID", "NAME", "DESCRIPTION");
            default:
                return null;
        }
    }

    private static final String[] JOB_ROW = {"JOB_ID", "POSITION", "QUANTITY", "SALARY", "EXPERIENCE", "ORG_NAME_AM",
            "POSTED_DATE", "DEADLINE", "DEADLINE_GC"};

    /** The rows of a list that match (all when match is null), with only the given keys. */
    private JSONArray select(String list, Match match, String... keys) throws JSONException {
        JSONArray rows = data.getJSONArray(list);
        JSONArray out = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (match == null || match.test(row)) {
                JSONObject picked = new JSONObject();
                for (String key : keys) {
                    picked.put(key, row.get(key));
                }
                out.put(picked);
            }
        }
        return out;
    }

    private static Match is(final String key, final String value) {
        return o -> o.getString(key).equals(value);
    }

    private static Match above(final String key, final String value) {
        return o -> {
            try {
                return Long.parseLong(o.getString(key)) > Long.parseLong(value);
            } catch (NumberFormatException e) {
                return false;
            }
        };
    }

    private static JSONArray row(String... keysAndValues) throws JSONException {
        JSONObject row = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            row.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return new JSONArray().put(row);
    }

    /** The English names of the space separated field ids, joined; [] when none is known. */
    private JSONArray fieldNames(String ids) throws JSONException {
        List<String> names = new ArrayList<>();
        for (String id : ids.trim().split("\\s+")) {
            JSONArray field = select("fields", is("ID", id), "FIELD_NAME_EN");
            if (field.length() > 0) {
                names.add(field.getJSONObject(0).getString("FIELD_NAME_EN"));
            }
        }
        return names.isEmpty() ? new JSONArray() : row("REQUIRMENT", String.join(", ", names));
    }

    private JSONArray jobsPerField() throws JSONException {
        JSONArray fields = data.getJSONArray("fields");
        JSONArray out = new JSONArray();
        for (int i = 0; i < fields.length(); i++) {
            JSONObject field = fields.getJSONObject(i);
            out.put(new JSONObject()
                    .put("FIELD_ID", field.getString("ID"))
                    .put("FIELD_NAME_AM", field.getString("FIELD_NAME_AM"))
                    .put("FIELD_NAME_EN", field.getString("FIELD_NAME_EN"))
                    .put("AMOUNT", String.valueOf(select("jobs", is("FIELD_ID", field.getString("ID"))).length())));
        }
        return out;
    }

    private static Map<String, String> decode(String form) throws IOException {
        Map<String, String> fields = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return fields;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return fields;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
