/*
 * Sends one GET or POST through the shared DataTransfer, parses the reply text into the class
 * given at construction, and reports the result to the listener. Both public starters go through
 * start and differ only in whether postData is null. A reply that parses to null becomes a
 * ParseError and takes the same path as a network failure. Headers are attached before onResponse
 * is called.
 */
package com.evvavik.union.net.response.impl;

import android.content.Context;

import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evvavik.union.baselib.net.DataTransfer;
import com.evvavik.union.chat.ConstantsMsg;
import com.evvavik.union.net.parent.response.ResponseVo;
import com.evvavik.union.net.response.inter.ResponseListener;
import com.evvavik.union.utils.Json_U;

/**
 * 发一个请求（经 DataTransfer 的 Volley 队列），把回应的 JSON 解析成构造时给的类交给 listener。
 * 哪个线程都能发起，回调都在主线程。失败时 onErrorResponse 收到的 ResponseVo 的 retInfo 是
 * ConstantsMsg.NET_ERROR。
 */
public class UpdateResponseImpl {
	private Context mContext;
	private ResponseListener mListener;
	private Class<? extends ResponseVo> mResponseClass;

	public UpdateResponseImpl(Context context, ResponseListener listener,
			Class<? extends ResponseVo> responseClass) {
		mContext = context;
		mListener = listener;
		mResponseClass = responseClass;
	}

	public void startNetGet(String url) {
		start(url, null);
	}

	/**
	 * @param postData 请求体，由 URL_U.assemURLPostData 生成
	 */
	public void startNetPost(String url, String postData) {
		start(url, postData);
	}

	private void start(String url, String postData) {
		// Fetched for each call through the accessor, and final so the inner listener can read its
		// headers.
		final DataTransfer dataTransfer = DataTransfer.getDataTransferInstance(mContext);
		dataTransfer.obtainDataFromServer(new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				ResponseVo responseVo = Json_U.parseJsonToObj(response, mResponseClass);
				if (responseVo == null) {
					// Wraps the raw reply text in a VolleyError, so the listener can still see
					// what came back.
					onError(new ParseError(new VolleyError(response)));
					return;
				}
				responseVo.setResponseHeaders(dataTransfer.getResponseHeaders());
				mListener.onResponse(responseVo);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				onError(error);
			}
		}, url, null, postData);
	}

	private void onError(VolleyError error) {
		// A new ResponseVo is built here because this path has no parsed reply.
		ResponseVo responseVo = new ResponseVo();
		responseVo.setRetInfo(ConstantsMsg.NET_ERROR);
		mListener.onErrorResponse(error, responseVo);
	}
}
