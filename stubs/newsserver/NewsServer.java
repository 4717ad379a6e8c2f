// Stand-in for the news site: serves the files of a folder (the feeds, weather.json, images) and takes
// the news that readers send in (multipart/form-data POST), keeping each submission in the folder's
// submissions/N/: a file per field holding its value, and each uploaded file under its own name.
// Usage: java -cp target/classes newsserver.NewsServer FOLDER [PORT]
package newsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewsServer {

    private static final Pattern NAME = Pattern.compile("\\b(name|filename)=\"([^\"]*)\"");

    public static HttpServer start(File folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                if ("POST".equals(exchange.getRequestMethod())) {
                    receive(exchange, folder);
                } else {
                    File file = new File(folder, exchange.getRequestURI().getPath());
                    boolean inFolder = file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator);
                    answer(exchange, inFolder && file.isFile() ? 200 : 404,
                            inFolder && file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0]);
                }
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
    }

    private static void receive(HttpExchange exchange, File folder) throws IOException {
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        Matcher boundaryMatcher = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
        byte[] body = readAll(exchange.getRequestBody());
        File submission = new File(folder, "submissions/" + (countSubmissions(folder) + 1));
        int parts = 0;
        if (boundaryMatcher.find()) {
            byte[] delimiter = ("--" + boundaryMatcher.group(1)).getBytes(StandardCharsets.ISO_8859_1);
            int start = indexOf(body, delimiter, 0);
            while (start >= 0) {
                int partStart = start + delimiter.length;
                if (partStart + 1 < body.length && body[partStart] == '-' && body[partStart + 1] == '-') {
                    break; // the closing delimiter
                }
                partStart += 2; // the line break after the delimiter
                int next = indexOf(body, ("\r\n" + new String(delimiter, StandardCharsets.ISO_8859_1))
                        .getBytes(StandardCharsets.ISO_8859_1), partStart);
                int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
                if (next < 0 || headersEnd < 0 || headersEnd > next) {
                    break;
                }
                Matcher names = NAME.matcher(new String(body, partStart, headersEnd - partStart, StandardCharsets.UTF_8));
                String fileName = null;
                while (names.find()) {
                    if (fileName == null || names.group(1).equals("filename")) {
                        fileName = new File(names.group(2)).getName();
                    }
                }
                if (fileName != null && !fileName.isEmpty()) {
                    submission.mkdirs();
                    Files.write(new File(submission, fileName).toPath(),
                            java.util.Arrays.copyOfRange(body, headersEnd + 4, next));
                    parts++;
                }
                start = next + 2;
            }
        }
        answer(exchange, parts == 0 ? 400 : 200, (parts == 0 ? "no parts" : "OK").getBytes(StandardCharsets.UTF_8));
    }

    private static int countSubmissions(File folder) {
        String[] submissions = new File(folder, "submissions").list();
        return submissions == null ? 0 : submissions.length;
    }

    private static byte[] readAll(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int bytesRead;
        while ((bytesRead = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, bytesRead);
        }
        return outputStream.toByteArray();
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        for (int i = from; i <= data.length - pattern.length; i++) {
            int j = 0;
            while (j < pattern.length && data[i + j] == pattern[j]) {
                j++;
            }
            if (j == pattern.length) {
                return i;
            }
        }
        return -1;
    }

    public static void main(String[] args) throws IOException {
        start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8765);
        System.out.println("News server on http://127.0.0.1:" + (args.length > 1 ? args[1] : "8765") + "/ serving " + args[0]);
    }
}
