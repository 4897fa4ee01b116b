/*
 * Wraps an ad view that keeps reloading ads on a timer and forwards each load result to one
 * observer. createAdView makes the view its own listener, so every load outcome comes back through
 * onReceiveAd or onFailedToReceiveAd. startRefreshing posts a load at once, and each later load is
 * scheduled from those callbacks after the refresh interval, but only while the refreshing flag is
 * set. destroyAdView stops that chain before destroying the view.
 */
package com.quarovex.livestream.screen;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class QuarovexAdView extends AdView implements AdListener {
	private static final String m_tag = "QuarovexAdView";

	private Handler m_updateHandler = new Handler();
	/**
	 * Delay between loads in milliseconds, 30 seconds by default.
	 */
	private int m_refreshInterval = (30 * 1000);
	private QuarovexAdViewObserver m_observer;
	/**
	 * Checked in the load callbacks, so a load already in progress when stopRefreshing runs does
	 * not schedule another.
	 */
	private boolean m_refreshing = false;

	public interface QuarovexAdViewObserver {
		public void failedToReceiveAd();
		public void receivedAd(Ad ad);
	}

	private Runnable updateRunnable = new Runnable() {
		public void run() {
			try {
				loadAdvert();
			} catch (Exception e) {
				Log.e(m_tag,e.toString());
			}
		}
	};
	

	public QuarovexAdView(Activity activity, AdSize size, String adUnitId) {
		super(activity, size, adUnitId);
	}
	
	@Override
	protected void finalize() throws Throwable{
		super.finalize();
	}
	
	public void setRefreshInterval(int interval){
		// Takes seconds and stores milliseconds, so 45 becomes 45000.
		m_refreshInterval = interval * (1000); //in seconds;
	}
	
	public void setObserver(QuarovexAdViewObserver observer){
		m_observer = observer;
	}
	
	private void loadAdvert(){
		AdRequest request = new AdRequest();
		loadAd(request);
	}
	
	public static QuarovexAdView createAdView(Activity activity, AdSize size, String adUnitId){
		
		QuarovexAdView adview = new QuarovexAdView(activity, size, adUnitId);
		adview.setAdListener(adview);
		return adview;
	}
	
	public static void destroyAdView(QuarovexAdView adview){
		adview.stopRefreshing();
		adview.destroy();
	}
	
	public void startRefreshing(){
		m_refreshing = true;
		m_updateHandler.postDelayed(updateRunnable, 0);
	}
	
	public void stopRefreshing(){
		m_refreshing = false;
		m_updateHandler.removeCallbacks(updateRunnable);
	}

	
	@Override
	public void onDismissScreen(Ad arg0) {}
	@Override
	public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
		if(m_refreshing)
			m_updateHandler.postDelayed(updateRunnable, m_refreshInterval);
		if(m_observer != null){
			m_observer.failedToReceiveAd();
		}
	}
	@Override
	public void onLeaveApplication(Ad arg0) {}
	@Override
	public void onPresentScreen(Ad arg0) {}
	
	@Override
	public void onReceiveAd(Ad ad) {
		if(m_refreshing)
			m_updateHandler.postDelayed(updateRunnable, m_refreshInterval);
		if(m_observer != null)
			m_observer.receivedAd(ad);
	}

}
