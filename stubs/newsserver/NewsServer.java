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
                    if (file.isFile() && file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator)) {
                        answer(exchange, 200, Files.readAllBytes(file.toPath()));
                    } else {
                        answer(exchange, 404, new byte[0]);
                    }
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
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
        // bytes as ISO-8859-1 characters, one for one; a line break put first so every delimiter has one
        String body = "\r\n" + new String(readAll(exchange.getRequestBody()), StandardCharsets.ISO_8859_1);
        File submission = new File(folder, "submissions/" + (countSubmissions(folder) + 1));
        int parts = 0;
        String delimiter = boundary.find() ? "\r\n--" + boundary.group(1) : null;
        int start = delimiter == null ? -1 : body.indexOf(delimiter);
        while (start >= 0 && !body.startsWith("--", start + delimiter.length())) {
            int partStart = start + delimiter.length() + 2;
            int next = body.indexOf(delimiter, partStart);
            int headersEnd = body.indexOf("\r\n\r\n", partStart);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            Matcher names = NAME.matcher(body.substring(partStart, headersEnd));
            String fileName = null;
            while (names.find()) {
                if (fileName == null || names.group(1).equals("filename")) {
                    fileName = new File(names.group(2)).getName();
                }
            }
            if (fileName != null && !fileName.isEmpty()) {
                submission.mkdirs();
                Files.write(new File(submission, fileName).toPath(),
                        body.substring(headersEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1));
                parts++;
            }
            start = next;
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

    public static void main(String[] args) throws IOException {
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8765;
        start(new File(args[0]), port);
        System.out.println("News server on http://127.0.0.1:" + port + "/ serving " + args[0]);
    }
}
