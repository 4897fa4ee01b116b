/*
 * Per-route connection limit for FileDownloadTask's HTTP client; it allows 10 connections for
 * every route.
 */
package com.quarovex.quarovex.data.cache;

import org.apache.http.conn.params.ConnPerRoute;
import org.apache.http.conn.routing.HttpRoute;

class RouteConnectionLimit implements ConnPerRoute
{
	final FileDownloadTask task;
	
	RouteConnectionLimit(FileDownloadTask fileDownloadTask)
	{
		task = fileDownloadTask;
	}
	public int getMaxForRoute(HttpRoute route) 
	{
		return 10;
	}
}
