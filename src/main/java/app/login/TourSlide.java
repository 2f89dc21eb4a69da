/*
 * Fixed set of five onboarding tour slides, each pairing an id with title, message and image
 * resource ids; findById maps an id back to its slide.
 */
package app.login;

import app.resources.DrawableRes;
import app.resources.StringResources;

public enum TourSlide {
	
	/**
	 * Ids run from 0 to 4 in declaration order, matching each constant's ordinal.
	 */
	SLIDE_1(0, StringResources.tour_slide_1_title, StringResources.tour_slide_1_message, DrawableRes.tour_slide_1),
	SLIDE_2(1, StringResources.tour_slide_2_title, StringResources.tour_slide_2_message, DrawableRes.tour_slide_2),
	SLIDE_3(2, StringResources.tour_slide_3_title, StringResources.tour_slide_3_message, DrawableRes.tour_slide_3),
	SLIDE_4(3, StringResources.tour_slide_4_title, StringResources.tour_slide_4_message, DrawableRes.tour_slide_4),
	SLIDE_5(4, StringResources.tour_slide_5_title, StringResources.tour_slide_5_message, DrawableRes.tour_slide_5);

	public int id;
	public int titleId;
	public int subtitleId;
	public int imageId;
	
	private TourSlide(int id, int titleId, int subtitleId, int imageId) {
		this.id = id;
		this.titleId = titleId;
		this.subtitleId = subtitleId;
		this.imageId = imageId;
	}
	
	public static TourSlide findById(int id) {
		// A linear scan over all constants compares getId, so findById(2) returns SLIDE_3 and an
		// unmatched id such as 5 returns null.
		for (TourSlide tour : TourSlide.values()) {
			if (tour.getId() == id)
				return tour;
		}
		return null;
	}
	
	public int getId() {
		return id;
	}
	
	public int getImageId() {
		return imageId;
	}
	
	public int getSubtitleId() {
		return subtitleId;
	}
	
	public int getTitleId() {
		return titleId;
	}
	
	/**
	 * Each constant is a single shared instance, so these setters change the slide for all code
	 * using it, and setId also changes what findById matches.
	 */
	public void setId(int id) {
		this.id = id;
	}

	public void setImageId(int imageId) {
		this.imageId = imageId;
	}

	public void setSubtitleId(int subtitleId) {
		this.subtitleId = subtitleId;
	}

	public void setTitleId(int titleId) {
		this.titleId = titleId;
	}

}
