/*
 * Shows the finished image held by the Global application object and offers ways to act on it:
 * share it as a JPEG, open a social page, rate the app or browse more apps. onCreate starts
 * loading a full-screen interstitial, then more_apps_call wires six promo icons whose store links
 * and icons come from a POST to baseUrl, handled in webservise. Until that reply arrives, or if
 * the request fails, each icon opens a link taken from a string resource. The interstitial is
 * shown only when leaving through the home button or the system back key, and only if it has
 * finished loading by then.
 */
package com.velverix.nameart.photo.maker;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.IntentCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareActivity extends AppCompatActivity {


    ImageView back,home,fb,share,rate,more,img;
    private InterstitialAd mInterstitialAd;
    Global global;
    AdRequest adRequest;
    /**
     * The six promo icons, filled with remote icons by a successful reply or with bundled
     * drawables when the request fails.
     */
    ImageView adbtn1,adbtn2,adbtn3,adbtn4,adbtn5,adbtn6;
    public Animation clockTurn;
    /**
     * Store targets for the six icons, in order. Each stays null until the reply supplies that
     * entry, and null makes the click handler fall back to a string resource.
     */
    String addurl1,addurl2,addurl3,addurl4,addurl5,addurl6;
    /**
     * Set to true when the promo request fails.
     */
    boolean adsbool=false;
    /**
     * Static, so every instance of this screen shares one queue, which webservise creates the
     * first time it is needed.
     */
    private static RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_share);

        // The ad is requested as soon as the screen opens so it has time to load before the user
        // leaves. The isLoaded checks on exit skip it if it hasn't loaded.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));

        adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);

        // onAdLoaded does nothing, so showing the ad depends only on isLoaded at the moment of
        // exit.
        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {

            }

        });

        // Only the six icon views are touched here, so running this before the other views are
        // found is harmless. The network reply is handled later.
        more_apps_call();

        TextView sfont = (TextView) findViewById(R.id.fs_tv4);
        Typeface face = Typeface.createFromAsset(getAssets(), "font.otf");
        sfont.setTypeface(face);

        back = (ImageView) findViewById(R.id.ls_back);
        home = (ImageView) findViewById(R.id.ls_home);
        fb = (ImageView) findViewById(R.id.ls_fb);
        share = (ImageView) findViewById(R.id.ls_share);
        rate = (ImageView) findViewById(R.id.ls_rate);
        more = (ImageView) findViewById(R.id.ls_more);

        img=(ImageView)findViewById(R.id.sc4_iv);

        // The cast requires the app's Application object to be a Global. getfinalImage supplies
        // the image shown here and written out by share.
        global = ((Global) getApplication());
        img.setImageBitmap(global.getfinalImage());

        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // This on-screen back button finishes the screen without showing the interstitial,
                // unlike the system back key handled in onBackPressed.
                finish();
            }
        });
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // makeRestartActivityTask builds an intent that clears the current task and starts
                // NewStartActivity as its new root, so earlier screens cannot be reached with
                // back.
                Intent mStartActivity = new Intent(ShareActivity.this.getApplicationContext(), NewStartActivity.class);
                ComponentName cn = mStartActivity.getComponent();
                Intent mainIntent = IntentCompat.makeRestartActivityTask(cn);
                startActivity(mainIntent);
                finish();
                // The ad is shown after the restart has been requested and this screen has been
                // told to finish.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Log.e("TAG","The interstitial wasn't loaded yet.");
                }
            }
        });

        fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentFB = new Intent(Intent.ACTION_VIEW, Uri.parse("https://social.example/example-studio-page/"));
                startActivity(intentFB);
            }
        });

        share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Caption sent with the image, built from the app name and app link string
                // resources.
                String applink = "Look my Photo after using " + getResources().getString(R.string.app_name) + " app by #examplestudio " + getResources().getString(R.string.applink);

                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                // A fixed file name at the root of external storage, so each share overwrites the
                // file from the previous one.
                File file = new File(Environment.getExternalStorageDirectory()
                        + File.separator + "temporary_file.jpg");
                try (FileOutputStream fOut = new FileOutputStream(file)) {
                    // This compresses to JPEG at quality 100. If opening or writing the file
                    // fails, the user is told and the chooser does not open.
                    global.getfinalImage().compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                    fOut.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "File Not Shared", Toast.LENGTH_SHORT).show();
                    return;
                }
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                shareIntent.putExtra(Intent.EXTRA_TEXT, applink);
                shareIntent.setType("image/*");
                startActivity(Intent.createChooser(shareIntent, "Share Image"));
            }
        });

        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {
                    Intent intentPlayStore = new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + getResources().getString(R.string.strUriApp00)));
                    startActivity(intentPlayStore);
                }
                catch (ActivityNotFoundException anfe)
                {
                    Intent intentWebPlayStore = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.strUriApp00)));
                    startActivity(intentWebPlayStore);
                }
            }
        });

        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the store's developer page in whatever app handles VIEW for this web
                // address.
                Intent intentMore = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio"));
                startActivity(intentMore);
            }
        });
    }

    /**
     * Finds the six promo icons, starts the same loaded Animation object on each, requests their
     * remote data through webservise, and gives each a click handler. A handler opens its addurl
     * value if the reply has set one, and a string resource otherwise.
     */
    private void more_apps_call() {
        adbtn1=(ImageView)findViewById(R.id.icon11);
        adbtn2=(ImageView)findViewById(R.id.icon12);
        adbtn3=(ImageView)findViewById(R.id.icon13);
        adbtn4=(ImageView)findViewById(R.id.icon14);
        adbtn5=(ImageView)findViewById(R.id.icon15);
        adbtn6=(ImageView)findViewById(R.id.icon16);

        clockTurn = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.back_anim);

        // The request only runs in the background. Volley delivers its reply on the main thread
        // after this method returns, so the click handlers and animations below are in place
        // before any response updates the icons.
        webservise(1);

        adbtn1.startAnimation(clockTurn);
        adbtn2.startAnimation(clockTurn);
        adbtn3.startAnimation(clockTurn);
        adbtn4.startAnimation(clockTurn);
        adbtn5.startAnimation(clockTurn);
        adbtn6.startAnimation(clockTurn);

        adbtn1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (addurl1==null) {
                    try {
                        Intent intentPlayStore = new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + getResources().getString(R.string.goastdetect)));
                        startActivity(intentPlayStore);
                    } catch (ActivityNotFoundException anfe) {
                        Intent intentWebPlayStore = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.goastdetect)));
                        startActivity(intentWebPlayStore);
                    }
                } else {
                    try {
                        Intent intentPlayStore = new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + addurl1));
                        startActivity(intentPlayStore);
                    } catch (ActivityNotFoundException anfe) {
                        Intent intentWebPlayStore = new Intent(Intent.ACTION_VIEW, Uri.parse(addurl1));
                        startActivity(intentWebPlayStore);
                    }
                }
            }
        });

        adbtn2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Same pattern as the first icon, with agedetect as the fallback resource.
                if (addurl2==null) {
                    try {
                        Intent intentPlayStore = new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + getResources().getString(R.string.agedetect)));
                        startActivity(intentPlayStore);
                    } catch (ActivityNotFoundException anfe) {
                        Intent intentWebPlayStore = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.agedetect)));
                        startActivity(intentWebPlayStore);
                    }
                } else {
                    try {
                        Intent intentPlayStore = new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + addurl2));
                        startActivity(intentPlayStore);
                    } catch (ActivityNotFoundException anfe) {
                        Intent intentWebPlayStore = new Intent(Intent.ACTION_VIEW, Uri.parse(addurl2));
                        startActivity(intentWebPlayStore);
                    }
                }
            }
        });

        adbtn3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Same pattern, with famelypip as the fallback resource.
                if (addurl3==null) {
                    try {
                        Intent intentPlayStore = new Intent(Intent.ACTION_VIEW, Uri.parse("market://" +getResources().getString(R.string.famelypip)));
                        startActivity(intentPlayStore);
                    } catch (ActivityNotFoundException anfe) {
                        Intent intentWebPlayStore = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.famelypip)));
                        startActivity(intentWebPlayStore);
                    }
                } else {
                    try {
                        Intent intentPlayStore = new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + addurl3));
                        startActivity(intentPlayStore);
                    } catch (ActivityNotFoundException anfe) {
                        Intent intentWebPlayStore = new Intent(Intent.ACTION_VIEW, Uri.parse(addurl3));
                        startActivity(intentWebPlayStore);
                    }
                }
            }
        });

        adbtn4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same pattern, with shader as the fallback resource.
                if (addurl4==null ) {
                    try {
                        Intent intentPlayStore = new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + getResources().getString(R.string.shader)));
                        startActivity(intentPlayStore);
                    } catch (ActivityNotFoundException anfe) {
                        Intent intentWebPlayStore = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.shader)));
                        startActivity(intentWebPlayStore);
                    }
                } else {
                    try {
                        Intent intentPlayStore = new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + addurl4));
                        startActivity(intentPlayStore);
                    } catch (ActivityNotFoundException anfe) {
                        Intent intentWebPlayStore = new Intent(Intent.ACTION_VIEW, Uri.parse(addurl4));
                        startActivity(intentWebPlayStore);
                    }
                }
            }
        });

        adbtn5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Same pattern, with lovetest as the fallback resource.
                if (addurl5==null ) {
                    try {
                        Intent intentPlayStore = new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + getResources().getString(R.string.lovetest)));
                        startActivity(intentPlayStore);
                    } catch (ActivityNotFoundException anfe) {
                        Intent intentWebPlayStore = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.lovetest)));
                        startActivity(intentWebPlayStore);
                    }
                } else {
                    try {
                        Intent intentPlayStore = new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + addurl5));
                        startActivity(intentPlayStore);
                    } catch (ActivityNotFoundException anfe) {
                        Intent intentWebPlayStore = new Intent(Intent.ACTION_VIEW, Uri.parse(addurl5));
                        startActivity(intentWebPlayStore);
                    }
                }
            }
        });

        adbtn6.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same pattern, with logomaker as the fallback resource.
                if (addurl6==null ) {
                    try {
                        Intent intentPlayStore = new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + getResources().getString(R.string.logomaker)));
                        startActivity(intentPlayStore);
                    } catch (ActivityNotFoundException anfe) {
                        Intent intentWebPlayStore = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.logomaker)));
                        startActivity(intentWebPlayStore);
                    }
                } else {
                    try {
                        Intent intentPlayStore = new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + addurl6));
                        startActivity(intentPlayStore);
                    } catch (ActivityNotFoundException anfe) {
                        Intent intentWebPlayStore = new Intent(Intent.ACTION_VIEW, Uri.parse(addurl6));
                        startActivity(intentWebPlayStore);
                    }
                }
            }
        });
    }

    /**
     * Only position 1 does anything: it POSTs to the baseUrl resource and fills the promo icons
     * from the reply. Any other value returns without a request.
     */
    private void webservise(int position) {

        if (position == 1) {

            StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.baseUrl),

                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String s) {

                            // Logs the raw reply body at error level under the tag "Share Ads
                            // listing".
                            Log.e("Share Ads listing",s);

                            try {

                                // The body must be a JSON array. Any other body throws
                                // JSONException into the catch below, leaving all six icons
                                // unchanged and their addurl fields null.
                                JSONArray jsonArray = new JSONArray(s);

                                // the first six entries fill the six promo buttons in order
                                if (jsonArray.length() > 0) {

                                    // The guard only rules out an empty array, and entries are
                                    // then read by fixed index. For example, with 3 entries, icons
                                    // 1–3 get their link and icon, getJSONObject(3) throws, and
                                    // icons 4–6 keep their current image with null addurl, so
                                    // clicks on them use string resources.
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                                    addurl1=jsonObject1.getString("link");
                                    // Picasso fetches the icon URL asynchronously. The view keeps
                                    // its current image until the download finishes.
                                    Picasso.with(getApplicationContext()).load(jsonObject1.getString("icon")).fit().into(adbtn1);

                                    JSONObject jsonObject2 = jsonArray.getJSONObject(1);
                                    addurl2=jsonObject2.getString("link");
                                    Picasso.with(getApplicationContext()).load(jsonObject2.getString("icon")).fit().into(adbtn2);

                                    JSONObject jsonObject3 = jsonArray.getJSONObject(2);
                                    addurl3=jsonObject3.getString("link");
                                    Picasso.with(getApplicationContext()).load(jsonObject3.getString("icon")).fit().into(adbtn3);

                                    JSONObject jsonObject4 = jsonArray.getJSONObject(3);
                                    addurl4=jsonObject4.getString("link");
                                    Picasso.with(getApplicationContext()).load(jsonObject4.getString("icon")).fit().into(adbtn4);

                                    JSONObject jsonObject5 = jsonArray.getJSONObject(4);
                                    addurl5=jsonObject5.getString("link");
                                    Picasso.with(getApplicationContext()).load(jsonObject5.getString("icon")).fit().into(adbtn5);

                                    JSONObject jsonObject6 = jsonArray.getJSONObject(5);
                                    addurl6=jsonObject6.getString("link");
                                    Picasso.with(getApplicationContext()).load(jsonObject6.getString("icon")).fit().into(adbtn6);

                                }

                            } catch (JSONException e) {
                                // A missing index, or a missing "link" or "icon" key, also lands
                                // here, so later entries are skipped while earlier ones keep the
                                // values already set.
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // Request failures, including network errors and error status codes,
                            // end here rather than in onResponse.
                            adsbool = true;
                            // Bundled drawables stand in for the remote icons. The addurl fields
                            // stay null, so each click opens the string resource of the same app.
                            adbtn1.setImageResource(R.drawable.goastdetect);
                            adbtn2.setImageResource(R.drawable.agedetect);
                            adbtn3.setImageResource(R.drawable.familypip);
                            adbtn4.setImageResource(R.drawable.shader);
                            adbtn5.setImageResource(R.drawable.lovetest);
                            adbtn6.setImageResource(R.drawable.logomaker);

                        }

                    }
            ) {

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {

                    // Returning null means no form parameters are sent with the POST.
                    return null;

                }
            };

            // One RequestQueue serves every opening of this screen.
            if (requestQueue == null) {
                // Built from the application context, so the static queue holds no reference to
                // this activity after it finishes.
                requestQueue = Volley.newRequestQueue(getApplicationContext());
            }
            requestQueue.add(stringRequest);
        }

    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes this activity first, and then the interstitial is
        // shown if it has loaded.
        super.onBackPressed();

        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Log.e("TAG","The interstitial wasn't loaded yet.");
        }
    }
}
