/*
 * Shows fifty frame drawables as swipeable cards and passes the chosen one's resource id to
 * EditActivity. onCreate fills frame_list first, adds one CardItem per entry to a CardPagerAdapter
 * and attaches a ShadowTransformer to the ViewPager. The select button maps the pager's current
 * position to the same index in frame_list, starts EditActivity and then shows an interstitial if
 * one has loaded. A banner and the interstitial share one AdRequest, and back restarts the task at
 * NewStartActivity.
 */
package com.velverix.nameart.photo.maker;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.IntentCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class FrameActivity extends AppCompatActivity
{
  /**
   * Holds one CardItem per frame_list entry; it is the ViewPager's adapter and the transformer's
   * card source.
   */
  private CardPagerAdapter mCardAdapter;
  /**
   * Set as the pager's page transformer, with scaling enabled in onCreate.
   */
  private ShadowTransformer mCardShadowTransformer;
  ImageView select;
  String category_name;
  /**
   * Resource id of the frame chosen on the last select click.
   */
  int selected_frame;
  ViewPager mViewPager;
  /**
   * Drawable resource ids d1 to d50, built by framelist; its index equals the pager position.
   */
  ArrayList<Integer> frame_list;
  /**
   * Loaded in onCreate and reloaded after each close, so a later select can show a new ad.
   */
  private InterstitialAd mInterstitialAd;
  private AdView adView;
  /**
   * Built once and reused for the banner, the first interstitial load and each reload.
   */
  AdRequest adRequest;

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // FLAG_FULLSCREEN, set as both value and mask, hides the status bar for this screen.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.activity_frame);
    this.mInterstitialAd = new InterstitialAd(this);
    this.mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
    this.adRequest = new AdRequest.Builder().build();
    this.mInterstitialAd.loadAd(this.adRequest);
    this.mInterstitialAd.setAdListener(new AdListener()
    {
      public void onAdLoaded()
      {
      }

      public void onAdClosed()
      {
        // A shown interstitial is used up, so the next one is requested for the next select.
        FrameActivity.this.mInterstitialAd.loadAd(FrameActivity.this.adRequest);
      }
    });
    this.adView = ((AdView)findViewById(R.id.adViewstart2));
    this.adView.loadAd(this.adRequest);

    // frame_list must be filled before the click listener and the adapter loop below read it.
    framelist();

    this.select = ((ImageView)findViewById(R.id.select));

    this.mViewPager = ((ViewPager)findViewById(R.id.viewPager));

    TextView tv = (TextView) findViewById(R.id.fs_tv2);
    // Typeface.createFromAsset reads font.otf from the app's assets on every onCreate, so the file
    // must be present there.
    Typeface type = Typeface.createFromAsset(getAssets(),"font.otf");
    tv.setTypeface(type);



    select.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        // The pager position maps one-to-one to frame_list, because cards are added in list order
        // below.
        int position = mViewPager.getCurrentItem();
        // selected_frame is a drawable resource id, sent to EditActivity under the extra key
        // "one_status".
        selected_frame = frame_list.get(position);
        Intent intent = new Intent(FrameActivity.this, EditActivity.class);
        intent.putExtra("one_status", selected_frame);
        startActivity(intent);
        // Shown only when loading has finished; EditActivity is already started either way, and
        // otherwise the click only logs.
        if (   FrameActivity.this.mInterstitialAd.isLoaded())
        {
            FrameActivity.this.mInterstitialAd.show();
        }
        else {Log.e("TAG", "The interstitial wasn't loaded yet.");}
      }
    });
    // Uses the application context, not the activity.
    this.mCardAdapter = new CardPagerAdapter(getApplicationContext());
    // One card per frame, in list order; reordering frame_list also changes which frame each
    // position opens.
    for (int j = 0; j < this.frame_list.size(); j++)
    {
      // Logs each id at error level while the cards are built.
      Log.e("arralist status", String.valueOf(this.frame_list.get(j)));
      this.mCardAdapter.addCardItem(new CardItem(this.frame_list.get(j)));
    }
    // Needs the pager and the already filled adapter; it is attached to the pager two lines down.
    this.mCardShadowTransformer = new ShadowTransformer(this.mViewPager, this.mCardAdapter);
    this.mCardShadowTransformer.enableScaling(true);
    this.mViewPager.setAdapter(this.mCardAdapter);
    // false keeps the normal page drawing order.
    this.mViewPager.setPageTransformer(false, this.mCardShadowTransformer);
  }

  /**
   * Adds d1 to d50 in order, so position 0 opens d1 and position 49 opens d50; a new frame needs
   * one more add here.
   */
  private void framelist()
  {
    this.frame_list = new ArrayList<>();
    this.frame_list.add(R.drawable.d1);
    this.frame_list.add(R.drawable.d2);
    this.frame_list.add(R.drawable.d3);
    this.frame_list.add(R.drawable.d4);
    this.frame_list.add(R.drawable.d5);
    this.frame_list.add(R.drawable.d6);
    this.frame_list.add(R.drawable.d7);
    this.frame_list.add(R.drawable.d8);
    this.frame_list.add(R.drawable.d9);
    this.frame_list.add(R.drawable.d10);
    this.frame_list.add(R.drawable.d11);
    this.frame_list.add(R.drawable.d12);
    this.frame_list.add(R.drawable.d13);
    this.frame_list.add(R.drawable.d14);
    this.frame_list.add(R.drawable.d15);
    this.frame_list.add(R.drawable.d16);
    this.frame_list.add(R.drawable.d17);
    this.frame_list.add(R.drawable.d18);
    this.frame_list.add(R.drawable.d19);
    this.frame_list.add(R.drawable.d20);
    this.frame_list.add(R.drawable.d21);
    this.frame_list.add(R.drawable.d22);
    this.frame_list.add(R.drawable.d23);
    this.frame_list.add(R.drawable.d24);
    this.frame_list.add(R.drawable.d25);
    this.frame_list.add(R.drawable.d26);
    this.frame_list.add(R.drawable.d27);
    this.frame_list.add(R.drawable.d28);
    this.frame_list.add(R.drawable.d29);
    this.frame_list.add(R.drawable.d30);
    this.frame_list.add(R.drawable.d31);
    this.frame_list.add(R.drawable.d32);
    this.frame_list.add(R.drawable.d33);
    this.frame_list.add(R.drawable.d34);
    this.frame_list.add(R.drawable.d35);
    this.frame_list.add(R.drawable.d36);
    this.frame_list.add(R.drawable.d37);
    this.frame_list.add(R.drawable.d38);
    this.frame_list.add(R.drawable.d39);
    this.frame_list.add(R.drawable.d40);
    this.frame_list.add(R.drawable.d41);
    this.frame_list.add(R.drawable.d42);
    this.frame_list.add(R.drawable.d43);
    this.frame_list.add(R.drawable.d44);
    this.frame_list.add(R.drawable.d45);
    this.frame_list.add(R.drawable.d46);
    this.frame_list.add(R.drawable.d47);
    this.frame_list.add(R.drawable.d48);
    this.frame_list.add(R.drawable.d49);
    this.frame_list.add(R.drawable.d50);
  }

  /**
   * Instead of the default back handling, starts NewStartActivity through makeRestartActivityTask,
   * which clears the current task and makes that activity its root, so this screen is not returned
   * to.
   */
  public void onBackPressed()
  {
    Intent intent = new Intent(getApplicationContext(), NewStartActivity.class);
    ComponentName cn = intent.getComponent();
    Intent mainIntent = IntentCompat.makeRestartActivityTask(cn);
    startActivity(mainIntent);
  }
}
