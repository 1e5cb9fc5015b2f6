package com.alsavik.android.ui.game.entity;

import com.alsavik.android.entity.DownloadInfo;

import java.io.Serializable;

/**
 * Entry shown in one of the activity's three image slots. GamesActivity sets downloadInfo after
 * parsing, keyed by pkgName. Null means no recorded or readable download.
 */
public class Game$OtherEntity implements Serializable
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
