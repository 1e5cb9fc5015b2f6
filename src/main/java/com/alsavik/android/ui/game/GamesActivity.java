/*
 * Shows a game catalogue screen with a paged banner and indicator dots, a popular grid, a
 * new-arrivals list and up to three extra image slots, all filled from one JSON string delivered
 * by a loader. onCreate wires empty lists into the adapters and starts the loader only when the
 * network is available. onLoadFinished parses the JSON with Gson, appends the entries to those
 * same lists and notifies the adapters. Download state is kept current by refreshDownloadStates,
 * which runs after parsing and on every resume: it looks up each package's download through
 * DownloadManager and then posts a runnable to the UI thread.
 */
package com.alsavik.android.ui.game;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavik.android.AppUtils;
import com.alsavik.android.AdRepository;
import com.alsavik.android.BaseActivity;
import com.alsavik.android.CpaAdRecord;
import com.alsavik.android.GameDataLoader;
import com.alsavik.android.LoadStateView;
import com.alsavik.android.R;
import com.alsavik.android.app.App;
import com.alsavik.android.entity.DownloadInfo;
import com.alsavik.android.ui.game.entity.Game;
import com.alsavik.android.ui.game.entity.Game.AdBannerEntity;
import com.alsavik.android.ui.game.entity.Game.NewItemEntity;
import com.alsavik.android.ui.game.entity.Game.OtherEntity;
import com.alsavik.android.ui.game.entity.Game.PopularItemEntity;
import com.alsavik.android.widget.AllCaseView.AllCaseView;
import com.alsavik.android.widget.DownLoadImageView;
import com.alsavik.android.widget.NoScrollGridView;
import com.alsavik.android.widget.NoScrollListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GamesActivity extends BaseActivity implements LoaderCallbacks, LoadStateView {
	/**
	 * Downloads provider URI watched by downloadObserver; it is registered with
	 * notifyForDescendants set, so changes to individual download rows under this path also notify
	 * it.
	 */
	private static Uri downloadsUri = Uri.parse("content://downloads/my_downloads");
	ViewPager bannerPager;
	private LinearLayout indicatorLayout;
	private TextView popularTitle;
	NoScrollGridView popularGrid;
	private TextView newTitle;
	NoScrollListView newList;
	private DownLoadImageView imageOne;
	private DownLoadImageView imageTwo;
	private DownLoadImageView imageThree;
	private ArrayList<AdBannerEntity> banners;
	private ArrayList<PopularItemEntity> popularItems;
	private ArrayList<NewItemEntity> newItems;
	ArrayList<OtherEntity> otherItems;
	ArrayList<DownLoadImageView> otherImages;
	private DownloadManager downloadManager;
	PopularAdapter popularAdapter;
	NewAdapter newAdapter;
	private BannerAdapter bannerAdapter;
	/**
	 * Delay in milliseconds before handler receives message 0; set to 3000 in the constructor.
	 */
	int pageDelay;

	/**
	 * Initialises fields declared further down before onCreate uses them; handler must exist here
	 * because onCreate queues a message on it.
	 */
	public GamesActivity()
	{
		pageDelay = 3000;
		indicatorDots = new ArrayList<>();
		handler = new GamesHandler(this);
	}

	/**
	 * Looks up the first download row matching the given ids and copies its id, status, byte
	 * counts and local file URI into a DownloadInfo. Returns null when no row matches, when the
	 * row has no local URI yet, or when reading the cursor throws (including a null cursor); the
	 * cursor is closed whenever one was returned.
	 */
	private DownloadInfo queryDownloadInfo(long...downloadIds)
	{
		DownloadInfo info = null;
		DownloadManager.Query query = new DownloadManager.Query();
		query.setFilterById(downloadIds);

		Cursor cursor = downloadManager.query(query);

		try
		{
			// Only the first row is read, so passing several ids still yields at most one
			// DownloadInfo.
			if (cursor.moveToNext())
			{
				long id = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
				int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
				long totalSize = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
				long currentSize = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
				String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));

				// A download with no local URI yet counts as no download: null is returned rather
				// than a partly filled DownloadInfo.
				if (TextUtils.isEmpty(localUri))
				{
					return info;
				}

				Uri filePath = Uri.parse(localUri);

				info = new DownloadInfo();
				info.setStatus(status);
				info.setCurrentBytes(currentSize);
				info.setTotalBytes(totalSize);
				info.setDownloadId(id);
				info.setFilePath(filePath);
			}
		} catch (Exception ex)
		{
			ex.printStackTrace();
			info = null;
		} finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}

		return info;
	}

	/**
	 * Queries each download id in turn and keys the result by the same string; a failed lookup
	 * stores null, so every input key appears in the returned map.
	 */
	private HashMap<String, DownloadInfo> queryDownloadInfos(Map<String, Long> downloads)
	{
		HashMap<String, DownloadInfo> map = new HashMap<>();
		for (String key : downloads.keySet())
		{
			DownloadInfo info = queryDownloadInfo(downloads.get(key));

			map.put(key, info);
		}

		return map;
	}

	ArrayList<ImageView> indicatorDots;
	Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_games);

		allCaseView = (AllCaseView) findViewById(R.id.allCaseView);
		allCaseView.setStateListener(this);

		bannerPager = (ViewPager) findViewById(R.id.bannerPager);

		indicatorLayout = (LinearLayout) findViewById(R.id.indicatorLayout);

		popularTitle = (TextView) findViewById(R.id.popularTitle);
		popularGrid = (NoScrollGridView) findViewById(R.id.popularGrid);

		newTitle = (TextView) findViewById(R.id.newTitle);
		newList = (NoScrollListView) findViewById(R.id.newList);

		imageOne = (DownLoadImageView) findViewById(R.id.imageOne);
		imageTwo = (DownLoadImageView) findViewById(R.id.imageTwo);
		imageThree = (DownLoadImageView) findViewById(R.id.imageThree);

		otherImages = new ArrayList<>();
		otherImages.add(imageOne);
		otherImages.add(imageTwo);
		otherImages.add(imageThree);

		downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

		banners = new ArrayList<>();
		bannerAdapter = new BannerAdapter(App.getContext(), banners);

		popularItems = new ArrayList<>();
		popularAdapter = new PopularAdapter(App.getContext(),popularItems,downloadManager);

		newItems = new ArrayList<>();
		newAdapter = new NewAdapter(App.getContext(), newItems,downloadManager);

		otherItems = new ArrayList<>();

		bannerPager.setAdapter(bannerAdapter);
		popularGrid.setAdapter(popularAdapter);
		newList.setAdapter(newAdapter);

		// Queued regardless of whether data loads: handler receives message 0 after pageDelay ms,
		// i.e. 3000.
		handler.sendEmptyMessageDelayed(0, pageDelay);

		boolean isConnected = AppUtils.isNetworkAvailable(getContext());

		// Without a network the loader never starts, onLoadFinished never runs and the lists stay
		// empty; only the network error state is shown.
		if (isConnected)
		{
			showLoading();

			// restartLoader discards any earlier loader with id 0, so a new GameDataLoader
			// delivers fresh data to onLoadFinished.
			getSupportLoaderManager().restartLoader(0, null, this);
		} else
		{
			showNetworkError();
		}

		// Registered here and unregistered in onDestroy; the two calls must stay paired or the
		// content resolver keeps holding this activity's observer.
		downloadObserver = new DownloadObserver(this,null);

		getContentResolver().registerContentObserver(downloadsUri, true,downloadObserver);
	}
	
	private DownloadObserver downloadObserver;

	@Override
	public Loader<String> onCreateLoader(int id, Bundle args)
	{
		return new GameDataLoader(getContext());
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		getContentResolver().unregisterContentObserver(downloadObserver);
	}

	private OtherEntity currentOther;
	DownloadManager appDownloadManager;
	private AllCaseView allCaseView;

	/**
	 * Builds a package-to-download-id map from the AdRepository records, queries the download
	 * manager once per entry, and writes the result onto every popular, new and other entity by
	 * package name. An entity whose package has no record, or whose lookup returned null, gets
	 * null, replacing any earlier state.
	 */
	private void updateDownloadInfo(List<String> pkgNames)
	{
		// Maps package names to download ids from AdRepository. When two records share a
		// package name, the later one wins.
		final HashMap<String, Long> downloadRecords = new HashMap<>();
		List<CpaAdRecord> records = AdRepository.getRecords();
		
		for(CpaAdRecord record:records)
		{
			downloadRecords.put(record.getPkgName(), record.getDownloadId());
		}
				
		final HashMap<String, DownloadInfo> downloadInfos = queryDownloadInfos(downloadRecords);
		
		for (PopularItemEntity popularItemEntity : popularItems)
		{
			DownloadInfo downloadInfo = downloadInfos.get(popularItemEntity.getPkgName());
			
			popularItemEntity.setDownloadInfo(downloadInfo);
		}

		for (NewItemEntity newItemEntity : newItems)
		{
			DownloadInfo downloadInfo = downloadInfos.get(newItemEntity.getPkgName());
			
			newItemEntity.setDownloadInfo(downloadInfo);
		}
		
		for(OtherEntity otherEntity:otherItems)
		{
			DownloadInfo downloadInfo = downloadInfos.get(otherEntity.getPkgName());
			
			otherEntity.setDownloadInfo(downloadInfo);
		}
		
		// runOnUiThread runs the runnable at once when already on the UI thread, otherwise it
		// posts it to the main thread.
		runOnUiThread(new DownloadStateRunnable(this));
	}

	/**
	 * Gathers the package names of all loaded entities and hands them to updateDownloadInfo;
	 * because onResume calls this too, returning to the screen re-reads download progress.
	 */
	final void refreshDownloadStates() 
	{
		List<String> pkgNames = new ArrayList<>();
		
		for(PopularItemEntity popularItemEntity:popularItems)
		{
			pkgNames.add(popularItemEntity.getPkgName());
		}
		
		for(NewItemEntity newItemEntity:newItems)
		{
			pkgNames.add(newItemEntity.getPkgName());
		}
		
		for(OtherEntity otherEntity:otherItems)
		{
			pkgNames.add(otherEntity.getPkgName());
		}
		
		updateDownloadInfo(pkgNames);
	}

	@Override
	public void onLoadFinished(Loader loader, Object data)
	{
		String jsonStr = (String) data;

		// An empty or null JSON string shows state 2, the same state the catch block below uses
		// for a parse failure.
		if (TextUtils.isEmpty(jsonStr))
		{
			allCaseView.showState(2);
		} else
		{
			hideLoading();
			
			int i = 0;

			try
			{
				Game game = new Gson().fromJson(jsonStr, Game.class);

				if (game != null)
				{
					// Entries are appended to the lists the adapters were built on. A missing JSON
					// key leaves its field null, so any absent section makes a getter chain or
					// addAll throw, which lands in the catch and shows state 2.
					banners.addAll(game.getData().getBanner());
					popularItems.addAll(game.getData().getPopular().getItems());
					newItems.addAll(game.getData().getNewArrival().getItems());
					this.otherItems.addAll(game.getData().getOther());

					bannerAdapter.notifyDataSetChanged();
					popularAdapter.notifyDataSetChanged();
					newAdapter.notifyDataSetChanged();

					popularTitle.setText(game.getData().getPopular().getGroupTitle());
					newTitle.setText(game.getData().getNewArrival().getGroupTitle());
					appDownloadManager = (DownloadManager) App.getContext().getSystemService(Context.DOWNLOAD_SERVICE);
					
					if(otherItems!=null&&otherItems.size()>0)
					{
						 
						// Each other entry is bound to the image slot with the same index in
						// otherImages.
						for (int index=0;index<Math.min(otherItems.size(), otherImages.size());index++)
						{
							// Only min(entries, slots) pairs are bound: with five other entries
							// and three slots, entries 3 and 4 are never shown.
							DownLoadImageView imageView = otherImages.get(index);
							
							// After the loop, currentOther holds the last entry that was bound.
							currentOther = otherItems.get(index);
							
							imageView.bind(currentOther, index);
							
							// Installed apps get the placeholder on their slot; the click listener
							// below is attached in both cases.
							if (AppUtils.isAppInstalled(currentOther.getPkgName()))
							{
								otherImages.get(index).showPlaceholder();
							} 
							
							imageView.setOnDownloadClickListener(new DownloadClickListener(GamesActivity.this));
						}
						
					}
					 
					// Runs after the entities exist so their package names can be matched to
					// download records.
					refreshDownloadStates();
				}
			} catch (Exception e)
			{
				allCaseView.showState(2);
				
				return;
			}

			// One dot per banner: a 7dp square with a 4dp left margin converted to pixels, with
			// only the first starting as selected. Dots are built only after a successful parse,
			// since the catch returns first.
			for (; i < banners.size(); i++) {
				ImageView imageView = new ImageView(getContext());

				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						AppUtils.dip2px(getContext(), 7.0F),
						AppUtils.dip2px(getContext(), 7.0F));
				lp.leftMargin = AppUtils.dip2px(getContext(), 4.0F);

				imageView.setLayoutParams(lp);

				if (i == 0) {
					imageView.setBackgroundResource(R.drawable.indicator_on);
				} else {
					imageView.setBackgroundResource(R.drawable.indicator_off);
				}

				indicatorDots.add(imageView);

				indicatorLayout.addView(imageView);
			}

			bannerPager.setOnPageChangeListener(new BannerPageListener(this));
		}
	}

	@Override
	public void onLoaderReset(Loader loader) {
	}

	public static void start(Context context) {
		context.startActivity(new Intent(context, GamesActivity.class));
	}

	// Marks the indicator dot at the given position as selected and all others as unselected.
	static void selectIndicator(GamesActivity activity, int position) {
		// An empty or null dot list makes this a no-op; otherwise position must be below the
		// number of dots or get throws IndexOutOfBoundsException.
		if (activity.indicatorDots != null && activity.indicatorDots.size() > 0) {
			for (ImageView imageView : activity.indicatorDots) {
				imageView.setBackgroundResource(R.drawable.indicator_off);
			}
			activity.indicatorDots.get(position).setBackgroundResource(R.drawable.indicator_on);
		}
	}

	@Override
	public final void showLoading() {
		 // The same AllCaseView shows loading and the error states, so hideLoading hides whichever
		 // state it is showing.
		 allCaseView.setVisibility(View.VISIBLE);
		 allCaseView.showState(8);
	}

	@Override
	public final void hideLoading() {
		 allCaseView.setVisibility(View.GONE);
	}

	@Override
	public final void showEmpty() {
	}

	@Override protected void onResume()
	{
		super.onResume();

		// Invalidating the grid and list forces their rows to rebind, then download states are
		// re-read so progress made while paused appears; on the first resume the lists are still
		// empty.
		popularAdapter.notifyDataSetChanged();
		popularGrid.invalidateViews();
		newAdapter.notifyDataSetChanged();
		newList.invalidateViews();

		refreshDownloadStates();
	}
}
