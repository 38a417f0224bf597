/*
 * Holds a version record (version text, a must-update flag, file size, file URL and description)
 * as strings. It converts the record to and from JSON under the same five keys, so output from
 * toObject can be fed back to parseJsonString. Every field starts as the empty string and is
 * replaced only by keys that are present and not null in parsed input.
 */
package com.pritatra.videoedu.qna.entity.user;

import org.json.JSONException;
import org.json.JSONObject;

import util.base.JsonEntity;

public class VersionEntity extends JsonEntity
{
	/**
	 * String form of the must-update flag. isMustUpdate holds text, so a check compares strings
	 * with equals, not numbers.
	 */
	public static final String MUST_UPDATE = "1";
	
	private String version;
	private String isMustUpdate;
	private String fileSize;
	private String fileUrl;
	private String versionDesc;
	
	/**
	 * Empty strings rather than null, so the getters return "" before any parse.
	 */
	public VersionEntity()
	{
		version = "";
		isMustUpdate = "";
		fileSize = "";
		fileUrl = "";
		versionDesc = "";
	}
	
	public String getFileSize()
	{
		return fileSize;
	}
	
	public void setFileSize(String fileSize)
	{
		this.fileSize = fileSize;
	}
	
	public String getFileUrl()
	{
		return fileUrl;
	}
	
	public void setFileUrl(String fileUrl)
	{
		this.fileUrl = fileUrl;
	}
	
	public String getIsMustUpdate()
	{
		return isMustUpdate;
	}
	
	public void setIsMustUpdate(String isMustUpdate)
	{
		this.isMustUpdate = isMustUpdate;
	}
	
	public String getVersion()
	{
		return version;
	}
	
	public void setVersion(String version)
	{
		this.version = version;
	}
	
	public String getVersionDesc()
	{
		return versionDesc;
	}
	
	public void setVersionDesc(String versionDesc)
	{
		this.versionDesc = versionDesc;
	}
	
	public Object toObject()
	{
		JSONObject obj = new JSONObject();
		
		try
		{
			obj.put("version", version);
			obj.put("isMustUpdate", isMustUpdate);
			obj.put("fileSize", fileSize);
			obj.put("fileUrl", fileUrl);
			obj.put("versionDesc", versionDesc);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		return obj;
	}

	public void parseJsonString(String jsonString) throws JSONException
	{
		// The base class parses first. After that, any key that is absent or JSON null keeps the
		// field's earlier value, e.g. input {"version":"2.1"} changes only version.
		super.parseJsonString(jsonString);
		
		JSONObject obj = new JSONObject(jsonString);
			
		if (!obj.isNull("version"))
		{
			version = obj.getString("version");
		}
		
		if (!obj.isNull("isMustUpdate"))
		{
			isMustUpdate = obj.getString("isMustUpdate");
		}
		
		if (!obj.isNull("fileSize"))
		{
			fileSize = obj.getString("fileSize");
		}
		
		if (!obj.isNull("fileUrl"))
		{
			fileUrl = obj.getString("fileUrl");
		}
		
		if (!obj.isNull("versionDesc"))
		{
			versionDesc = obj.getString("versionDesc");
		}
	}
}
