package com.alsavik.android.ui.game.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * New-arrivals group: groupTitle becomes newTitle's text and items fill the new-arrivals list.
 */
public class Game$NewEntity implements Serializable
{
	private String groupTitle;

	private ArrayList<Game$NewItemEntity> items;

	public String getGroupTitle() {
		return groupTitle;
	}

	public ArrayList<Game$NewItemEntity> getItems() {
		return items;
	}

	public void setGroupTitle(String groupTitle) {
		this.groupTitle = groupTitle;
	}

	public void setItems(ArrayList<Game$NewItemEntity> items) {
		this.items = items;
	}

}
