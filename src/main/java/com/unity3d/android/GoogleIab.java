/*
 * Bridges a Unity game to Google Play billing and Play Games leaderboards through static state, so
 * Init must run before any other call. Billing runs setup, then an inventory query that consumes
 * each owned SKU listed in Constant.SKUArray. A finished purchase is consumed too, and each
 * successful consume is reported to Unity as JSON through CallMethod.CallUnity. Leaderboard calls
 * act at once when the games client is connected. Otherwise they queue a one-shot listener on
 * loginSubject and start sign-in, and m_GameHeplerListener notifies and then clears those
 * listeners. Leaderboard pages share m_LBScoreBuffer and iterCount across callbacks.
 */
package com.unity3d.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.Toast;

import com.common.util.GameHelper;
import com.common.util.GameHelperListener;
import com.common.util.IabHelper;
import com.common.util.IabHelper.IabAsyncInProgressException;
import com.common.util.IabHelper.OnConsumeFinishedListener;
import com.common.util.IabHelper.OnIabPurchaseFinishedListener;
import com.common.util.IabHelper.OnIabSetupFinishedListener;
import com.common.util.IabHelper.QueryInventoryFinishedListener;
import com.common.util.IabResult;
import com.common.util.Inventory;
import com.common.util.Purchase;
import com.garrivik.candybreakbomb.free.R;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards.LoadPlayerScoreResult;
import com.google.android.gms.games.leaderboard.Leaderboards.LoadScoresResult;
import com.zenbevio.cpgame.matchthree.Constant;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoogleIab {

	private static final String TAG = "GoogleIab";
	/**
	 * Created by InitIabHelper and null until then, which launchPurchaseFlow and
	 * handleActivityResult check before use.
	 */
	private static IabHelper m_iabHelper;
	/**
	 * Supplies the GoogleApiClient for every leaderboard call. Those calls dereference it with no
	 * null check, so they depend on Init having run.
	 */
	private static GameHelper m_GameHelper;
	private static boolean m_BeSetup = false;
	/**
	 * Activity passed to Init. It is used for string resources, the purchase flow, the leaderboard
	 * screen and toasts.
	 */
	private static Activity m_Context;
	/**
	 * Buffer from the latest successful leaderboard load. While it is non-null, loadLeaderboard
	 * asks for more scores relative to it instead of loading the top scores again.
	 */
	private static LeaderboardScoreBuffer m_LBScoreBuffer;
	private static GoogleApiClient m_googleApiClient;

	//商品价格信息键值<sku, 描述信息>
	private static HashMap<String, Object> priceMap;

	/* iab安装完成的监听者 */
	private static IabHelper.OnIabSetupFinishedListener m_IabSetupListener = new OnIabSetupFinishedListener() {

		// Runs when billing setup ends. Only a successful setup queries inventory, so purchases
		// still owned from earlier sessions are consumed and delivered to Unity only after that.
		@Override
		public void onIabSetupFinished(IabResult result) {
			Log.i(TAG, "Iab Setup Finished");
			if(result.isSuccess()){
				print_i("Iab setup success:"+result.getMessage());
				// If another asynchronous billing operation is running, the exception is swallowed
				// and no inventory query starts.
				try {
					//当iab成功安装之后，获取商品信息.
					m_iabHelper.queryInventoryAsync(m_QueryInventoryListener);
				} catch (IabAsyncInProgressException e) {
					// Do nothing
				}
			}
			else{
				print_e("Iab setup not success:"+result.getMessage());
			}
		}
	};

	private static OnConsumeFinishedListener m_ConsumeListener = new OnConsumeFinishedListener()
	{
		// Only a successful consume grants the item: the purchase goes to
		// GamePurchase.AdjustVerifyPurchase and then HandleBuyItem. A failed consume is only
		// logged, and nothing reaches Unity.
		@Override
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			if (result.isFailure()) {
				print_e(purchase.getSku()+"消费失败："+result.getMessage());
			}
			else {
				GamePurchase.AdjustVerifyPurchase(purchase);
				print_i("商品"+purchase.getSku()+"消费成功");
				HandleBuyItem(purchase);
			}
		}

	};

	private static void initPriceMap(){

	}

	/* 初始化iab相关 */
	private static void InitIabHelper(Activity activity) {
		// Repeated Init calls keep the first helper, so setup is not started a second time.
		if (m_iabHelper != null) {return;}
		
		String key = activity.getResources().getString(R.string.PRODUCT_64_KEY);
		m_iabHelper = new IabHelper(activity, key);
		m_iabHelper.enableDebugLogging(true);
		print_i("Iab starting setup--------------------->");
		// Setup is asynchronous, and m_IabSetupListener continues the chain when it finishes.
		m_iabHelper.startSetup(m_IabSetupListener);
	}
	
	/* 质询商品信息的监听者 */
	private static IabHelper.QueryInventoryFinishedListener m_QueryInventoryListener = new QueryInventoryFinishedListener() {
		// Looks up each SKU of Constant.SKUArray in the inventory and starts a consume for every
		// one that has a purchase. SKUs with no purchase are skipped, and a failed query is only
		// logged.
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory) {
			if (result.isFailure()) {
				Log.i(TAG, "Failed to query in");
			} else {
				Log.i(TAG, "Query inventory was successful.");
				for (int i = 0; i < Constant.SKUArray.length; i++) {
					Purchase purchase = inventory.getPurchase(Constant.SKUArray[i]);
					if (purchase != null) {
						Log.i(TAG, "存在未消耗商品："+Constant.SKUArray[i]);
						consumeAsync(purchase);
					}
				}
			}
		}
	};
	
	/**
	 * Keeps IabAsyncInProgressException from reaching callers. When it is thrown, the consume does
	 * not start and m_ConsumeListener is not called for that purchase.
	 */
	private static void consumeAsync(Purchase purchase) {
		try {
			m_iabHelper.consumeAsync(purchase, m_ConsumeListener);
		} catch (IabAsyncInProgressException e) {

		}
	}
	
	private static OnIabPurchaseFinishedListener m_PurchaseListener = new OnIabPurchaseFinishedListener() {
		// A successful purchase is consumed at once, so every SKU bought here is treated as
		// consumable. Unity hears of it only after the consume succeeds, and failures are only
		// logged.
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			print_i("购买商品回调");
			if (result.isFailure()) {
				print_e("购买商品失败："+result.getMessage());
				print_e("购买商品失败："+result.toString());
			}
			else{
				consumeAsync(purchase);
			}
		}
	};

	/**
	 * A null activity returns before any state is set, which leaves every helper null. GameHelper
	 * setup registers m_GameHeplerListener before loginSubject exists, which is why that listener
	 * checks loginSubject for null.
	 */
	public static void Init(Activity activity) {
		print_i("GoogleIab init called");
		if (activity == null) {return;}
		
		m_Context = activity;

		// setup gamehelper and iab
		m_GameHelper = new GameHelper(m_Context, GameHelper.CLIENT_GAMES);
		m_GameHelper.enableDebugLog(true);
		m_GameHelper.setup(m_GameHeplerListener);
		
		loginSubject = new GoogleHelperLoginSubject();
		
		// Billing setup starts last, after m_Context is stored. The purchase flow later uses
		// m_Context.
		InitIabHelper(activity);
		
		//初始化商品价格map
		initPriceMap();
	}

	public static void launchPurchaseFlow(String sku) {
		if (m_iabHelper == null) {
			print_e("handleActivityResult Failed: IabHelper is null");
		} else {
			print_i("准备发起商品"+sku+"购买订单");
			try {
				// Request code 10086 identifies this flow. Its outcome reaches m_PurchaseListener
				// only through the result the activity forwards to handleActivityResult.
				m_iabHelper.launchPurchaseFlow(m_Context, sku, 10086, m_PurchaseListener);
			} catch (IabAsyncInProgressException e) {
				// Do nothing
			}
		}
	}

	public static void handleActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Without a helper, results are logged and dropped. Otherwise every result is handed over
		// unfiltered, including those of the leaderboard screen opened with code 100.
		if (m_iabHelper == null) {
			print_e("handleActivityResult Failed: IabHelper is null");
		} else {
			m_iabHelper.handleActivityResult(requestCode, resultCode, data);
		}
	}

	// 购买商品完成，处理商品数据。发送Unity游戏数据
	private static void HandleBuyItem(Purchase purchase) {
		// Sends Unity one message per consumed purchase, shaped as {"ID": buyCoinsResult,
		// "stringValue": sku, "intValue": 1}. A JSONException skips both the message and the logs.
		try {
			String sku = purchase.getSku();
			JSONObject jObj = new JSONObject();
			jObj.put("ID", Constant.SDKID.buyCoinsResult);
			jObj.put("stringValue", sku);
			jObj.put("intValue", 1);
			CallMethod.CallUnity(jObj.toString());

			print_i("购买了商品："+purchase.getSku()+",商品类型："+purchase.getItemType());
			print_i(purchase.toString());
		} catch (JSONException e) {
		}
	}

	public static void print_i(String msg) {
		Log.i(TAG, msg);
	}

	public static void print_e(String msg) {
		Log.e(TAG, msg);
	}
	
	/**
	 * Holds callbacks waiting for a sign-in that a leaderboard call started. It is emptied after
	 * each sign-in result, so a queued listener hears only one result.
	 */
	private static GoogleHelperLoginSubject loginSubject;
	
	/**
	 * Notifies the queued listeners first and removes them afterwards. Removing them first would
	 * drop the callbacks before they run.
	 */
	private static GameHelperListener m_GameHeplerListener = new GameHelperListener() {

		@Override
		public void onSignInFailed() {
			if(loginSubject != null)
			{
				loginSubject.NotifyOnSignInFailed();
				loginSubject.RemoveAllListeners();
			}
		}

		@Override
		public void onSignInSucceeded() {
			if(loginSubject != null)
			{
				loginSubject.NotifyOnSignInSucceeded();
				loginSubject.RemoveAllListeners();
			}
		}

	};

	/**
	 * Submits to the leaderboard id from the leaderboard_high_levels resource. When disconnected,
	 * the final score is captured in a listener that submits it once sign-in succeeds. The success
	 * log follows the submit call directly, not a server confirmation.
	 */
	public static void submitScore(final int score) {
		final String name = m_Context.getResources().getString(
				R.string.leaderboard_high_levels);
		if (m_GameHelper.getApiClient().isConnected()) {
			Games.Leaderboards.submitScore(m_GameHelper.getApiClient(), name,
					score);
			GoogleIab.print_i("提交成绩成功");
		} else {
			try {
				Log.i("GooglePlay",
						"try login---------------------->");
				// The listener is queued before sign-in begins, so it is in place for whatever
				// result sign-in reports.
				loginSubject.AddListener(new IGoogleHelperLoginListener() {
					
					@Override
					public void onSignInSucceeded() {
						Games.Leaderboards.submitScore(m_GameHelper.getApiClient(), name,
								score);
						GoogleIab.print_i("登录回调提交成绩成功");
					}
					
					@Override
					public void onSignInFailed() {
						GoogleIab.print_i("登录回调提交成绩失败");
					}
				});
				m_GameHelper.beginUserInitiatedSignIn();
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Opens the Play Games leaderboard screen with request code 100. If the client is not
	 * connected, it signs in first and builds the same intent in the success callback.
	 */
	public static void showLeaderboard() {
		final String name = m_Context.getResources().getString(
				R.string.leaderboard_high_levels);
		if (m_GameHelper.getApiClient().isConnected()) {
			final Intent intent = Games.Leaderboards
					.getLeaderboardIntent(m_GameHelper.getApiClient(), name);
			m_Context.startActivityForResult(intent, 100);
			Log.i("GooglePlay",
					"startActivityForResult---------------------->");
		} else {
			try {
				Log.i("GooglePlay",
						"try login---------------------->");
				loginSubject.AddListener(new IGoogleHelperLoginListener() {
					
					@Override
					public void onSignInSucceeded() {
						final Intent intent = Games.Leaderboards
								.getLeaderboardIntent(m_GameHelper.getApiClient(), name);
						m_Context.startActivityForResult(intent, 100);
						
					}
					
					@Override
					public void onSignInFailed() {
						Log.i("GooglePlay", "showleaderboard login failed.");
					}
				});
				m_GameHelper.beginUserInitiatedSignIn();
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Counts the leaderboard pages sent to Unity since the last top-scores load.
	 * m_LoadMoreScoresResult stops requesting after the fourth.
	 */
	private static int iterCount = 0;

	/**
	 * Acts only on "high_level"; other strings do nothing. The first load requests the top 25
	 * public all-time scores, and while m_LBScoreBuffer exists, later calls request 25 more
	 * relative to it.
	 */
	public static void loadLeaderboard(
			String leaderboardType) {
		// 只处理high_level(最高分排行榜)，其他类型不做处理
		if (leaderboardType.equals("high_level")) {
			if (m_GameHelper.getApiClient().isConnected()) {

				if (m_LBScoreBuffer == null) {

					final String name = m_Context.getResources().getString(
							R.string.leaderboard_high_levels);
					GoogleIab.iterCount = 0;
					// The final true forces a fresh load rather than cached data.
					PendingResult<LoadScoresResult> result = Games.Leaderboards
							.loadTopScores(m_GameHelper.getApiClient(), name,
									LeaderboardVariant.TIME_SPAN_ALL_TIME,
									LeaderboardVariant.COLLECTION_PUBLIC, 25,
									true);
					// A result that does not arrive within 20 seconds reaches the callback with a
					// failed status, which triggers the timeout toast there.
					result.setResultCallback(m_LoadTopScoresResult, 20,
							TimeUnit.SECONDS);

					Log.i("GooglePlay",
							"startActivityForResult---------------------->");
				} else {
					PendingResult<LoadScoresResult> result = Games.Leaderboards
							.loadMoreScores(m_GameHelper.getApiClient(),
									m_LBScoreBuffer, 25, 0);
					result.setResultCallback(m_LoadMoreScoresResult);
				}
			} else {
				try {
					Log.i("GooglePlay",
							"try login---------------------->");
					loginSubject.AddListener(new IGoogleHelperLoginListener() {
						
						// Repeats the connected branch once sign-in succeeds, reading
						// m_LBScoreBuffer at that moment, not when the request was made.
						@Override
						public void onSignInSucceeded() {
							if (m_LBScoreBuffer == null) {

								final String name = m_Context.getResources().getString(
										R.string.leaderboard_high_levels);
								GoogleIab.iterCount = 0;
								PendingResult<LoadScoresResult> result = Games.Leaderboards
										.loadTopScores(m_GameHelper.getApiClient(), name,
												LeaderboardVariant.TIME_SPAN_ALL_TIME,
												LeaderboardVariant.COLLECTION_PUBLIC, 25,
												true);
								result.setResultCallback(m_LoadTopScoresResult, 20,
										TimeUnit.SECONDS);

								Log.i("GooglePlay",
										"startActivityForResult---------------------->");
							} else {
								PendingResult<LoadScoresResult> result = Games.Leaderboards
										.loadMoreScores(m_GameHelper.getApiClient(),
												m_LBScoreBuffer, 25, 0);
								result.setResultCallback(m_LoadMoreScoresResult);
							}
							Log.i("GooglePlay", "登录loadleaderboard成功");
						}
						
						@Override
						public void onSignInFailed() {
							Log.i("GooglePlay", "登录loadleaderboard失败");
						}
					});
					m_GameHelper.beginUserInitiatedSignIn();
				} catch (Exception e) {

				}
			}
		}
	}

	private static ResultCallback<LoadScoresResult> m_LoadTopScoresResult = new ResultCallback<LoadScoresResult>() {

		@Override
		public void onResult(@NonNull LoadScoresResult loadScoresResult) {
			boolean suc = loadScoresResult.getStatus().isSuccess();
			if (suc) {
				LeaderboardScoreBuffer buffer = loadScoresResult.getScores();
				m_LBScoreBuffer = loadScoresResult.getScores();
				Log.i("leaderboard",
						"loadTopSuccess, count:" + loadScoresResult.getScores().getCount());

				PendingResult<LoadScoresResult> result = Games.Leaderboards
						.loadMoreScores(m_GameHelper.getApiClient(), buffer,
								25, 0);
				result.setResultCallback(m_LoadMoreScoresResult);
			} else {
				Toast.makeText(m_Context, "Connection timeout,Please try again!",
						Toast.LENGTH_SHORT).show();
				Log.e("leaderboard", "loadTopNotSuccess");
				try {
					JSONObject jsobj = new JSONObject();
					jsobj.put("ID", Constant.SDKID.loginGooglePlayFailed);
					CallMethod.CallUnity(jsobj.toString());
				} catch (JSONException e) {

				}
			}

		}

	};

	private static ResultCallback<LoadScoresResult> m_LoadMoreScoresResult = new ResultCallback<LoadScoresResult>() {

		@Override
		public void onResult(@NonNull LoadScoresResult loadScoresResult) {
			boolean suc = loadScoresResult.getStatus().isSuccess();
			if (suc) {
				m_LBScoreBuffer = loadScoresResult.getScores();
				JSONArray allData = new JSONArray();
				try {
					// The cap of 100 limits each message to at most 100 entries, even if the
					// buffer holds more.
					for (int i = 0; (i < m_LBScoreBuffer.getCount())
							&& (i < 100); i++) {
						long rank = m_LBScoreBuffer.get(i).getRank();
						String userName = m_LBScoreBuffer.get(i)
								.getScoreHolderDisplayName();
						String score = m_LBScoreBuffer.get(i).getDisplayScore();
						Uri imageUri = m_LBScoreBuffer.get(i)
								.getScoreHolderIconImageUri();
						String playerId = m_LBScoreBuffer.get(i).getScoreHolder()
								.getPlayerId();
						// 头像地址不发送给Unity
						String imageUrl = null;

						Log.i("leaderboardd", rank + "---" + userName + "---"
								+ score + "---" + playerId + "---"
								+ imageUri);

						// 将排行榜条目信息转化为json
						JSONObject jsObj = new JSONObject();
						jsObj.put("rank", rank);
						jsObj.put("score", score);
						jsObj.put("imageUrl", imageUrl);
						jsObj.put("userName", userName);
						jsObj.put("playerId", playerId);
						allData.put(jsObj);
					}
					// Unity receives {"ID": loadGooleLeaderboard, "stringValue": "high_level",
					// "stringValue2": array text}, so the entries are JSON inside a string and
					// need a second parse.
					JSONObject sendObj = new JSONObject();
					sendObj.put("ID", Constant.SDKID.loadGooleLeaderboard);
					sendObj.put("stringValue", "high_level");
					sendObj.put("stringValue2", allData.toString());
					CallMethod.CallUnity(sendObj.toString());
					//增加次数
					GoogleIab.iterCount++;
					Log.i("leaderboard",
							"iterCount:" + GoogleIab.iterCount + ", bufferCount:"
									+ m_LBScoreBuffer.getCount());
					// Chains another request while fewer than four pages have been sent and the
					// buffer holds under 100 entries. For example, after the third send with 75
					// entries it asks again, but after the fourth send, or once 100 entries are
					// held, it stops.
					if ((GoogleIab.iterCount < 4)
							&& (m_LBScoreBuffer.getCount() < 100)) {
						PendingResult<LoadScoresResult> result = Games.Leaderboards
								.loadMoreScores(m_GameHelper.getApiClient(),
										m_LBScoreBuffer, 25, 0);
						result.setResultCallback(m_LoadMoreScoresResult);

					}
				} catch (JSONException e) {

				}
			}
		}

	};

	/**
	 * Loads only the signed-in player's public all-time entry for "high_level" and sends it to
	 * Unity as one object. A null score is only logged, and nothing is sent.
	 */
	public static void loadPlayerLeaderboard(
			String leaderboardType) {
		if (leaderboardType.equals("high_level")) {
			if (m_GameHelper.getApiClient().isConnected()) {
				// 直接获取用户数据并上传
				final String name = m_Context.getResources().getString(
						R.string.leaderboard_high_levels);

				GoogleIab.iterCount = 0;
				PendingResult<LoadPlayerScoreResult> result = Games.Leaderboards
						.loadCurrentPlayerLeaderboardScore(
								m_GameHelper.getApiClient(), name,
								LeaderboardVariant.TIME_SPAN_ALL_TIME,
								LeaderboardVariant.COLLECTION_PUBLIC);
				result.setResultCallback(new ResultCallback<LoadPlayerScoreResult>() {
					@Override
					public void onResult(@NonNull LoadPlayerScoreResult loadPlayerScoreResult) {
						LeaderboardScore score = loadPlayerScoreResult.getScore();
						if (score == null) {
							Log.e("leaderboard",
									"loadCurrentPlayerScore leader board score is null");
						} else {
							try {
								JSONObject playerObj = new JSONObject();
								playerObj.put("rank", score.getRank());
								playerObj.put("score", score.getDisplayScore());
								// Unlike page entries, this object keeps the icon Uri, which
								// appears as its string form once serialized.
								playerObj.put("imageUrl",
										score.getScoreHolderIconImageUri());
								playerObj.put("userName",
										score.getScoreHolderDisplayName());
								playerObj.put("playerId", score.getScoreHolder()
										.getPlayerId());

								Log.i("leaderboardd",
										score.getDisplayRank()
												+ "---"
												+ score.getScoreHolderDisplayName()
												+ "---"
												+ score.getDisplayScore()
												+ "---"
												+ score.getScoreHolder()
														.getPlayerId()
												+ "---"
												+ score.getScoreHolderIconImageUri());

								// Same envelope as the page message, but stringValue2 holds a
								// single object as text instead of an array.
								JSONObject SendObj = new JSONObject();
								SendObj.put("ID", Constant.SDKID.loadPlayerLeaderboard);
								SendObj.put("stringValue", "high_level");
								SendObj.put("stringValue2",
										playerObj.toString());
								CallMethod.CallUnity(SendObj.toString());

							} catch (JSONException e) {

							}
						}
					}
				});
				Log.i("GooglePlay",
						"startActivityForResult---------------------->");
			} else {
				try {
					Log.i("GooglePlay",
							"try login---------------------->");
					loginSubject.AddListener(new IGoogleHelperLoginListener() {
						
						// Runs the same single-player load as the connected branch once sign-in
						// succeeds.
						@Override
						public void onSignInSucceeded() {
							// 直接获取用户数据并上传
							final String name = m_Context.getResources().getString(
									R.string.leaderboard_high_levels);

							GoogleIab.iterCount = 0;
							PendingResult<LoadPlayerScoreResult> result = Games.Leaderboards
									.loadCurrentPlayerLeaderboardScore(
											m_GameHelper.getApiClient(), name,
											LeaderboardVariant.TIME_SPAN_ALL_TIME,
											LeaderboardVariant.COLLECTION_PUBLIC);
							result.setResultCallback(new ResultCallback<LoadPlayerScoreResult>() {
								@Override
								public void onResult(@NonNull LoadPlayerScoreResult loadPlayerScoreResult) {
									LeaderboardScore score = loadPlayerScoreResult.getScore();
									if (score == null) {
										Log.e("leaderboard",
												"loadCurrentPlayerScore leader board score is null");
									} else {
										try {
											JSONObject playerObj = new JSONObject();
											playerObj.put("rank", score.getRank());
											playerObj.put("score", score.getDisplayScore());
											playerObj.put("imageUrl",
													score.getScoreHolderIconImageUri());
											playerObj.put("userName",
													score.getScoreHolderDisplayName());
											playerObj.put("playerId", score.getScoreHolder()
													.getPlayerId());

											Log.i("leaderboardd",
													score.getDisplayRank()
															+ "---"
															+ score.getScoreHolderDisplayName()
															+ "---"
															+ score.getDisplayScore()
															+ "---"
															+ score.getScoreHolder()
																	.getPlayerId()
															+ "---"
															+ score.getScoreHolderIconImageUri());

											JSONObject SendObj = new JSONObject();
											SendObj.put("ID", Constant.SDKID.loadPlayerLeaderboard);
											SendObj.put("stringValue", "high_level");
											SendObj.put("stringValue2",
													playerObj.toString());
											CallMethod.CallUnity(SendObj.toString());

										} catch (JSONException e) {

										}
									}
								}
							});
							Log.i("GooglePlay",
									"登录load current player leaderboard成功---------------------->");
						}
						
						@Override
						public void onSignInFailed() {
							Log.i("GooglePlay", "loadPlayerleaderboard failed");
						}
					});
					m_GameHelper.beginUserInitiatedSignIn();
				} catch (Exception e) {

				}
			}
		}

	}
	/**
	 * Disposes the billing helper only if Init created one. An IabAsyncInProgressException thrown
	 * while disposing is ignored.
	 */
	public static void onDestory() {
		if(null != m_iabHelper){
			try {
				m_iabHelper.dispose();
			} catch (IabAsyncInProgressException e) {
			}
		}
	}
	
}
