package util.ud;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import util.http.HttpClientException;
import util.http.HttpRequest;

/**
 * A file to download: the request that fetches it, the target folder and name, and its status and
 * progress, which every added FileCallback hears.
 */
public class FileEntity {
    public enum FileStatus {
        WAIT, DOING, SUCCESS, FAIL, CANCEL
    }

    private HttpRequest httpRequest;
    private String url;
    private String path;
    private String fileName;
    private volatile FileStatus fileLoadStatus = FileStatus.WAIT;
    private volatile int progress;
    private List<FileCallback> fileCallbacks = new CopyOnWriteArrayList<FileCallback>();

    /**
     * path is the target folder, ending in '/'. The url is resolved here from the request (with the
     * videoedu.server setting applied by getRequestUrl), so a bad request fails at once.
     */
    public FileEntity(HttpRequest httpRequest, String path, String fileName) throws HttpClientException {
        this.httpRequest = httpRequest;
        this.url = httpRequest.getRequestUrl();
        this.path = path;
        this.fileName = fileName;
    }

    public void addFileCallback(FileCallback fileCallback) {
        fileCallbacks.add(fileCallback);
    }

    public HttpRequest getHttpRequest() {
        return httpRequest;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public String getFileName() {
        return fileName;
    }

    public FileStatus getFileLoadStatus() {
        return fileLoadStatus;
    }

    /**
     * 0..100.
     */
    public int getProgress() {
        return progress;
    }

    /**
     * Sets status and progress, then tells every callback.
     */
    void setFileLoadStatus(FileStatus fileLoadStatus, int progress) {
        this.fileLoadStatus = fileLoadStatus;
        this.progress = progress;
        for (FileCallback fileCallback : fileCallbacks) {
            fileCallback.notifyFileStatus(this);
        }
    }
}
