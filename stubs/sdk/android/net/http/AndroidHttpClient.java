// Stand-in for android.net.http.AndroidHttpClient (gone from the Android SDK since API 23): the one helper the app calls.
package android.net.http;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

public final class AndroidHttpClient {

    private AndroidHttpClient() {
    }

    /** The entity's content, unzipped when the entity says it is gzip-encoded. */
    public static InputStream getUngzippedContent(HttpEntity entity) throws IOException {
        InputStream content = entity.getContent();
        Header encoding = entity.getContentEncoding();
        if (content != null && encoding != null && encoding.getValue().contains("gzip")) {
            return new GZIPInputStream(content);
        }
        return content;
    }
}
