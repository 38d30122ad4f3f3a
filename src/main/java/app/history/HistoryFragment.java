/*
 * Runs the browsing-history screen. onCreateView sizes the ad slot to the screen height and starts
 * a native ad request, whose loaded ad AdLoadedListener passes back to populateNativeAd. It also
 * loads every title and link row from the visited_pages table, newest first, into the static
 * entries list. The nested adapter draws that list; tapping a row reopens its link in the browser,
 * and a row's close button deletes that link after confirmation. The header trash button clears
 * the table and the list together.
 */
package app.history;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.velrevel.savefromnet.videodownloader.R;
import com.velrevel.savefromnet.videodownloader.velrevel_Activity.velrevel_MainActivity;

import app.browser.BrowserFragment;

import g.d.a.a.b.k.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class HistoryFragment extends Fragment implements View.OnClickListener
{
	/**
	 * This list is shared by the fragment, the adapter, the row handlers and both dialogs. Each
	 * onCreateView replaces it with a fresh list; otherwise it is changed only in place, so the
	 * adapter sees every edit after a notify call.
	 */
	public static List<HistoryEntry> entries;
	/**
	 * This is the "no history" panel; code here only sets it visible, and only when entries is
	 * empty.
	 */
	public static LinearLayout emptyView;
	public LinearLayout backButton;
	public RecyclerView historyList;
	public HistoryDatabaseHelper dbHelper;
	public ImageView deleteButton;
	public AlertDialog.Builder dialogBuilder;
	public HistoryAdapter adapter;
	public FrameLayout adContainer;
	/**
	 * Display height in pixels, read in onCreateView; populateNativeAd scales the media height
	 * from it, so it reads 0 before onCreateView has run.
	 */
	public int screenHeight = 0;
	
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		View view = inflater.inflate( R.layout.velrevel_fragment_history, container, false );


		if(getActivity() != null){
			Activity activity = getActivity();
			if (activity != null) {

				DisplayMetrics metrics = new DisplayMetrics();
				activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
				int widthPixels = metrics.widthPixels;
				screenHeight = metrics.heightPixels;

				adContainer = (FrameLayout) view.findViewById(R.id.hybridads);
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) adContainer.getLayoutParams();
				// The ad slot takes 410/1280 of the screen height; for example, a 1920-pixel-high
				// display gives 1920*410/1280 = 615 pixels.
				params.height = (screenHeight * 410) / 1280;
			}
		}



		if(getActivity() != null){
			Activity activity = getActivity();
			if (activity != null) {

				// This builds the native ad request. A loaded ad goes to AdLoadedListener, which
				// fills this fragment's view, and video creatives start muted.
				AdLoader.Builder builder = new AdLoader.Builder(activity, activity.getString(R.string.ad_native_admob_id));

				AdLoadedListener adLoadedListener = new AdLoadedListener(this,view,activity);
				builder.forUnifiedNativeAd(adLoadedListener);

				AdListener adListener = new AdFailureListener(this);
				builder.withAdListener(adListener);

				VideoOptions videoOptions = new VideoOptions.Builder()
						.setStartMuted(true)
						.build();
				NativeAdOptions adOptions = new NativeAdOptions.Builder()
						.setVideoOptions(videoOptions)
						.build();
				builder.withNativeAdOptions(adOptions);


				// The request is sent only after the listeners and options are set on the builder.
				adListener = new AdEventListener(this);
				builder.withAdListener(adListener)
						.build().loadAd(new AdRequest.Builder().build());
			}
		}


		backButton = (LinearLayout) view.findViewById( R.id.back );
		backButton.setOnClickListener( this );
		deleteButton = (ImageView) view.findViewById( R.id.delete_history );
		historyList = (RecyclerView) view.findViewById( R.id.all_history );
		deleteButton.setOnClickListener( this );
		emptyView = (LinearLayout) view.findViewById( R.id.emptyList );
		dbHelper = new HistoryDatabaseHelper( getActivity() );
		// Reads every title and link from visited_pages, newest first by the time column; each row
		// becomes one HistoryEntry in that order.
		Cursor cursor = dbHelper.database.query( "visited_pages", new String[] { "title", "link" }, null, null, null, null, "time DESC" );
		List<HistoryEntry> list = new ArrayList<HistoryEntry>();
		while ( cursor.moveToNext() )
		{
			HistoryEntry entry = new HistoryEntry();
			entry.title = cursor.getString( cursor.getColumnIndex( "title" ) );
			entry.link = cursor.getString( cursor.getColumnIndex( "link" ) );
			list.add( entry );
		}
		cursor.close();
		// Publishing the list in the static field makes it what the adapter counts and what row
		// clicks index into.
		entries = list;
		if ( entries.isEmpty() )
		{
			emptyView.setVisibility( View.VISIBLE );
		}
		// The adapter holds this same list object, so later in-place removals show up once
		// notifyDataSetChanged runs.
		adapter = new HistoryAdapter( entries );

		historyList.setAdapter( adapter );
		historyList.setLayoutManager( new LinearLayoutManager( getActivity() ) );
		getContext();
		AppUtils.showAd();
		return view;
	}
	
	@Override
	public void onClick( View view )
	{
		// Back pops the main activity's fragment back stack to leave this screen; the trash icon
		// asks for confirmation before clearing all history.
		switch ( view.getId() )
		{
			case R.id.back:
				velrevel_MainActivity.fragmentManager.popBackStack();
				break;
			case R.id.delete_history:
				showDeleteDialog();
				break;
			default:
				break;
		}
	}
	
	/**
	 * Asks before wiping the whole history; because the dialog is not cancelable, only its two
	 * buttons close it.
	 */
	public void showDeleteDialog()
	{
		dialogBuilder = new AlertDialog.Builder( getActivity() );
		dialogBuilder.setTitle( "Delete" ).setMessage( "Are you sure to clear the all history?" ).setCancelable( false ).setPositiveButton( "Ok", new DialogInterface.OnClickListener()
		{
			
			@Override
			public void onClick( DialogInterface dialog, int which )
			{
				// The table rows are deleted first, then the shared list is emptied in place and
				// the view refreshed, so the screen and the database both end up empty.
				dbHelper.database.execSQL( "DELETE FROM visited_pages" );
				entries.clear();
				historyList.getAdapter().notifyDataSetChanged();
				if ( entries.isEmpty() )
				{
					emptyView.setVisibility( View.VISIBLE );
				}
			}
		} ).setNegativeButton( "Cancle", new DialogInterface.OnClickListener()
		{
			
			@Override
			public void onClick( DialogInterface dialog, int which )
			{
				dialog.cancel();
			}
		} );
		AlertDialog alert = dialogBuilder.create();
		alert.show();
	}

	/**
	 * Fills an inflated native ad view from the ad. It sizes the media and image views to the
	 * screen, shows the video view or the first image, and sets the headline and call to action.
	 * It hides the icon or advertiser view when the ad lacks that asset and binds the ad to the
	 * view last.
	 */
	public final void populateNativeAd(UnifiedNativeAd ad, UnifiedNativeAdView adView) {

		VideoController videoController = ad.getVideoController();
		videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
			@Override
			public void onVideoEnd() {
				super.onVideoEnd();
			}
		});

		MediaView mediaView = adView.findViewById(R.id.ad_media);
		ImageView mainImage = adView.findViewById(R.id.ad_image);
		// Media and image both get 136/1280 of the screen height; for example, a 1920-pixel screen
		// gives 1920*136/1280 = 204 pixels.
		int mediaViewHeight = (screenHeight * 136) / 1280;
		String sizeMessage = ">>>>>media view size  = " + mediaViewHeight;
		LinearLayout.LayoutParams mediaParams = (LinearLayout.LayoutParams) mediaView.getLayoutParams();
		mediaParams.height = mediaViewHeight;

		LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) mainImage.getLayoutParams();
		imageParams.height = mediaViewHeight;

		// Only one of the two media views stays visible: video ads use the MediaView, and all
		// others use the ImageView.
		if (videoController.hasVideoContent()) {
			adView.setMediaView(mediaView);
			mainImage.setVisibility(View.GONE);
			videoController.getAspectRatio();
		} else {
			adView.setImageView(mainImage);
			mediaView.setVisibility(View.GONE);

			List<NativeAd.Image> images = ad.getImages();
			// An ad with no images leaves the image view empty instead of reading index 0 of an
			// empty list.
			if (images.size() > 0) {
				mainImage.setImageDrawable(images.get(0).getDrawable());
			}
		}

		adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
		adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
		adView.setIconView(adView.findViewById(R.id.ad_app_icon));
		adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));


		((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
		((Button) adView.getCallToActionView()).setText(ad.getCallToAction());


		// Icon and advertiser are optional assets, so each view is shown only when the ad supplies
		// a value.
		if (ad.getIcon() == null) {
			adView.getIconView().setVisibility(View.GONE);
		} else {
			((ImageView) adView.getIconView()).setImageDrawable(ad.getIcon()
					.getDrawable());
			adView.getIconView().setVisibility(View.VISIBLE);
		}

		if (ad.getAdvertiser() == null) {
			adView.getAdvertiserView().setVisibility(View.GONE);
		} else {
			((TextView) adView.getAdvertiserView()).setText(ad.getAdvertiser());
			adView.getAdvertiserView().setVisibility(View.VISIBLE);
		}


		// Called after every asset view has been registered and filled.
		adView.setNativeAd(ad);
	}




	/**
	 * Draws history entries as rows. The item count comes from the static list, while binding
	 * reads this adapter's own field, which the constructor sets to that same list.
	 */
	public class HistoryAdapter extends RecyclerView.Adapter
	{
		public AlertDialog.Builder dialogBuilder;
		public List<HistoryEntry> entries;
		
		public HistoryAdapter( List<HistoryEntry> entries )
		{
			this.entries = entries;
		}
		
		@Override
		public int getItemCount()
		{
			return HistoryFragment.entries.size();
		}
		
		@Override
		public void onBindViewHolder( RecyclerView.ViewHolder holder, int position )
		{
			HistoryViewHolder viewHolder = (HistoryViewHolder) holder;
			String link = "link ::::onBindViewHolder    "+entries.get( position ).link;
			String title = "title : ::::onBindViewHolder    "+entries.get( position ).title;
			// Title and link go straight into the row; a null value from the database simply shows
			// an empty text view.
			viewHolder.titleView.setText( entries.get( position ).title );
			viewHolder.linkView.setText( entries.get( position ).link );
		}
		
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int position )
		{
			LayoutInflater inflater = LayoutInflater.from( getActivity() );
			View view = inflater.inflate( R.layout.velrevel_history_item, parent, false );
			return new HistoryViewHolder( view );
		}
		
		
		
		/**
		 * Holds one row's title, link and close views and wires both click handlers once per
		 * holder. The handlers look up the entry through getAdapterPosition at click time, so they
		 * follow whatever entry the holder is currently bound to.
		 */
		public class HistoryViewHolder extends RecyclerView.ViewHolder
		{
			public TextView titleView;
			public TextView linkView;
			public ImageView closeButton;
			
			public HistoryViewHolder( View itemView )
			{
				super( itemView );
				titleView = (TextView) itemView.findViewById( R.id.title11 );
				
				linkView = (TextView) itemView.findViewById( R.id.link );
				closeButton = (ImageView) itemView.findViewById( R.id.close );
				itemView.setOnClickListener( new View.OnClickListener()
				{
					
					@Override
					public void onClick( View view )
					{
						// If the browser fragment is showing, its back stack is popped first. The
						// history screen is then popped before openBrowser receives the tapped
						// entry's link.
						Fragment browserFragment = velrevel_MainActivity.fragmentManager.findFragmentByTag( "Browser" );
						if ( browserFragment instanceof BrowserFragment && browserFragment.isVisible() )
						{
							browserFragment.getFragmentManager().popBackStack();
						}
						velrevel_MainActivity.fragmentManager.popBackStack();
						velrevel_MainActivity.openBrowser( HistoryFragment.entries.get( getAdapterPosition() ).link );
					}
				} );
				closeButton.setOnClickListener( new View.OnClickListener()
				{
					
					@Override
					public void onClick( View v )
					{
						// A new builder is stored in the adapter's field on each tap, so the field
						// holds only the latest dialog's builder.
						dialogBuilder = new AlertDialog.Builder( getActivity() );
						dialogBuilder.setTitle( "Delete" ).setMessage( "Are you sure delete history" ).setPositiveButton( "Delete" , new DialogInterface.OnClickListener()
						{
							
							@Override
							public void onClick( DialogInterface dialog, int which )
							{
								// The link is read before any removal, while the adapter position
								// still points at the tapped entry.
								String link = HistoryFragment.entries.get( getAdapterPosition() ).link;
								// Removes every row with this link, and every entry with it leaves
								// the list too.
								dbHelper.database.delete( "visited_pages", "link = ?", new String[] { link } );
								// The loop walks backwards so that a removal never shifts an index
								// still to be checked. For example, with links [a, b, a] and a
								// deleted: i=2 removes, i=1 keeps b, and i=0 removes, leaving [b].
								for ( int i = HistoryFragment.entries.size() - 1; i >= 0; i-- )
								{
									if ( link.equals( HistoryFragment.entries.get( i ).link ) )
									{
										HistoryFragment.entries.remove( i );
									}
								}
								// The whole list is refreshed because the removed entries may sit
								// at several scattered positions.
								notifyDataSetChanged();
								if ( HistoryFragment.entries.isEmpty() )
								{
									emptyView.setVisibility( View.VISIBLE );
								}
							}
						} ).setNegativeButton( "Cancle", new DialogInterface.OnClickListener()
						{
							
							@Override
							public void onClick( DialogInterface dialog, int which )
							{
								dialog.dismiss();
							}
						} );
						AlertDialog alert = dialogBuilder.create();
						alert.show();
					}
				} );
			}
		}
	}
}
