package com.alsavik.android.ui.game.entity;

import com.alsavik.android.entity.DownloadInfo;

import java.io.Serializable;

/**
 * Row of the new-arrivals list. Every field except downloadInfo comes from JSON. GamesActivity
 * sets downloadInfo from DownloadManager, looked up by pkgName. It is null when no download is
 * recorded or readable.
 */
public class Game$NewItemEntity implements Serializable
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
