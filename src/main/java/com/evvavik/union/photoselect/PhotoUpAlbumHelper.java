/*
 * Scans the device image store in the background, newest first, and groups paths by bucket id in
 * first-seen order. This puts each bucket in the order of its newest image. Callers get a helper
 * from getHelper, call init and setGetAlbumList, then execute. init must come first, because
 * doInBackground reads the context.
 */
package com.evvavik.union.photoselect;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 后台读取手机里的图片（MediaStore），按相册分组后在主线程交给GetAlbumList。
 * 一个AsyncTask只能执行一次，所以getHelper()每次给出新的helper。
 */
public class PhotoUpAlbumHelper extends AsyncTask<Boolean, Void, List<PhotoUpImageBucket>> {

	private Context mContext;
	private GetAlbumList mGetAlbumList;

	public interface GetAlbumList {
		void getAlbumList(List<PhotoUpImageBucket> photoUpImageBucketList);
	}

	public static PhotoUpAlbumHelper getHelper() {
		return new PhotoUpAlbumHelper();
	}

	public void init(Context context) {
		// Keeps the application context, so a long scan does not hold on to an Activity.
		mContext = context.getApplicationContext();
	}

	public void setGetAlbumList(GetAlbumList getAlbumList) {
		mGetAlbumList = getAlbumList;
	}

	/**
	 * 参数是execute(Boolean...)的刷新标志；每个helper都重新读一遍，所以不用它。
	 */
	@Override
	protected List<PhotoUpImageBucket> doInBackground(Boolean... refresh) {
		Map<String, PhotoUpImageBucket> buckets = new LinkedHashMap<String, PhotoUpImageBucket>();
		String[] columns = { MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID };
		// 最新的图片在前
		Cursor cursor = mContext.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					String path = cursor.getString(0);
					String bucketId = cursor.getString(1);
					// Rows without a path are skipped and create no bucket.
					if (path == null) {
						continue;
					}
					PhotoUpImageBucket bucket = buckets.get(bucketId);
					if (bucket == null) {
						bucket = new PhotoUpImageBucket();
						buckets.put(bucketId, bucket);
					}
					bucket.getImageList().add(new PhotoUpImageItem(path));
				}
			} finally {
				// Closed in finally, so the cursor is released even if reading a row throws.
				cursor.close();
			}
		}
		return new ArrayList<PhotoUpImageBucket>(buckets.values());
	}

	@Override
	protected void onPostExecute(List<PhotoUpImageBucket> result) {
		// With no listener the result is dropped. The result is never null: it is an empty list
		// when there are no images or the query returns null.
		if (mGetAlbumList != null) {
			mGetAlbumList.getAlbumList(result);
		}
	}
}
