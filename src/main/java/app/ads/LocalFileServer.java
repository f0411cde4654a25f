/*
 * Runs a NanoHTTPD server that lets clients browse and download files under the external storage
 * root, and accepts a launcher-icon upload. serve first parses the request body. A parameter whose
 * name contains "appIcon" and has an uploaded file is copied into the app's cast_launcher_icon
 * folder and announced with an "updateLauncherIcon" event. Otherwise the URI is mapped below the
 * root, checked with isWithin, and answered as a file, a directory listing or a 404. Video files
 * go through newVideoResponse for byte-range support, and any exception becomes a 500.
 */
package app.ads;

import android.os.Environment;

import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.util.AndroidUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

import top.jessi.eventbus.EventBus;
import top.jessi.eventbus.bean.EventBean;

public final class LocalFileServer extends NanoHTTPD {

    public final String rootDir;

    public LocalFileServer(int port) {
        super(port);
        // Fixed at construction; every request URI is resolved against this path.
        rootDir = Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /** Returns true if target resolves to base or to a path below it. */
    private static boolean isWithin(File base, File target) throws IOException {
        // Canonical paths resolve ".", ".." and symbolic links before the comparison.
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        // Adding a separator stops a sibling such as /data/root2 from matching base /data/root.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return targetPath.equals(basePath) || targetPath.startsWith(prefix);
    }

    /** Builds an HTML page listing the given directory entries. */
    public final String buildDirectoryListing(File[] fileList) {
        StringBuilder html = new StringBuilder();
        html.append("<html><body><ul>");
        // 添加返回上级目录的链接
        html.append("<li><a href=\"../\">..</a></li>");
        // Directory links end in a slash, so relative links on the next page resolve inside that
        // directory. Names are inserted as given for both the link and the text.
        for (File file : fileList) {
            String name = file.getName();
            String link = file.isDirectory() ? name + "/" : name;
            html.append("<li><a href=\"").append(link).append("\">").append(name).append("</a></li>");
        }
        html.append("</ul></body></html>");
        return html.toString();
    }

    /** Streams a video, honouring a "Range: bytes=start-end" request header with 206 Partial Content. */
    private static Response newVideoResponse(IHTTPSession session, String mimeType, FileInputStream fis) throws IOException {
        // Length comes from the file channel, the same channel later positioned for a partial
        // read.
        long length = fis.getChannel().size();
        String range = session.getHeaders().get("range");
        // With no bytes range, the whole file is sent with 200, and Accept-Ranges tells the client
        // it may seek.
        if (range == null || !range.startsWith("bytes=")) {
            Response response = newFixedLengthResponse(Response.Status.OK, mimeType, fis, length);
            response.addHeader("Accept-Ranges", "bytes");
            return response;
        }
        // Only the first range of a comma-separated list is served. Splitting with limit 2 yields
        // at most a start and an end.
        String[] bounds = range.substring(6).split(",")[0].trim().split("-", 2);
        long start;
        long end = length - 1;
        // Suffix form: for length 1000, bytes=-300 gives start 700 and end 999. A suffix longer
        // than the file starts at 0.
        if (bounds[0].isEmpty()) {
            start = Math.max(0, length - Long.parseLong(bounds[1].trim()));
        } else {
            // For length 1000, bytes=100- keeps end 999, and bytes=100-5000 is clamped to 999.
            start = Long.parseLong(bounds[0].trim());
            if (bounds.length > 1 && !bounds[1].trim().isEmpty()) {
                end = Math.min(end, Long.parseLong(bounds[1].trim()));
            }
        }
        // A start past the file or after end gives 416 with the total length. The stream is closed
        // here because no response takes it.
        if (start >= length || start > end) {
            fis.close();
            Response response = newFixedLengthResponse(Response.Status.RANGE_NOT_SATISFIABLE, "text/plain", "");
            response.addHeader("Content-Range", "bytes */" + length);
            return response;
        }
        // Positioning the channel moves the stream to start, so end − start + 1 bytes are read
        // from there; bytes=100-199 sends 100 bytes.
        fis.getChannel().position(start);
        Response response = newFixedLengthResponse(Response.Status.PARTIAL_CONTENT, mimeType, fis, end - start + 1);
        response.addHeader("Accept-Ranges", "bytes");
        response.addHeader("Content-Range", "bytes " + start + "-" + end + "/" + length);
        return response;
    }

    @Override
    public Response serve(IHTTPSession session) {
        try {
            String uri = session.getUri();

            // 解析请求体，上传文件的临时路径存入 files
            Map<String, String> files = new HashMap<>();
            // parseBody must run before getParameters so multipart fields are present; files maps
            // each upload field to its temporary file path.
            session.parseBody(files);

            Map<String, List<String>> parameters = session.getParameters();
            for (Map.Entry<String, List<String>> entry : parameters.entrySet()) {
                String key = entry.getKey();
                if (key.contains("appIcon")) {
                    String path = files.get(key);
                    List<String> list = entry.getValue();
                    // The parameter's first value becomes the target file name.
                    String name = list.get(0);
                    String outPath = MyApp.getInstance().getFilesDir().getAbsolutePath() + "/cast_launcher_icon";
                    // A matching field without an uploaded file is skipped, and the request falls
                    // through to file serving.
                    if (path != null) {
                        File fileFrom = new File(path);
                        File filePath = new File(outPath, name);
                        // A name such as ../x that resolves outside the icon folder gets a 404,
                        // and nothing is copied.
                        if (!isWithin(new File(outPath), filePath)) {
                            return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "File Not Found");
                        }
                        AndroidUtils.copyFile(fileFrom, filePath);
                        EventBus.getDefault().post(new EventBean("updateLauncherIcon", filePath.getAbsolutePath()));
                        return newFixedLengthResponse(Response.Status.OK, "text/plain", "success");
                    }
                }
            }

            // The URI is appended directly to the root, so a request for / lists the root itself.
            String filePath = rootDir + uri;
            File f = new File(filePath);

            // URIs whose canonical path leaves the root, for example through .. segments, get the
            // same 404 as a missing file.
            if (!isWithin(new File(rootDir), f)) {
                return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "File Not Found");
            }

            if (f.exists() && f.isFile()) {
                FileInputStream fis = new FileInputStream(f);
                // 获取 MIME 类型
                String mimeType = AndroidUtils.getMimeType(f);
                if (mimeType.contains("video")) {
                    // 对于视频文件，支持流式传输
                    try {
                        return newVideoResponse(session, mimeType, fis);
                    } catch (RuntimeException | IOException e) {
                        // Closes the stream when range handling fails, for example on a
                        // non-numeric bound, then rethrows so the outer catch answers 500.
                        fis.close();
                        throw e;
                    }
                } else {
                    // 对于其他文件，完整下载
                    return newFixedLengthResponse(Response.Status.OK, mimeType, fis, f.length());
                }
            } else if (f.exists() && f.isDirectory()) {
                // 如果是目录，返回展示目录内容的 HTML 页面
                File[] fileList = f.listFiles();
                // listFiles returns null when the directory cannot be read, which is reported as
                // 404.
                if (fileList != null) {
                    return newFixedLengthResponse(Response.Status.OK, "text/html", buildDirectoryListing(fileList));
                } else {
                    return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "File Not Found");
                }
            } else {
                // 文件不存在，返回404
                return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "File Not Found");
            }
        } catch (Exception e) {
            // Any failure, including a body parse error or a failed copy, becomes a 500 after the
            // stack trace is printed.
            e.printStackTrace();
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "text/plain", "Internal Server Error");
        }
    }
}
