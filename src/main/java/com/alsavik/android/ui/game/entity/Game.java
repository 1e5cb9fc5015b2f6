/*
 * Gson model for the game page JSON: a Game holds pageId, result and a data section. The data
 * section splits into banner entries, a popular group, a new-arrival group and a list of other
 * entries, each group carrying a title and its items. Gson fills the private fields by name
 * through reflection, so a JSON key must match the field name exactly, and a missing key leaves
 * the field null. The item types also carry a DownloadInfo that GamesActivity assigns after
 * parsing by matching pkgName against download records.
 */
package com.alsavik.android.ui.game.entity;

import com.alsavik.android.entity.DownloadInfo;
import com.alsavik.android.entity.Result;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * These classes implement Serializable without a serialVersionUID, so one is computed from the
 * class shape, and adding or renaming fields makes earlier serialized instances unreadable.
 * Serializing also needs any non-null Result or DownloadInfo to be serializable, or
 * NotSerializableException is thrown.
 */
public class Game implements Serializable
{
	private String pageId;
	private Result result;
	/**
	 * Null when the JSON lacks a data key; GamesActivity dereferences it without a check and
	 * relies on its catch block to show the error state.
	 */
	private GameAdEntity data;

	public GameAdEntity getData()
	{
		return data;
	}
	public String getPageId()
	{
		return pageId;
	}
	public Result getResult() {
		return result;
	}
	public void setData(GameAdEntity data)
	{
		this.data = data;
	}
	public void setPageId(String pageId)
	{
		this.pageId = pageId;
	}
	public void setResult(Result result) {
		this.result = result;
	}

	/**
	 * Each of the four sections can be null on its own, and the activity needs all of them
	 * present, since one null list or group aborts its whole parse.
	 */
	public static class GameAdEntity implements Serializable
	{
		private ArrayList<AdBannerEntity> banner;

		/**
		 * Read from the JSON key newArrival; the activity takes its group title and items for the
		 * new-arrivals list.
		 */
		private NewEntity newArrival;

		/**
		 * The activity shows only the first three entries, one per image slot.
		 */
		private ArrayList<OtherEntity> other;

		private PopularEntity popular;

		public ArrayList<AdBannerEntity> getBanner() {
			return banner;
		}

		public NewEntity getNewArrival() {
			return newArrival;
		}

		public ArrayList<OtherEntity> getOther() {
			return other;
		}

		public PopularEntity getPopular() {
			return popular;
		}

		public void setBanner(ArrayList<AdBannerEntity> banner) {
			this.banner = banner;
		}

		public void setNewArrival(NewEntity newArrival) {
			this.newArrival = newArrival;
		}

		public void setOther(ArrayList<OtherEntity> other) {
			this.other = other;
		}

		public void setPopular(PopularEntity popular) {
			this.popular = popular;
		}
	}

	/**
	 * Banner entry; the activity creates one indicator dot for each banner in the list.
	 */
	public static class AdBannerEntity implements Serializable
	{
		private String downloadUrl;
		private String bannerUrl;
		private String pkgName;

		public String getBannerUrl()
		{
			return bannerUrl;
		}
		public String getDownloadUrl()
		{
			return downloadUrl;
		}
		public String getPkgName() {
			return pkgName;
		}
		public void setBannerUrl(String bannerUrl)
		{
			this.bannerUrl = bannerUrl;
		}
		public void setDownloadUrl(String downloadUrl)
		{
			this.downloadUrl = downloadUrl;
		}
		public void setPkgName(String pkgName) {
			this.pkgName = pkgName;
		}
	}

	/**
	 * Pairs the heading shown above the popular grid with the grid's items.
	 */
	public static class PopularEntity implements Serializable
	{
		private String groupTitle;

		private ArrayList<PopularItemEntity> items;

		public String getGroupTitle() {
			return groupTitle;
		}

		public ArrayList<PopularItemEntity> getItems() {
			return items;
		}

		public void setGroupTitle(String groupTitle) {
			this.groupTitle = groupTitle;
		}

		public void setItems(ArrayList<PopularItemEntity> items) {
			this.items = items;
		}

	}

	public static class PopularItemEntity implements Serializable
	{
		private String desc;
		private String downloadUrl;
		private String iconUrl;
		private String title;
		/**
		 * Matched against AdRepository record package names; when no record matches, downloadInfo
		 * is reset to null on every refresh.
		 */
		private String pkgName;
		/**
		 * Overwritten by GamesActivity on each download-state refresh, so it reflects the latest
		 * DownloadManager query rather than a stored value.
		 */
		private DownloadInfo downloadInfo;

		public String getDesc() {
			return desc;
		}

		public DownloadInfo getDownloadInfo() {
			return downloadInfo;
		}

		public String getDownloadUrl() {
			return downloadUrl;
		}

		public String getIconUrl() {
			return iconUrl;
		}

		public String getPkgName() {
			return pkgName;
		}

		public String getTitle() {
			return title;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}

		public void setDownloadInfo(DownloadInfo downloadInfo) {
			this.downloadInfo = downloadInfo;
		}

		public void setDownloadUrl(String downloadUrl) {
			this.downloadUrl = downloadUrl;
		}

		public void setIconUrl(String iconUrl) {
			this.iconUrl = iconUrl;
		}

		public void setPkgName(String pkgName) {
			this.pkgName = pkgName;
		}

		public void setTitle(String title) {
			this.title = title;
		}

	}

	/**
	 * Same shape as PopularEntity; its heading goes above the new-arrivals list.
	 */
	public static class NewEntity implements Serializable
	{
		private String groupTitle;

		private ArrayList<NewItemEntity> items;

		public String getGroupTitle() {
			return groupTitle;
		}

		public ArrayList<NewItemEntity> getItems() {
			return items;
		}

		public void setGroupTitle(String groupTitle) {
			this.groupTitle = groupTitle;
		}

		public void setItems(ArrayList<NewItemEntity> items) {
			this.items = items;
		}

	}

	public static class NewItemEntity implements Serializable
	{
		private String desc1;
		private String downloadUrl;
		private String desc;
		private String iconUrl;
		private String title;
		private String pkgName;
		private DownloadInfo downloadInfo;

		public String getDesc() {
			return desc;
		}

		public String getDesc1() {
			return desc1;
		}

		public DownloadInfo getDownloadInfo() {
			return downloadInfo;
		}

		public String getDownloadUrl()
		{
			return downloadUrl;
		}

		public String getIconUrl() {
			return iconUrl;
		}

		public String getPkgName() {
			return pkgName;
		}

		public String getTitle() {
			return title;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}

		public void setDesc1(String desc1) {
			this.desc1 = desc1;
		}

		public void setDownloadInfo(DownloadInfo downloadInfo) {
			this.downloadInfo = downloadInfo;
		}

		public void setDownloadUrl(String downloadUrl) {
			this.downloadUrl = downloadUrl;
		}

		public void setIconUrl(String iconUrl) {
			this.iconUrl = iconUrl;
		}

		public void setPkgName(String pkgName) {
			this.pkgName = pkgName;
		}

		public void setTitle(String title) {
			this.title = title;
		}

	}

	/**
	 * Entry for an image slot; besides icon and title it carries its own bannerUrl, and its
	 * pkgName decides whether the activity shows a placeholder for an already installed app.
	 */
	public static class OtherEntity implements Serializable
	{
		private String downloadUrl;
		private String bannerUrl;
		private String iconUrl;
		private String title;
		private String pkgName;
		private DownloadInfo downloadInfo;

		public String getBannerUrl() 
		{
			return bannerUrl;
		}

		public DownloadInfo getDownloadInfo() {
			return downloadInfo;
		}

		public String getDownloadUrl() 
		{
			return downloadUrl;
		}

		public String getIconUrl() {
			return iconUrl;
		}

		public String getPkgName() {
			return pkgName;
		}

		public String getTitle() {
			return title;
		}

		public void setBannerUrl(String bannerUrl) 
		{
			this.bannerUrl = bannerUrl;
		}

		public void setDownloadInfo(DownloadInfo downloadInfo) {
			this.downloadInfo = downloadInfo;
		}

		public void setDownloadUrl(String downloadUrl) 
		{
			this.downloadUrl = downloadUrl;
		}

		public void setIconUrl(String iconUrl) {
			this.iconUrl = iconUrl;
		}

		public void setPkgName(String pkgName) {
			this.pkgName = pkgName;
		}

		public void setTitle(String title) {
			this.title = title;
		}

	}
}
