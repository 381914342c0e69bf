/*
 * Wraps one image path that is given to the constructor; there is no setter.
 */
package com.evvavik.union.photoselect;

/**
 * 相册中的一张图片。
 */
public class PhotoUpImageItem {

	private String imagePath;

	public PhotoUpImageItem(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getImagePath() {
		return imagePath;
	}
}
