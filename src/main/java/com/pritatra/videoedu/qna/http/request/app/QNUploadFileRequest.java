/*
 * Builds a multipart/form-data POST to a fixed upload host, carrying a token, a key and one file.
 * write sends the text header from getParamsText, then the file through the inherited writeFile,
 * then the closing delimiter. getContentLength adds up the same three parts, so the declared
 * length matches the body.
 */
package com.pritatra.videoedu.qna.http.request.app;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import util.base.IOUtil;
import util.base.StringUtil;
import util.http.HttpClientException;
import util.http.HttpRequest;
import util.http.HttpRequestN;

public class QNUploadFileRequest extends HttpRequestN
{
	/**
	 * The delimiter literals in getParamsText, write and getContentLength are this value with the
	 * extra leading dashes that multipart lines take, so they must be changed together.
	 */
	public static final String BOUNDARY = "---------------------------7d4a6d158c9";
	
	public QNUploadFileRequest(String key, String token, String fileName, String filePathName)
	{
		this.hostAddress = "http://upload.qiniu.com";
		this.httpMethod = HttpRequest.HttpMethod.POST;
		this.okHttp = false;
		this.contentType = "multipart/form-data; boundary=" + BOUNDARY;
		// Concatenating with "" turns a null argument into the text "null" instead of storing
		// null.
		this.params.put("token", "" + token);
		this.params.put("key", "" + key);
		this.params.put("file", "" + fileName);
		
		List<String> files = new ArrayList<String>();
		// Only one path is kept, and getContentLength reads it at index 0.
		files.add(filePathName);
		this.files = files;
	}
	
	public void write(OutputStream outputStream) throws HttpClientException
	{
		String paramsText = getParamsText();
		if (!StringUtil.isEmpty(paramsText))
		{
			try
			{
				outputStream.write(paramsText.getBytes());
			}
			catch (IOException e)
			{
				throw new HttpClientException();
			}
		}
		
		writeFile(outputStream);
		
		try
		{
			String end = "\r\n-----------------------------7d4a6d158c9--\r\n";
			outputStream.write(end.getBytes());
		}
		catch (IOException e)
		{
			throw new HttpClientException();
		}
	}
	
	public String getParamsText() throws HttpClientException
	{
		String boundary = "-----------------------------7d4a6d158c9";
		String disposition = "Content-Disposition:       form-data; name=\"";
		String endStr = "\"" + "\r\n" + "\r\n";
		String contentType = "Content-Type:              application/octet-stream" + "\r\n" +
				"Content-Transfer-Encoding: binary";
		String lnbr = "\r\n";
		
		String paramsText = boundary + lnbr;
		paramsText += disposition + "token" + endStr + params.get("token") + lnbr;
		paramsText += boundary + lnbr;
		paramsText += disposition + "key" + endStr + params.get("key") + lnbr;
		paramsText += boundary + lnbr;
		// The file part's headers end with a blank line, so the file bytes written next form the
		// part's content.
		paramsText += disposition + "file" + "\"" + "; filename=\"" + params.get("file") + "\"" + lnbr + 
				contentType + lnbr + lnbr;
		
		return paramsText;
	}
	
	public String getContentLength() throws HttpClientException
	{
		String end = "\r\n-----------------------------7d4a6d158c9--\r\n";
		
		long length = 0;
		
		String paramsText = getParamsText();
		length += paramsText.getBytes().length;
		
		// For example, a 300-byte header and a 1,000-byte file give 1,300 plus the bytes of the
		// closing line.
		length += IOUtil.getFileLength(files.get(0));
		
		length += end.getBytes().length;
		
		return "" + length;
	}
}
