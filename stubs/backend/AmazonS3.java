/*
 * Stand-in for Amazon S3, the store the app uploads pictures to (UploadAmazonS3: profile pictures,
 * job photos, chat images): what is PUT under a path is kept in memory and served back on GET of
 * that path, with the content type it was sent with. The app reaches it through
 * BackendUrlInterceptor, which keeps the path (folder/file name) of the bucket's URL.
 */
package backend;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

final class AmazonS3 {
    /** The folders the app uploads into: its two named ones and the bucket name used as a folder. */
    private static final String OBJECT = "/((?:ProfileImages|JobImages|YOUR_BUCKET_NAME)/[^/]+)";

    private final Map<String, byte[]> objects = new HashMap<>();
    private final Map<String, String> types = new HashMap<>();

    AmazonS3(StandInBackend b) {
        b.route("PUT", OBJECT, this::put);
        b.route("GET", OBJECT, this::get);
    }

    private void put(StandInBackend.Call call) throws IOException {
        String type = call.exchange.getRequestHeaders().getFirst("Content-Type");
        objects.put(call.arg(1), call.raw);
        types.put(call.arg(1), type == null ? "application/octet-stream" : type);
        send(call, 200, "text/plain", new byte[0]);
    }

    private void get(StandInBackend.Call call) throws IOException {
        byte[] object = objects.get(call.arg(1));
        if (object == null) {
            // Real S3 answers a missing key with 404 and an XML error naming NoSuchKey, while this
            // stub sends plain text.
            send(call, 404, "text/plain", ("NoSuchKey " + call.arg(1)).getBytes("UTF-8"));
        } else {
            send(call, 200, types.get(call.arg(1)), object);
        }
    }

    private static void send(StandInBackend.Call call, int code, String type, byte[] bytes) throws IOException {
        call.exchange.getResponseHeaders().set("Content-Type", type);
        call.exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = call.exchange.getResponseBody()) {
            os.write(bytes);
        }
        StandInBackend.log(call.exchange.getRequestMethod() + " " + call.exchange.getRequestURI() + " -> " + code
                + " (" + bytes.length + " bytes)");
    }
}
