package com.valnonor.sdk.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class NetUtil {

	public static NetUtil instance;
	private static Handler handler;

	public static NetUtil getInstance(){
		if (instance == null){
			synchronized (NetUtil.class){
				instance = new NetUtil();
				handler = new Handler(Looper.getMainLooper());
			}
		}
		return instance;
	}

	public void request(final String url, final Map<String,Object> param, final ValnonorCallback callback){
		// A url beginning with "http" (which covers "https") is used as given; anything else is
		// appended to BASE_URL2, so "user/info" becomes BASE_URL2 + "user/info".
		String fullUrl = url.startsWith("http") ? url : UConstants.BASE_URL2+url;
		post(fullUrl, param, false, callback);
	}

	public void requestEncrypt(final String url, final Map<String,Object> param, final ValnonorCallback callback){
		String fullUrl = url.startsWith("http") ? url : UConstants.BASE_URL2+url;
		param.put("accountId", UConstants.SUB_USERNAME);
		post(fullUrl, param, true, callback);
	}

	/**
	 * 		post请求。所有的请求
	 */

	private void post(final String urlString,final Map<String,Object> map, final boolean isEncrypt, final ValnonorCallback callback) {
		// Everything below runs on a pool thread, so the caller's thread never blocks on the
		// network.
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				// Writes into the caller's own map, replacing any accountId already there, so
				// every request body carries it.
				map.put("accountId", UConstants.SUB_USERNAME);
				try {
					long t1 = 0, t2 = 0;
					URL url = new URL(urlString);
					HttpURLConnection http;
					if (urlString.startsWith("https")) {
						http = (HttpsURLConnection) url.openConnection();
					} else {
						http = (HttpURLConnection) url.openConnection();
					}
					// Only the read timeout is set here; connecting uses the connection's default
					// timeout.
					http.setReadTimeout(5000);
					http.setRequestMethod("POST");
					http.setDoOutput(true);
					http.setRequestProperty("content-type", "application/x-www-form-urlencoded");
					http.setRequestProperty("Authorization", "bearer " + UConstants.TOKEN);
					http.setRequestProperty("Form-type", "app");
					http.connect(); //开始连接
					String param = getParam(map, isEncrypt);
					OutputStream out = http.getOutputStream();
					// Encrypted bodies are getParam's encoded JSON, gzip-compressed; plain bodies
					// are the "k=v&" form string. getBytes uses the platform charset, which is
					// UTF-8 on Android.
					if (isEncrypt) out.write(compress(param.getBytes()));
					else out.write(param.getBytes());
					out.flush();
					//请求
					t1 = System.currentTimeMillis();
					// t1 is taken once the body is written, so the logged time covers only the
					// wait from then until the response code arrives.
					out.close();
					int respCode = http.getResponseCode();
					String result = null;
					// Any status other than 200 leaves result null, which the empty check below
					// reports through fail.
					if (respCode == 200) {
						t2 = System.currentTimeMillis();
						String resultTemp = "";
						if (!isEncrypt){
							BufferedReader buff = new BufferedReader(new InputStreamReader(http.getInputStream()));
							String str;
							while ((str = buff.readLine()) != null) {
								// Every line gets a "\n" back, so a one-line reply ends with a
								// trailing newline.
								resultTemp += (str + "\n");
							}
							buff.close();
						}else {
							// unzip both decompresses and decrypts, and returns null on an
							// IOException.
							resultTemp = unzip(http.getInputStream());
						}
						result = decode(resultTemp);
					}else {
						t2 = System.currentTimeMillis();
						result = null;
					}
					http.disconnect();
					long time = t2 - t1;
					if (isEncrypt) {
						Logger.msg("Valnonor connect result encrypt\n" + urlString + "\nparams = " + map.toString() + "\ncode = " + respCode + "\nresult = " + result + "\n耗时 = " + time + "ms");
					}else {
						Logger.msg("Valnonor connect result" + "\n" + urlString + "?" + param  + "\ncode = " + respCode + "\nresult = " + result +  "\n耗时 = " + time +"ms");
					}
					// A null or "" result fails here; text made only of newlines is not empty and
					// goes on to parsing.
					if (TextUtils.isEmpty(result)) {
						fail(new Exception("返回为空1"), callback);
						return;
					}
					// String callbacks get the raw text; all others get Gson's conversion to
					// mType, and a parse error goes to fail instead.
					if (callback.mType == String.class){
						success(result, callback);
					}else {
						Gson gson = new Gson();
						try {
								success(gson.fromJson(result, callback.mType), callback);

						} catch (Exception e) {
							fail(e, callback);
						}
					}
				} catch (MalformedURLException e) {
					// MalformedURLException is an IOException, so both catches report the same way
					// on the main thread.
					fail(e, callback);
				} catch (IOException e) {
					fail(e, callback);
				}
			}
		});
	}

	/**
	 * 请求的参数加密
	 */
	public static String getParam(Map<String, Object> map, boolean isEncrypt) throws UnsupportedEncodingException {
		// A null map yields "", so the request is sent with an empty body.
		String param="";
		if (map!=null){
			if (isEncrypt){
				JSONObject jsonObject = new JSONObject(map);
				Logger.msg("加密前："+jsonObject);
				param = Encrypt.encode(jsonObject.toString());
			}else {
				for (Map.Entry entry:map.entrySet()){
					// Keys and values are URL-encoded and each pair ends in "&", so {a=1, b=x y}
					// gives "a=1&b=x+y&" in the map's iteration order.
					param += URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8")+"="+URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8")+"&";
				}
			}
		}
		return param;
	}

	private void success(final Object result, final ValnonorCallback callback) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Gson can return null, for example for a "null" reply, and that case is reported
				// as a failure rather than a success.
				if (result == null) {
					callback.onFail(new Exception("返回为空2"));
				} else {
					callback.onSuccess(result);
				}
			}
		});
	}

	private void fail(final Exception e, final ValnonorCallback callback) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callback.onFail(e);
			}
		});
	}

	private String decode(String unicodeStr) {
		if (unicodeStr == null) {
			return null;
		}
		StringBuffer retBuf = new StringBuffer();
		int maxLoop = unicodeStr.length();
		for (int i = 0; i < maxLoop; i++) {
			if (unicodeStr.charAt(i) == '\\') {
				// The check on i keeps substring(i + 2, i + 6) inside the string; a backslash too
				// near the end, or not followed by u or U, is copied as is.
				if ((i < maxLoop - 5)
						&& ((unicodeStr.charAt(i + 1) == 'u') || (unicodeStr.charAt(i + 1) == 'U')))
					try {
						retBuf.append((char) Integer.parseInt(unicodeStr.substring(i + 2, i + 6), 16));
						// Together with the loop's i++, this skips all six characters of the
						// escape.
						i += 5;
					} catch (NumberFormatException e) {
						retBuf.append(unicodeStr.charAt(i));
					} else
					retBuf.append(unicodeStr.charAt(i));
			} else {
				retBuf.append(unicodeStr.charAt(i));
			}
		}
		return retBuf.toString();
	}

	/**
	 * Returns the gzip form of the bytes, or null if compressing throws.
	 */
	public static byte[] compress(byte[] byteData){
		try{
			ByteArrayInputStream bais=new ByteArrayInputStream(byteData);
			ByteArrayOutputStream baos=new ByteArrayOutputStream();
			compress(bais, baos);       //这里自定好了输出到baos
			byte[] output=baos.toByteArray();
			baos.flush();
			baos.close();
			bais.close();
			return output;
		}catch(Exception e){
			Logger.msg("数据压缩异常!");
			e.printStackTrace();
		}
		return null;
	}

	public static void compress(InputStream is, OutputStream os) throws Exception{
		GZIPOutputStream gos = new GZIPOutputStream(os);
		int count;
		byte data[] = new byte[1024];
		while ((count = is.read(data, 0, 1024)) != -1) {
			gos.write(data, 0, count);
		}
		// finish writes the gzip trailer; closing gos also closes os.
		gos.finish();
		gos.close();
	}

	 /**
	  * Returns null for a null stream, and on IOException, so that the caller reports a failure.
	  */
	 public static String unzip(InputStream is){

		 try{
			 if(is == null){
				 Logger.msg("没有输入流========");
				 return null;
			 }
			 GZIPInputStream zis = new GZIPInputStream(new BufferedInputStream(is));
			 Logger.msg("文件解压成功");
			 ByteArrayOutputStream baos = new ByteArrayOutputStream();
			 int len = 0;
			 byte[] buffer = new byte[1024];
			 // read returns -1 at the end of the stream, which ends the loop.
			 while((len = zis.read(buffer)) > 0){
				 baos.write(buffer, 0, len);
			 }
			 zis.close();
			 baos.close();
			 // The decompressed bytes are read with the platform charset before Encrypt.decode
			 // decrypts them.
			 return Encrypt.decode(new String(baos.toByteArray()));
		 }catch (IOException e){
			 Logger.msg("解压文件异常:"+e.getMessage());
			 e.printStackTrace();
			 return null;
		 }

	 }

	/**
	 * Does the same work as unzip, but returns "" on an IOException and logs nothing.
	 */
	public static String getEncryptResult(InputStream is){
		try {
			if (is == null) {
				return null;
			}
			GZIPInputStream gis = new GZIPInputStream(new BufferedInputStream(is));
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int len = 0;
			byte[] buffer = new byte[1024];
			while ((len = gis.read(buffer)) > 0) {
				baos.write(buffer, 0, len);
			}
			gis.close();
			baos.close();
			return Encrypt.decode(baos.toString());
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

}
