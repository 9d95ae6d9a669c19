// A stand-in for the school's site, which can't be had here: a small working replacement of its
// student_api.php, student_results_api.php and photo files, answering from students.tsv beside
// this file. JDK only. Start, from the project's root: java stubs/site/SchoolSite.java PORT
package site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringJoiner;

public class SchoolSite {

    static final Path DIR = Path.of("stubs", "site");

    public static void main(String[] args) throws IOException {
        int port = start(Integer.parseInt(args[0])).getAddress().getPort();
        System.out.println("School site stand-in at http://localhost:" + port + "/");
    }

    /** Starts the site on the port (0: any free one) and returns it. */
    public static HttpServer start(int port) throws IOException {
        Map<String, Map<String, String>> students = read(DIR.resolve("students.tsv"));
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/student_api.php", ex -> {
            Map<String, String> f = form(ex);
            Map<String, String> s = students.get(f.get("admission_no"));
            reply(ex, "application/json", (s == null || !s.get("password").equals(f.get("password"))
                    ? "{\"status\":\"error\",\"message\":\"Wrong admission number or password\"}"
                    : "{\"status\":\"success\",\"student\":" + json(s, "admission_no", "name",
                            "father_name", "course", "phone", "address", "eligibility", "photo") + "}")
                    .getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/student_results_api.php", ex -> {
            Map<String, String> s = students.get(form(ex).get("admission_number"));
            if (s == null || s.get("total_marks").isEmpty()) {
                reply(ex, "application/json",
                        "{\"success\":false,\"message\":\"No result published for this admission number\"}"
                                .getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> r = new HashMap<>(s);
            r.put("student_name", s.get("name"));
            r.put("admission_number", s.get("admission_no"));
            r.put("percentage", String.format(Locale.ROOT, "%.2f",
                    100.0 * Integer.parseInt(s.get("marks_obtained")) / Integer.parseInt(s.get("total_marks"))));
            r.put("student_photo", "http://" + ex.getRequestHeaders().getFirst("Host") + "/"
                    + s.get("photo").replaceFirst("^/", ""));
            reply(ex, "application/json", ("{\"success\":true," + json(r, "student_name",
                    "admission_number", "father_name", "course", "academic_year", "total_marks",
                    "marks_obtained", "percentage", "grade", "result", "student_photo").substring(1))
                    .getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/photos/", ex -> {
            Path file = DIR.resolve(ex.getRequestURI().getPath().substring(1));
            if (Files.isRegularFile(file)) {
                reply(ex, "image/png", Files.readAllBytes(file));
            } else {
                ex.sendResponseHeaders(404, -1);
                ex.close();
            }
        });
        server.start();
        return server;
    }

    /** The rows of a tab-separated file with a header row, by their first column. */
    static Map<String, Map<String, String>> read(Path file) throws IOException {
        List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
        String[] head = lines.get(0).split("\t");
        Map<String, Map<String, String>> rows = new HashMap<>();
        for (String line : lines.subList(1, lines.size())) {
            String[] cells = line.split("\t", -1);
            Map<String, String> row = new HashMap<>();
            for (int i = 0; i < head.length; i++) {
                row.put(head[i], i < cells.length ? cells[i] : "");
            }
            rows.put(cells[0], row);
        }
        return rows;
    }

    /** The form fields of a request's body. */
    static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return fields;
    }

    static String json(Map<String, String> row, String... keys) {
        StringJoiner out = new StringJoiner(",", "{", "}");
        for (String key : keys) {
            out.add("\"" + key + "\":\"" + row.get(key).replace("\\", "\\\\").replace("\"", "\\\"") + "\"");
        }
        return out.toString();
    }

    static void reply(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }
}
