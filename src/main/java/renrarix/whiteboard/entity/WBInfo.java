/*
 * Holds whiteboard state in string-keyed maps: drawn paths, courseware files, selected ids and
 * camera keys, plus the current selected id and the selected PPT id. Getters return the held maps
 * themselves, so a caller that adds to one changes this object. Setters replace the whole
 * reference.
 */
package renrarix.whiteboard.entity;

import com.pritatra.videoedu.qna.entity.course.CoursewareFileEntity;

import renrarix.whiteboard.ui.widget.WBPath;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WBInfo {

    private String checkedId = "";//当前选中的ID

    private Map<String, List<WBPath>> wbPathsMap = new HashMap<>();//绘制路径

    private String checkedPPTId = "";

    private Map<String, List<CoursewareFileEntity>> coursewareFilesMap = new HashMap<>();//白板图片列表

    /**
     * Like the other maps, this starts empty, so get returns null for any key that has not been
     * put.
     */
    private Map<String, String> pptCheckedIds = new HashMap<>();

    private Map<String, String> cameraKeys = new HashMap<>();

    public String getCheckedId() {
        return checkedId;
    }

    public void setCheckedId(String checkedId) {
        this.checkedId = checkedId;
    }

    public Map<String, List<WBPath>> getWbPathsMap() {
        return wbPathsMap;
    }

    /**
     * The given map is stored as is, so passing null makes getWbPathsMap return null.
     */
    public void setWbPathsMap(Map<String, List<WBPath>> wbPathsMap) {
        this.wbPathsMap = wbPathsMap;
    }

    public String getCheckedPPTId() {
        return checkedPPTId;
    }

    public void setCheckedPPTId(String checkedPPTId) {
        this.checkedPPTId = checkedPPTId;
    }

    public Map<String, List<CoursewareFileEntity>> getCoursewareFilesMap() {
        return coursewareFilesMap;
    }

    public void setCoursewareFilesMap(Map<String, List<CoursewareFileEntity>> coursewareFilesMap) {
        this.coursewareFilesMap = coursewareFilesMap;
    }

    public Map<String, String> getPptCheckedIds() {
        return pptCheckedIds;
    }

    public void setPptCheckedIds(Map<String, String> pptCheckedIds) {
        this.pptCheckedIds = pptCheckedIds;
    }

    public Map<String, String> getCameraKeys() {
        return cameraKeys;
    }

    public void setCameraKeys(Map<String, String> cameraKeys) {
        this.cameraKeys = cameraKeys;
    }
}
