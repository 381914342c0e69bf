/*
 * Sends string HTTP requests through one shared Volley queue and shows remote images in ImageViews
 * through Universal Image Loader. getDataTransferInstance must run before any other method,
 * because it builds the queue and records the context that tags new requests and is the default
 * target for cancelling. Every StringReq writes the headers of the response it parses into one
 * shared field, so getResponseHeaders reflects whichever response was parsed last. Image loads end
 * in AnimateFirstDisplayListener, which forwards the bitmap to an optional callback and fades the
 * view in the first time each URI is shown in the process.
 */
package com.evvavik.union.baselib.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class DataTransfer {
    /**
     * Process-wide record of image URIs already faded in; it only grows, and lookups scan it
     * linearly.
     */
    static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
    private long startTime;
    /**
     * Set when the singleton is built, so before any updateEndTime call getRealTime measures from
     * that moment.
     */
    private long endTime = SystemClock.elapsedRealtime();
    private RequestQueue mQueue;
    private Context mContext;
    /**
     * Written on Volley's worker thread in parseNetworkResponse and read by callers on any thread.
     */
    private Map<String, String> responseHeaders;

    /**
     * Holder idiom: the JVM creates the instance lazily and only once, when MInstance is first
     * touched.
     */
    private static class MInstance {
        private static final DataTransfer DATATRANSFER = new DataTransfer();
    }

    private DataTransfer() {
    }

    /**
     * Each call replaces mContext, so request tags and the cancelAllRequest(null) fallback follow
     * the latest caller; the queue is built once from the application context.
     */
    public static DataTransfer getDataTransferInstance(Context context) {
        // 单例模式，使用同一个mQueue
        MInstance.DATATRANSFER.mContext = context;
        if (MInstance.DATATRANSFER.mQueue == null) {
            MInstance.DATATRANSFER.mQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return MInstance.DATATRANSFER;
    }

    /**
     * 向服务器获取数据
     *
     * @param listener     接收到服务器返回的数据,在主线程中调用
     * @param errorListener 连接服务器失败时调用
     * @param url          网络请求的url地址
     * @param headerParams 所有的参数
     * @param postParam    post的参数
     */
    public void obtainDataFromServer(
            final Response.Listener<String> listener,
            final Response.ErrorListener errorListener, String url,
            final HashMap<String, String> headerParams, String postParam) {
        // On a null or empty URL, errorListener runs synchronously with a null error and nothing
        // is queued, so error listeners must accept null.
        if (url == null || url.length() == 0) {
            errorListener.onErrorResponse(null);
            return;
        }
        // Any non-null postParam, even an empty one, makes the request a POST.
        StringReq re = new StringReq(postParam == null ? Request.Method.GET : Request.Method.POST, url,
                listener, errorListener, headerParams, postParam);
        // Tagging by context lets cancelAllRequest(context) drop every request that context
        // started.
        re.setTag(mContext);
        mQueue.add(re);
    }

    /**
     * Same as the four-argument overload, with CENTER_CROP scaling.
     */
    public void requestImage(ImageView imageView, String imgUrl,
                             int defaultImage) {
        requestImage(imageView, imgUrl, defaultImage,
                ImageView.ScaleType.CENTER_CROP);
    }

    /**
     * 需要图片的地址和控件，默认显示defaultImage，加载完成后刷新界面 ：the image uri
     *
     * @param imageView    the widget
     * @param defaultImage 默认显示的图片
     */
    public void requestImage(ImageView imageView, String imgUrl,
                             int defaultImage, ImageView.ScaleType scaleType) {
        imageView.setScaleType(scaleType);
        // Images are cached on disk only; RGB_565 uses 2 bytes per pixel instead of 4, and
        // defaultImage stands in for an empty URI or a failed load.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(false).cacheOnDisk(true).considerExifParams(true)
                .showImageForEmptyUri(defaultImage)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnFail(defaultImage).build();

        ImageLoader.getInstance().displayImage(imgUrl, imageView, options,
                new AnimateFirstDisplayListener(null));
    }


    /**
     * Same as the previous overload, but bitmapComple also receives each successfully loaded
     * bitmap.
     */
    public void requestImage(ImageView imageView, String imgUrl,
                             int defaultImage, ImageView.ScaleType scaleType, BitmapCompleteListener bitmapComple) {
        imageView.setScaleType(scaleType);
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(false).cacheOnDisk(true).considerExifParams(true)
                .showImageForEmptyUri(defaultImage)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnFail(defaultImage).build();

        ImageLoader.getInstance().displayImage(imgUrl, imageView, options,
                new AnimateFirstDisplayListener(bitmapComple));
    }


    /**
     * Inner (not static) so parseNetworkResponse can store headers in the enclosing singleton.
     */
    private class StringReq extends StringRequest {
        private HashMap<String, String> mHeaderParams;
        private String mParams;


        public StringReq(int method, String url,
                         Response.Listener<String> listener, Response.ErrorListener errorListener,
                         HashMap<String, String> headerParams, String params) {
            // Delegates to the four-argument constructor, then attaches the body text and header
            // map that the overrides below return.
            this(method, url, listener, errorListener);
            this.mParams = params;
            this.mHeaderParams = headerParams;
            setShouldCache(true);
        }

        public StringReq(int method, String url,
                         Response.Listener<String> listener, Response.ErrorListener errorListener) {
            super(method, url, listener, errorListener);
            setShouldCache(true);
        }

        public StringReq(String url, Response.Listener<String> listener,
                         Response.ErrorListener errorListener) {
            super(url, listener, errorListener);
            setShouldCache(true);
        }

        @Override
        public Request.Priority getPriority() {
            // IMMEDIATE places these requests ahead of lower-priority ones in the Volley queue.
            return Request.Priority.IMMEDIATE;
        }

        @Override
        public byte[] getBody() throws AuthFailureError {
            // The body is postParam encoded with the platform default charset; without it, Volley
            // builds the default body from getParams.
            return mParams == null ? super.getBody() : mParams.getBytes();
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            // The caller's map is sent as is, replacing Volley's default headers rather than
            // merging with them.
            return mHeaderParams == null ? super.getHeaders() : mHeaderParams;
        }

        // 保存响应头
        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            // Stored before parsing, so getResponseHeaders already holds these headers when the
            // listener runs.
            responseHeaders = response.headers;
            return super.parseNetworkResponse(response);
        }
    }

    /**
     * A null context cancels the requests tagged with the context from the latest
     * getDataTransferInstance call.
     */
    public void cancelAllRequest(Context context) {
        if (context != null)
            mQueue.cancelAll(context);
        else
            mQueue.cancelAll(mContext);
    }

    public int getWaitingQueueNumber() {
        // 用不取消任何请求的过滤器数出队列中的请求
        final int[] count = {0};
        // The count lives in an array because the anonymous filter cannot assign a captured local
        // variable.
        mQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                count[0]++;
                return false;
            }
        });
        return count[0];
    }

    /**
     * startTime加上自上次updateEndTime以来经过的时间
     */
    public long getRealTime() {
        // Example: startTime 1000, updateEndTime called at elapsed 5000, now 8000, result 1000 +
        // 3000 = 4000.
        long realTime = SystemClock.elapsedRealtime() - endTime;
        return startTime + realTime;
    }

    public void updateEndTime() {
        this.endTime = SystemClock.elapsedRealtime();
    }

    public Map<String, String> getResponseHeaders() {
        return responseHeaders;
    }

    public interface BitmapCompleteListener {
        void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);
    }

    private class AnimateFirstDisplayListener extends
            SimpleImageLoadingListener {

        private BitmapCompleteListener mBitmapCompleteListener;

        public AnimateFirstDisplayListener(BitmapCompleteListener bitmapCompleteLister) {
            mBitmapCompleteListener = bitmapCompleteLister;
        }

        /**
         * Nothing happens for a null bitmap; the view is cast to ImageView, and the callback runs
         * before the fade-in check.
         */
        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                if (mBitmapCompleteListener != null) {
                    mBitmapCompleteListener.onLoadingComplete(imageUri,imageView,loadedImage);
                }

                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    // 500 ms fade, applied once per URI for the life of the process.
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }
}
