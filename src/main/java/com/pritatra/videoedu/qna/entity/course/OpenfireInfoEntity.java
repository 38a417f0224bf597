/*
 * Carries connection details (a public IP, a service name and a client port) and maps them to and
 * from a flat JSON object whose keys match the field names.
 */
package com.pritatra.videoedu.qna.entity.course;

import org.json.JSONException;
import org.json.JSONObject;

import util.base.JsonEntity;

public class OpenfireInfoEntity extends JsonEntity {
	private String publicIp;
	private String serviceName;
	private int clientPort;
	
	public OpenfireInfoEntity()
	{
		publicIp = "";
		serviceName = "";
		// The port stays 0 until a setter or a non-null "clientPort" key sets it.
		clientPort = 0;
	}
	
	

	public int getClientPort() {
		return clientPort;
	}



	public void setClientPort(int clientPort) {
		this.clientPort = clientPort;
	}



	public String getPublicIp() {
		return publicIp;
	}

	public void setPublicIp(String publicIp) {
		this.publicIp = publicIp;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	@Override
	public Object toObject() {
		JSONObject object = new JSONObject();
		try {
			object.put("publicIp", publicIp);
			object.put("serviceName", serviceName);
			object.put("clientPort", clientPort);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

	@Override
	public void parseJsonString(String str) throws JSONException {
		super.parseJsonString(str);
		JSONObject object = new JSONObject(str);
		if (!object.isNull("publicIp")) {
			publicIp = object.getString("publicIp");
		}
		if (!object.isNull("serviceName")) {
			serviceName = object.getString("serviceName");
		}
		if (!object.isNull("clientPort")) {
			// getInt throws JSONException when the value cannot be read as a number, so a
			// malformed port aborts the parse after the two string fields have already been set.
			clientPort = object.getInt("clientPort");
		}
	}
}
