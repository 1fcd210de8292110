/*
 * Builds a picture inside relativeLayout and saves it. The background comes from a drawable id
 * passed in the launching intent, or from a gallery image the user picks and crops. Stickers are
 * added from a horizontal strip, and one text view, mTv_text, is styled through a dialog. Text
 * color and font index live in the shared Global object, while bold and italic live in fields of
 * this activity, so both persist between dialog openings. Saving captures relativeLayout as a JPEG
 * in an external-storage folder, adds a media-store row, starts ShareActivity, and then shows an
 * interstitial if one has loaded. Picking a gallery image runs three steps: the chooser, then a
 * storage-permission request if one is needed, then the crop screen.
 */
package com.velverix.nameart.photo.maker;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.velverix.nameart.photo.maker.view.BubbleTextView;
import com.velverix.nameart.photo.maker.view.StickerView;
import com.madrapps.pikolo.HSLColorPicker;
import com.madrapps.pikolo.listeners.SimpleColorSelectionListener;
import com.myandroid.views.MultiTouchListener;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class EditActivity
        extends AppCompatActivity {
    /**
     * Kept so the same request can be reused to reload the interstitial after it closes.
     */
    AdRequest adRequest;
    ImageView back;
    /**
     * Last image decoded from a crop result; an undecodable stream leaves it null.
     */
    Bitmap bmp;
    /**
     * True from a sticker tap until the next save; it tells save that mCurrentView is set.
     */
    boolean bool_sticker;
    /**
     * Drawable resource id read from the "one_status" extra and shown as the background.
     */
    int frame_id;
    /**
     * Bold and italic outlive a single dialog, so reopening the text dialog restores the last
     * choice.
     */
    boolean bool_bold = false;
    boolean bool_italic = false;
    /**
     * Font asset names, indexed by a font-list tap position and by mGlobal.getPosition(); an index
     * outside 0 to 19 throws when the font is loaded.
     */
    String[] style = {"ic_edtfont_text1.ttf", "ic_edtfont_text2.ttf", "ic_edtfont_text3.ttf", "ic_edtfont_text4.ttf",
            "ic_edtfont_text5.ttf", "ic_edtfont_text6.ttf", "ic_edtfont_text7.ttf", "ic_edtfont_text8.ttf",
            "ic_edtfont_text9.ttf", "ic_edtfont_text10.ttf", "ic_edtfont_text11.ttf",
            "ic_edtfont_text12.ttf", "ic_edtfont_text13.ttf", "ic_edtfont_text14.ttf",
            "ic_edtfont_text15.ttf", "ic_edtfont_text16.ttf", "ic_edtfont_text17.ttf",
            "ic_edtfont_text18.ttf", "ic_edtfont_text19.ttf", "ic_edtfont_text20.ttf"};
    ImageView gallery;
    int getfr_id;
    ImageView img;
    /**
     * Scaled capture of relativeLayout that is written to the JPEG file.
     */
    private Bitmap final_bitmap;
    /**
     * Sticker drawable ids in strip order, so an adapter position is also an index into this list.
     */
    ArrayList<Integer> face_list;
    ImageView frame;
    FrameLayout frotext;
    Global mGlobal;
    /**
     * The single text item; every dialog OK replaces its text, color and typeface.
     */
    AutoResizeTextView mTv_text;
    /**
     * Stickers in stacking order, with the last entry being the one on top.
     */
    private ArrayList<View> mViews;
    /**
     * Sticker currently in edit mode; it stays null until the first sticker is added.
     */
    private StickerView mCurrentView;
    private BubbleTextView mCurrentEditTextView;
    private InterstitialAd mInterstitialAd;
    RecyclerView face_recycler;
    int stickerId;
    ImageView save;
    ImageView sticker;
    RelativeLayout relativeLayout;
    /**
     * Each text-button tap builds a new dialog and stores it here, replacing the previous one.
     */
    Dialog dialog1;
    ArrayList<Integer> sticker_list1;
    int flag = 0;
    int flag2 = 0;
    int alag = 0;

    ImageView text;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Full screen is requested before the layout is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_edit);
        // Loading starts at creation so an ad may be ready when the user saves.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                // A shown interstitial is used up, so the next one is requested for the next save.
                mInterstitialAd.loadAd(adRequest);
            }
        });
        TextView title = (TextView) findViewById(R.id.fs_tv3);
        Typeface tf = Typeface.createFromAsset(getAssets(), "font.otf");
        title.setTypeface(tf);
        // face_list must be filled before the sticker adapter below is built from it.
        facelist();
        back = (ImageView) findViewById(R.id.ss_back);
        save = (ImageView) findViewById(R.id.ss_save);
        sticker = (ImageView) findViewById(R.id.sticker);
        gallery = (ImageView) findViewById(R.id.gallery);
        text = (ImageView) findViewById(R.id.text_btn1);
        frame = (ImageView) findViewById(R.id.frame_btn);
        img = (ImageView) findViewById(R.id.status_bg);
        // Created in code rather than taken from the layout, then placed inside frotext.
        mTv_text = new AutoResizeTextView(getApplicationContext());
        mTv_text.setGravity(Gravity.CENTER);
        frotext = (FrameLayout) findViewById(R.id.frame_txt);
        frotext.addView(mTv_text);

        relativeLayout = (RelativeLayout) findViewById(R.id.card_layout1);
        face_recycler = (RecyclerView) findViewById(R.id.sticker_recycler);
        // The sticker strip starts hidden; the sticker button toggles it.
        face_recycler.setVisibility(View.GONE);
        mViews = new ArrayList<>();
        // The application object is cast to Global, which holds the text color, font index and
        // final image for this and other screens.
        mGlobal = (Global) getApplication();
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            frame_id = extra.getInt("one_status");
        }

        // getInt returns 0 when the key is absent, and frame_id keeps 0 when there are no
        // extras at all.
        img.setImageResource(frame_id);
        // The adapter gets the same face_list, so tapped positions line up with the ids read in
        // the click handler.
        Recycle_adapter_list face_adapter = new Recycle_adapter_list(getApplicationContext(), face_list);
        face_recycler.setAdapter(face_adapter);
        final LinearLayoutManager horizontalLayoutManagaer1
                = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        face_recycler.setLayoutManager(horizontalLayoutManagaer1);
        // Each tap adds a new sticker view, even if the same sticker was added before.
        face_recycler.addOnItemTouchListener(new RecyclerItemClickListener(EditActivity.this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // bool_sticker records that a sticker was added, so save knows mCurrentView exists and
                // must leave edit mode.
                bool_sticker = true;
                stickerId = face_list.get(position);
                addStickerView(position,stickerId);
            }
        }));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the current sticker is taken out of edit mode before the capture, so the
                // saved picture shows it outside edit mode.
                if (bool_sticker == true) {
                    bool_sticker = false;
                    mCurrentView.setInEdit(false);
                }
                File folder1 = new File(Environment.getExternalStorageDirectory() + File.separator + "NameArtPhotoMaker");

                // The folder is created, opened up for read, write and execute, and scanned only
                // when it does not exist yet.
                if (!folder1.exists() && !folder1.isDirectory()) {
                    folder1.mkdirs();
                    folder1.setExecutable(true);
                    folder1.setReadable(true);
                    folder1.setWritable(true);
                    MediaScannerConnection.scanFile(getApplicationContext(), new String[]{folder1.toString()}, null, null);
                }

                // HH is the 24-hour clock, so morning and evening saves get different names; the
                // parts are day, month, four-digit year, hour, minute, second.
                @SuppressLint("SimpleDateFormat") SimpleDateFormat sf = new SimpleDateFormat("ddMMyyyyHHmmss");
                // The pattern yields 14 digits, so every file name is NameArtPhotoMaker_ followed
                // by 14 digits and .jpg.
                final File file = new File(Environment.getExternalStorageDirectory() + "/NameArtPhotoMaker", "NameArtPhotoMaker_" + sf.format(Calendar.getInstance().getTime()) + ".jpg");// the File to save to
                // try-with-resources closes the stream on both success and failure.
                try (FileOutputStream fOut = new FileOutputStream(file)) {
                    Bitmap b;
                    // The layout is invalidated and its drawing cache built so the capture
                    // reflects the current stickers, text and background.
                    relativeLayout.invalidate();
                    relativeLayout.buildDrawingCache();
                    b = relativeLayout.getDrawingCache();
                    if (b == null) {
                        throw new IOException("The picture's drawing cache is unavailable");
                    }
                    // A scaled copy at the layout's width and height goes to mGlobal for other
                    // screens; a second, separate copy is built for the file.
                    mGlobal.setfinalImage(Bitmap.createScaledBitmap(b, relativeLayout.getWidth(), relativeLayout.getHeight(), true));
                    final_bitmap = Bitmap.createScaledBitmap(b, relativeLayout.getWidth(), relativeLayout.getHeight(), true);

                    final_bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut); // saving the Bitmap to a file compressed as a JPEG at full quality
                    fOut.flush();
                } catch (IOException e) {
                    // A failed save adds no gallery row and opens no share screen.
                    e.printStackTrace();
                    file.delete();
                    Toast.makeText(getApplicationContext(), "File Not Saved", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The row is built only after the file was written; the early return in the catch
                // skips it.
                ContentValues values = new ContentValues();
                // Title and description format the clock again, so they can differ by a second
                // from the file name.
                values.put(MediaStore.Images.Media.TITLE, "NameArtPhotoMaker" + sf.format(Calendar.getInstance().getTime()));
                values.put(MediaStore.Images.Media.DESCRIPTION, "NameArtPhotoMaker" + sf.format(Calendar.getInstance().getTime()));
                // DATE_TAKEN is milliseconds since the epoch.
                values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
                // The bucket id is the hash of the lowercased folder path and the bucket name is
                // the lowercased folder name, so all saved files share one bucket.
                int CAMERA_IMAGE_BUCKET_ID = folder1.toString().toLowerCase(Locale.US).hashCode();
                String CAMERA_IMAGE_BUCKET_NAME = folder1.getName().toLowerCase(Locale.US);
                values.put(MediaStore.Images.ImageColumns.BUCKET_ID,  CAMERA_IMAGE_BUCKET_ID);
                values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, CAMERA_IMAGE_BUCKET_NAME);
                // DATA ties the row to the absolute path of the saved file.
                values.put(MediaStore.Images.ImageColumns.DATA, file.getAbsolutePath());

                ContentResolver resolver = getApplicationContext().getContentResolver();
                resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        values);
                Toast.makeText(getApplicationContext(),"File Saved",Toast.LENGTH_SHORT).show();
                // The share screen is started first, and the interstitial, if loaded, is shown
                // after it.
                Intent i = new Intent(EditActivity.this, ShareActivity.class);
                startActivity(i);

                // Without a loaded ad the save still finishes; only a log line is written.
                if(mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Log.e("TAG", "The interstitial wasn't loaded yet.");
                }
            }
        });
        sticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isShown is true only when the strip and its ancestors are visible, so a tap then
                // hides it; otherwise the tap shows it.
                if (face_recycler.isShown()) {
                    face_recycler.setVisibility(View.GONE);
                } else {
                    face_recycler.setVisibility(View.VISIBLE);
                }
            }
        });


        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelectImageClick(v);
            }
        });

        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text_dialog_custom1();
            }
        });
        frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The frame screen is started without expecting a result.
                startActivity(new Intent(EditActivity.this, FrameActivity.class));
            }
        });
    }

    /**
     * Back just finishes this activity, like the back icon.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
    /**
     * Fills face_list with 50 sticker drawables in order, so position 0 maps to s1 and position 49
     * to s50.
     */
    private void facelist() {
        face_list = new ArrayList<>();
        face_list.add(R.drawable.s1);
        face_list.add(R.drawable.s2);
        face_list.add(R.drawable.s3);
        face_list.add(R.drawable.s4);
        face_list.add(R.drawable.s5);
        face_list.add(R.drawable.s6);
        face_list.add(R.drawable.s7);
        face_list.add(R.drawable.s8);
        face_list.add(R.drawable.s9);
        face_list.add(R.drawable.s10);
        face_list.add(R.drawable.s11);
        face_list.add(R.drawable.s12);
        face_list.add(R.drawable.s13);
        face_list.add(R.drawable.s14);
        face_list.add(R.drawable.s15);
        face_list.add(R.drawable.s16);
        face_list.add(R.drawable.s17);
        face_list.add(R.drawable.s18);
        face_list.add(R.drawable.s19);
        face_list.add(R.drawable.s20);
        face_list.add(R.drawable.s21);
        face_list.add(R.drawable.s22);
        face_list.add(R.drawable.s23);
        face_list.add(R.drawable.s24);
        face_list.add(R.drawable.s25);
        face_list.add(R.drawable.s26);
        face_list.add(R.drawable.s27);
        face_list.add(R.drawable.s28);
        face_list.add(R.drawable.s29);
        face_list.add(R.drawable.s30);
        face_list.add(R.drawable.s31);
        face_list.add(R.drawable.s32);
        face_list.add(R.drawable.s33);
        face_list.add(R.drawable.s34);
        face_list.add(R.drawable.s35);
        face_list.add(R.drawable.s36);
        face_list.add(R.drawable.s37);
        face_list.add(R.drawable.s38);
        face_list.add(R.drawable.s39);
        face_list.add(R.drawable.s40);
        face_list.add(R.drawable.s41);
        face_list.add(R.drawable.s42);
        face_list.add(R.drawable.s43);
        face_list.add(R.drawable.s44);
        face_list.add(R.drawable.s45);
        face_list.add(R.drawable.s46);
        face_list.add(R.drawable.s47);
        face_list.add(R.drawable.s48);
        face_list.add(R.drawable.s49);
        face_list.add(R.drawable.s50);
    }

    /**
     * Creates a sticker from the given drawable id and wires its delete, edit and bring-to-front
     * callbacks. It then adds the sticker full-size to relativeLayout, appends it to mViews, and
     * makes it the current sticker.
     */
    private void addStickerView(int position,int stickerId1) {

        final StickerView stickerView = new StickerView(getApplicationContext());
        stickerId = stickerId1;
        stickerView.setImageResource(stickerId);
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                // Deleting removes the sticker from both mViews and the layout, so the two stay
                // consistent.
                mViews.remove(stickerView);
                relativeLayout.removeView(stickerView);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                // Tapping a sticker turns off edit mode on the text item and the old sticker, then
                // turns it on for the tapped sticker.
                if (mCurrentEditTextView != null) {
                    mCurrentEditTextView.setInEdit(false);
                }
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(StickerView stickerView) {
                // mViews and the child order inside relativeLayout are both reordered, so the
                // sticker is also drawn on top.
                stickerView.bringToFront();
                // For example, with mViews [A, B, C] and B brought to front, B's index is 1, not
                // 2, so B is moved to the end, giving [A, C, B].
                int position = mViews.indexOf(stickerView);
                if (position == mViews.size() - 1) {
                    return;
                }
                // The sticker is taken out and appended, so it ends up last in mViews.
                mViews.add(mViews.remove(position));
            }
        });
        // Each sticker view spans the whole layout.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        relativeLayout.addView(stickerView, lp);
        mViews.add(stickerView);
        setCurrentEdit(stickerView);
    }
    /**
     * Makes the given sticker the only item in edit mode, clearing any current sticker and text
     * view first.
     */
    private void setCurrentEdit(StickerView stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        if (mCurrentEditTextView != null) {
            mCurrentEditTextView.setInEdit(false);
        }
        mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }

    /**
     * Opens a new text dialog that previews text with the current global color, font index and
     * bold and italic flags, and starts from mTv_text's current text. The font list, color picker
     * and opacity bar are mutually exclusive panels. Color, font index, style flags and opacity
     * take effect as soon as they change, and OK copies text, color and typeface to mTv_text.
     */
    private void text_dialog_custom1() {
        dialog1 = new Dialog(this);
        dialog1.setCancelable(true);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog1.setContentView(R.layout.new_text_dialog);

        final RecyclerView text_recyclerview = (RecyclerView) dialog1.findViewById(R.id.text_recycler);
        final SeekBar seektext_opacity = (SeekBar) dialog1.findViewById(R.id.seektext_opacity);
        final ImageView text_font = (ImageView) dialog1.findViewById(R.id.text_font);
        final ImageView text_color = (ImageView) dialog1.findViewById(R.id.text_color);
        final ImageView text_bold = (ImageView) dialog1.findViewById(R.id.text_bold);
        final ImageView text_italic = (ImageView) dialog1.findViewById(R.id.text_italic);
        final ImageView text_opacity = (ImageView) dialog1.findViewById(R.id.text_opacity);
        TextView textView_cancel = (TextView) dialog1.findViewById(R.id.textView_cancel);
        TextView textview_ok = (TextView) dialog1.findViewById(R.id.textview_ok);
        final HSLColorPicker colorPicker = (HSLColorPicker) dialog1.findViewById(R.id.colorPicker);
        final ImageView image_color1 = (ImageView) dialog1.findViewById(R.id.image_color);

        final EditText textUserInput = (EditText) dialog1.findViewById(R.id.text_user_input1);
        // All three panels start hidden, and the color swatch is shown only together with the
        // picker.
        text_recyclerview.setVisibility(View.GONE);
        colorPicker.setVisibility(View.GONE);
        image_color1.setVisibility(View.GONE);

        textUserInput.setTextColor(mGlobal.getColor());
        // The font index stored in Global picks the asset, so the preview matches the last font
        // chosen.
        Typeface face = Typeface.createFromAsset(getAssets(), style[mGlobal.getPosition()]);
        if (bool_bold == true && bool_italic == true) {
            textUserInput.setTypeface(face, Typeface.BOLD_ITALIC);
        } else if (bool_bold == true) {
            textUserInput.setTypeface(face, Typeface.BOLD);
        } else if (bool_italic == true) {
            textUserInput.setTypeface(face, Typeface.ITALIC);
        } else {
            textUserInput.setTypeface(face);
        }
        // The edit box starts from the text already on the picture, which is empty the first time.
        textUserInput.setText(mTv_text.getText().toString());

        final SeekBar.OnSeekBarChangeListener barOpacityOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Alpha is progress divided by 255, so progress 128 gives about 0.50 and 255 gives
                // 1.0. The text on the picture fades right away, and cancel does not undo it.
                textUserInput.animate().alpha(progress / 255.0f).setDuration(300);
                mTv_text.animate().alpha(progress / 255.0f).setDuration(300);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        };

        text_recyclerview.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The font index is saved globally on tap, so it stays even if the dialog is
                // cancelled.
                mGlobal.setPosition(position);
                Typeface face = Typeface.createFromAsset(getAssets(), style[position]);
                // The plain setTypeface call shows the new font in normal style in the preview; OK
                // applies the bold and italic flags again.
                textUserInput.setTypeface(face);
            }
        }));

        colorPicker.setColorSelectionListener(new SimpleColorSelectionListener() {
            @Override
            public void onColorSelected(int color) {
                // The color is stored globally on selection and kept even on cancel; the swatch is
                // tinted with MULTIPLY.
                mGlobal.setColor(color);
               textUserInput.setTextColor(color);
                image_color1.getBackground().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            }
        });

        text_font.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the font list closes the other panels, and a new adapter and layout
                // manager are attached each time it opens.
                if (text_recyclerview.getVisibility() == View.GONE) {
                    if (colorPicker.getVisibility() == View.VISIBLE) {
                        colorPicker.setVisibility(View.GONE);
                        image_color1.setVisibility(View.GONE);
                    }
                    if (seektext_opacity.getVisibility() == View.VISIBLE) {
                        seektext_opacity.setVisibility(View.GONE);
                    }
                    text_recyclerview.setVisibility(View.VISIBLE);
                    Recycle_adapter font_adapter = new Recycle_adapter(getApplicationContext(), style);
                    text_recyclerview.setAdapter(font_adapter);
                    final LinearLayoutManager horizontalLayoutManagaer
                            = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                    text_recyclerview.setLayoutManager(horizontalLayoutManagaer);

                } else {
                    text_recyclerview.setVisibility(View.GONE);
                }

            }
        });

        text_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (colorPicker.getVisibility() == View.GONE) {

                    if (seektext_opacity.getVisibility() == View.VISIBLE) {
                        seektext_opacity.setVisibility(View.GONE);
                    }
                    if (text_recyclerview.getVisibility() == View.VISIBLE) {
                        text_recyclerview.setVisibility(View.GONE);
                    }
                    colorPicker.setVisibility(View.VISIBLE);
                    image_color1.setVisibility(View.VISIBLE);
                } else {
                    colorPicker.setVisibility(View.GONE);
                    image_color1.setVisibility(View.GONE);
                }
            }
        });
        text_bold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips bold and combines it with the italic flag, e.g. bold off with
                // italic on gives BOLD_ITALIC. A null family makes the preview use the default
                // family, and the chosen font is applied to mTv_text on OK.
                if (bool_bold == false) {
                    bool_bold = true;
                    if (bool_italic == true) {
                        textUserInput.setTypeface(null, Typeface.BOLD_ITALIC);
                    } else {
                        textUserInput.setTypeface(null, Typeface.BOLD);
                    }
                } else {
                    bool_bold = false;
                    if (bool_italic == true) {
                        textUserInput.setTypeface(null, Typeface.ITALIC);
                    } else {
                        textUserInput.setTypeface(null, Typeface.NORMAL);
                    }
                }
            }
        });
        text_italic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirrors the bold toggle with the roles of the two flags swapped.
                if (bool_italic == false) {
                    bool_italic = true;
                    if (bool_bold == true) {
                        textUserInput.setTypeface(null, Typeface.BOLD_ITALIC);
                    } else {
                        textUserInput.setTypeface(null, Typeface.ITALIC);
                    }
                } else {
                    bool_italic = false;
                    if (bool_bold == true) {
                        textUserInput.setTypeface(null, Typeface.BOLD);
                    } else {
                        textUserInput.setTypeface(null, Typeface.NORMAL);
                    }
                }
            }
        });
        text_opacity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (seektext_opacity.getVisibility() == View.GONE) {
                    if (colorPicker.getVisibility() == View.VISIBLE) {
                        colorPicker.setVisibility(View.GONE);
                        image_color1.setVisibility(View.GONE);
                    }
                    if (text_recyclerview.getVisibility() == View.VISIBLE) {
                        text_recyclerview.setVisibility(View.GONE);
                    }
                    seektext_opacity.setVisibility(View.VISIBLE);
                    // The listener is attached when the bar is first opened, so dragging has no
                    // effect before that.
                    seektext_opacity.setOnSeekBarChangeListener(barOpacityOnSeekBarChangeListener);
                } else {
                    seektext_opacity.setVisibility(View.GONE);
                }

            }
        });

        textView_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel throws away only the typed text; color, font index, style flags and
                // opacity changes already applied remain.
                dialog1.cancel();
            }
        });

        textview_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String s = textUserInput.getText().toString();
                // matches("") is true only for zero-length text, so text made only of spaces
                // passes.
                if (s.matches("")) {
                    Toast.makeText(getApplicationContext(), "Enter Some Text First!", Toast.LENGTH_SHORT).show();
                } else {
                    textUserInput.setCursorVisible(false);
                    mTv_text.setTextColor(mGlobal.getColor());
                    // The typeface is rebuilt from the global font index and both style flags, so
                    // OK restores any style the preview lost.
                    Typeface face1 = Typeface.createFromAsset(getAssets(), style[mGlobal.getPosition()]);
                    if (bool_bold == true && bool_italic == true) {
                        mTv_text.setTypeface(face1, Typeface.BOLD_ITALIC);
                    } else if (bool_bold == true) {
                        mTv_text.setTypeface(face1, Typeface.BOLD);
                    } else if (bool_italic == true) {
                        mTv_text.setTypeface(face1, Typeface.ITALIC);
                    } else {
                        mTv_text.setTypeface(face1);
                    }
                    mTv_text.setText(s);
                    dialog1.cancel();
                }
            }
        });

        // Size 80 is in scaled pixels and is set each time the dialog opens; the touch listener is
        // replaced as well.
        mTv_text.setTextSize(80);
        mTv_text.setOnTouchListener(new MultiTouchListener());

        dialog1.show();
    }

    /**
     * Turns taps on RecyclerView children into item clicks with the child's adapter position.
     */
    public static class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
        private OnItemClickListener mListener;
        GestureDetector mGestureDetector;

        public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
            mListener = listener;
            // onSingleTapUp returns true only when a tap ends, so drags and flings report no
            // click.
            mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
            // The child is looked up under the touch point, so touches between items report
            // nothing.
            View childView = view.findChildViewUnder(e.getX(), e.getY());
            if (childView != null && mListener != null && mGestureDetector.onTouchEvent(e)) {
                mListener.onItemClick(childView, view.getChildAdapterPosition(childView));
            }
            // Returning false never claims the gesture, so the list keeps scrolling normally.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }

        public interface OnItemClickListener {
            void onItemClick(View view, int position);
        }
    }

    /**
     * Opens the cropping library's image chooser; its result arrives in onActivityResult with
     * PICK_IMAGE_CHOOSER_REQUEST_CODE.
     */
    private void onSelectImageClick(View view) {
        CropImage.startPickImageActivity(this);
    }
    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles two results: the picked image, which leads to the crop screen, and the crop
        // output, which becomes the background.
        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE && resultCode == RESULT_OK) {
            Uri imageUri = CropImage.getPickImageResultUri(this, data);

            // Reading the picked image may need the external storage permission first.
            if (CropImage.isReadExternalStoragePermissionsRequired(this, imageUri)) {
                // The URI is kept in a field because the permission result arrives later in a
                // separate callback.
                mCropImageUri = imageUri;
                // Request code 0 is the value onRequestPermissionsResult checks for.
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
            } else {
                // no permissions required or already granted, can start crop image activity
                startCropImageActivity(imageUri);
            }
        }
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult cropResultImage = CropImage.getActivityResult(data);
            // A cancelled or failed crop leaves the current background unchanged.
            if (resultCode == RESULT_OK) {
                Uri cropUri = cropResultImage.getUri();
                // The crop URI is stored under "resulturi" in preferences and read straight back,
                // so bitmapUri holds the same string as cropUri.
                PreferenceUtil.putData(getApplicationContext()).putString("resulturi", String.valueOf(cropUri)).apply();
                Uri bitmapUri = Uri.parse(PreferenceUtil.getData(getApplicationContext()).getString("resulturi", null));
                try (InputStream in = getApplicationContext().getContentResolver().openInputStream(bitmapUri)) {
                    // decodeStream returns null for data it cannot decode, and then img is
                    // cleared. On an IOException bmp keeps its previous value, which is shown
                    // again.
                    bmp = BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                img.setImageBitmap(bmp);
            }
        }
    }

    /**
     * URI waiting for the storage permission result.
     */
    private Uri mCropImageUri;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant for request 0 continues to cropping; a denial or empty result does nothing.
        if (requestCode == 0 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCropImageActivity(mCropImageUri);
        }
    }
    /**
     * Opens the crop screen with guidelines and multi-touch on; its result returns with
     * CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private void startCropImageActivity(Uri imageUri) {
        CropImage.activity(imageUri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setMultiTouchEnabled(true)
                .start(this);
    }
}
