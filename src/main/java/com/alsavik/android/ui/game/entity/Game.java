package com.alsavik.android.ui.game.entity;

import com.alsavik.android.entity.Result;

import java.io.Serializable;

/**
 * Top-level response parsed by Gson. Field names are the JSON keys, so renaming one stops it from
 * being filled.
 */
public class Game implements Serializable
{
	private String pageId;
	private Result result;
	private Game$GameAdEntity data;

	public Game$GameAdEntity getData()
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
	public void setData(Game$GameAdEntity data)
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
}
