/*
 * Decides once per install whether analytics tracking is on, loads thresholds and show counters
 * for a TrackingIO agent, and forwards analytics calls to registered agents. init(Context) settles
 * the persisted tracking flag and reads each threshold from app properties, then from local
 * storage. If both video thresholds are still unset, it posts the project id to a config URL, and
 * the reply later overwrites and persists them. It then decides whether the TrackingIO agent is
 * enabled, either at once or later by a caller through enableTrackingIO, before handing off to the
 * base manager. addAgent and initAgent filter agents by those flags, and every event method
 * forwards only to agents whose init status is 2.
 */
package com.ly.core.analytics;

import android.app.Activity;
import android.content.Context;

import com.ly.child.BaseAgent;
import com.ly.child.BaseAnalyticsAgent;
import com.ly.core.base.BaseManager;
import com.ly.core.utils.LocalStorageUtil;
import com.ly.core.utils.SysConfig;
import com.ly.utils.AppInfoUtil;
import com.ly.utils.HttpClient;
import com.ly.utils.HttpResponse;

import java.util.HashMap;
import java.util.Iterator;

import javax.microedition.khronos.opengles.GL10;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsManager extends BaseManager {
	
	private static AnalyticsManager mInstance = null;
	
	/**
	 * Creates the single instance on the first call and runs the inherited no-arg init on it;
	 * later calls return the same object without running init again.
	 */
	public static AnalyticsManager getInstance() {
		if (mInstance == null) {
			mInstance = new AnalyticsManager();
			mInstance.init();
		}
		return mInstance;
	}
	
	@Override
	public void init(Context context) {
		// The tracking decision is made once and persisted, so a stored value always wins over a
		// new roll.
		if (LocalStorageUtil.contains("isTracking")) {
			mIsTracking = LocalStorageUtil.getBoolean("isTracking", false);
		} else {
			// Math.random() is below 1, so randNum lies in [0, 100). With the default 100 tracking
			// is always on, with 0 it is always off, and with 30 a fresh install tracks roughly
			// three times in ten. The result is stored even when false, so an install that rolls
			// off stays off.
			int trackingPercent = SysConfig.getPropertyInt("TrackingPercent", 100);
			double randNum = Math.random() * 100;
			if (randNum < trackingPercent) {
				mIsTracking = true;
			}
			LocalStorageUtil.setBoolean("isTracking", mIsTracking);
		}
		// App properties win. There -1 means unset, which falls back to the value a previous
		// config reply stored; that value is also -1 if no reply has arrived yet.
		mTrackingIO_videoEcpmReport = AppInfoUtil.getPropertyInt("TrackingIO_videoEcpmReport", -1);
		if (mTrackingIO_videoEcpmReport == -1) { 
			mTrackingIO_videoEcpmReport = LocalStorageUtil.getInt("TrackingIO_videoEcpmReport", -1);
		}
		mTrackingIO_videoInvalidNum = AppInfoUtil.getPropertyInt("TrackingIO_videoInvalidNum", -1);
		if (mTrackingIO_videoInvalidNum == -1) {
			mTrackingIO_videoInvalidNum = LocalStorageUtil.getInt("TrackingIO_videoInvalidNum", -1);
		}
		// For the interstitial threshold the unset marker is 0, not -1, so a configured 0 cannot
		// be told apart from no value and always falls through to storage.
		mTrackingIO_interstitialInvalidNum = AppInfoUtil.getPropertyInt("TrackingIO_interstitialInvalidNum", 0);
		if (mTrackingIO_interstitialInvalidNum == 0) {
			mTrackingIO_interstitialInvalidNum = LocalStorageUtil.getInt("TrackingIO_interstitialInvalidNum", 0);
		}
		// The remote config is only requested while both video thresholds are still unset; once a
		// reply has stored either of them, later launches skip the request.
		if (mTrackingIO_videoEcpmReport == -1
				&& mTrackingIO_videoInvalidNum == -1) {
			//获取配置
			String requestBody = null;
			try {
				JSONObject obj = new JSONObject();
				obj.put("projectId", SysConfig.getProjectId());
				requestBody = obj.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			HttpClient httpClient = new HttpClient();
			// The request is asynchronous: init carries on and returns with the sentinel values,
			// and the getters only see the server's numbers after this callback has run.
			httpClient.postJsonAsync(AppInfoUtil.getProperty("Analytics_ConfigUrl", "https://config.example/appProjectInfo/getConfig"), requestBody, new HttpClient.HttpCallback() {

				@Override
				public void onRequestFinish(HttpResponse response) {
					if (response.getCode() == 200) {
						try {
							String result = response.getBody();
							try {
								JSONObject obj = new JSONObject(result);
								// Both the HTTP status and the code field inside the JSON body
								// must be 200; anything else leaves the current values untouched.
								int code = obj.optInt("code", -1);
								if (code == 200) {
									JSONObject data = obj.optJSONObject("data");
									if (data != null) {
										int ecpmReport = data.optInt("ecpmNum", -1);
										int videoInvalidNum = data.optInt("ipuNum", -1);
										int interstitialInvalidNum = data.optInt("chaIpuNum", 0);
										// Because chaIpuNum defaults to 0 when absent, this test
										// passes for any data object unless the reply sends a
										// negative chaIpuNum. Example: data {ecpmNum: 5} gives
										// ecpm 5, video -1 and interstitial 0, and all three are
										// stored.
										if (ecpmReport >= 0
												|| videoInvalidNum >= 0
												|| interstitialInvalidNum >= 0) {
											mTrackingIO_videoEcpmReport = ecpmReport;
											mTrackingIO_videoInvalidNum = videoInvalidNum;
											// An app-configured interstitial threshold still wins; the
											// reply is stored as the fallback for when it is unset.
											if (AppInfoUtil.getPropertyInt("TrackingIO_interstitialInvalidNum", 0) == 0) {
												mTrackingIO_interstitialInvalidNum = interstitialInvalidNum;
											}
											// Persisting here is what lets later launches take the
											// storage fallbacks above and skip the request.
											LocalStorageUtil.setInt("TrackingIO_videoEcpmReport", mTrackingIO_videoEcpmReport);
											LocalStorageUtil.setInt("TrackingIO_videoInvalidNum", mTrackingIO_videoInvalidNum);
											LocalStorageUtil.setInt("TrackingIO_interstitialInvalidNum", interstitialInvalidNum);
										}
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
				}
			});
		}
		// The reported flag and the show counters are always loaded from storage, so the counts
		// carry over from one launch to the next.
		mTrackingIO_isEcpmReport = LocalStorageUtil.getBoolean("TrackingIO_isEcpmReport", false);
		mTrackingIO_videoShowNum = LocalStorageUtil.getInt("TrackingIO_videoShowNum", 0);
		mTrackingIO_interstitialShowNum = LocalStorageUtil.getInt("TrackingIO_interstitialShowNum", 0);
		// The field default of true is overwritten here. The stored default is false, so a fresh
		// install goes through the check below.
		mIsEnableTrackingIO = LocalStorageUtil.getBoolean("isEnableTrackingIO", false);
		if (!mIsEnableTrackingIO) {
			mTrackingIO_videoEcpmReport2 = AppInfoUtil.getPropertyInt("TrackingIO_videoEcpmReport2", -1);
			mTrackingIO_videoInvalidNum2 = AppInfoUtil.getPropertyInt("TrackingIO_videoInvalidNum2", -1);
			// The second threshold pair comes only from app properties. If neither is set,
			// TrackingIO is enabled and persisted right away; otherwise it stays off until a
			// caller runs enableTrackingIO.
			if (mTrackingIO_videoEcpmReport2 >= 0
					|| mTrackingIO_videoInvalidNum2 >= 0) {
				// With no second eCPM threshold the report counts as already done, so
				// isTrackingIOEcpmReport2 returns true. The second show counter is loaded only
				// when its threshold exists; otherwise it stays 0.
				if (mTrackingIO_videoEcpmReport2 >= 0) mTrackingIO_isEcpmReport2 = LocalStorageUtil.getBoolean("TrackingIO_isEcpmReport2", false);
				else mTrackingIO_isEcpmReport2 = true;
				if (mTrackingIO_videoInvalidNum2 >= 0) mTrackingIO_videoShowNum2 = LocalStorageUtil.getInt("TrackingIO_videoShowNum2", 0);
			} else {
				enableTrackingIO();
			}
		}
		// Runs only after every flag above is set, since addAgent and initAgent read mIsTracking
		// and mIsEnableTrackingIO.
		super.init(context);
	}
	
	public boolean isEnableTrackingIO() {
		return mIsEnableTrackingIO;
	}
	
	/**
	 * Persisting the flag makes later init calls skip the second-threshold check entirely; no
	 * method here turns it back off.
	 */
	public void enableTrackingIO() {
		mIsEnableTrackingIO = true;
		LocalStorageUtil.setBoolean("isEnableTrackingIO", mIsEnableTrackingIO);
	}
	
	public int getTrackingIOVideoEcpmReport2() {
		return mTrackingIO_videoEcpmReport2;
	}
	
	public int getTrackingIOVideoInvalidNum2() {
		return mTrackingIO_videoInvalidNum2;
	}
	
	public boolean isTrackingIOEcpmReport2() {
		return mTrackingIO_isEcpmReport2;
	}
	
	/**
	 * Persisted so a report marked done stays done after a restart.
	 */
	public void enableTrackingIOEcpmReport2() {
		mTrackingIO_isEcpmReport2 = true;
		LocalStorageUtil.setBoolean("TrackingIO_isEcpmReport2", mTrackingIO_isEcpmReport2);
	}
	
	/**
	 * Increments, persists and returns the new count, so 0 becomes 1 on the first call; nothing in
	 * this class resets it.
	 */
	public int addTrackingIOVideoShowNum2() {
		mTrackingIO_videoShowNum2++;
		LocalStorageUtil.setInt("TrackingIO_videoShowNum2", mTrackingIO_videoShowNum2);
		return mTrackingIO_videoShowNum2;
	}
	
	public int getTrackingIOVideoEcpmReport() {
		return mTrackingIO_videoEcpmReport;
	}
	
	public int getTrackingIOVideoInvalidNum() {
		return mTrackingIO_videoInvalidNum;
	}
	
	public int getTrackingIOInterstitialInvalidNum() {
		return mTrackingIO_interstitialInvalidNum;
	}
	
	public boolean isTrackingIOEcpmReport() {
		return mTrackingIO_isEcpmReport;
	}
	
	public void enableTrackingIOEcpmReport() {
		// Once stored as true it is reloaded as true by every later init.
		mTrackingIO_isEcpmReport = true;
		LocalStorageUtil.setBoolean("TrackingIO_isEcpmReport", mTrackingIO_isEcpmReport);
	}
	
	public int getTrackingIOVideoShowNum() {
		return mTrackingIO_videoShowNum;
	}
	
	/**
	 * Same pattern as the second counter: increment, store and return the new value; the count
	 * only grows.
	 */
	public int addTrackingIOVideoShowNum() {
		mTrackingIO_videoShowNum++;
		LocalStorageUtil.setInt("TrackingIO_videoShowNum", mTrackingIO_videoShowNum);
		return mTrackingIO_videoShowNum;
	}
	
	public int getTrackingIOInterstitialShowNum() {
		return mTrackingIO_interstitialShowNum;
	}
	
	/**
	 * The interstitial count is kept separately from the video count and is persisted the same
	 * way, so it also survives restarts.
	 */
	public int addTrackingIOInterstitialShowNum() {
		mTrackingIO_interstitialShowNum++;
		LocalStorageUtil.setInt("TrackingIO_interstitialShowNum", mTrackingIO_interstitialShowNum);
		return mTrackingIO_interstitialShowNum;
	}
	
	@Override
	public void initAgent(BaseAgent agent, Activity activity) {
		// The TrackingIO agent, matched by name ignoring case, is not initialized until
		// enableTrackingIO has run.
		if ("TrackingIOAnalytics".equalsIgnoreCase(agent.getAgentName())) {
			if (!isEnableTrackingIO()) return;
		}
		// An agent already in status 2, the status every dispatch method requires, is not
		// initialized a second time.
		if (agent.getInitStatus() == 2) {
			return;
		}
		super.initAgent(agent, activity);
	}
	
	/**
	 * 是否需要追踪
	 * @return 追踪true/不追踪false
	 */
	public boolean isTracking() {
		return mIsTracking;
	}
	
	@Override
	protected String getPluginsPackagePath() {
		return "analytics";
	}
	
	@Override
	protected Class getPluginBaseClass() {
		return BaseAnalyticsAgent.class;
	}
	
	@Override
	public void addAgent(BaseAgent agent) {
		// With tracking off, every agent except the one named in the check below is dropped and
		// never enters mAgentList.
		if (mIsTracking) {
			super.addAgent(agent);
		} else {
			if (agent.getAgentName().equalsIgnoreCase("UMengAnalytics")) {
				super.addAgent(agent);
			}
		}
	}
	
	/**
	 * Each dispatch method from here on walks mAgentList, casts every entry to BaseAnalyticsAgent
	 * and forwards only to agents in status 2. The cast throws ClassCastException for any other
	 * BaseAgent in the list, and agents not yet in status 2 miss the call rather than receiving it
	 * later.
	 */
	public void setDebugMode(boolean isDebugMode) {
		Iterator<BaseAgent> iter = mAgentList.iterator();
		while (iter.hasNext()) {
			BaseAnalyticsAgent agent = (BaseAnalyticsAgent)iter.next();
			if (agent.getInitStatus() == 2) {
				agent.setDebugMode(isDebugMode);
			}
		}
    }
	
	public void setOpenGLContext(GL10 gl){
		Iterator<BaseAgent> iter = mAgentList.iterator();
		while (iter.hasNext()) {
			BaseAnalyticsAgent agent = (BaseAnalyticsAgent)iter.next();
			if (agent.getInitStatus() == 2) {
				agent.setOpenGLContext(gl);
			}
		}
	}
	
	public void profileSignIn(Context context, String userId) {
		Iterator<BaseAgent> iter = mAgentList.iterator();
		while (iter.hasNext()) {
			BaseAnalyticsAgent agent = (BaseAnalyticsAgent)iter.next();
			if (agent.getInitStatus() == 2) {
				agent.profileSignIn(context, userId);
			}
		}
	}
	
	public void profileSignIn(Context context, String provider, String userId) {
		Iterator<BaseAgent> iter = mAgentList.iterator();
		while (iter.hasNext()) {
			BaseAnalyticsAgent agent = (BaseAnalyticsAgent)iter.next();
			if (agent.getInitStatus() == 2) {
				agent.profileSignIn(context, provider, userId);
			}
		}
	}
	
	public void profileSignOff(Context context) {
		Iterator<BaseAgent> iter = mAgentList.iterator();
		while (iter.hasNext()) {
			BaseAnalyticsAgent agent = (BaseAnalyticsAgent)iter.next();
			if (agent.getInitStatus() == 2) {
				agent.profileSignOff(context);
			}
		}
	}
	
	public void setPlayerLevel(Context context, int level) {
		Iterator<BaseAgent> iter = mAgentList.iterator();
		while (iter.hasNext()) {
			BaseAnalyticsAgent agent = (BaseAnalyticsAgent)iter.next();
			if (agent.getInitStatus() == 2) {
				agent.setPlayerLevel(context, level);
			}
		}
	}
	
	/**
	 * Arguments are forwarded in the order they arrive; in this overload cash is an int and source
	 * a double, unlike the overload below where source is a String.
	 */
	public void pay(final Context context, final int cash, final double source, final String item) {
		Iterator<BaseAgent> iter = mAgentList.iterator();
		while (iter.hasNext()) {
			BaseAnalyticsAgent agent = (BaseAnalyticsAgent)iter.next();
			if (agent.getInitStatus() == 2) {
				agent.pay(context, cash, source, item);
			}
		}
	}
	
	public void pay(final Context context, final int cash, final String item, final int num, final double price, final String source) {
		Iterator<BaseAgent> iter = mAgentList.iterator();
		while (iter.hasNext()) {
			BaseAnalyticsAgent agent = (BaseAnalyticsAgent)iter.next();
			if (agent.getInitStatus() == 2) {
				agent.pay(context, cash, item, num, price, source);
			}
		}
    }
	
	public void buy(final Context context, final String item, final int num, final double price) {
		Iterator<BaseAgent> iter = mAgentList.iterator();
		while (iter.hasNext()) {
			BaseAnalyticsAgent agent = (BaseAnalyticsAgent)iter.next();
			if (agent.getInitStatus() == 2) {
				agent.buy(context, item, num, price);
			}
		}
    }
	
	public void use(final Context context, final String item, final int num, final double price) {
		Iterator<BaseAgent> iter = mAgentList.iterator();
		while (iter.hasNext()) {
			BaseAnalyticsAgent agent = (BaseAnalyticsAgent)iter.next();
			if (agent.getInitStatus() == 2) {
				agent.use(context, item, num, price);
			}
		}
    }

	public void bonus(final Context context, final double offer, final int type) {
		Iterator<BaseAgent> iter = mAgentList.iterator();
		while (iter.hasNext()) {
			BaseAnalyticsAgent agent = (BaseAnalyticsAgent)iter.next();
			if (agent.getInitStatus() == 2) {
				agent.bonus(context, offer, type);
			}
		}
    }
	
	public void bonus(final Context context, final String item, final int num, final double price, final int type) {
		Iterator<BaseAgent> iter = mAgentList.iterator();
		while (iter.hasNext()) {
			BaseAnalyticsAgent agent = (BaseAnalyticsAgent)iter.next();
			if (agent.getInitStatus() == 2) {
				agent.bonus(context, item, num, price, type);
			}
		}
	}
	
	public void startLevel(final Context context, final String levelId) {
		Iterator<BaseAgent> iter = mAgentList.iterator();
		while (iter.hasNext()) {
			BaseAnalyticsAgent agent = (BaseAnalyticsAgent)iter.next();
			if (agent.getInitStatus() == 2) {
				agent.startLevel(context, levelId);
			}
		}
    }
	
	public void finishLevel(final Context context, final String levelId, final String detail) {
		Iterator<BaseAgent> iter = mAgentList.iterator();
		while (iter.hasNext()) {
			BaseAnalyticsAgent agent = (BaseAnalyticsAgent)iter.next();
			if (agent.getInitStatus() == 2) {
				agent.finishLevel(context, levelId, detail);
			}
		}
    }
	
	public void failLevel(final Context context, final String levelId, final String detail) {
		Iterator<BaseAgent> iter = mAgentList.iterator();
		while (iter.hasNext()) {
			BaseAnalyticsAgent agent = (BaseAnalyticsAgent)iter.next();
			if (agent.getInitStatus() == 2) {
				agent.failLevel(context, levelId, detail);
			}
		}
    }
	
	public void event(final Context context, final String eventId) {
		Iterator<BaseAgent> iter = mAgentList.iterator();
		while (iter.hasNext()) {
			BaseAnalyticsAgent agent = (BaseAnalyticsAgent)iter.next();
			if (agent.getInitStatus() == 2) {
				agent.event(context, eventId);
			}
		}
    }
	
	public void event(final Context context, final String eventId, final String label) {
		Iterator<BaseAgent> iter = mAgentList.iterator();
		while (iter.hasNext()) {
			BaseAnalyticsAgent agent = (BaseAnalyticsAgent)iter.next();
			if (agent.getInitStatus() == 2) {
				agent.event(context, eventId, label);
			}
		}
    }

	/**
	 * The same attributes map instance is handed to each agent in turn, so a change one agent
	 * makes to it is seen by the agents after it.
	 */
	public void event(final Context context, final String eventId, final HashMap<String,String> attributes) {
		Iterator<BaseAgent> iter = mAgentList.iterator();
		while (iter.hasNext()) {
			BaseAnalyticsAgent agent = (BaseAnalyticsAgent)iter.next();
			if (agent.getInitStatus() == 2) {
				agent.event(context, eventId, attributes);
			}
		}
    }
	
	public void event(final Context context, final String eventId, final HashMap<String,String> attributes, final int value) {
		Iterator<BaseAgent> iter = mAgentList.iterator();
		while (iter.hasNext()) {
			BaseAnalyticsAgent agent = (BaseAnalyticsAgent)iter.next();
			if (agent.getInitStatus() == 2) {
				agent.event(context, eventId, attributes, value);
			}
		}
    }
	
	/**
	 * Set only inside init and not changed anywhere else in this class.
	 */
	private boolean mIsTracking = false;
	
	/**
	 * -1 marks an unset video threshold; the interstitial threshold below uses 0 for unset
	 * instead.
	 */
	private int mTrackingIO_videoEcpmReport = -1;
	private boolean mTrackingIO_isEcpmReport = false;
	private int mTrackingIO_videoInvalidNum = -1;
	private int mTrackingIO_videoShowNum = 0;
	private int mTrackingIO_interstitialInvalidNum = 0;
	private int mTrackingIO_interstitialShowNum = 0;
	/**
	 * Always replaced in init from storage, so this true default only holds until init runs.
	 */
	private boolean mIsEnableTrackingIO = true;
	
	/**
	 * Second threshold set, read only from app properties and only while TrackingIO is not yet
	 * enabled; when TrackingIO is already enabled at init they keep these defaults.
	 */
	private int mTrackingIO_videoEcpmReport2 = -1;
	private boolean mTrackingIO_isEcpmReport2 = false;
	private int mTrackingIO_videoInvalidNum2 = -1;
	private int mTrackingIO_videoShowNum2 = 0;
}
