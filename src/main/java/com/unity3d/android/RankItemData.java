/*
 * Plain holder for one leaderboard row, with all fields as strings.
 */
package com.unity3d.android;

/* 排行榜表项信息类 */
public class RankItemData {
	public String rank;
	public String userName;
	public String score;
	public String imageUrl;
}
