package com.alsavik.android.ui.game.entity;

import com.alsavik.android.entity.DownloadInfo;

import java.io.Serializable;

/**
 * Cell of the popular grid. GamesActivity overwrites downloadInfo on every download refresh, using
 * pkgName as the key. It is null when no recorded download has a readable row.
 */
public class Game$PopularItemEntity implements Serializable
{
	private String desc;
	private String downloadUrl;
	private String iconUrl;
	private String title;
	private String pkgName;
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
