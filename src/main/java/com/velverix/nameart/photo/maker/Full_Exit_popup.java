/*
 * Builds and shows a full-screen exit dialog with a banner ad, an interstitial, Cancel and Exit
 * buttons, and six animated icon buttons that open links. showDialog stores the calling activity
 * in activity1, inflates the layout, wires every button, then calls webservise, which POSTs to the
 * baseUrl string resource through a Volley queue shared across instances. A successful JSON array
 * response fills addurl1 to addurl6 and loads each entry's icon into the matching button with
 * Picasso; a failed request sets bundled drawables instead. Each icon click opens its addurl when
 * set, otherwise a fixed string resource, first as a market URI and then as a plain URI.
 */
package com.velverix.nameart.photo.maker;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Full_Exit_popup
{
  /**
   * Created anew on every showDialog call; the listeners below dismiss this instance.
   */
  Dialog dialog;
  TextView adtxt1;
  TextView adtxt2;
  TextView adtxt3;
  TextView adtxt4;
  TextView adtxt5;
  TextView adtxt6;
  TextView about_ads;
  TextView cancel_btn;
  TextView exit_btn;
  ImageView adbtn1;
  ImageView adbtn2;
  ImageView adbtn3;
  ImageView adbtn4;
  ImageView adbtn5;
  ImageView adbtn6;
  /**
   * Links from the web response by button position; each stays null until a response sets it, and
   * a null link makes that button's click use its string resource instead.
   */
  String addurl1;
  String addurl2;
  String addurl3;
  String addurl4;
  String addurl5;
  String addurl6;
  /**
   * Set to true when the listing request fails and the bundled icons are shown.
   */
  boolean adsbool = false;
  private InterstitialAd mInterstitialAd;
  private AdView mAdView;
  AdRequest adRequest;
  /**
   * One Animation instance, loaded in showDialog and started on all six icon buttons.
   */
  public Animation clockTurn;
  /**
   * Static, so one queue is shared by every instance and kept across dialogs once created.
   */
  private static RequestQueue requestQueue;


  /**
   * Needs a live Activity; it records the activity, wires every view, starts the listing request,
   * and shows the dialog last.
   */
  public void showDialog(final Activity activity)
  {
    // Set first, because webservise and every icon click listener read activity1 rather than the
    // parameter.
    activity1 = activity;
    this.dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    // A back press dismisses the dialog without showing an interstitial or finishing the activity.
    this.dialog.setCancelable(true);
    // Window features have to be requested before setContentView, or the framework throws.
    this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    // A transparent window background lets the layout's own background show.
    this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    this.dialog.setContentView(R.layout.exit_full_popup);
    // Each showDialog call builds and loads its own interstitial, shown only from the Cancel
    // button.
    this.mInterstitialAd = new InterstitialAd(activity);
    this.mInterstitialAd.setAdUnitId(activity.getString(R.string.interstitial_full_screen));
    this.adRequest = new AdRequest.Builder().build();
    this.mInterstitialAd.loadAd(this.adRequest);
    this.mInterstitialAd.setAdListener(new AdListener()
    {
      public void onAdLoaded()
      {
      }
    });

    // The banner reuses the same AdRequest as the interstitial.
    this.mAdView = ((AdView) this.dialog.findViewById(R.id.adView211));
    this.mAdView.loadAd(this.adRequest);
    this.adbtn1 = ((ImageView) this.dialog.findViewById(R.id.icon1));
    this.adbtn2 = ((ImageView) this.dialog.findViewById(R.id.icon2));
    this.adbtn3 = ((ImageView) this.dialog.findViewById(R.id.icon3));
    this.adbtn4 = ((ImageView) this.dialog.findViewById(R.id.icon4));
    this.adbtn5 = ((ImageView) this.dialog.findViewById(R.id.icon5));
    this.adbtn6 = ((ImageView) this.dialog.findViewById(R.id.icon6));

    this.cancel_btn = ((TextView) this.dialog.findViewById(R.id.textView_cancel));
    this.exit_btn = ((TextView) this.dialog.findViewById(R.id.textview_ok));

    // Cancel keeps the activity open: it closes the dialog, then shows the interstitial only if
    // loading has finished, otherwise it logs and skips it.
    this.cancel_btn.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        Full_Exit_popup.this.dialog.dismiss();
        if (Full_Exit_popup.this.mInterstitialAd.isLoaded())
        {
          Full_Exit_popup.this.mInterstitialAd.show();
        }
        else
        {
          Log.e("TAG", "The interstitial wasn't loaded yet.");
        }
      }
    });
    this.exit_btn.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        // Exit dismisses the dialog, then finishes the calling activity.
        Full_Exit_popup.this.dialog.dismiss();
        activity.finish();
      }
    });
      // Loaded before webservise and started right after it; the request is asynchronous, so the
      // animation begins on whatever images the buttons hold until a response or error arrives.
      this.clockTurn = AnimationUtils.loadAnimation(activity, R.anim.back_anim);
    webservise(1);
    this.adbtn1.startAnimation(this.clockTurn);
    this.adbtn2.startAnimation(this.clockTurn);
    this.adbtn3.startAnimation(this.clockTurn);
    this.adbtn4.startAnimation(this.clockTurn);
    this.adbtn5.startAnimation(this.clockTurn);
    this.adbtn6.startAnimation(this.clockTurn);
    // Each of the six icon listeners follows one pattern: use the response link when set, else a
    // fixed string resource, and try a market URI before the plain one.
    this.adbtn1.setOnClickListener(new View.OnClickListener()
    {

      public void onClick(View view)
      {
        if (addurl1 == null)
        {
          try
          {
            Intent intentPlayStore = new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + activity1.getResources().getString(R.string.goastdetect)));
            activity1.startActivity(intentPlayStore);

          }
          catch (ActivityNotFoundException e)
          {
            Intent intentWebPlayStore = new Intent(Intent.ACTION_VIEW, Uri.parse(activity1.getResources().getString(R.string.goastdetect)));
            activity1.startActivity(intentWebPlayStore);
          }
        }
        else
        {
          try
          {
            Intent intentPlayStore = new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + addurl1));
            activity1.startActivity(intentPlayStore);

          }
          catch (ActivityNotFoundException e)
          {
            Intent intentWebPlayStore = new Intent(Intent.ACTION_VIEW, Uri.parse(addurl1));
            activity1.startActivity(intentWebPlayStore);
          }
        }
      }
    });
    // Same pattern as adbtn1, with the agedetect string resource and addurl2.
    this.adbtn2.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        if (addurl2 == null)
        {
          try
          {
            Intent intentPlayStore = new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + activity1.getResources().getString(R.string.agedetect)));
            activity1.startActivity(intentPlayStore);

          }
          catch (ActivityNotFoundException e)
          {
            Intent intentWebPlayStore = new Intent(Intent.ACTION_VIEW, Uri.parse(activity1.getResources().getString(R.string.agedetect)));
            activity1.startActivity(intentWebPlayStore);
          }
        }
        else
        {
          try
          {
            Intent intentPlayStore = new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + addurl2));
            activity1.startActivity(intentPlayStore);

          }
          catch (ActivityNotFoundException e)
          {
            Intent intentWebPlayStore = new Intent(Intent.ACTION_VIEW, Uri.parse(addurl2));
            activity1.startActivity(intentWebPlayStore);
          }
        }
      }
    });
    // Same pattern, with the famelypip resource and addurl3.
    this.adbtn3.setOnClickListener(new View.OnClickListener()
    {

      public void onClick(View view)
      {

        if (addurl3 == null)
        {
          try
          {
            Intent intentPlayStore = new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + activity1.getResources().getString(R.string.famelypip)));
            activity1.startActivity(intentPlayStore);

          }
          catch (ActivityNotFoundException e)
          {
            Intent intentWebPlayStore = new Intent(Intent.ACTION_VIEW, Uri.parse(activity1.getResources().getString(R.string.famelypip)));
            activity1.startActivity(intentWebPlayStore);
          }
        }
        else
        {
          try
          {
            Intent intentPlayStore = new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + addurl3));
            activity1.startActivity(intentPlayStore);

          }
          catch (ActivityNotFoundException e)
          {
            Intent intentWebPlayStore = new Intent(Intent.ACTION_VIEW, Uri.parse(addurl3));
            activity1.startActivity(intentWebPlayStore);
          }
        }

      }
    });

    // Same pattern, with the shader resource and addurl4.
    this.adbtn4.setOnClickListener(new View.OnClickListener()
    {

      public void onClick(View view)
      {
        if (addurl4 == null)
        {
          try
          {
            Intent intentPlayStore = new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + activity1.getResources().getString(R.string.shader)));
            activity1.startActivity(intentPlayStore);

          }
          catch (ActivityNotFoundException e)
          {
            Intent intentWebPlayStore = new Intent(Intent.ACTION_VIEW, Uri.parse(activity1.getResources().getString(R.string.shader)));
            activity1.startActivity(intentWebPlayStore);
          }
        }
        else
        {
          try
          {
            Intent intentPlayStore = new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + addurl4));
            activity1.startActivity(intentPlayStore);

          }
          catch (ActivityNotFoundException e)
          {
            Intent intentWebPlayStore = new Intent(Intent.ACTION_VIEW, Uri.parse(addurl4));
            activity1.startActivity(intentWebPlayStore);
          }
        }
      }
    });

    // Same pattern, with the lovetest resource and addurl5.
    this.adbtn5.setOnClickListener(new View.OnClickListener()
    {

      public void onClick(View view)
      {

        if (addurl5 == null)
        {
          try
          {
            Intent intentPlayStore = new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + activity1.getResources().getString(R.string.lovetest)));
            activity1.startActivity(intentPlayStore);

          }
          catch (ActivityNotFoundException e)
          {
            Intent intentWebPlayStore = new Intent(Intent.ACTION_VIEW, Uri.parse(activity1.getResources().getString(R.string.lovetest)));
            activity1.startActivity(intentWebPlayStore);
          }
        }
        else
        {
          try
          {
            Intent intentPlayStore = new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + addurl5));
            activity1.startActivity(intentPlayStore);

          }
          catch (ActivityNotFoundException e)
          {
            Intent intentWebPlayStore = new Intent(Intent.ACTION_VIEW, Uri.parse(addurl5));
            activity1.startActivity(intentWebPlayStore);
          }
        }

      }
    });
    // Same pattern, with the logomaker resource and addurl6.
    this.adbtn6.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        if (addurl6 == null)
        {
          try
          {
            Intent intentPlayStore = new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + activity1.getResources().getString(R.string.logomaker)));
            activity1.startActivity(intentPlayStore);

          }
          catch (ActivityNotFoundException e)
          {
            Intent intentWebPlayStore = new Intent(Intent.ACTION_VIEW, Uri.parse(activity1.getResources().getString(R.string.logomaker)));
            activity1.startActivity(intentWebPlayStore);
          }
        }
        else
        {
          try
          {
            Intent intentPlayStore = new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + addurl6));
            activity1.startActivity(intentPlayStore);

          }
          catch (ActivityNotFoundException e)
          {
            Intent intentWebPlayStore = new Intent(Intent.ACTION_VIEW, Uri.parse(addurl6));
            activity1.startActivity(intentWebPlayStore);
          }
        }
      }
    });
    // Shown only after every listener is attached, so no button can be pressed unwired.
    this.dialog.show();
  }

  /**
   * The activity passed to showDialog; set there before webservise runs, and read by all icon
   * listeners and the response handlers.
   */
  Activity activity1;

  /**
   * Only position 1 sends a request; any other value returns without doing anything.
   */
  private void webservise(int position)
  {
    if (position == 1)
    {
      // POSTs to the baseUrl string resource; the body arrives as a String in onResponse.
      StringRequest stringRequest = new StringRequest(Request.Method.POST,activity1.getString(R.string.baseUrl),
              new Response.Listener<String>()
      {
        @Override
        public void onResponse(String s)
        {
          // Logs the whole response body at error level.
          Log.e("Share Ads listing", s);
          try
          {
            // A body that is not a JSON array throws JSONException here, caught below, so every
            // button keeps its current image and null link.
            JSONArray jsonArray = new JSONArray(s);

            // Only emptiness is checked; entries are read by fixed indexes 0 to 5. For a
            // three-entry array, buttons 1 to 3 get links and icons, then getJSONObject(3) throws
            // and buttons 4 to 6 stay unchanged.
            if (jsonArray.length() > 0)
            {
              JSONObject jsonObject1 = jsonArray.getJSONObject(0);
              // getString throws JSONException when the key is missing, stopping the remaining
              // buttons the same way.
              addurl1 = jsonObject1.getString("link");
              // Picasso loads the icon URL asynchronously; fit() scales it to the button's
              // measured size.
              Picasso.with(activity1).load(jsonObject1.getString("icon")).fit().into(adbtn1);

              JSONObject jsonObject2 = jsonArray.getJSONObject(1);
              addurl2 = jsonObject2.getString("link");
              Picasso.with(activity1).load(jsonObject2.getString("icon")).fit().into(adbtn2);

              JSONObject jsonObject3 = jsonArray.getJSONObject(2);
              addurl3 = jsonObject3.getString("link");
              Picasso.with(activity1).load(jsonObject3.getString("icon")).fit().into(adbtn3);

              JSONObject jsonObject4 = jsonArray.getJSONObject(3);
              addurl4 = jsonObject4.getString("link");
              Picasso.with(activity1).load(jsonObject4.getString("icon")).fit().into(adbtn4);

              JSONObject jsonObject5 = jsonArray.getJSONObject(4);
              addurl5 = jsonObject5.getString("link");
              Picasso.with(activity1).load(jsonObject5.getString("icon")).fit().into(adbtn5);

              JSONObject jsonObject6 = jsonArray.getJSONObject(5);
              addurl6 = jsonObject6.getString("link");
              Picasso.with(activity1).load(jsonObject6.getString("icon")).fit().into(adbtn6);
            }
          }
          catch (JSONException e1)
          {
            // Links already assigned before the failure are kept; nothing is reset.
            e1.printStackTrace();
          }

        }
      }
              , new Response.ErrorListener()
      {

        @Override
        public void onErrorResponse(VolleyError volleyError)
        {
          // On any Volley error each button gets a bundled drawable; the addurl fields are left as
          // they are, null unless an earlier response on this instance set them, so clicks use the
          // string resources.
          adsbool = true;
          adbtn1.setImageResource(R.drawable.goastdetect);
          adbtn2.setImageResource(R.drawable.agedetect);
          adbtn3.setImageResource(R.drawable.familypip);
          adbtn4.setImageResource(R.drawable.shader);
          adbtn5.setImageResource(R.drawable.lovetest);
          adbtn6.setImageResource(R.drawable.logomaker);

        }
      })
      {

        // Returning null supplies no form parameters, so the POST carries no body fields.
        protected Map<String, String> getParams() throws AuthFailureError
        {

          return null;
        }
      };
      // One queue, on the application context, serves every showing of the dialog.
      if (requestQueue == null)
      {
        // Built on the application context so the static queue does not keep this activity alive.
        requestQueue = Volley.newRequestQueue(activity1.getApplicationContext());
      }
      // Volley runs the request off the main thread and delivers both listeners on the main
      // thread, which is why they can touch the ImageViews.
      requestQueue.add(stringRequest);

    }
  }
}
