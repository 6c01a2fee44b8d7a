/*
 * Combines a user photo with a decorative frame and movable text, then saves or shares the result
 * as a JPEG. In onCreate the frame index from the "pos" extra picks the frame, and the photo comes
 * from SelectphotoActivity.bp1; touch gestures on that photo pan, scale and rotate it through a
 * shared Matrix. The text dialog in loaddialog collects text, font, size and colour, keeps the
 * first three in the default SharedPreferences, and hands them to Convert, which styles placedText
 * and makes it draggable. Save and share both capture the rl layout through its drawing cache,
 * write it with createImageFromBitmap, and read the static filepath it leaves behind; saving may
 * show an interstitial ad before Saveactivity opens.
 */
package com.fennetro.ganeshchaturthiphotoframes;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import yuku.ambilwarna.AmbilWarnaDialog;

public class Ganesh_Frame_EditActivity extends Activity implements AdapterView.OnItemSelectedListener{

    ImageView imageDetail;
    ImageView imageDetail1;
    Bundle bundle;
    ImageView foreimage;
    TextView textView1;
    /**
     * Touch modes for the photo gesture: one finger down gives DRAG, a second finger more than 10
     * px from the first gives ZOOM, and any finger going up returns to NONE.
     */
    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;
    /**
     * Finger spacing taken when the second finger lands; each zoom move scales by newDist /
     * oldDist, so a spread from 100 px to 150 px gives a scale of 1.5.
     */
    float oldDist = 1f,oldDist1=1f;
    /**
     * Only mode is read by the photo listener; it decides whether ACTION_MOVE translates or scales
     * and rotates.
     */
    int mode = NONE,mode1 = NONE1;
    // Matrix to save the current image position
    Matrix matrix,matrix1;
    // Saved matrix for down position
    Matrix savedMatrix,savedMatrix1;
    // Starting point
    PointF startPoint,startPoint1;
    // the mid point
    PointF midPoint,midPoint1;
    TextView placedText;
    FrameLayout rel;
    ImageView share;
    ImageView save;
    ImageView frame;
    /**
     * Path of the last JPEG written by createImageFromBitmap. The share handler reads it right
     * after that call, and as a static field it keeps its value across instances of this activity.
     */
    static String filepath;
    private ImageView img1;
    private ViewGroup mainLayout;
    Bitmap bitmap;
    Dialog captureScreenPopup;
    /**
     * Created and first loaded in onCreate; the save handler later swaps its listener so that
     * closing the ad opens Saveactivity.
     */
    private InterstitialAd interstitial;
    private int xDelta;
    private int yDelta;
    /**
     * Bound anew each time the frame picker opens; thumbnail n calls setFrame(n - 1).
     */
    ImageView frameThumb1,frameThumb2,frameThumb3,frameThumb4, frameThumb5,frameThumb6,frameThumb7,frameThumb8,frameThumb9,frameThumb10;
    AlertDialog alertDialog;
    /**
     * Frame index passed in the "pos" extra of the starting intent.
     */
    int pos;
    static final int NONE1 = 0;
    static final int DRAG1 = 1;
    static final int ZOOM1 = 2;
    /**
     * Spinner labels in the text dialog; a label's index becomes fontpos, which Convert and
     * onItemSelected match to a font file in assets.
     */
    String[] fonts = { "Font1", "Font2", "Font3", "Font4", "Font5","Font6"};
    /**
     * Set by onItemSelected, saved under "font_key" on OK, and read by Convert to pick the
     * typeface.
     */
    int fontpos;
    int spareInt1,spareInt2,spareInt3,spareInt4,spareInt5,spareInt6,spareInt7,spareInt8,spareInt9,spareInt10;
    /**
     * getpos, gettext and get_sek_txtsize hold the values read from preferences when the text
     * dialog opens, defaulting to 0, "Acme Studio" and 26.
     */
    int getpos;
    String gettext;
    String tex_value;
    int get_sek_txtsize;
    SharedPreferences sharedpreferences;
    public static final String MyPREFERENCES = "photoframes" ;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Typeface face1;
    Button btnPick,btnok,btncancel;
    String font1 ="Acme Studio Creators";
    /**
     * Text size passed to setTextSize, so it is in sp. The seek bar sets it to progress + 16, so
     * the default of 26 matches progress 10.
     */
    int sek_txtsize = 26;
    /**
     * Colour for the placed text. loaddialog resets it to colorAccent on every opening, the colour
     * picker changes it, and it is not saved to preferences.
     */
    private int currentColor;
    private LinearLayout colorLayout;
    private static final int SPLASH_SHOW_TIME = 1100;
    private EditText txt1;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Each setup step sits in its own try block, so a failure in one step is swallowed and
            // the steps after it still run.
            setContentView(R.layout.frame_edit);
        }
        catch (Exception e) {}
        try {
            // Loading starts here so that an ad may be ready by the time the user first saves.
            interstitial = new InterstitialAd(Ganesh_Frame_EditActivity.this);
            interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitial.loadAd(adRequest);
        }
        catch (Exception e) {}
        try {
            // Requests the next ad whenever one is closed, so another can be shown on a later
            // save, until the save handler replaces this listener.
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdClosed() {
                    try {
                        AdRequest adRequest = new AdRequest.Builder().build();
                        interstitial.loadAd(adRequest);
                    } catch (Exception e) {}
                }
            });
        }
        catch (Exception e) {}
        // The text view that Convert fills and the drag listener moves; its layout params are used
        // as FrameLayout.LayoutParams, so its parent is a FrameLayout.
        placedText = findViewById(R.id.img2);
        Button btn2 = findViewById(R.id.btn_2);
        // mainLayout and rel both look up R.id.rl; rel is the view captured on save and share.
        mainLayout = findViewById(R.id.rl);
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loaddialog();
            }
        });
        try {
            rel = findViewById(R.id.rl);
            share = findViewById(R.id.sharebtn);
            save = findViewById(R.id.savebtn);
            frame = findViewById(R.id.framebtn);
        }
        catch (Exception e) { }
        try {
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The layout is captured and written first, so that filepath names the new
                        // image before the share intent is built. A failed capture shares nothing.
                        bitmap = getBitmapOfView(rel);
                        createImageFromBitmap(bitmap);

                    }
                    catch (Exception e) {}
                    if (bitmap == null) {
                        return;
                    }
                    // Builds a send intent carrying the image stream and a promotional subject and
                    // text, shown through a chooser.
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/*");
                    share.putExtra(Intent.EXTRA_SUBJECT, "Ganesh Photo Frames");
                    share.putExtra(Intent.EXTRA_TEXT, "Download this app from Play Store here for free: https://play.google.com/store/apps/details?id=com.example.photoframes");
                    File imageFileToShare = new File(filepath);
                    Uri uri;
                    // Up to KitKat a plain file URI is passed. Later versions hand out a content
                    // URI through FileProvider, whose authority string must match the provider
                    // declared in the manifest.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                        uri = Uri.fromFile(imageFileToShare);
                    }
                    else {
                        uri = FileProvider.getUriForFile(Ganesh_Frame_EditActivity.this, "com.fennetro.ganeshchaturthiphotoframes", imageFileToShare);
                    }
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(Intent.createChooser(share, "Share Image via"));

                }
            });
            // Saving captures and writes the image just as sharing does, then decides between
            // showing an ad and opening Saveactivity at once.
            save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        bitmap = getBitmapOfView(rel);
                        createImageFromBitmap(bitmap);
                    }
                    catch (Exception e) {}
                    if (bitmap == null) {
                        return;
                    }
                    // A fresh request is made before the check unless an ad is already loaded,
                    // which is shown and Saveactivity opens when it closes; otherwise Saveactivity
                    // opens at once.
                    try {
                        if (!interstitial.isLoaded()) {
                            AdRequest adRequest = new AdRequest.Builder().build();
                            interstitial.loadAd(adRequest);
                        }
                    } catch (Exception e) { }
                    // loadAd returns before the ad arrives, so a request made just above does not
                    // make this check pass right away.
                    if (interstitial.isLoaded()){
                        interstitial.show();
                    }
                    else {
                        try {
                            Intent i = new Intent(Ganesh_Frame_EditActivity.this, Saveactivity.class);
                            startActivity(i);
                        } catch (Exception e) {}
                    }
                    try {
                        // This listener replaces the one from onCreate. It is attached after
                        // show() but before the user can close the ad, so the close both reloads
                        // and opens Saveactivity, and every later close does the same.
                        interstitial.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                try {
                                    AdRequest adRequest = new AdRequest.Builder().build();
                                    interstitial.loadAd(adRequest);
                                } catch (Exception e) {}
                                try {
                                    Intent i = new Intent(Ganesh_Frame_EditActivity.this, Saveactivity.class);
                                    startActivity(i);
                                } catch (Exception e) {}
                            }
                        });
                    }
                    catch (Exception e) {}

                }
            });
            // Inflates the frame picker, shows it, and wires its ten thumbnails to setFrame and
            // dismissal.
            frame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    View promptsView;
                    AlertDialog.Builder alertDialogBuilder;
                    try {
                        promptsView = LayoutInflater.from(Ganesh_Frame_EditActivity.this).inflate(R.layout.frame_popup, null);
                        alertDialogBuilder = new AlertDialog.Builder(Ganesh_Frame_EditActivity.this);
                        alertDialogBuilder.setView(promptsView);
                    }
                    catch (Exception ignored) {
                        // Without an inflated view or a builder there is nothing to show, so the
                        // handler stops here.
                        return;
                    }
                    try {
                        frameThumb1 = promptsView.findViewById(R.id.image1);
                        frameThumb2 = promptsView.findViewById(R.id.image2);
                        frameThumb3 = promptsView.findViewById(R.id.image3);
                        frameThumb4 = promptsView.findViewById(R.id.image4);
                        frameThumb5 = promptsView.findViewById(R.id.image5);
                        frameThumb6 = promptsView.findViewById(R.id.image6);
                        frameThumb7 = promptsView.findViewById(R.id.image7);
                        frameThumb8 = promptsView.findViewById(R.id.image8);
                        frameThumb9 = promptsView.findViewById(R.id.image9);
                        frameThumb10 = promptsView.findViewById(R.id.image10);
                    }
                    catch (Exception ignored) {}
                    try {
                        // The dialog is shown before the listeners are attached; taps can only
                        // arrive afterwards. Thumbnails 1 to 8 share one try block and 9 and 10
                        // are in the outer one, so a missing thumbnail stops wiring of the later
                        // ones in its block.
                        alertDialog = alertDialogBuilder.create();
                        alertDialog.show();
                        try {
                            frameThumb1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Thumbnail image1 selects index 0, which setFrame maps to
                                    // frame1; each following thumbnail adds one.
                                    setFrame(0);
                                    alertDialog.dismiss();
                                }
                            });
                            frameThumb2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    setFrame(1);
                                    alertDialog.dismiss();
                                }
                            });
                            frameThumb3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    setFrame(2);
                                    alertDialog.dismiss();
                                }
                            });
                            frameThumb4.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    setFrame(3);
                                    alertDialog.dismiss();
                                }
                            });
                            frameThumb5.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    setFrame(4);
                                    alertDialog.dismiss();
                                }
                            });
                            frameThumb6.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    setFrame(5);
                                    alertDialog.dismiss();
                                }
                            });
                            frameThumb7.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    setFrame(6);
                                    alertDialog.dismiss();
                                }
                            });
                            frameThumb8.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    setFrame(7);
                                    alertDialog.dismiss();
                                }
                            });
                        }
                        catch (Exception ignored) {}
                        frameThumb9.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setFrame(8);
                                alertDialog.dismiss();
                            }
                        });
                        frameThumb10.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setFrame(9);
                                alertDialog.dismiss();
                            }
                        });
                    }
                    catch (Exception ignored) { }
                }
            });
        }
        catch (Exception e){}
        try {
            // If the starting intent carries no extras, bundle is null and the rest of this block
            // is skipped, so imageDetail stays unset and attaching the touch listener below fails
            // quietly.
            foreimage = findViewById(R.id.fg);
            bundle = getIntent().getExtras();
            pos = bundle.getInt("pos");
            setFrame(pos);
            imageDetail = findViewById(R.id.imageView1);
            // The photo is taken from the static bitmap SelectphotoActivity.bp1.
            imageDetail.setImageBitmap(SelectphotoActivity.bp1);
            // The matrix starts as identity; every gesture works on it, and it is reapplied to the
            // view after each event.
            matrix = new Matrix();
            savedMatrix = new Matrix();
            startPoint = new PointF();
            midPoint = new PointF();
        }
        catch (Exception e) {}
        try {
            imageDetail.setOnTouchListener(new View.OnTouchListener() {
                // lastEvent, newRot and d are per-gesture state: d is the finger-line angle when
                // the second finger landed, and lastEvent marks that a two-finger gesture has
                // begun.
                private float[] lastEvent=null;
                private float newRot;
                private float d;
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    try {
                        ImageView view = (ImageView) v;
                        System.out.println("matrix=" + savedMatrix.toString());
                        switch (event.getAction() & MotionEvent.ACTION_MASK) {
                            case MotionEvent.ACTION_DOWN:
                                // Each gesture starts from a snapshot of the current matrix, and
                                // moves are applied relative to it rather than added up event by
                                // event.
                                savedMatrix.set(matrix);
                                startPoint.set(event.getX(), event.getY());
                                mode = DRAG;
                                break;
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_POINTER_UP:
                                mode = NONE;
                                break;
                            case MotionEvent.ACTION_POINTER_DOWN:
                                // The 10 px threshold keeps a near-zero oldDist out of the newDist
                                // / oldDist ratio, which would give huge scales.
                                oldDist = spacing(event);
                                if (oldDist > 10f) {
                                    savedMatrix.set(matrix);
                                    midPoint(midPoint, event);
                                    mode = ZOOM;
                                }
                                // Recorded even when the spacing was 10 px or less; rotation is
                                // still only applied in ZOOM mode.
                                lastEvent = new float[4];
                                lastEvent[0] = event.getX(0);
                                lastEvent[1] = event.getX(1);
                                lastEvent[2] = event.getY(0);
                                lastEvent[3] = event.getY(1);
                                d = rotation(event);
                                break;
                            case MotionEvent.ACTION_MOVE:
                                if (mode == DRAG) {
                                    // Resets to the snapshot and translates by the whole offset
                                    // since the finger went down; from (100,200) to (130,180) it
                                    // translates by (30,-20).
                                    matrix.set(savedMatrix);
                                    matrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
                                } else if (mode == ZOOM) {
                                    float newDist = spacing(event);
                                    if (newDist > 10f) {
                                        // Scales the snapshot about the midpoint of the two
                                        // fingers as they were when the second one landed.
                                        matrix.set(savedMatrix);
                                        float scale = (newDist / oldDist);
                                        matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                                    }
                                    if (lastEvent != null) {
                                        // Rotates by the change in finger-line angle since the
                                        // second finger landed, about the view's centre; an angle
                                        // going from 10 to 40 degrees rotates by 30.
                                        newRot = rotation(event);
                                        float r = newRot - d;
                                        matrix.postRotate(r, view.getMeasuredWidth() / 2, view.getMeasuredHeight() / 2);
                                    }
                                }
                                break;
                        }
                        view.setImageMatrix(matrix);
                    }
                    catch (Exception ignored) { }
                    // Consuming ACTION_DOWN is what makes the view receive the later move and
                    // pointer events of the same gesture.
                    return true; // indicate event was handled
                }
                @SuppressLint("FloatMath")
                private float rotation(MotionEvent event) {
                    double delta_x = (event.getX(0) - event.getX(1));
                    double delta_y = (event.getY(0) - event.getY(1));
                    double radians = Math.atan2(delta_y, delta_x);
                    return (float) Math.toDegrees(radians);
                }
                // Straight-line distance between the first two pointers; offsets of 30 and 40 give
                // 50.
                private float spacing(MotionEvent event) {
                    float x = event.getX(0) - event.getX(1);
                    float y = event.getY(0) - event.getY(1);
                    return (float) Math.sqrt(x * x + y * y);
                }
                // Writes the average of the first two pointer positions into point, reusing the
                // caller's PointF.
                private void midPoint(PointF point, MotionEvent event) {
                    float x = event.getX(0) + event.getX(1);
                    float y = event.getY(0) + event.getY(1);
                    point.set(x / 2, y / 2);
                }
            });
        }
        catch (Exception ignored) {}

    }
    /**
     * Renders the view into its drawing cache at high quality and copies that bitmap before the
     * finally block turns the cache off again. It returns null and shows a toast if any step
     * throws.
     */
    public Bitmap getBitmapOfView(View yourView) {
        Bitmap screenshot = null;
        try {
            yourView.setDrawingCacheEnabled(true);
            yourView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            try {
                yourView.buildDrawingCache();
                screenshot = Bitmap.createBitmap(yourView.getDrawingCache());
            }
            finally {
                yourView.setDrawingCacheEnabled(false);
            }
        }
        catch (Exception e) {
            try {
                Toast.makeText(this, "External Storage not detected.", Toast.LENGTH_LONG).show();
            }
            catch (Exception e1) {}
        }
        return screenshot;
    }
    /**
     * Compresses bmp to JPEG at quality 40 in memory, then writes it to a file named after the
     * current millisecond count inside a "Ganesh Photo Frames" folder in the app's external
     * pictures directory. A null bmp throws at compress, the outer catch swallows it, and filepath
     * keeps its old value.
     */
    public void createImageFromBitmap(Bitmap bmp) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG,40,bytes);
            filepath = getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/Ganesh Photo Frames/";
            File file1= new File(filepath);
            try {
                if(!file1.exists()) {
                    file1.mkdirs();
                }
            }   catch(Exception ignored) { }
            // filepath is set to the new name before the write, so it names the new file even if
            // the write fails.
            filepath = filepath + String.valueOf(System.currentTimeMillis())+ ".jpeg";
            File file = new File(filepath);
            try {
                // A file with the same millisecond name is removed first, so the new image
                // replaces it.
                if (file.exists()) {
                    file.delete();
                }
                file.createNewFile();
                FileOutputStream fo = new FileOutputStream(file);
                try {
                    fo.write(bytes.toByteArray());
                } finally {
                    // The stream is closed in finally, so the file handle is released even when
                    // the write throws.
                    fo.close();
                }
                Toast.makeText(getApplicationContext(),"Image Saved Successfully.",Toast.LENGTH_LONG).show();
            }
            catch (Exception e){
                Toast.makeText(this, "External Storage not detected.", Toast.LENGTH_LONG).show();
            }
        }
        catch (Exception e){ }

    }

    /**
     * Indices 0 to 9 choose frame1 to frame10; any other value, negative ones included, falls
     * through to frame10.
     */
    public void setFrame(int pos) {
        try {
            if (pos == 0) {
                foreimage.setImageResource(R.drawable.frame1);
            } else if (pos == 1) {
                foreimage.setImageResource(R.drawable.frame2);
            } else if (pos == 2) {
                foreimage.setImageResource(R.drawable.frame3);
            } else if (pos == 3) {
                foreimage.setImageResource(R.drawable.frame4);
            } else if (pos == 4) {
                foreimage.setImageResource(R.drawable.frame5);
            } else if (pos == 5) {
                foreimage.setImageResource(R.drawable.frame6);
            } else if (pos == 6) {
                foreimage.setImageResource(R.drawable.frame7);
            } else if (pos == 7) {
                foreimage.setImageResource(R.drawable.frame8);
            } else if (pos == 8) {
                foreimage.setImageResource(R.drawable.frame9);
            } else {
                foreimage.setImageResource(R.drawable.frame10);
            }
        }
        catch (Exception ignored){ }
    }
    /**
     * Builds the text dialog, fills it with the saved text, font and size, and attaches the
     * listeners that preview changes in textView1. Back presses and outside touches cannot close
     * it, so only OK or Cancel dismiss it.
     */
    public void loaddialog(){
        final Dialog dialog1 = new Dialog(this);
        Spinner sp1;
        SeekBar sk;
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.text_alertdialog);
        dialog1.setCancelable(false);
        dialog1.setCanceledOnTouchOutside(false);
        txt1 = dialog1.findViewById(R.id.txt1);
        textView1 = dialog1.findViewById(R.id.entertx);
        // The colour is not restored from preferences; each opening starts again from colorAccent.
        currentColor = ContextCompat.getColor(Ganesh_Frame_EditActivity.this, R.color.colorAccent);

        btnPick = dialog1.findViewById(R.id.btn_1);
        btnok = dialog1.findViewById(R.id.okbtn);
        btncancel = dialog1.findViewById(R.id.cancelbtn);
        sk = dialog1.findViewById(R.id.seekBar1);
        sp1 = dialog1.findViewById(R.id.spinner1);
        // The activity itself handles spinner selection; the spinner reports its selection once
        // laid out, so fontpos and the preview font follow the saved position without a tap.
        sp1.setOnItemSelectedListener(this);
        ArrayAdapter aa = new ArrayAdapter(this,android.R.layout.simple_spinner_item,fonts);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp1.setAdapter(aa);
        try {
            // The default SharedPreferences hold the text settings, under the keys edittext_key,
            // font_key and fontsize_key.
            pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            editor = pref.edit();
        }
        catch (Exception ignored){}

        try {
            gettext = pref.getString("edittext_key","Acme Studio");
            getpos = pref.getInt("font_key",0);
            get_sek_txtsize = pref.getInt("fontsize_key",26);
        }
        catch (Exception ignored){}
        try {
            txt1.setText(gettext);
            sp1.setSelection(getpos);
            textView1.setText(gettext);
            // Reverses the seek bar offset of 16, so a saved size of 26 puts the bar at progress
            // 10.
            sk.setProgress(get_sek_txtsize-16);
            // The change listener is attached later, so the saved size and text are taken here.
            sek_txtsize = get_sek_txtsize;
            textView1.setTextSize(sek_txtsize);
            tex_value = gettext;
        }
        catch (Exception ignored){}
        // The watcher is attached after the saved text is placed, so that setText does not fire
        // it. After that, tex_value changes only through edits made in the dialog.
        txt1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged( CharSequence s, int start, int count,  int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start,  int before, int count) {
                tex_value = txt1.getText().toString();
                textView1.setText(tex_value);
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        btnPick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialog(false);
            }
        });
        // Size is progress + 16, so progress 0 gives 16 sp; the preview updates while the bar
        // moves.
        sk.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                sek_txtsize = progress+16;
                textView1.setTextSize(sek_txtsize);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        // Closes without saving or applying anything, so placedText keeps its earlier look.
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialog1.dismiss();
                }
                catch (Exception ignored){}
            }
        });
        // Saves text, font index and size, closes the dialog and calls Convert. commit writes
        // synchronously, so the values are stored before Convert runs.
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    editor = pref.edit();
                }catch (Exception ignored){}
                try {
                    editor.putString("edittext_key", tex_value);
                    editor.putInt("font_key", fontpos);
                    editor.putInt("fontsize_key", sek_txtsize);
                    editor.commit();
                }catch (Exception ignored){}

                dialog1.dismiss();
                Convert();

            }
        });
        dialog1.show();

    }
    /**
     * Applies the chosen font, colour and size to placedText and makes it draggable. fontpos 0 to
     * 5 map to the six fonts, and any other value uses font2.ttf.
     */
    public void Convert() {
        // Reads the edit field directly; after any edit this matches tex_value, which the watcher
        // keeps in step.
        String text=txt1.getText().toString();
        float width=txt1.getMeasuredWidth();
        try {
            if (fontpos == 0) {
                face1 = Typeface.createFromAsset(getAssets(), "fonts/PlayfairDisplay-BoldItalic.ttf");
            } else if (fontpos == 1) {
                face1 = Typeface.createFromAsset(getAssets(), "fonts/post rock.ttf");
            } else if (fontpos == 2) {
                face1 = Typeface.createFromAsset(getAssets(), "fonts/Green Avocado.ttf");
            } else if (fontpos == 3) {
                face1 = Typeface.createFromAsset(getAssets(), "fonts/bunga melati putih.ttf");
            } else if (fontpos ==  4) {
                face1 = Typeface.createFromAsset(getAssets(), "fonts/font1.ttf");
            } else if (fontpos == 5){
                face1 = Typeface.createFromAsset(getAssets(), "fonts/font3.ttf");
            }
            else {
                face1 = Typeface.createFromAsset(getAssets(), "fonts/font2.ttf");
            }
            placedText.setTypeface(face1);
        }
        catch (Exception e){}
        // Colour, size and text are applied even if loading the typeface threw.
        placedText.setTextColor(currentColor);
        placedText.setTextSize(sek_txtsize);
        placedText.setText(text);
        // A new drag listener is attached on every Convert; each one replaces the last.
        placedText.setOnTouchListener(onTouchListener());
    }
    /**
     * On each move, sets placedText's left and top margins to the finger's raw screen position
     * minus 50 px, so a finger at (300,500) gives margins (250,450). Other actions are ignored,
     * and returning true keeps the move events coming.
     */
    private View.OnTouchListener onTouchListener() {
        return new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_MOVE:
                        final int x = (int) event.getRawX();
                        final int y = (int) event.getRawY();

                        FrameLayout.LayoutParams mParams = (FrameLayout.LayoutParams) placedText.getLayoutParams();
                        int marginx = x - 50;
                        int marginy = y - 50;

                        mParams.leftMargin = marginx;
                        mParams.topMargin = marginy;

                        placedText.setLayoutParams(mParams);
                        break;
                    default:
                        break;
                }
                return true;
            }
        };
    }
    /**
     * Records the chosen index in fontpos and previews the matching font in the dialog's
     * textView1. face1 is shared with Convert, which loads its own typeface from fontpos.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        fontpos = position;
        if (fontpos == 0) {
            face1 = Typeface.createFromAsset(getAssets(), "fonts/PlayfairDisplay-BoldItalic.ttf");
        } else if (fontpos == 1) {
            face1 = Typeface.createFromAsset(getAssets(), "fonts/post rock.ttf");
        } else if (fontpos == 2) {
            face1 = Typeface.createFromAsset(getAssets(), "fonts/Green Avocado.ttf");
        } else if (fontpos == 3) {
            face1 = Typeface.createFromAsset(getAssets(), "fonts/bunga melati putih.ttf");
        } else if (fontpos ==  4) {
            face1 = Typeface.createFromAsset(getAssets(), "fonts/font1.ttf");
        } else if (fontpos == 5) {
            face1 = Typeface.createFromAsset(getAssets(), "fonts/font3.ttf");
        }
        else if (fontpos ==  6) {
            face1 = Typeface.createFromAsset(getAssets(), "fonts/font3.ttf");
        }
        try {
            textView1.setTypeface(face1);
        }
        catch (Exception e) {}
    }
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
    /**
     * Opens the colour picker starting from currentColor; supportsAlpha false means only opaque
     * colours are offered.
     */
    private void openDialog(boolean supportsAlpha) {
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, currentColor, supportsAlpha, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                // The picked colour is kept for Convert and previewed in the dialog at once.
                currentColor = color;
                try {
                    textView1.setTextColor(currentColor);
                }
                catch (Exception ignored){}
            }
            @Override
            public void onCancel(AmbilWarnaDialog dialog) { Toast.makeText(getApplicationContext(), "Action canceled!", Toast.LENGTH_SHORT).show();
                try {
                    textView1.setTextColor(currentColor);
                }
                catch (Exception ignored){}
            }
        });
        dialog.show();
    }
}
