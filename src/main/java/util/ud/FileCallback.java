package util.ud;

/**
 * Hears a download's status and progress. Called on the download thread.
 */
public interface FileCallback {
    void notifyFileStatus(FileEntity fileEntity);
}
