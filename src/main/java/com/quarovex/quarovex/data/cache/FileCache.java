/*
 * Keeps downloaded files in a cache directory. Each file is named by the MD5 of its request key
 * and has a sibling ".info" file holding its response headers. Downloads write the body straight
 * to getCachePath, so store only records the headers and, for cacheable requests, keeps the
 * FileDownload in memory. isCached and get both check memory first, then require the body file to
 * exist and its .info file to parse. cacheDir starts null, so setCacheDir should run before any
 * path is built.
 */
package com.quarovex.quarovex.data.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import com.quarovex.quarovex.util.FileHelper;
import com.quarovex.quarovex.util.Logger;

public class FileCache {
	private String cacheDir;
	
	private FileMemoryCache memoryCache = new FileMemoryCache(5242880);

	/**
	 * Reads the layout that saveHeaders writes: an int count, then each header's name and value as
	 * serialized Strings. Any exception, such as a missing .info file or truncated data, is logged
	 * and returns false.
	 */
	private boolean loadHeaders(FileDownload asset) {
	      FileInputStream in = null;
	      try {
	    	  in = new FileInputStream(asset.getPath() + ".info");
	    	  ObjectInputStream inp = new ObjectInputStream(in);
	          int nheaders = inp.readInt();
	          ArrayList<Header> headers = new ArrayList<Header>();
	          for (int i = 0; i < nheaders; i++)
	        	  headers.add(new BasicHeader((String) inp.readObject(), (String) inp.readObject()));
	          inp.close();
	          
	          if (headers != null) {
	        	  BasicHeader[] headerList = new BasicHeader[nheaders];
	        	  headers.toArray(headerList);
	        	  asset.setHeaders(headerList);
	        	  return true;
	          }
	      } catch (Exception ex) {
	    	  Logger.e("FileDownloadCache", ex.toString());
	    	  if (in != null) try { in.close(); } catch (Exception closeEx) { }
	      }
	      return false;
	}
	
	private String md5Key(String url) {
		MessageDigest md;
		
		if (url.endsWith("/"))
			url = url.substring(0, url.length() - 1);
		
		try {
			md = MessageDigest.getInstance("MD5");
			md.update(url.getBytes());
			byte[] digest = md.digest();
			// Each of the 16 digest bytes becomes two uppercase hex digits, giving a 32-character
			// name. Byte arguments format as unsigned, so a byte of -1 prints as "FF". If MD5 is
			// unavailable, the error is logged and null is returned.
			return String.format(
					"%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X"
					, digest[0], digest[1], digest[2], digest[3], 
					digest[4], digest[5], digest[6], digest[7], 
					digest[8], digest[9], digest[10], digest[11], 
					digest[12], digest[13], digest[14], digest[15]);
		} catch (NoSuchAlgorithmException ex) {
			Logger.e("FileDownloadCache", ex.toString());
		}
		return null;
	}
	
	private boolean saveHeaders(FileDownload asset) {
	      FileOutputStream fileOut = null;
	      try {
	          // The file format is an int count followed by name and value objects per header, the
	          // order that loadHeaders expects.
	          fileOut = new FileOutputStream(asset.getPath() + ".info");
	          ObjectOutputStream out = new ObjectOutputStream(fileOut);

	          Header[] headers = asset.getHeaders();
	          out.writeInt(headers.length);
	          for (int i = 0; i < headers.length; i++) {
	        	  out.writeObject(headers[i].getName());
	        	  out.writeObject(headers[i].getValue());
	          }         
	          out.flush();
	          out.close();
	          return true;
	      } catch (Exception ex) {
	    	  Logger.e("FileDownloadCache", ex.toString());
	    	  if (fileOut != null) try { fileOut.close(); } catch (Exception closeEx) { }
	    	  // On any failure, including a null header array, the partly written .info file is
	    	  // deleted. A later loadHeaders then fails instead of reading a truncated list.
	    	  new File(asset.getPath() + ".info").delete();
	      }
	      return false;
	}

	public String getCachePath(DownloadRequest request) {
		String file = md5Key(request.getKey());
	    return cacheDir + "/" + file;
	}
	
	/**
	 * A null asset returns at once.
	 */
	public void store(DownloadRequest request, FileDownload asset) {
		if (asset == null)
			return;

	    // Store in memory cache
		if (request.isCacheable())
			memoryCache.put(request, asset);
	    
	    // Only the .info file is written here, because the body already sits at the cache path
	    // where NetworkDownloadTask downloaded it. The boolean result is not used.
	    saveHeaders(asset);
	}
	
	public void setCacheDir(String cacheDir) {
		this.cacheDir = cacheDir;
		
		// Ensure directory exists
		boolean createdCacheDir = FileHelper.ensureDirectory(this.cacheDir);
		if (!createdCacheDir)	// non-fatal error
			Logger.e("FileDownloadCache", "Could not create cache folder " + this.cacheDir);
	}

	/**
	 * A hit needs either a non-null memory entry, or a body file on disk whose .info file parses.
	 * The FileDownload built here only serves as a probe and is discarded.
	 */
	public boolean isCached(DownloadRequest request) {
		// Check memory cache for previously-loaded object
		if (memoryCache.contains(request)) {
			FileDownload cacheEntry = memoryCache.get(request);
			if (cacheEntry != null)
				return true;
		}
		
		String cachePath = getCachePath(request);
	  	 if (cachePath != null) {
	  		 File cacheFile = new File(cachePath);
	  		 if (!cacheFile.exists())
	  			 return false;

	  		 FileDownload file = new FileDownload(cachePath, cacheFile.length());
	  		 return loadHeaders(file);
	  	 	}

	  	return false;
	}
	
	/**
	 * Unlike isCached, this keeps the disk entry it builds and, for cacheable requests, adds it to
	 * memory so later lookups skip the disk. A body file without readable headers counts as a
	 * miss.
	 */
	public FileDownload get(DownloadRequest request) {
		// Check memory cache for previously-loaded object
		FileDownload cacheEntry = memoryCache.get(request);
		if (cacheEntry != null) {
			return cacheEntry;
		}

		// Otherwise, attempt to read it from disk
  	 	String cachePath = getCachePath(request);
  	 	if (cachePath != null) {
  	 		File cacheFile = new File(cachePath);
  	 		if (cacheFile.exists()) {
  	 			FileDownload file = new FileDownload(cachePath, cacheFile.length());
  		   		if (!loadHeaders(file))
  		   			return null;
  	 			
  	 			// Remember in memory cache
  	 			if (request.isCacheable())
  	 				memoryCache.put(request, file);
  	 			
		   		return file;
  	 		}
  	 	}
  	 	
  	 	return null;
	}
}
