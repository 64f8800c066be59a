/*
 * Performs blocking HTTP GET, POST, file download and hand-built multipart upload over
 * HttpURLConnection, each returning a DHttpResponse that records status, body bytes or an error
 * message instead of throwing. Each blocking method has an async overload that runs it on a new
 * thread, attaches the callback and userInfo to the response, and posts it to a handler bound to
 * the main looper, so callbacks run on the main thread. Headers added through addHeader live in
 * one map shared by every request of the instance. cancel only suppresses callbacks delivered
 * after it, and any new async call clears it again.
 */
package com.elterel.utils.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.elterel.utils.BschResponse;
import com.elterel.utils.MobiApiReq;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DHttp {
	/**
	 * MSGID_FINISHED hands the raw DHttpResponse to a DHttpCallBack, while MSGID_MOBIAPI_FINISHED
	 * first turns the body into a BschResponse for a DHttpMobiApiCallBack.
	 */
	private static final int MSGID_FINISHED = 1;
	private static final int MSGID_MOBIAPI_FINISHED = 2;
	/**
	 * Static, so one value applies to all instances; it is read at connection time, so it must be
	 * changed before a request starts to affect it.
	 */
	public static String userAgent="DHttp";
	/**
	 * Checked only when a result reaches the handler; requests already running still finish, and
	 * only their callbacks are dropped.
	 */
	private boolean mCanceled = false;
	/**
	 * Applied to every connection this instance opens; entries persist until overwritten,
	 * including those merged in by the MobiApiReq post.
	 */
	private HashMap<String, String> requestHeader; 
	private Handler msgHandle=new MyHandler(this);
	
	/**
	 * Holds the owner weakly so queued messages do not keep a DHttp alive; once the owner is
	 * collected, its pending results are silently dropped.
	 */
	static class MyHandler extends Handler {
		private final WeakReference<DHttp> mOwner;
        public MyHandler(DHttp aOwner){
        	super(Looper.getMainLooper());
        	mOwner=new WeakReference<DHttp>(aOwner);
        }

        @Override
        public void handleMessage(Message message){
        	// In either case neither callback is ever invoked for this message.
        	if(mOwner.get()==null || mOwner.get().mCanceled) return;
        		
        	switch(message.what){
        	case MSGID_FINISHED:
        		// Exceptions thrown by the callback are caught here so they do not propagate into
        		// the main looper.
        		try{
        			DHttpResponse resp=(DHttpResponse)message.obj;
        			resp.getCallBack().onFinished(resp);
        		}catch(Exception e){
        			e.printStackTrace();
        		}
        		break;
        	case MSGID_MOBIAPI_FINISHED:
        		try{
        			DHttpResponse httpResponse=(DHttpResponse)message.obj;
        			// Only status 200 is parsed; any other code, including the default -1 when no
        			// status was obtained, produces a code -1 BschResponse carrying errMsg.
        			if(httpResponse.getRespCode()==200){
        				BschResponse resp=null;
        				try{
        					byte[] data=httpResponse.getData();
        					// If the status was 200 but reading the body failed, data is null,
        					// this line throws, the inner catch swallows it and the fallback below
        					// is used with the network error message.
        					String restStr=new String(data, 0, data.length, "utf-8");
        					resp = JSONObject.parseObject(restStr, BschResponse.class);
        					if(resp!=null) resp.setRawRespStr(restStr);
        				}catch(Exception e){
        					e.printStackTrace();
        				}
        				// Reached when parsing threw or yielded null; errMsg may be null here when
        				// the transfer itself succeeded but the body was not valid JSON.
        				if(resp==null){
        					resp=new BschResponse();
        					resp.setCode(-1);
        					resp.setMsg(httpResponse.getErrMsg());
        				}
        				// userInfo is copied in both branches so the caller can match the result
        				// to its request.
        				resp.setUserInfo(httpResponse.getUserInfo());
        				httpResponse.getMobiApiCallBack().onFinished(resp);
        			}else{
        				BschResponse resp=new BschResponse();
        				resp.setCode(-1);
        				resp.setMsg(httpResponse.getErrMsg());
        				resp.setUserInfo(httpResponse.getUserInfo());
        				httpResponse.getMobiApiCallBack().onFinished(resp);
        			}
        		}catch(Exception e){
        			e.printStackTrace();
        		}
        		break;
        	}
        }
	}
	
	public DHttp(){
		requestHeader=new HashMap<String, String>();
	}
	
	/**
	 * A second call with the same name replaces the earlier value.
	 */
	public void addHeader(String name, String value){
		requestHeader.put(name, value);
	}
	
	/**
	 * Must run before the connection is opened, because HttpURLConnection rejects
	 * setRequestProperty once connected; it runs after User-agent is set.
	 */
	private void setHeader(HttpURLConnection connection){
		Iterator<Map.Entry<String, String>> entrys=requestHeader.entrySet().iterator();
		while(entrys.hasNext()){
			Map.Entry<String, String> entry=entrys.next();
			connection.setRequestProperty(entry.getKey(), entry.getValue());
		}
	}
	
	/**
	 * respCode stays -1 when no status was received; on any exception errMsg is set and data stays
	 * null.
	 */
	public DHttpResponse post(String url, byte[] param){
		OutputStream os=null;
		InputStream is=null;
		DHttpResponse resp=new DHttpResponse();
		resp.setUrl(url);
		resp.setParam(param);
		try{
	        URL httpUrl = new URL(url);
			HttpURLConnection connection = (HttpURLConnection)httpUrl.openConnection();
			connection.setRequestProperty("User-agent", userAgent);
			connection.setConnectTimeout(30 * 1000);
			connection.setReadTimeout(30 * 1000);
	        connection.setRequestMethod("POST");
	        setHeader(connection);
	        // With a null param the request is a POST with no body and no output stream.
	        if(param!=null){
		        connection.setDoOutput(true);
		        connection.setRequestProperty("content-length", ""+ param.length);
				os=connection.getOutputStream();
				os.write(param);
				os.flush();
	        }
	        // getResponseCode sends the request and waits for the status line.
	        resp.setRespCode(connection.getResponseCode());
	        // -1 when the server gives no length, which switches read to its chunked-growth mode.
	        int contentLen=connection.getContentLength();
	        // For error statuses getInputStream throws, so respCode is kept while errMsg is set
	        // and data stays null.
	        is=connection.getInputStream();
	        resp.setData(read(is, contentLen));//read data
		}catch(Exception e){
			e.printStackTrace();
    		resp.setErrMsg("网络异常");
		}
    	try{
    		if(os!=null) os.close();
    		if(is!=null) is.close();
    	}catch(Exception e){
			e.printStackTrace();
    	}
		return resp;
	}
	
	public void post(final String url, final byte[] param, DHttpCallBack callBack){
		post(url, param, callBack, null);
	}
	
	/**
	 * Clearing mCanceled here means a cancel issued before this call does not suppress its result.
	 */
	public void post(final String url, final byte[] param, final DHttpCallBack callBack, final Object userInfo){
		this.mCanceled = false;
		new Thread(new Runnable(){
			@Override
			public void run(){
				DHttpResponse resp=post(url, param);
				resp.setCallBack(callBack);
				resp.setUserInfo(userInfo);
	        	Message message=Message.obtain();
	        	message.what=MSGID_FINISHED;
	        	message.obj=resp;
	        	msgHandle.sendMessage(message);
			}
		}).start();
	}
	
	public void post(final String url, final MobiApiReq mobiApiReq, DHttpMobiApiCallBack callBack){
		post(url, mobiApiReq, callBack, null);
	}
	
	/**
	 * The request's headers are merged into the shared map on the worker thread and remain for
	 * later requests; a null mobiApiReq sends a bodyless POST.
	 */
	public void post(final String url, final MobiApiReq mobiApiReq, final DHttpMobiApiCallBack callBack, final Object userInfo){
		this.mCanceled = false;
		new Thread(new Runnable(){
			@Override
			public void run(){
				byte[] param=null;
				if(mobiApiReq!=null){
					requestHeader.putAll(mobiApiReq.getHeads());
					param=mobiApiReq.paramByte();
				}
				DHttpResponse resp=post(url, param);
				resp.setMobiApiCallBack(callBack);
				resp.setUserInfo(userInfo);
	        	Message message=Message.obtain();
	        	message.what=MSGID_MOBIAPI_FINISHED;
	        	message.obj=resp;
	        	msgHandle.sendMessage(message);
			}
		}).start();
	}
	
	/**
	 * Only status 301 is followed here, by recursing on the Location header; the returned response
	 * carries the redirected URL, not the original.
	 */
	public DHttpResponse get(String url){
		InputStream is=null;
		DHttpResponse resp=new DHttpResponse();
		resp.setUrl(url);
		try{
	        URL httpUrl = new URL(url);
			HttpURLConnection connection = (HttpURLConnection)httpUrl.openConnection();
			connection.setRequestProperty("User-agent", userAgent);
			connection.setConnectTimeout(30 * 1000);
			connection.setReadTimeout(30 * 1000);
	        connection.setRequestMethod("GET");
	        setHeader(connection);
	        if(connection.getResponseCode()==301){
	        	resp=get( connection.getHeaderField("Location"));
	        	return resp;
	        }
	        resp.setRespCode(connection.getResponseCode());
	        int contentLen=connection.getContentLength();
	        is=connection.getInputStream();
	        resp.setData(read(is, contentLen));//read data
		}catch(Exception e){
			e.printStackTrace();
    		resp.setErrMsg("网络异常");
		}
    	try{
    		if(is!=null) is.close();
    	}catch(Exception e){
			e.printStackTrace();
    	}
    	
		return resp;
	}
	
	/**
	 * With a known length it fills an array of exactly that size, returning it at full length even
	 * if the stream ends early. Otherwise it appends 1024-byte chunks into a growing ByteBuffer
	 * and copies out exactly the bytes read. Example for an unknown-length 2500-byte body, if each
	 * read fills its chunk: capacity 1024, then 2048, then 3072, then 4096 before the final read
	 * returns -1; result length 2500.
	 */
	private byte[] read(InputStream is, int contentLen) throws IOException{
        byte[] data;
        if(contentLen>0){
        	data=new byte[contentLen];
        	int remain=contentLen;
        	int readed;
        	while(remain>0){
        		// The offset contentLen-remain places each partial read right after the bytes
        		// already filled.
        		readed=is.read(data, contentLen-remain, remain);
        		if(readed==-1) return data;
        		remain=remain-readed;
        	}
        }else{
            int CHUNK_SIZE=1024;
        	byte[] buf=new byte[CHUNK_SIZE];
        	ByteBuffer byteBuffer=ByteBuffer.allocate(CHUNK_SIZE);
        	int readed;
    		do{
    			// Growing before each read guarantees a full chunk fits, so put never overflows
    			// the buffer.
    			if(byteBuffer.position()+CHUNK_SIZE>byteBuffer.capacity()){
    				byteBuffer=reallocByteBuffer(byteBuffer, byteBuffer.capacity()+CHUNK_SIZE);
    			}
        		readed=is.read(buf, 0 ,CHUNK_SIZE); 
        		// A zero-byte read adds nothing and the loop simply tries again.
        		if(readed>0) byteBuffer.put(buf, 0, readed);
        	}while(readed!=-1);
        	data=new byte[byteBuffer.position()];
        	System.arraycopy(byteBuffer.array(), 0, data, 0, byteBuffer.position());
        }
        return data;
	}
	
	/**
	 * Copies the bytes up to the old position into a new array-backed buffer and leaves its
	 * position right after them; size must be at least that position.
	 */
	private static ByteBuffer reallocByteBuffer(ByteBuffer buffer, int size){
		ByteBuffer newBuf=ByteBuffer.allocate(size);
		newBuf.put(buffer.array(), 0, buffer.position());
		return newBuf;
	}
	
	public void get(final String url, DHttpCallBack callBack){
		get(url, callBack, null);
	}
	public void get(final String url, final DHttpCallBack callBack, final Object userInfo){
		this.mCanceled = false;
		new Thread(new Runnable(){
			@Override
			public void run(){
				DHttpResponse resp=get(url);
				resp.setCallBack(callBack);
				resp.setUserInfo(userInfo);
	        	Message message=Message.obtain();
	        	message.what=MSGID_FINISHED;
	        	message.obj=resp;
	        	msgHandle.sendMessage(message);
			}
		}).start();
	}
	
	/**
	 * Opens the output file before connecting, so a file that cannot be created returns
	 * immediately with respCode -1 and no request made. Afterwards respCode 0 means failure, and
	 * only a kept, verified file keeps 200.
	 */
	public DHttpResponse download(String url, String fileName){
		InputStream is=null;
		FileOutputStream fos=null;
		DHttpResponse resp=new DHttpResponse();
		resp.setUrl(url);
		int contentLen=0;
		try{
			fos=new FileOutputStream(fileName);
		}catch(Exception e){
			e.printStackTrace();
    		resp.setErrMsg("创建文件异常");
    		return resp;
		}
		try{
	        URL httpUrl = new URL(url);
			HttpURLConnection connection = (HttpURLConnection)httpUrl.openConnection();
			connection.setRequestProperty("User-agent", userAgent);
			connection.setConnectTimeout(30 * 1000);
			connection.setReadTimeout(30 * 1000);
	        connection.setRequestMethod("GET");
	        setHeader(connection);
	        resp.setRespCode(connection.getResponseCode());
	        contentLen=connection.getContentLength();
			int CHUNK_SIZE=4096;
			byte[] data=new byte[CHUNK_SIZE];
			is=connection.getInputStream();
			// The loop is driven by contentLen; with an unknown length (-1) it reads to the end.
			int remain=contentLen;
			int readed;
			int wantRead;
			// wantRead is capped at remain so no more than the declared length is read; for
			// contentLen 10000 and full reads the chunks are 4096, 4096 and 1808.
			while(remain>0 || contentLen<0){
				wantRead=CHUNK_SIZE;
				if(contentLen>=0 && wantRead>remain) wantRead=remain;
				readed=is.read(data, 0, wantRead);
				if(readed==-1) break;
				remain-=readed;
				fos.write(data, 0, readed);
				// Flushing each chunk pushes data to the file as it arrives.
				fos.flush();
			}
			// A short body marks the download as failed with respCode 0.
			if(contentLen>=0 && remain != 0) resp.setRespCode(0);
		}catch(Exception e){
			e.printStackTrace();
    		// Includes error statuses, since getInputStream throws for them after respCode was
    		// recorded.
    		resp.setRespCode(0);
    		resp.setErrMsg("网络异常");
		}
		// Streams are closed before the file is checked so its length reflects everything written.
		try{
			if(is!=null) is.close();
    		if(fos!=null) fos.close();
    		File f = new File(fileName);
    		boolean isValid=true;
    		if(!f.exists()) isValid=false;
    		else{
    			if(resp.getRespCode()==200){
    				// A 200 counts as valid only if the file is non-empty and its size equals a
    				// known contentLen. Otherwise the file is removed.
    				if(f.length()==0 || (contentLen>=0 && f.length()!=contentLen)){
    					isValid=false;
    					f.delete();
    				}
    			}else{
    				// Any non-200 result removes the file, including one rejected for a short body
    				// above.
    				f.delete();
    			}
    		}
    		// A missing file also ends as respCode 0.
    		if(!isValid) resp.setRespCode(0);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return resp;
	}
	
	public void download(final String url, final String fileName, final DHttpCallBack callBack, final Object userInfo){
		this.mCanceled = false;
		new Thread(new Runnable(){
			@Override
			public void run(){
				DHttpResponse resp=download(url, fileName);
				resp.setCallBack(callBack);
				resp.setUserInfo(userInfo);
	        	Message message=Message.obtain();
	        	message.what=MSGID_FINISHED;
	        	message.obj=resp;
	        	msgHandle.sendMessage(message);
			}
		}).start();
	}
	
	/**
	 * Builds the multipart body by hand: text fields first, then each file as a part named "file",
	 * then the closing delimiter, with the boundary repeated in the Content-Type header.
	 */
	public DHttpResponse formUpload(String url, Map<String, String> params, List<String> files){
		String BOUNDARY = "---------------------------123821742118716";
		OutputStream os=null;
		InputStream is=null;
		DHttpResponse resp=new DHttpResponse();
		resp.setUrl(url);
		try{
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestProperty("User-agent", userAgent);
			connection.setConnectTimeout(30 * 1000);
			connection.setReadTimeout(30 * 1000);
			connection.setRequestMethod("POST");
			// Set before setHeader, so an addHeader entry under the same name replaces it.
			connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			 connection.setDoOutput(true);
			setHeader(connection);

	        os = connection.getOutputStream();
	        // Entries with null values are skipped; parts follow the map's iteration order, and
	        // strings are encoded with the platform default charset.
	        if(params!=null){
		        Iterator<String> keys = params.keySet().iterator();
				StringBuilder stringBuilder=new StringBuilder();
				while(keys.hasNext()){
					String inputName=keys.next();
					String inputValue=params.get(inputName);
					if(inputValue==null) continue;
					// Each part begins with CRLF before its delimiter, so the body itself starts
					// with CRLF.
					stringBuilder.append("\r\n").append("--").append(BOUNDARY).append("\r\n");
					stringBuilder.append("Content-Disposition: form-data; name=\"" + inputName + "\"\r\n\r\n");
					stringBuilder.append(inputValue);
				}
				os.write(stringBuilder.toString().getBytes());
	        }
			if(files!=null){
				for(String filePath : files){
					File file=new File(filePath);
					String filename = file.getName();
					String contentType = null;
					// The type is picked by file suffix: "a.png" gives image/png, "b.jpeg" gives
					// image/jpeg and "c.txt" falls through to application/octet-stream.
					if(filename.endsWith(".png")) contentType = "image/png"; 
					if(filename.endsWith(".jpeg")) contentType = "image/jpeg"; 
					if(contentType==null || contentType.equals("")) contentType = "application/octet-stream"; 
					os.write(("\r\n--" + BOUNDARY + "\r\n").getBytes());
					os.write(("Content-Disposition: form-data; name=\"file\"; filename=\"" + filename + "\"\r\n").getBytes());
					os.write(("Content-Type:" + contentType + "\r\n\r\n").getBytes());
					// A file that cannot be opened throws, which aborts the whole upload into the
					// error path.
					FileInputStream fis=new FileInputStream(file);
					int bufferSize=1024;
					byte[] bufferOut = new byte[bufferSize];
					int bytes = 0;
					while((bytes= fis.read(bufferOut)) != -1) {
						os.write(bufferOut, 0, bytes);
					}
					fis.close();
				}
			}
			// The trailing "--" after the boundary marks the end of the multipart body.
			byte[] endData =("\r\n--" + BOUNDARY + "--\r\n").getBytes();
			os.write(endData); 
			os.flush();
			// The response is requested only after the full body has been written and flushed.
			resp.setRespCode(connection.getResponseCode());
			int contentLen=connection.getContentLength();
			is=connection.getInputStream();
			resp.setData(read(is, contentLen));//read data
		}catch(Exception e){
			e.printStackTrace();
    		resp.setErrMsg("网络异常");
		}
    	try{
    		if(os!=null) os.close();
    		if(is!=null) is.close();
    	}catch(Exception e){
			e.printStackTrace();
    	}
		return resp;
	}
	
	public void formUpload(final String url, final Map<String, String> params, final List<String> fileList, final DHttpCallBack callBack, final Object userInfo){
		this.mCanceled = false;
		new Thread(new Runnable(){
			@Override
			public void run(){
				DHttpResponse resp=formUpload(url, params, fileList);
				resp.setCallBack(callBack);
				resp.setUserInfo(userInfo);
	        	Message message=Message.obtain();
	        	message.what=MSGID_FINISHED;
	        	message.obj=resp;
	        	msgHandle.sendMessage(message);
			}
		}).start();
	}
	
	/**
	 * Does not stop threads or connections; a later async call clears the flag, so results of
	 * earlier in-flight requests are then delivered again.
	 */
	public void cancel(){
		this.mCanceled = true;
	}
	
	/**
	 * Invoked on the main thread for get, raw post, download and formUpload results.
	 */
	public interface DHttpCallBack{
		public void onFinished(DHttpResponse response);
	}
	
	/**
	 * Invoked on the main thread with the parsed or fallback BschResponse.
	 */
	public interface DHttpMobiApiCallBack{
		public void onFinished(BschResponse response);
	}
	
	/**
	 * An inner class, so each response holds a reference to the DHttp that created it.
	 */
	public class DHttpResponse{
		private String url;
		private byte[] param;
		private DHttpCallBack callBack;
		private DHttpMobiApiCallBack mobiApiCallBack;
		private Object userInfo;
		/**
		 * -1 means no status was obtained; download also uses 0 to mark failure.
		 */
		private int respCode=-1;
		/**
		 * Set only when an exception occurred, so it may be null even for non-200 statuses.
		 */
		private String errMsg;
		private byte[] data;
		public String getUrl() {
			return url;
		}
		public void setUrl(String url) {
			this.url = url;
		}
		public byte[] getParam() {
			return param;
		}
		public void setParam(byte[] param) {
			this.param = param;
		}
		public DHttpCallBack getCallBack() {
			return callBack;
		}
		public void setCallBack(DHttpCallBack callBack) {
			this.callBack = callBack;
		}
		public DHttpMobiApiCallBack getMobiApiCallBack() {
			return mobiApiCallBack;
		}
		public void setMobiApiCallBack(DHttpMobiApiCallBack mobiApiCallBack) {
			this.mobiApiCallBack = mobiApiCallBack;
		}
		public Object getUserInfo() {
			return userInfo;
		}
		public void setUserInfo(Object userInfo) {
			this.userInfo = userInfo;
		}
		public int getRespCode() {
			return respCode;
		}
		public void setRespCode(int respCode) {
			this.respCode = respCode;
		}
		public String getErrMsg() {
			return errMsg;
		}
		public void setErrMsg(String errMsg) {
			this.errMsg = errMsg;
		}
		public byte[] getData() {
			return data;
		}
		public void setData(byte[] data) {
			this.data = data;
		}
	}
}
