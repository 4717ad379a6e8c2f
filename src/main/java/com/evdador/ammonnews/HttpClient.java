/*
 * Builds and sends one HTTP GET or POST through HttpURLConnection and returns the response body as
 * a single string. Callers configure an instance with the setters and add methods, which fill maps
 * that are created on first use, then call doGet or doPost, which read that shared state. A POST
 * body is either URL-encoded form data or multipart form data, chosen by postEncType. Errors reach
 * the caller as an AppException wrapping the I/O cause, or as an HttpException recording the
 * status when a non-200 reply is treated as an error.
 */
package com.evdador.ammonnews;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HttpClient {
	private String url;
	private String userAgent;
	/**
	 * These four maps stay null until the first matching add call, so every reader checks for null
	 * before size.
	 */
	private Map<String, String> getParameters;
	private Map<String, String> postParameters;
	private Map<String, File> fileParameters;
	private Map<String, String> httpRequestHeaders;
	private int requestMethod;
	private boolean reuse;
	/**
	 * Defaults to true. When false, doGet and doPost go on to read the body of a non-200 reply.
	 * HttpURLConnection throws IOException from getInputStream for error statuses, and that
	 * arrives here as an AppException.
	 */
	private boolean shouldTreatNonOKAsException;
	
	/**
	 * Only doPost reads this and boundary. The boundary separates multipart parts, so it must not
	 * appear inside any part's content.
	 */
	private int postEncType;
	private String boundary ;
	private static final String LINE_FEED = "\r\n";
	
	/**
	 * Patterns.WEB_URL also accepts text without a scheme, such as a bare host name. That passes
	 * here but fails later in new URL, which turns into an AppException from doGet or doPost.
	 */
	public HttpClient(String url) throws AppException{
		if(!Patterns.WEB_URL.matcher(url).matches()){
			throw new AppException("Invalid url");
		}
		this.url = url;
		shouldTreatNonOKAsException = true;
		postEncType = APPLICATION_X_WWW_FORM_URLENCODED;
		boundary = BOUNDARY;
	}
	
	public void setReuse(boolean reuse){
		this.reuse = reuse;
	}
	
	/**
	 * This is the default multipart separator given to each new instance; setBoundary replaces it
	 * for that instance only.
	 */
	private static final String BOUNDARY = "---------177481234324" ;
	
	public final static int HTTP_GET = 1;
	public final static int HTTP_POST = 2;
	public final static int HTTP_PUT = 3;
	
	public String getBoundary(){
		return boundary;
	}
	
	public void setBoundary(String boundary){
		this.boundary = boundary;
	}
	
	/**
	 * doPost writes a body only for these two values. With any other postEncType it sends the
	 * request without writing a body.
	 */
	public final static int APPLICATION_X_WWW_FORM_URLENCODED = 1;
	public final static int MULTIPARTFORM_DATA = 2;
	public void setPostEncType(int postEncType){
		this.postEncType = postEncType;
	}
	
	public final static int HTTP_STATUS_OK = 200;
	public final static int HTTP_STATUS_INTERNAL_SERVER_ERROR = 500;
	public final static int HTTP_STATUS_NOT_FOUND = 404;
	public final static int HTTP_BAD_REQUEST = 400;
	
	public void setShouldTreatNonOKAsException(boolean shouldTreatNonOKAsException){
		this.shouldTreatNonOKAsException = shouldTreatNonOKAsException;
	}
	
	public void setUserAgent(String userAgent){
		this.userAgent = userAgent;
	}
	
	public String getUserAgent(){
		return userAgent;
	}
	
	/**
	 * A repeated name replaces the earlier value. The query string follows HashMap iteration
	 * order, not the order of the calls.
	 */
	public void addGetParameter(String param, String value){
		if(getParameters == null) getParameters = new HashMap<String, String>();
		getParameters.put(param,value);
	}
	
	/**
	 * Same rules as GET parameters: a repeated key overwrites, and the body order follows HashMap
	 * iteration.
	 */
	public void addPostParameter(String param, String value){
		if(postParameters == null) postParameters = new HashMap<String, String>();
		postParameters.put(param,value);
	}
	
	/**
	 * A repeated header name replaces the earlier value; doGet and doPost apply these before their
	 * own Content-Type and User-Agent.
	 */
	public void addHttpRequestHeader(String name,String value){
		if(httpRequestHeaders == null) httpRequestHeaders = new HashMap<String, String>();
		httpRequestHeaders.put(name,value);
	}
	
	public void setRequestMethod(int requestMethod){
		this.requestMethod = requestMethod;
	}
	
	/**
	 * Keyed by form field name, so a second file for the same name replaces the first.
	 */
	public void addUploadFile(String  name, File file){
		if(fileParameters == null) fileParameters = new HashMap<String, File>();
		fileParameters.put(name,file);		
	}
	
	public String doPut() throws AppException{
		return null;
	}
	
	/**
	 * Values are encoded with Uri.encode but keys are not. For example, q -> "a b" gives
	 * url?q=a%20b.
	 */
	public String doGet() throws AppException{
		//append any query parameter, then url encode it, finally open connection
		try {
			String requestUrl = url;
			// The "?" is added only when there are parameters, so a bare request keeps the
			// configured url unchanged.
			if(getParameters != null && getParameters.size() != 0){
				requestUrl = requestUrl.concat("?");
				
				ArrayList<String> tempList = new ArrayList<String>();
				for(Map.Entry<String, String> p : getParameters.entrySet()) {
					String keyValue = p.getKey().concat("=").concat(Uri.encode(p.getValue()));
					tempList.add(keyValue);
				}
			    requestUrl = requestUrl.concat(TextUtils.join("&", tempList));

			}
			HttpURLConnection httpClient = (HttpURLConnection) (new URL(requestUrl).openConnection());
			httpClient.setRequestMethod("GET");
			// Request properties must be set before connect, because HttpURLConnection rejects
			// them once connected.
			if(httpRequestHeaders != null && httpRequestHeaders.size() != 0){ // add any http request header for this connection
				for(Map.Entry<String, String> parameter : httpRequestHeaders.entrySet()) {
					httpClient.setRequestProperty(parameter.getKey(), parameter.getValue());
				}
			}
			
			// This is applied after the custom headers, so it overrides any User-Agent added
			// through addHttpRequestHeader.
			if(userAgent != null){
				httpClient.setRequestProperty ( "User-Agent", userAgent );
			}
				
			httpClient.connect();
			// getResponseCode caches the status, so the second call does not contact the server
			// again.
			if(httpClient.getResponseCode() != HttpURLConnection.HTTP_OK && shouldTreatNonOKAsException ){
				//throw exception
				HttpException httpException = new HttpException();
				httpException.setHttpResponseStatus(httpClient.getResponseCode());
				httpClient.disconnect();
				throw httpException;
			}
			// readLine drops line terminators, so a body of "a\nb" comes back as "ab".
			StringBuilder response = new StringBuilder();
			BufferedReader reader = new BufferedReader(new InputStreamReader(httpClient.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
            reader.close();

			return response.toString();
		} catch (MalformedURLException e) {
			AppException appException = new AppException();
			appException.setInnerException(e);
			throw appException;
		} catch (IOException e) {
			AppException appException = new AppException();
			appException.setInnerException(e);
			throw appException;
		}
	}
	
	public String doPost() throws AppException{
		//if parameters size != 0 then send them with the post request else open connection without body
		try {
			HttpURLConnection httpClient = (HttpURLConnection) (new URL(url).openConnection());
			httpClient.setRequestMethod("POST");
			// setDoOutput must be true before getOutputStream, or no request body can be written.
			httpClient.setDoOutput(true);
			httpClient.setDoInput(true);
			
			if(httpRequestHeaders != null && httpRequestHeaders.size() != 0){ // add any http request header for this connection
				for(Map.Entry<String, String> parameter : httpRequestHeaders.entrySet()) {
					httpClient.setRequestProperty(parameter.getKey(), parameter.getValue());
				}
			}
			
			// As in doGet, this overrides a User-Agent given as a custom header.
			if(userAgent != null){
				httpClient.setRequestProperty ( "User-Agent", userAgent );
			}
			
			// For example, name -> "x y" and id -> "7" become "name=x%20y&id=7" in HashMap order,
			// and Content-Length is that byte count, 15.
			if(postEncType == APPLICATION_X_WWW_FORM_URLENCODED){
				byte[] data = null;
				String filteredPostParams = "";
				if(postParameters != null && postParameters.size() != 0){
					ArrayList<String> tempList = new ArrayList<String>();
					for(Map.Entry<String, String> p : postParameters.entrySet()) {
						String keyValue = p.getKey().concat("=").concat(Uri.encode(p.getValue()));
						tempList.add(keyValue);
					}
				    filteredPostParams = filteredPostParams.concat(TextUtils.join("&", tempList));
				    data = filteredPostParams.getBytes();

				}
				
				httpClient.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				// With no parameters, data stays null, so Content-Length is 0 and the stream is
				// opened and closed with nothing written.
				if(data == null || data.length == 0)
					httpClient.setRequestProperty("Content-Length", "0");
				else
					httpClient.setRequestProperty("Content-Length", Integer.toString( data.length ));
				
				 // getOutputStream connects, so every header must already be set at this point.
				 DataOutputStream writer = new DataOutputStream(httpClient.getOutputStream());
			     if(data != null) writer.write(data);
			     writer.flush();      
			     writer.close();
			     
			}else if(postEncType == MULTIPARTFORM_DATA){
				httpClient.setRequestProperty("Content-Type", "multipart/form-data;"+"boundary="+boundary);
				OutputStream outputStream = httpClient.getOutputStream();
				// PrintWriter's autoflush only reacts to println, printf and format, not append,
				// so the explicit flush calls are what push text into the stream.
				PrintWriter writer = new PrintWriter(new OutputStreamWriter(outputStream, "utf8"),true);
				
				if(postParameters != null && postParameters.size() != 0){
					for(Map.Entry<String, String> parameter : postParameters.entrySet()) {
						// Each text field becomes one part: a boundary line, a disposition line
						// with the field name, a content type, a blank line, then the value.
						writer.append("--").append(boundary).append(LINE_FEED);
						writer.append("Content-Disposition: form-data; name=\""
                                + parameter.getKey() + "\"").append(LINE_FEED);
                        writer.append("Content-Type: text/plain; charset=utf8").append(
                                LINE_FEED);
                        writer.append(LINE_FEED);
                        writer.append(parameter.getValue()).append(LINE_FEED);
                        writer.flush();
					}
				}
				
				
				if(fileParameters != null && fileParameters.size() != 0){
					for(Map.Entry<String, File> parameter : fileParameters.entrySet()) {
						
						writer.append("--").append(boundary).append(LINE_FEED);
						writer.append("Content-Disposition: form-data; name=\"" + parameter.getKey()
		                        + "\"; filename=\"" + parameter.getValue().getName() + "\"")
		                        .append(LINE_FEED);
						writer.append("Content-Type: "
		                        + HttpURLConnection.guessContentTypeFromName(parameter.getValue().getName()))
		                        .append(LINE_FEED);
						writer.append("Content-Transfer-Encoding: binary").append(LINE_FEED);
		                writer.append(LINE_FEED);
		                // The writer is flushed before the raw file bytes go straight to
		                // outputStream, so the part headers come before the file content.
		                writer.flush();
						
						// The file is copied in 1024-byte chunks, and the finally block closes it
						// even when a read or write fails.
						FileInputStream fileInputStream = new FileInputStream(parameter.getValue());
		                int bytesRead;
		                byte[] dataBuffer = new byte[1024];
		                try {
		                    while ((bytesRead = fileInputStream.read(dataBuffer)) != -1) {
		                        outputStream.write(dataBuffer, 0, bytesRead);
		                    }
		                    outputStream.flush();
		                } finally {
		                    fileInputStream.close();
		                }

		                // The CRLF ends the file content before the next boundary line.
		                writer.append(LINE_FEED);
		                writer.flush();
					}
				} 
				// A trailing "--" marks the end of the multipart body. Closing the writer also
				// closes the request stream.
				writer.append("--").append(boundary).append("--").append(LINE_FEED);
	            
	            writer.close();
			}
			if(httpClient.getResponseCode() != HttpURLConnection.HTTP_OK  && shouldTreatNonOKAsException){
				HttpException httpException = new HttpException();
				httpException.setHttpResponseStatus(httpClient.getResponseCode());
				httpClient.disconnect();
				throw httpException;
			}
			StringBuilder response = new StringBuilder();
			BufferedReader reader = new BufferedReader(new InputStreamReader(httpClient.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
            reader.close();

			return response.toString();
		} catch (MalformedURLException e) {
			AppException appException = new AppException();
			appException.setInnerException(e);
			throw appException;
		} catch (IOException e) {
			AppException appException = new AppException();
			appException.setInnerException(e);
			throw appException;
		}     
	}
	
	/**
	 * Reads every body line of the connection and joins them without line breaks, wrapping any
	 * IOException in an AppException.
	 */
	private String getResponse(HttpURLConnection httpClient) throws AppException{
		StringBuilder response = new StringBuilder();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(httpClient.getInputStream()));
			String line;
			while ((line = reader.readLine()) != null) {
				response.append(line);
			}
			return response.toString();
		} catch (IOException e) {
			AppException appException = new AppException();
			appException.setInnerException(e);
			throw appException;
		}
	}
}
