package com.alsavik.android.ui.game.entity;

import java.io.Serializable;

/**
 * One pager banner. Gson fills fields by name, and a key absent from the JSON leaves its field
 * null.
 */
public class Game$AdBannerEntity implements Serializable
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
	public void setBannerUrl(String backgroundUrl)
	{
		this.bannerUrl = backgroundUrl;
	}
	public void setDownloadUrl(String downloadUrl)
	{
		this.downloadUrl = downloadUrl;
	}
	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}
}
