/*
 * Keeps per-course whiteboard state in memory as one WBInfo per course id, held in a lazily
 * created shared instance. Every static method first ensures the instance exists and fetches the
 * course's WBInfo through getWBInfo, which creates and stores an empty one on first use. It then
 * reads or writes one part of that WBInfo: courseware file lists by file id, the checked ids, a
 * pptId-to-checkId map, a checkId-to-camera-key map, or the drawn paths per check id. destory()
 * drops everything, so later calls start again from empty WBInfo objects.
 */
package renrarix.whiteboard.manager;

import com.pritatra.videoedu.qna.entity.course.CoursewareFileEntity;

import renrarix.whiteboard.entity.WBInfo;
import renrarix.whiteboard.ui.widget.WBPath;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * <p>Description: 记录课程相关缓存数据</p>
 *
 */
public class WBCache
{
	private static WBCache instance;
	
	private Map<String, WBInfo> courseInfos = new HashMap<String, WBInfo>();//key-courseId
	
	private WBCache()
	{
	}
	
	public synchronized static WBCache getInstance()
	{
		if(instance==null)
		{
			instance = new WBCache();
		}
		return instance;
	}
	
	public synchronized static void destory()
	{
		instance = null;
	}
	
	/**
	 * Never returns null. A missing course id, including null since HashMap accepts a null key,
	 * gets a new empty WBInfo that is stored before being returned, so later calls share it.
	 */
	public static WBInfo getWBInfo(String courseId)
	{
		// Needed because the next line reads the instance field directly rather than through
		// getInstance().
		getInstance();
		WBInfo info = instance.courseInfos.get(courseId);
		if(info==null)
		{
			info = new WBInfo();
			instance.courseInfos.put(courseId, info);
		}
		return info;
	}
	
	/**
	 * Replaces any existing list under fileId with a new empty one, discarding earlier entries;
	 * setCourseFiles, by contrast, never overwrites.
	 */
	public static void createCourseFiles(String courseId, String fileId)
	{
		getInstance();
		WBInfo info = getWBInfo(courseId);
		Map<String, List<CoursewareFileEntity>> courseFilesMap = info.getCoursewareFilesMap();
		List<CoursewareFileEntity> courseFiles = new ArrayList<CoursewareFileEntity>();
		courseFilesMap.put(fileId, courseFiles);
	}
	
	public static List<CoursewareFileEntity> getCourseFiles(String courseId, String fileId)
	{
		getInstance();
		WBInfo info = getWBInfo(courseId);
		Map<String, List<CoursewareFileEntity>> courseFilesMap = info.getCoursewareFilesMap();
		// Returns null if neither createCourseFiles nor setCourseFiles has run for this file id.
		return courseFilesMap.get(fileId);
	}
	
	public static void setCourseFiles(String courseId, String fileId, List<CoursewareFileEntity> files)
	{
		getInstance();
		WBInfo info = getWBInfo(courseId);
		Map<String, List<CoursewareFileEntity>> courseFilesMap = info.getCoursewareFilesMap();
		// The first write wins: an existing entry, even an empty list left by createCourseFiles,
		// is kept and files is ignored.
		if(!courseFilesMap.containsKey(fileId))
		{
			courseFilesMap.put(fileId, files);
		}
	}
	
	public static void setCheckPPTId(String courseId, String checkPPTId)
	{
		getInstance();
		WBInfo info = getWBInfo(courseId);
		info.setCheckedPPTId(checkPPTId);
	}
	
	public static String getCheckPPTId(String courseId)
	{
		getInstance();
		WBInfo info = getWBInfo(courseId);
		return info.getCheckedPPTId();
	}
	
	public static void setCheckId(String courseId, String id)
	{
		getInstance();
		WBInfo info = getWBInfo(courseId);
		info.setCheckedId(id);
	}
	
	public static String getCheckId(String courseId)
	{
		getInstance();
		WBInfo info = getWBInfo(courseId);
		return info.getCheckedId();
	}
	
	public static void setPPTCheckId(String courseId, String pptId, String checkId)
	{
		getInstance();
		WBInfo info = getWBInfo(courseId);
		Map<String, String> pptCheckedIds = info.getPptCheckedIds();
		pptCheckedIds.put(pptId, checkId);
	}
	
	public static String getPPTCheckId(String courseId, String pptId)
	{
		getInstance();
		WBInfo info = getWBInfo(courseId);
		Map<String, String> pptCheckedIds = info.getPptCheckedIds();
		// Returns null when no check id was stored for pptId.
		return pptCheckedIds.containsKey(pptId)?pptCheckedIds.get(pptId):null;
	}
	
	public static void setCameraKey(String courseId, String checkId, String cameraKey)
	{
		getInstance();
		WBInfo info = getWBInfo(courseId);
		Map<String, String> cameraKeys = info.getCameraKeys();
		cameraKeys.put(checkId, cameraKey);
	}
	
	public static String getCameraKey(String courseId, String checkId)
	{
		getInstance();
		WBInfo info = getWBInfo(courseId);
		Map<String, String> cameraKeys = info.getCameraKeys();
		return cameraKeys.containsKey(checkId)?cameraKeys.get(checkId):null;
	}
	
	/**
	 * Returns the list held in the cache, so paths a caller adds to it stay cached. A new check id
	 * gets an empty list that is stored first.
	 */
	public static List<WBPath> getWBPaths(String courseId, String checkId)
	{
		getInstance();
		WBInfo info = getWBInfo(courseId);
		Map<String, List<WBPath>> wbPathsMap = info.getWbPathsMap();
		List<WBPath> wbPaths = wbPathsMap.get(checkId);
		if(wbPaths==null)
		{
			wbPaths = new ArrayList<WBPath>();
			wbPathsMap.put(checkId, wbPaths);
		}
		return wbPaths;
	}
	
	public static void clearWBPaths(String courseId, String checkId)
	{
		getInstance();
		WBInfo info = getWBInfo(courseId);
		Map<String, List<WBPath>> wbPathsMap = info.getWbPathsMap();
		List<WBPath> wbPaths = wbPathsMap.get(checkId);
		if(wbPaths==null)
		{
			wbPaths = new ArrayList<WBPath>();
			wbPathsMap.put(checkId, wbPaths);
		}
		// Clears the list in place rather than replacing it, so lists already returned by
		// getWBPaths see the change.
		wbPaths.clear();
	}
}
