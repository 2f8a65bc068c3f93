/*
 * Collects the game's shared constants: in-app product ids, a store page URL prefix, numeric
 * message ids and purchase-outcome strings. Nothing here has behavior. Other code reads these
 * static fields, so changing a value changes every place that matches on it. SKUArray and SKUID
 * hold the same six product ids, so the two must be edited together.
 */
package com.zenbevio.cpgame.matchthree;

public class Constant {
	/**
	 * Holds the six product ids in the same order as the SKUID fields, from suffix 0099 up to
	 * 6999. A position in this array picks one product, so reordering changes which product a
	 * given index means.
	 */
	public static final String[] SKUArray = {"g7_cpar1712005.coins.0099", 
											 "g7_cpar1712005.coins.0499",
											 "g7_cpar1712005.coins.0999",
											 "g7_cpar1712005.coins.1999",
											 "g7_cpar1712005.coins.3999",
											 "g7_cpar1712005.coins.6999",};
	public static class URI {
		/**
		 * The string ends at the id= query parameter, so appending an app package name yields a
		 * Play Store details URL.
		 */
		public static final String GOOGLE_PLAY_STORE = "http://play.google.com/store/apps/details?id=";
	}
	/**
	 * Names the same product ids as SKUArray, and each value must stay equal to its matching array
	 * entry.
	 */
	public static class SKUID {
		public static final String coin100 = "g7_cpar1712005.coins.0099";
		public static final String coin525 = "g7_cpar1712005.coins.0499";
		public static final String coin1100 = "g7_cpar1712005.coins.0999";
		public static final String coin2400 = "g7_cpar1712005.coins.1999";
		public static final String coin5200 = "g7_cpar1712005.coins.3999";
		public static final String coin9800 = "g7_cpar1712005.coins.6999";
	}
	
	// Message ids exchanged with the SDK bridge.
	public static class SDKID {
		/**
		 * Ids 1 through 43 run without gaps, while the later ids jump to 200, 210 and 401 to 501.
		 * A new id must avoid every value already used, since a message is told apart only by its
		 * number.
		 */
		public static final int showInterstitialGift = 1;
		public static final int showHomeInterstitial = 2;
		public static final int showVideo = 3;
		public static final int showNative = 4;
		public static final int hideNative = 5;// hides a native ad that has been shown before.
		public static final int showBanner = 6;
		public static final int hideBanner = 7;
		public static final int showExit = 8;
		public static final int hideIcon = 9;
		public static final int showIcon = 10;
		public static final int showOffer = 11;
		public static final int showMore = 12;
		public static final int showTask = 13;
		public static final int showPauseInterstitial = 14;
		public static final int showWinInterstitial = 15;
		public static final int showFailedInterstitial = 16;
		public static final int showWinNative = 17;
		public static final int showPauseNative = 18;
		public static final int showFaildNative = 19;
		public static final int onTaskReward = 20;
		public static final int onGiftInterstitialResp = 21;
		public static final int onVedioResp = 22;
		public static final int setLevel = 23;
		public static final int hasNative = 24;
		public static final int hasBanner = 25;
		public static final int hasVideo = 26;
		public static final int hasInterstitialGift = 27;
		public static final int startLevel = 28;// send a notify that you start a level.
		public static final int failLevel = 29;// send a notify that you fail a level.
		public static final int finishLevel = 30;
		public static final int hasMore = 31;
		public static final int hasOffer = 32;
		public static final int onExit = 33;
		public static final int useProp = 34;
		public static final int buyProp = 35;
		public static final int bounesCoins = 36;
		public static final int showMarket = 37;//use to redirect to google play
		public static final int showGoogleLeaderboard = 38;
		public static final int buyCoinsRequest = 39;
		public static final int buyCoinsResult = 40;
		public static final int submitHightLevelScore = 41;
		public static final int hideInterstitial = 42;
		public static final int buyCoinsStatistics = 43;
		/**
		 * showAllOffer (210) is declared before hasAllOffer (200), so the values here do not
		 * follow declaration order.
		 */
		public static final int showAllOffer = 210;
		public static final int hasAllOffer = 200;
		public static final int loadGooleLeaderboard = 401;
		public static final int loadPlayerLeaderboard = 402;
		public static final int loginGooglePlayFailed = 440;
		public static final int onAdClick = 501;
	}
	
	/**
	 * Holds one fixed string per purchase outcome, and each must be kept character for character.
	 */
	public static class AdjustPurchase {
		public static final String Failed = "64o07j";
		public static final String NotVerified = "5w2zun";
		public static final String Passed = "326qhd";
		public static final String Unknown = "s3v4ni";
	}
}
