/*
 * Shows study articles of one sort, 1 or 2, picked by two buttons, as a paged grid beside a detail
 * pane for the chosen article. getdata fetches page 1 with Volley. datadeal in type 1 mode stores
 * totalpage, builds one GridView per page into contextSortListView and shows the first article,
 * and the callback then wraps those views in a new ContextPagerAdapter. When the pager creates a
 * page, a PageLoadThread fetches it synchronously through httpGetRequest and datadeal in type 2
 * mode. It then posts a PageShowRunnable to the main-thread handler, which fills the grid only if
 * contextSortListView is still the list the thread captured. Clicking a grid item fills the detail
 * pane through setContextData.
 */
package com.bribetor.empandroidtv.activity.studyMethod;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bribetor.empandroidtv.R;
import com.bribetor.empandroidtv.core.BaseActivity;
import com.bribetor.empandroidtv.core.CommonClickRecord;
import com.bribetor.empandroidtv.util.BasicUtils;
import com.bribetor.empandroidtv.util.CommonImageLoader;
import com.bribetor.empandroidtv.view.CustomViewPager;
import com.bribetor.empandroidtv.view.LoadDialogView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class StudyMethodActivity extends BaseActivity {
	private CustomViewPager mViewPager;
	private ImageView imgContext;
	private TextView contextTitle;
	private TextView contextContext;
	private TextView contextTime;
	private ScrollView mScrollView;
	private ImageButton upPage;
	private ImageButton downPage;
	/**
	 * Empty until the first answer with code "200". Both datadeal modes overwrite it, and every
	 * request sends its current value back as a query parameter.
	 */
	private String totalpage = "";
	/**
	 * The pager's page, counted from 1. onPageSelected sets it to position + 1, and a sort switch
	 * resets it to 1.
	 */
	private int pageNum=1;
	private Button mBtnEdu;
	private Button mBtnMtd;// 教育方法和学方法按钮
	/**
	 * httpGetRequest reads this field when it runs, so the click handlers set it before calling
	 * getdata.
	 */
	private int sortType=1;//1是教育方法，2是学方法

	
	private ContextPagerAdapter mAdapter;
	private MyOnPageChangeListener changeListener;
	/**
	 * The article list of the page whose grid item was clicked last. setContextData indexes into
	 * it.
	 */
	private List<AppInfos> mList = new ArrayList<AppInfos>();

	/**
	 * Each type 1 load replaces this list. Its identity marks which load a page belongs to, so
	 * results for pages of an older load can be dropped.
	 */
	private List<View> contextSortListView = new ArrayList<View>();
	/**
	 * Created with the activity on the main thread, so runnables that page threads post here run
	 * on the UI thread.
	 */
	private Handler handler = new Handler();
	LinearLayout contentLayout;
	public StudyMethodActivity(){
		basePageId = "p_0011";
		basePageName = "学方法页";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ww_study_method);
		initView();
		getdata(pageNum,sortType,1);
	}

	private void initView() {
		imgContext = (ImageView) findViewById(R.id.imgContext);
		mViewPager = (CustomViewPager) findViewById(R.id.contextPager);
		mViewPager.setOffscreenPageLimit(0);
		contextContext = (TextView) findViewById(R.id.contextContext);
		mScrollView = (ScrollView) findViewById(R.id.scrollview);
		contextTime = (TextView) findViewById(R.id.contextTime);
		contextTitle = (TextView) findViewById(R.id.contextTitle);
		upPage = (ImageButton) findViewById(R.id.upPage);
		downPage = (ImageButton) findViewById(R.id.downPage);

		mBtnEdu = (Button) findViewById(R.id.study_education);
		mBtnEdu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mBtnMtd.setBackgroundResource(R.drawable.ww_textselected_bg_n);
				mBtnEdu.setBackgroundResource(R.drawable.ww_textselected_bg_c);
				// sortType is set before getdata because httpGetRequest reads the field, not
				// getdata's argument, for the later pages.
				sortType=1;
				pageNum=1;
				getdata(pageNum,sortType,1);
				CommonClickRecord.getInstance().recordFunClick(StudyMethodActivity.this.activity, "3", "教育方法");
			}
		});
		mBtnMtd = (Button) findViewById(R.id.study_method);
		mBtnMtd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mBtnMtd.setBackgroundResource(R.drawable.ww_textselected_bg_c);
				mBtnEdu.setBackgroundResource(R.drawable.ww_textselected_bg_n);
				sortType=2;
				pageNum=1;
				getdata(pageNum,sortType,1);
				CommonClickRecord.getInstance().recordFunClick(StudyMethodActivity.this.activity, "103", "学习方法");
			}
		});

		// A button that gains focus takes the highlight. When it loses focus, the highlight goes
		// back to the other button only if that button holds the current sort, so the chosen sort
		// stays highlighted.
		mBtnMtd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					mBtnMtd.setBackgroundResource(R.drawable.ww_textselected_bg_c);
					mBtnEdu.setBackgroundResource(R.drawable.ww_textselected_bg_n);
				} else {
					if (sortType != 2) {
						mBtnMtd.setBackgroundResource(R.drawable.ww_textselected_bg_n);
						mBtnEdu.setBackgroundResource(R.drawable.ww_textselected_bg_c);
					}
				}
			}
		});

		mBtnEdu.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					mBtnMtd.setBackgroundResource(R.drawable.ww_textselected_bg_n);
					mBtnEdu.setBackgroundResource(R.drawable.ww_textselected_bg_c);
				} else {
					if (sortType != 1) {
						mBtnEdu.setBackgroundResource(R.drawable.ww_textselected_bg_n);
						mBtnMtd.setBackgroundResource(R.drawable.ww_textselected_bg_c);
					}
				}
			}
		});
		
		upPage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Each press scrolls the detail text up 30 pixels, and the down button scrolls it
				// down by the same amount.
				mScrollView.scrollBy(0, -30);;
			}
		});
		upPage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					upPage.setBackground(getResources().getDrawable(R.drawable.shangclick));
				} else {
					upPage.setBackground(getResources().getDrawable(R.drawable.shang));
				}
			}
		});
		downPage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mScrollView.scrollBy(0, 30);;
			}
		});
		downPage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					downPage.setBackground(getResources().getDrawable(R.drawable.xiaclick));
				} else {
					downPage.setBackground(getResources().getDrawable(R.drawable.xia));
				}
			}
		});
		contentLayout = (LinearLayout) findViewById(R.id.contentLayout);
		// Both views share one listener that outlines contentLayout while either of them has
		// focus.
		contextContext.setOnFocusChangeListener(myFocusChangeListener);
		mScrollView.setOnFocusChangeListener(myFocusChangeListener);

	}

	private void getdata(final int pagnum,final int sortType,final int type) {
		try {
			// Either Volley listener dismisses the dialog. An exception while queuing the request
			// leaves it showing.
			this.showDialog();
			// A new RequestQueue is made on every call.
			RequestQueue requestQueue = Volley.newRequestQueue(this);
			String JSONDataUrl = "http://service.example:8080";
			List<String> parameter = new ArrayList<String>();
			parameter.add("public");
			parameter.add("studyMethod");
			JSONDataUrl = BasicUtils.getNetPath(JSONDataUrl,parameter);
			JSONDataUrl+="?";
			JSONDataUrl += "pageNum=" + pagnum + '&';
			// The same page size as the per-page request in httpGetRequest, so totalpage counts its pages.
			JSONDataUrl += "pageSize=" + 6 + '&';
			// Sends "" on the first load and the count from the previous answer after that.
			JSONDataUrl += "totalpage=" + totalpage+ '&';
			JSONDataUrl += "sortType=" + sortType;
			parameter.add(pagnum+"");
			parameter.add("4");
			StringRequest jsonObjectRequest = new StringRequest(Request.Method.GET, JSONDataUrl,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							// Volley delivers this on the main thread, so datadeal may change
							// views here.
							datadeal(response,type);
							if(type==1) {
								// Wraps whatever contextSortListView holds after datadeal. If the
								// answer's code was not "200", that is the previous list, which is
								// empty at first and gives no pages.
								mAdapter = new ContextPagerAdapter(contextSortListView);
								changeListener = new MyOnPageChangeListener();
								mViewPager.setOnPageChangeListener(changeListener);
								mViewPager.setAdapter(mAdapter);
								// Shows page 1 of the new pager.
								mViewPager.setCurrentItem(0);
							}
							cancelDialog();
						}
					},
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError volleyError) {
							Toast.makeText(StudyMethodActivity.this, "数据提取失败！", Toast.LENGTH_LONG).show();
							cancelDialog();
						}
					});
			requestQueue.add(jsonObjectRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Its pages are the GridViews of one type 1 load. Each one is added to the container only when
	 * its data arrives.
	 */
	private class ContextPagerAdapter extends PagerAdapter {
		private List<View> mListViews;
		public ContextPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;// 构造方法，参数是我们的页卡，这样比较方便。
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			return mListViews.size();// 返回页卡的数量
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself, so the two objects match by identity.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mListViews.get(position));
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager treat every page as removed on notifyDataSetChanged,
			// so all pages are built again.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// 发个线程加载数据，并指定某个页卡，让它更新ui
			getLoaderGriddata(position+1, container, position);
			// Position p asks the server for page p + 1, so position 0 loads page 1. The view is
			// returned before it is in the container, and PageShowRunnable adds it later.
			return mListViews.get(position);
		}
	}

	/**
	 * It is constructed on the main thread from instantiateItem, so views captures the current
	 * page list before a later sort switch can replace it.
	 */
	private class PageLoadThread extends Thread {
		private int pageNo;
		private ViewGroup container;
		private int position;
		// the page views of the load that created this page
		private List<View> views = contextSortListView;

		public PageLoadThread(int pageNo,ViewGroup container,int position){
			this.pageNo=pageNo;
			this.container=container;
			this.position=position;
		}
		@Override
		public void run() {
			List<AppInfos> list = new ArrayList<AppInfos>();
			try {
				// httpGetRequest catches its own failures and returns an empty list, so list is
				// never null here.
				list = httpGetRequest(pageNo);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Grid views may only be changed on the UI thread, so the result is posted there.
			handler.post(
					new PageShowRunnable(container,position,list,views)
			);
		}
	}

	/**
	 * Runs on the main thread and fills one page of the captured load. The cast below needs the
	 * root of ww_study_sort_gridview to be a GridView.
	 */
	private class PageShowRunnable implements Runnable {

		private ViewGroup container;
		private int position;
		private List<AppInfos> list;
		private List<View> views;
		public PageShowRunnable(ViewGroup container,int position,List<AppInfos> list,List<View> views){
			this.container=container;
			this.position=position;
			this.list=list;
			this.views=views;
		}
		@Override
		public void run() {
			if (views != contextSortListView) {
				return;// a page of the sort shown before a switch
			}
			// Each page's grid is given an adapter over the list its own request returned.
			GridView gridView = (GridView) contextSortListView.get(position);
			// The transparent selector hides the default pressed highlight on grid items.
			gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			// An empty list, from a failed or empty fetch, gives a grid with no items.
			StudyMethodAdapter adapter = new StudyMethodAdapter(list, StudyMethodActivity.this);
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The click's position indexes this page's list, so mList is switched to that
					// list before setContextData runs.
					mList = list;
					setContextData(position);
				}
			});
			// a page left and made again before its first load came is already in the pager
			if (gridView.getParent() == null) {
				container.addView(gridView);
			}
		}
	}

	public void getLoaderGriddata(int pageNo,ViewGroup container,int position){
		// Each page load shows the dialog once, and httpGetRequest dismisses it.
		this.showDialog();
		new PageLoadThread(pageNo,container,position).start();
	}

	private void setContextData(int position) {
		// The date must have at least ten characters. Only the first ten are shown, and a shorter
		// date makes substring throw StringIndexOutOfBoundsException.
		contextTime.setText(mList.get(position).getDate().toString().substring(0,10));
		contextTitle.setText(mList.get(position).getTitle().toString());
		contextContext.setText(mList.get(position).getContent().toString());
		// datadeal sets attachments only when the item's array had an entry, so null covers both a
		// missing array and an empty one.
		if (mList.get(position).getAttachments() == null) {
			// no image, and drop a download still pending for the pane
			CommonImageLoader.getInstance(this).displayFromDrawable(0, imgContext);
			return;
		}
		CommonImageLoader.getInstance(this).loaderImage(mList.get(
				position).getAttachments().getUrl(), imgContext);
	}

	/**
	 * Does nothing unless code is "200". JSON errors are logged, and any fields already set stay
	 * as they are.
	 * For a page (type 2) it returns the page's articles, or null when the answer could not be read.
	 */
	private final List<AppInfos> datadeal(String response,int type) {
		try {
			JSONObject obj = new JSONObject(response);
			String resultCode = obj.getString("code");
			if ("200".equals(resultCode)) {
				String result = obj.getString("result");
				JSONObject resultObj = new JSONObject(result);
				// Both modes read this value, so a page answer can change the count that later
				// requests send, but the pager keeps the grids it already built.
				totalpage = resultObj.getString("totalpage");
				if(type==1){
					// A totalpage of "3" gives three grids for pages 1 to 3, each requested with
					// pageSize 6. A count that is not an integer throws NumberFormatException,
					// which the JSONException catch below does not handle.
					List<View> listViewData=getGridViewObject(Integer.parseInt(totalpage));
					// The new grids are assigned before the lists are read, so they stay in place
					// even if reading the first article fails.
					contextSortListView = listViewData;
					JSONArray reusltArray = resultObj.getJSONArray("lists");
					// The type 1 path requires at least one list entry; its attachment is optional.
					JSONObject appinfo = reusltArray.getJSONObject(0);
					JSONArray jsonArray = appinfo.optJSONArray("attachments");
					// null when attachments is missing, is not an array or is empty, and the pane
					// then shows no image.
					JSONObject appAtt = jsonArray == null ? null : jsonArray.optJSONObject(0);

					contextTime.setText(appinfo.getString("date").substring(0,10));
					contextTitle.setText(appinfo.getString("title"));
					contextContext.setText(appinfo.getString("content"));
					if (appAtt == null) {
						CommonImageLoader.getInstance(this).displayFromDrawable(0, imgContext);
					} else {
						CommonImageLoader.getInstance(this).loaderImage(appAtt.getString("url"), imgContext);
					}
				}else if(type==2){
					// getString returns "null" for a JSON null, and that value marks a page with
					// no articles.
					String listsValue = resultObj.getString("lists");
					if (!listsValue.equals("null")) {
						JSONArray reusltArray = resultObj.getJSONArray("lists");
						List<AppInfos> temp = new ArrayList<AppInfos>();
						for (int j = 0; j < reusltArray.length(); j++) {
							JSONObject appinfo = reusltArray.getJSONObject(j);
							AppInfos ai = new AppInfos();
							// pkId is optional. content, date, articleType and title are required,
							// and a missing one throws, so the whole page read fails.
							if (appinfo.has("pkId")) {
								ai.setPkId(appinfo.getString("pkId"));
							}
							ai.setContent(appinfo.getString("content"));
							ai.setDate(appinfo.getString("date"));
							ai.setArticleType(appinfo.getString("articleType"));
							ai.setTitle(appinfo.getString("title"));
							// Only the first attachment is kept, and its filename, suffix and url
							// are required.
							if (appinfo.has("attachments")) {
								JSONArray jsonArray = appinfo.getJSONArray("attachments");
								if (jsonArray.length() > 0) {
									JSONObject appAtt = jsonArray.getJSONObject(0);
									Attachments att = new Attachments();
									att.setFilename(appAtt.getString("filename"));
									att.setSuffix(appAtt.getString("suffix"));
									att.setUrl(appAtt.getString("url"));
									ai.setAttachments(att);
								}
							}
							temp.add(ai);
						}
						// The list is returned only after the whole array has parsed, so a bad item
						// gives the page no items.
						return temp;
					} else {
						// datadeal runs on the page's worker thread here
						handler.post(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(StudyMethodActivity.this, "没有数据了", Toast.LENGTH_LONG).show();
							}
						});
						// An empty list, not null, so httpGetRequest counts this as a successful
						// read and shows no failure toast.
						return new ArrayList<AppInfos>();
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached when the code is not "200", when JSON parsing fails, and on every type 1 call,
		// whose result the caller ignores.
		return null;
	}

	private List<View> getGridViewObject(int tolalnum) {
		List<View> temp = new ArrayList<View>();
		// A count of zero or less gives no grids, so the pager has no pages.
		for (int i = 0; i < tolalnum; i++) {
			View v = LayoutInflater.from(this).inflate(R.layout.ww_study_sort_gridview, null);
			temp.add(v);
		}
		return temp;
	}
	/**
	 * A blocking HTTP GET for one page. It is called only from PageLoadThread.run, off the main
	 * thread.
	 */
	private List<AppInfos> httpGetRequest(int pagnum) {
		try {
			String JSONDataUrl = "http://service.example:8080";
			List<String> parameter = new ArrayList<String>();
			parameter.add("public");
			parameter.add("studyMethod");
			JSONDataUrl = BasicUtils.getNetPath(JSONDataUrl,parameter);
			JSONDataUrl += "?";
			JSONDataUrl += "pageNum=" + pagnum + '&';
			JSONDataUrl += "pageSize=" + 6 + '&';
			JSONDataUrl += "totalpage=" + totalpage + '&';
			// Uses the fields' values at call time, so a page loaded after a sort switch asks for
			// the new sort.
			JSONDataUrl += "sortType=" + sortType;
			parameter.add(pagnum+"");
			parameter.add("4");
			HttpGet httpGet = new HttpGet(JSONDataUrl);
			HttpResponse httpResponse = new DefaultHttpClient().execute(httpGet);
			// Other statuses, exceptions and answers that could not be read are reported below,
			// which also dismisses the dialog.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String result = EntityUtils.toString(httpResponse.getEntity());
				List<AppInfos> list = datadeal(result,2);
				// The dialog is dismissed as soon as the body is read, before the result is
				// checked.
				this.cancelDialog();
				// null means the body was not a readable "200" answer, and the code falls through
				// to the failure message.
				if (list != null) {
					return list;
				}
			}
		} catch (Exception e) {
		}
		// the page could not be fetched or read: say so, as a failed first load does
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(StudyMethodActivity.this, "数据提取失败！", Toast.LENGTH_LONG).show();
				cancelDialog();
			}
		});
		// Empty, never null, so PageShowRunnable can always set an adapter.
		return new ArrayList<AppInfos>();
	}

	private class MyOnPageChangeListener implements CustomViewPager.OnPageChangeListener {
		public void onPageScrollStateChanged(int index) {
		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
		@Override
		public void onPageSelected(int position) {
			// Keeps pageNum counted from 1, so position 2 is page 3.
			pageNum = position + 1;
		}
	}

	/**
	 * 加载提示框
	 */
	public void showDialog() {
		LoadDialogView.createLoadingDialog(this, "数据加载中，请稍后...");
	}

	/**
	 * 取消加载提示框
	 */
	public void cancelDialog() {
		LoadDialogView.disLoadingDialog();
	}

	/**
	 * The detail text and its scroll view share this listener, and the content background is drawn
	 * only while one of them has focus.
	 */
	private View.OnFocusChangeListener myFocusChangeListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View view, boolean hasFocus) {
			if (hasFocus) {
				contentLayout.setBackground(getResources().getDrawable(R.drawable.lz_study_method_content_bg_shap));
			} else {
				contentLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
			}
		}
	};
}
