package com.alsavik.android.ui.game.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Popular group: groupTitle is shown in popularTitle and items fill the popular grid.
 */
public class Game$PopularEntity implements Serializable
{
	private String groupTitle;

	private ArrayList<Game$PopularItemEntity> items;

	public String getGroupTitle() {
		return groupTitle;
	}

	public ArrayList<Game$PopularItemEntity> getItems() {
		return items;
	}

	public void setGroupTitle(String groupTitle) {
		this.groupTitle = groupTitle;
	}

	public void setItems(ArrayList<Game$PopularItemEntity> items) {
		this.items = items;
	}

}
