/*
 * Holds the images of one album in a list that starts empty. getImageList returns the field
 * itself, so callers fill it by adding to that list.
 */
package com.evvavik.union.photoselect;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个相册（同一目录）中的图片。
 */
public class PhotoUpImageBucket {

	private List<PhotoUpImageItem> imageList = new ArrayList<PhotoUpImageItem>();

	public List<PhotoUpImageItem> getImageList() {
		return imageList;
	}
}
