/*
 * Shows the entries of the Realtime Database node store as a list of images and acts on a tap
 * according to each entry's action field. Any child added, changed or removed triggers a one-time
 * read of the whole node, which rebuilds items and installs a fresh adapter over it. The screen
 * also carries a com.facebook.ads banner and interstitial whose placement ids come from the
 * adsunit preferences; the interstitial is shown as soon as it loads. onDestroy detaches the
 * database listener and destroys both ads.
 */
package com.welravik.bycm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public class rstore extends AppCompatActivity {
	
	private SharedPreferences prefs;
	/**
	 * Replaced, not cleared, on every reload; the adapter built from the new list and getView both
	 * read this same list afterward.
	 */
	private ArrayList<HashMap<String, Object>> items = new ArrayList<>();
	private final FirebaseDatabase database = FirebaseDatabase.getInstance();
	private final DatabaseReference reference = database.getReference("store");
	private final ArrayList<String> keys = new ArrayList<>();
	private final HashMap<String, Object> map = new HashMap<>();
	private InterstitialAd interstitialAd;
	private ListView listView;
	private AdView adView;
	private ChildEventListener _reference_child_listener;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.rstore);
		// Must follow setContentView because it looks up listview1; it does not use prefs, so its
		// place before prefs is assigned does not matter.
		listenForItems();
		prefs = getSharedPreferences("adsunit", Activity.MODE_PRIVATE);
		loadInterstitial();
		// The placement id comes from the bad preference; if the key is absent, the empty default
		// is passed as it is.
		adView = new AdView(this, prefs.getString("bad", ""), AdSize.BANNER_HEIGHT_50);
		LinearLayout adContainer = findViewById(R.id.banner_container);
		adContainer.addView(adView);
		adView.loadAd();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the listener added in listenForItems so later database events no longer rebuild
		// this list.
		reference.removeEventListener(_reference_child_listener);
		adView.destroy();
		interstitialAd.destroy();
	}
	
	public class StoreAdapter extends BaseAdapter {
		ArrayList<HashMap<String, Object>> items;
		
		public StoreAdapter(ArrayList<HashMap<String, Object>> data) {
			items = data;
		}
		
		@Override
		public int getCount() {
			return items.size();
		}
		
		@Override
		public HashMap<String, Object> getItem(int i) {
			return items.get(i);
		}
		
		@Override
		public long getItemId(int i) {
			return i;
		}
		
		@Override
		public View getView(final int position, View view, ViewGroup container) {
			// A recycled row view is reused and only its image is reloaded; a new one is inflated
			// without a parent.
			LayoutInflater inflater = (LayoutInflater)getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (view == null) {
				view = inflater.inflate(R.layout.customview, null);
			}
			
			final ImageView imageView = view.findViewById(R.id.imageview1);
			
			// Reads the outer items list, which is the list this adapter was built from; an entry
			// without link makes requireNonNull throw.
			Glide.with(getApplicationContext()).load(Uri.parse(Objects.requireNonNull(rstore.this.items.get(position).get("link")).toString())).into(imageView);
			
			return view;
		}
	}
	
	private void listenForItems() {
		listView =  findViewById(R.id.listview1);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The three action checks are separate ifs, but one string can equal only one of
				// them, and any other action value does nothing. The details case needs all eight
				// listed keys, passes them as string extras to Redeem and closes this screen.
				if (items.get(position).get("action").toString().equals("details")) {
					Intent intent = new Intent(getApplicationContext(), Redeem.class);
					intent.putExtra("type", items.get(position).get("type").toString());
					intent.putExtra("rate", items.get(position).get("rate").toString());
					intent.putExtra("minimum", items.get(position).get("minimum").toString());
					intent.putExtra("maximum", items.get(position).get("maximum").toString());
					intent.putExtra("description", items.get(position).get("description").toString());
					intent.putExtra("notice", items.get(position).get("notice").toString());
					intent.putExtra("hint", items.get(position).get("hint").toString());
					intent.putExtra("adress", items.get(position).get("adress").toString());
					startActivity(intent);
					finish();
				}
				if (items.get(position).get("action").toString().equals("ad")) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// String.valueOf turns a missing adlink into the text null instead of
					// throwing.
					intent.setData(Uri.parse(String.valueOf(items.get(position).get("adlink"))));
					startActivity(intent);
				}
				if (items.get(position).get("action").toString().equals("toast")) {
					Toast.makeText(rstore.this, items.get(position).get("message").toString(), Toast.LENGTH_LONG).show();
				}
			}
		});
		
		// Every child event reloads the whole store list.
		_reference_child_listener = new ChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
				// The key is captured here because the full read below finishes later; it is added
				// to keys only after the list is rebuilt.
				String key = dataSnapshot.getKey();
				// Example: with three entries present when the listener attaches, child-added
				// fires three times. The node is read and the list rebuilt three times, each
				// ending with all three items.
				reference.addListenerForSingleValueEvent(new ValueEventListener() {
								@Override
								public void onDataChange(DataSnapshot snapshot) {
									items = new ArrayList<>();
									// If converting one child throws, the loop stops there and the
									// entries gathered before it are still shown.
									try {
										GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
										for (DataSnapshot _data : snapshot.getChildren()) {
											HashMap<String, Object> _map = _data.getValue(_ind);
											
											items.add(_map);
										}
									}
									catch (Exception _e) {
										_e.printStackTrace();
									}
									
									// This also runs when nothing converted, which leaves an empty
									// list on screen.
									listView.setAdapter(new StoreAdapter(items));
									((BaseAdapter)listView.getAdapter()).notifyDataSetChanged();
									keys.add(key);
								}
								
								@Override
								public void onCancelled(DatabaseError databaseError) {}
							});
			}
			
			@Override
			public void onChildChanged(DataSnapshot dataSnapshot, String previousChildName) {
				// Same full rebuild as child-added, but no key is recorded.
				reference.addListenerForSingleValueEvent(new ValueEventListener() {
								@Override
								
								public void onDataChange(DataSnapshot snapshot) {
									items = new ArrayList<>();
									try {
										GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
										for (DataSnapshot _data : snapshot.getChildren()) {
											HashMap<String, Object> _map = _data.getValue(_ind);
											
											items.add(_map);
										}
									}
									catch (Exception _e) {
										_e.printStackTrace();
									}
									
									listView.setAdapter(new StoreAdapter(items));
									((BaseAdapter)listView.getAdapter()).notifyDataSetChanged();
								}
								
								@Override
								public void onCancelled(DatabaseError databaseError) {}
							});
			}
			
			// Order changes are ignored; the list keeps the order of the last full read.
			@Override
			public void onChildMoved(DataSnapshot dataSnapshot, String previousChildName) {}
			
			@Override
			public void onChildRemoved(DataSnapshot dataSnapshot) {
				// A removal also rereads the whole node, so the deleted entry drops out with the
				// rebuild.
				reference.addListenerForSingleValueEvent(new ValueEventListener() {
								@Override
								public void onDataChange(DataSnapshot snapshot) {
									items = new ArrayList<>();
									try {
										GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
										for (DataSnapshot _data : snapshot.getChildren()) {
											HashMap<String, Object> _map = _data.getValue(_ind);
											
											items.add(_map);
										}
									}
									catch (Exception _e) {
										_e.printStackTrace();
									}
									
									listView.setAdapter(new StoreAdapter(items));
									((BaseAdapter)listView.getAdapter()).notifyDataSetChanged();
								}
								
								@Override
								
								public void onCancelled(DatabaseError databaseError) {}
							});
			}
			
			@Override
			public void onCancelled(DatabaseError databaseError) {}
		};
		reference.addChildEventListener(_reference_child_listener);
	}
	
	private void loadInterstitial() {
		// Each call builds a new InterstitialAd with the iad placement and overwrites the field,
		// so onDestroy destroys only the latest one.
		interstitialAd = new InterstitialAd(this, prefs.getString("iad", ""));
		InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
			@Override
			public void onInterstitialDisplayed(Ad ad) {
			}
			
			@Override
			public void onInterstitialDismissed(Ad ad) {
			}
			
			@Override
			public void onError(Ad ad, AdError adError) {
				// A failed load retries at once, with no delay or limit.
				loadInterstitial();
			}
			
			@Override
			public void onAdLoaded(Ad ad) {
				// The ad is shown as soon as it loads, so it appears when the screen opens rather
				// than on any tap.
				interstitialAd.show();
			}
			
			@Override
			public void onAdClicked(Ad ad) {
			}
			
			@Override
			public void onLoggingImpression(Ad ad) {
			}
		};
		
		interstitialAd.loadAd(
            interstitialAd.buildLoadAdConfig()
                .withAdListener(interstitialAdListener)
                .build());
	}
}
