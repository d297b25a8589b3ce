package standin;

import com.sun.net.httpserver.HttpExchange;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUpload;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.UploadContext;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend stand-in (see Backend): a parsed multipart/form-data request body. commons-fileupload does the parsing; it is fed the
 * HttpExchange through UploadContext, so no servlet API is needed.
 */
final class Multipart {

    private static final long MAX_REQUEST_BYTES = 50L * 1024 * 1024;
    private static final int IN_MEMORY_BYTES = 64 * 1024;

    /** Text parts by name, each read as its raw UTF-8 string whatever its Content-Type. */
    final Map<String, String> fields = new LinkedHashMap<String, String>();
    /** File parts (parts with a non-empty file name) by part name. */
    final Map<String, FileItem> files = new LinkedHashMap<String, FileItem>();

    private Multipart() {
    }

    /** Parses the request body; larger parts are buffered in tmpDir until the caller deletes them. */
    static Multipart parse(HttpExchange exchange, File tmpDir) throws FileUploadException {
        FileUpload upload = new FileUpload(new DiskFileItemFactory(IN_MEMORY_BYTES, tmpDir));
        upload.setSizeMax(MAX_REQUEST_BYTES);
        Multipart result = new Multipart();
        // parseParameterMap, not parseRequest: the latter is overloaded with a servlet type, which
        // javac would need on the class path.
        for (List<FileItem> items : upload.parseParameterMap(new ExchangeContext(exchange)).values()) {
            for (FileItem item : items) {
                if (item.isFormField()) {
                    result.fields.put(item.getFieldName(), new String(item.get(), StandardCharsets.UTF_8));
                } else if (item.getName() != null && !item.getName().isEmpty()) {
                    result.files.put(item.getFieldName(), item);
                } else {
                    item.delete();
                }
            }
        }
        return result;
    }

    /** The request as commons-fileupload sees it. */
    private static final class ExchangeContext implements UploadContext {
        private final HttpExchange exchange;

        ExchangeContext(HttpExchange exchange) {
            this.exchange = exchange;
        }

        @Override
        public String getCharacterEncoding() {
            return "UTF-8"; // used for part headers, e.g. non-ASCII file names
        }

        @Override
        public String getContentType() {
            return exchange.getRequestHeaders().getFirst("Content-Type");
        }

        @Override
        public long contentLength() {
            String length = exchange.getRequestHeaders().getFirst("Content-Length");
            try {
                return length == null ? -1 : Long.parseLong(length.trim());
            } catch (NumberFormatException e) {
                return -1;
            }
        }

        @Override
        @Deprecated
        public int getContentLength() {
            return (int) Math.min(contentLength(), Integer.MAX_VALUE);
        }

        @Override
        public InputStream getInputStream() throws IOException {
            return exchange.getRequestBody();
        }
    }
}
