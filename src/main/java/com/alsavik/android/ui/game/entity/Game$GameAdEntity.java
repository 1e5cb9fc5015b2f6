package com.alsavik.android.ui.game.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Payload under the data key. GamesActivity reads all four groups without null checks, so a
 * missing key ends in its catch block.
 */
public class Game$GameAdEntity implements Serializable
{
	private ArrayList<Game$AdBannerEntity> banner;

	private Game$NewEntity newArrival;

	private ArrayList<Game$OtherEntity> other;

	private Game$PopularEntity popular;

	public ArrayList<Game$AdBannerEntity> getBanner() {
		return banner;
	}

	public Game$NewEntity getNewArrival() {
		return newArrival;
	}

	public ArrayList<Game$OtherEntity> getOther() {
		return other;
	}

	public Game$PopularEntity getPopular() {
		return popular;
	}

	public void setBanner(ArrayList<Game$AdBannerEntity> banner) {
		this.banner = banner;
	}

	public void setNewArrival(Game$NewEntity newArrival) {
		this.newArrival = newArrival;
	}

	public void setOther(ArrayList<Game$OtherEntity> other) {
		this.other = other;
	}

	public void setPopular(Game$PopularEntity popular) {
		this.popular = popular;
	}
}
