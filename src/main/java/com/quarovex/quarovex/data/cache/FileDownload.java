/*
 * Describes one file on disk: its path, size and the HTTP headers it came with. It can also decode
 * the file into a Bitmap on demand. FileCache and NetworkDownloadTask create instances from a path
 * and length, then call setHeaders. A static counter, raised in the constructor and lowered in
 * finalize, is logged to show how many instances are not yet finalized.
 */
package com.quarovex.quarovex.data.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;

import com.quarovex.quarovex.util.Logger;

import org.apache.commons.io.FileUtils;
import org.apache.http.Header;

public class FileDownload {
    private static long liveCount = 0;
	
	private String path = null;
	private long size = 0;
	private Bitmap bitmap = null;
	
	private Header[] headers;
	private Hashtable<String, Header> headerMap;
	
	public FileDownload(String path, long size) {
		liveCount++;
		this.path = path;
		this.size = size;
		Logger.d("FileDownload", "FileDownload allocated. Live count = " + String.valueOf(liveCount));
	}
	
	/**
	 * OutOfMemoryError and any other Throwable thrown during decoding are logged, and null is
	 * returned. BitmapFactory also returns null for data it cannot decode.
	 */
	static Bitmap decodeBitmap(byte[] data) {
		try {
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (OutOfMemoryError ex) {
			Logger.e("FileDownload", ex.toString());
		} catch (Throwable ex) {
			Logger.e("FileDownload", ex.toString());
		}
		
		return null;
	}
	
	public void setHeaders(Header[] headers) {
		this.headers = headers;
		// The map is rebuilt on every call, and null headers give an empty map. With duplicate
		// names, the later header wins in the map while the array keeps both.
		headerMap = new Hashtable<String, Header>();
		
		if (headers != null) {
			for (int i = 0; i < headers.length; i++)
				headerMap.put(headers[i].getName(), headers[i]);
		}
	}
	
	public Header[] getHeaders() {
		return headers;
	}
	
	public String getPath() {
		return path;
	}
	
	public long getSize() {
		return size;
	}
	
	public Bitmap getBitmap() {
		// The Bitmap is loaded once and kept. If the file is missing, unreadable or cannot be
		// decoded, the field stays null and the next call tries again.
		if (bitmap == null) {
		   	 File file = new File(path);
		   	 if (file.exists()) {
		   		try {
		   			byte[] data = FileUtils.readFileToByteArray(file);
		   			if (data != null)
		   				bitmap = decodeBitmap(data);
		   		} catch (IOException ex) {
		   			Logger.e("FileDownload", ex.toString());
		   		}
		   	 }
		}
		
		return bitmap;
	}
	
	@Override
	protected void finalize() throws Throwable {
		try {
			liveCount--;
			Logger.d("FileDownload", "FileDownload finalized. Live count = " + String.valueOf(liveCount));
		} finally {
			super.finalize();
		}
	}

}
