/*
 * Shows news articles as a scrolling list plus a WebView that renders the selected article's HTML
 * together with its title, time and source. If the launching Intent carries "newList" and
 * "position", the list starts from that data and shows that item; otherwise the first page is
 * fetched from the server. When the user scrolls to the end, AutoLoadListView calls onLoad, which
 * advances mOffset by 20 and requests another page. The OkHttp callback posts the result to
 * mHandlerTwo, which appends it on the main thread and refreshes the adapter. Tapping an item
 * broadcasts its title for speech and renders it; tapping the root layout finishes the activity.
 */
package com.zalnevio.jmglauncher.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.example.mjlauncher.MyApplication;
import com.example.mjlauncher.utils.LogUtils;
import com.zalnevio.jmglauncher.adapter.NewsItemAdapter;
import com.zalnevio.jmglauncher.bean.NewsBean;
import com.zalnevio.jmglauncher.http.IpUtil;
import com.zalnevio.jmglauncher.utils.JMGUtils;
import com.zalnevio.mjlauncher7.R;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.IOException;
import java.util.ArrayList;

import me.wcy.music.widget.AutoLoadListView;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsActivity extends Activity implements View.OnClickListener, AutoLoadListView.OnLoadListener {
	/**
	 * A tap anywhere on the root layout closes the screen; close is hidden in initView but still
	 * has a listener.
	 */
	View root_layout;
	View close;
	private WebView mWebView;
	private TextView title,time;
	private AutoLoadListView lv_news;
	private NewsItemAdapter newsItemAdapter;
	/**
	 * Index of the article shown first; it stays 0 when the Intent has no list.
	 */
	private int position;
	/**
	 * The adapter wraps this same list, so items are appended to it and then notifyDataSetChanged
	 * is called, both on the main thread.
	 */
	ArrayList<NewsBean> mArrayListNews = new ArrayList<NewsBean>();
	/**
	 * Loop flag for QueryAsyncTask, set once a fetch returns a list and cleared after that list is
	 * posted.
	 */
	private boolean isGetNews;
	/**
	 * Start index of the next page request: 0 at first and 20 higher after each onLoad.
	 */
	private int mOffset = 0;
	private TextView summarize;
	private TextView news_title_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_news);
	
		// initData must run first, because initView builds the adapter from mArrayListNews and
		// selects position.
		initData();
		initView();
	}

	@Override
	public void onResume() {
		// Hidden again on every resume, because the navigation bar can come back while the
		// activity is in the background.
		JMGUtils.hideNavigationBar(this);
		super.onResume();
	}

	private void initData() {
		Intent intent = getIntent();
		if (intent != null && intent.hasExtra("newList")) {
			// Replaces the default empty list; the adapter created later in initView wraps this
			// one.
			mArrayListNews = (ArrayList<NewsBean>) intent.getExtras().get("newList");
			position = intent.getExtras().getInt("position");
		}
	}

	private void initView() {
		root_layout = findViewById(R.id.root_layout);
		close = findViewById(R.id.close);
		root_layout.setOnClickListener(this);
		close.setVisibility(View.GONE);
		close.setOnClickListener(this);

		lv_news = (AutoLoadListView) findViewById(R.id.lv_news);
		lv_news.setOnLoadListener(this);
		newsItemAdapter = new NewsItemAdapter(mArrayListNews);
		lv_news.setAdapter(newsItemAdapter);
		lv_news.setSelection(position);
		// The listener uses title, time, summarize and mWebView, which are only assigned further
		// down in initView, but no click can arrive before initView returns.
		lv_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try{
					NewsBean newsBean = mArrayListNews.get(position);
					// Sends the article title as "ttsData" in a START_TTS broadcast so that a
					// receiver can speak it.
					Intent intent = new Intent("android.intent.action.START_TTS");
					intent.putExtra("ttsData", newsBean.getTitle());
					sendBroadcast(intent);

					title.setText(newsBean.getTitle());
					time.setText(newsBean.getTime());
					// Unlike the first display, which clears the source line for "renju", a tap
					// leaves it unchanged in that case.
					if(!"renju".equals(MyApplication.customName)){
						summarize.setText("来源："+newsBean.getSrc());
					}

					// The body font size is 35 dp in pixels; at a density of 2.0 that is 70px.
					String css_css = "<style type=\"text/css\">" + "body {" + "font-size:" + dptoPx(35) + "px;" + "word-wrap:break-word;}</style>";
					String text_html = "<html>" + "<header>" + css_css + "</header>"+ newsBean.getContent() + "</html>";
					mWebView.loadDataWithBaseURL(null, text_html, "text/html", "utf-8", null);
				}catch(Exception e){
					e.printStackTrace();
				}

			}
		});

		mWebView = (WebView) findViewById(R.id.newsWebView);
		initWeb();
		// The WebView starts blank and stays empty when the list has to be fetched first.
		mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
		title = (TextView) findViewById(R.id.title);
		time = (TextView) findViewById(R.id.time);
		summarize = (TextView) findViewById(R.id.summarize);
         news_title_tv = (TextView) findViewById(R.id.news_title_tv);
		// With no list supplied, the first page is fetched at offset 0 and the header stays blank
		// until the user taps an item.
		if (mArrayListNews.isEmpty()) {
			getNewsData();
			return;
		}
		// position must be below the list size, or get throws IndexOutOfBoundsException.
		NewsBean newsBean = mArrayListNews.get(position);

		String css_css = "<style type=\"text/css\">" +  "body {" + "font-size:" + dptoPx(35) + "px;" + "word-wrap:break-word;}"+"</style>";
		String text_html = "<html>" + "<header>" + css_css + "</header>"+ newsBean.getContent() + "</html>";
		mWebView.loadDataWithBaseURL(null, text_html, "text/html", "utf-8", null);

		title.setText(newsBean.getTitle());
		time.setText(newsBean.getTime());
		if("renju".equals(MyApplication.customName)){
			summarize.setText("");
		}else {
			summarize.setText("来源："+newsBean.getSrc());
		}
	}

	private void initWeb() {
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSavePassword(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setSaveFormData(true);
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setDisplayZoomControls(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLoadsImagesAutomatically(true); // 图片加载
		webSettings.setDefaultTextEncodingName("utf-8"); // 支持中文
		webSettings.setDomStorageEnabled(true);// 启用
		webSettings.setDatabaseEnabled(true);
		webSettings.setAppCacheEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// 证书无效时不加载页面
				handler.cancel();
			}
		});

	}

	@Override
	public void onDestroy() {
		// The WebView is detached from its client, blanked, cleared and destroyed, and the field
		// is nulled so later code can tell it is gone.
		super.onDestroy();

		if (mWebView != null) {
			mWebView.setWebViewClient(null);
			mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
			mWebView.clearHistory();
			mWebView.destroy();
			mWebView = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close:
			finish();
			break;
		case R.id.root_layout:
			finish();
			break;
		}
	}

	@Override
	public void onLoad() {
		// The offset grows before the request, so the first scroll-triggered load asks for
		// start=20. The 20th call reaches 400 and still loads; the 21st makes it 420 and returns
		// without a request or onLoadComplete.
		mOffset += 20;
		LogUtils.saveToFile("--------------onLoad----------------" + mOffset);
		if (mOffset > 400) {
			return;
		}

		getNewsData();

	}

	private void getNewsData() {
		OkHttpClient httpClient = new OkHttpClient();
		// Asks for 20 items from the 头条 channel starting at mOffset, on the server returned by
		// IpUtil.server().
		String url =  com.example.mjlauncher.utils.IpUtil.server() + "/XSServer/servlet/NewsServlet?channel=头条&start=" +mOffset+ "&num=20&appkey=YOUR_APP_KEY";
		try {
			Request request = new Request.Builder().url(url).addHeader("Content-Type", "application/json").get().build();
			// enqueue runs the call off the main thread, and its callbacks arrive on a background
			// thread, so results go through mHandlerTwo instead of touching views.
			httpClient.newCall(request).enqueue(new Callback() {

				@Override
				public void onFailure(Call call, IOException e) {
					// A failure still sends message 1000 with no object, so the handler ends the
					// loading state without adding items.
					mHandlerTwo.sendEmptyMessage(1000);
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					if (response.isSuccessful()) {
						try {
							JSONObject jsonObject = new JSONObject(response.body().string());
							Log.e("asfaxczxcqweasdfass",jsonObject.toString());
							int status = jsonObject.getInt("status");
							// A nonzero status is handled the same way as a network failure.
							if(status != 0){
								mHandlerTwo.sendEmptyMessage(1000);
								return;
							}
							JSONObject result = (JSONObject)jsonObject.opt("result");
							String channel =result.getString("channel");
							String num = result.getString("num");

							System.out.println(channel + " " + num);
							JSONArray list = result.optJSONArray("list");
							ArrayList<NewsBean> arrayList = new ArrayList<NewsBean>();
							// Every item must have all eight string keys; a missing key makes
							// getString throw, so the whole page is dropped through the catch and
							// the empty message at the end.
							for(int i = 0; i < list.length(); i++){
								NewsBean newsBean = new NewsBean();
								JSONObject value = (JSONObject)list.opt(i);
								String title=value.getString("title"); //新闻标题
								String time=value.getString("time"); //发表时间
								String src=value.getString("src"); //新闻来源
								value.getString("category"); //新闻分类
								String pic=value.getString("pic"); //新闻首图
								String content=value.getString("content"); //新闻内容
								value.getString("url"); //新闻url
								value.getString("weburl"); //原文url
								newsBean.setTitle(title);
								newsBean.setTime(time);
								newsBean.setSrc(src);
								newsBean.setPic(pic);
								newsBean.setContent(content);
								arrayList.add(newsBean);
							}
							// Sends the parsed list as the message object; the return skips the
							// empty message below.
							mHandlerTwo.obtainMessage(1000, arrayList).sendToTarget();
							return;
						}catch (Exception e){
							e.printStackTrace();
						}

					}
					mHandlerTwo.sendEmptyMessage(1000);
				}
			});
		} catch (Exception e) {
			mHandlerTwo.sendEmptyMessage(1000);
			e.printStackTrace();
		}
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that creates the activity, the
	 * main thread, so handleMessage may touch the list and its adapter.
	 */
	private final Handler mHandlerTwo = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
				case 1000:
					// A null object means the fetch failed; onLoadComplete runs either way, so the
					// list can trigger another load.
					if (msg.obj != null) {
						mArrayListNews.addAll((ArrayList<NewsBean>) msg.obj);
					}
					lv_news.onLoadComplete();
					newsItemAdapter.notifyDataSetChanged();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Calls IpUtil.getNews every 2 seconds until it returns a list, then appends that list on the
	 * main thread in onPostExecute.
	 */
	private class QueryAsyncTask extends AsyncTask<Object, Object, Object> {
		protected Object doInBackground(Object... params) {
			ArrayList<NewsBean> arrayList = null;
			while(!isGetNews){
				arrayList = IpUtil.getNews("头条",mOffset,20);
				if(arrayList != null){
					isGetNews = true;
				}else{
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			
			return arrayList;
		}

		@Override
		protected void onPostExecute(Object obj) {
			if (obj != null) {
				lv_news.onLoadComplete();
				mArrayListNews.addAll((ArrayList<NewsBean>) obj);
				newsItemAdapter.notifyDataSetChanged();
			}
			isGetNews = false;
			super.onPostExecute(obj);
		}
	}

	private int dptoPx(int dp){
		// Converts dp to pixels using the display metrics, and the cast drops the fractional part.
		int px =(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
		return px;
	}

}
