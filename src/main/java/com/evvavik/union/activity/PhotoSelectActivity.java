/*
 * Lets the user choose an avatar image from the device albums or from the camera, then hands it to
 * CutPhotoActivity. loadData registers a callback with PhotoUpAlbumHelper and starts it. The
 * callback flattens every album into one list, with a null placeholder at position 0 for the
 * camera cell, and shows it in a three-column grid. Tapping the camera cell starts the camera
 * (101), and any other cell starts cropping with the file path (102). A camera photo is forwarded
 * to cropping as a bitmap, and a successful crop finishes this screen.
 */
package com.evvavik.union.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvavik.union.R;
import com.evvavik.union.adapter.GridAdapter;
import com.evvavik.union.adapter.PhotoSelectAdapter;
import com.evvavik.union.base.BaseActivity;
import com.evvavik.union.photoselect.PhotoUpAlbumHelper;
import com.evvavik.union.photoselect.PhotoUpImageBucket;
import com.evvavik.union.photoselect.PhotoUpImageItem;
import com.evvavik.union.view.NoFadingListView;

import java.util.ArrayList;
import java.util.List;

public class PhotoSelectActivity extends BaseActivity implements
		View.OnClickListener,GridAdapter.OnGridItemClickListener{

	private NoFadingListView listview;

	/**
	 * Created on the first album callback and reused afterwards, so later callbacks only replace
	 * its data.
	 */
	private PhotoSelectAdapter photoSelectAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_select_layout);
		initView();
		loadData();
	}

	private void initView() {
		ImageView img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		img_back.setVisibility(View.VISIBLE);
		TextView txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("选择头像");
		listview = (NoFadingListView) findViewById(R.id.listview);
	}

	private void loadData() {
		PhotoUpAlbumHelper photoUpAlbumHelper = PhotoUpAlbumHelper.getHelper();
		// The helper is initialised with this context before the callback is set and loading
		// starts.
		photoUpAlbumHelper.init(this);
		photoUpAlbumHelper.setGetAlbumList(new PhotoUpAlbumHelper.GetAlbumList() {
			@Override
			public void getAlbumList(List<PhotoUpImageBucket> photoUpImageBucketList) {
				if (photoUpImageBucketList!=null) {
					List<PhotoUpImageItem> photoUpImageList = new ArrayList<PhotoUpImageItem>();
					// The null at position 0 keeps album photos at index 1 and above, which
					// onItemClick relies on.
					photoUpImageList.add(null); // 位置0是拍照格
					for (PhotoUpImageBucket uPhotoImageBucket : photoUpImageBucketList) {
						List<PhotoUpImageItem> photoUpImageItemList = uPhotoImageBucket.getImageList();
						photoUpImageList.addAll(photoUpImageItemList);
					}
					if (photoSelectAdapter==null) {
						photoSelectAdapter = new PhotoSelectAdapter(
								PhotoSelectActivity.this, photoUpImageList);
						GridAdapter<PhotoSelectAdapter> mAdapter = new GridAdapter<PhotoSelectAdapter>(
								PhotoSelectActivity.this, photoSelectAdapter);
						// The list view shows the photos as rows of three through GridAdapter.
						mAdapter.setNumColumns(3);
						listview.setAdapter(mAdapter);
						mAdapter.setOnItemClickListener(PhotoSelectActivity.this);
					}else{
						photoSelectAdapter.updateAdapterData(photoUpImageList);
					}
				}
			}
		});
		// Starts loading. The results arrive through the getAlbumList callback set above.
		photoUpAlbumHelper.execute(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			onBackPressed();
			break;
		}
	}
	@Override
	public void onItemClick(int id, int pos, View view) {
		// Position 0 is the camera cell.
		if (pos==0) {
			//系统照相
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
		    startActivityForResult(intent, 101);
		}else{
			PhotoUpImageItem photoUpImageItem=photoSelectAdapter.getItem(pos);
			// Guards against a null entry at this position.
			if (photoUpImageItem!=null) {
				Intent intent = new Intent(this, CutPhotoActivity.class);
				intent.putExtra("imagePath", photoUpImageItem.getImagePath());
				startActivityForResult(intent, 102);
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		// The camera result's "data" extra carries the captured picture as a Bitmap, which is
		// passed straight to cropping.
		if (requestCode==101&&resultCode==RESULT_OK) {
			//相机完成
			Bundle extras = data.getExtras(); 
			Bitmap photo = (Bitmap) extras.get("data"); //获取相机返回的数据，并转换为图片格式   

			Intent intent = new Intent(this, CutPhotoActivity.class);
			intent.putExtra("imageBitmap", photo);
			startActivityForResult(intent, 102);
		}else if (requestCode==102&&resultCode==RESULT_OK) {
			finish();
		}
	}
	
}
