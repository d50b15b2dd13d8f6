/*
 * Shows an image in a crop view and lets the user pick a crop ratio, mirror the image, rotate it
 * in 90-degree steps or set an exact angle, then returns the cropped bitmap. The image path
 * arrives as an intent extra, and onCreate wires the toolbar, views, click handlers and ratio list
 * in that order. The done menu item starts an asynchronous crop whose callback puts the bitmap in
 * the statics Constants.dCropBitmap and OriginalImages, opens the editor on it and finishes with
 * RESULT_OK; the result intent carries no data. The ratio list and the activity
 * share dSelection, which records the highlighted ratio.
 */
package com.selbetec.playit.videoplayer.crop;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selbetec.playit.videoplayer.Activity.Act_Editor;
import com.selbetec.playit.videoplayer.Models.Crop;
import com.selbetec.playit.videoplayer.Utils.Constants;
import com.selbetec.playit.videoplayer.Utils.DataBinder;
import com.selbetec.playit.videoplayer.Widget.CustomLinearlayoutManager;
import me.angrybyte.numberpicker.listener.OnValueChangeListener;
import me.angrybyte.numberpicker.view.ActualNumberPicker;
import com.selbetec.playit.videoplayer.new_cropper.CropImage;
import com.selbetec.playit.videoplayer.new_cropper.CropImageView;
import com.selbetec.xnxplayer.R;

import java.io.File;
import java.util.ArrayList;

public class CropActivity extends AppCompatActivity implements OnValueChangeListener, CropImageView.OnSetImageUriCompleteListener, CropImageView.OnCropImageCompleteListener {

    public LinearLayout dFlipImage;
    public LinearLayout dRotateImage;
    public Activity dActivity = this;
    public CropImageView dCropImageView;
    /**
     * Index of the highlighted ratio, stored as a decimal string; "0" highlights the first item at
     * start, and the empty string would mean nothing is highlighted.
     */
    public String dSelection = "0";
    public ArrayList<Crop> dCropArrayList = new ArrayList<>();
    public File dImgFile;
    public CustomLinearlayoutManager dLinearLayoutManager;
    public RecyclerView dRecyclerViewCrop;
    public CropAdapter dCropAdapter;
    public ActualNumberPicker dAngleImage;
    /**
     * Holds the working bitmap; flipping and a finished crop both replace it.
     */
    public Bitmap dOriginalBitmap;
    /**
     * The finished crop, which the editor opens with.
     */
    public static Bitmap OriginalImages;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.superactivity_crop2);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // getExtras() is dereferenced directly, so the activity needs the Constants.INT_imgPath
        // extra to start.
        dImgFile = new File(getIntent().getExtras().getString(Constants.INT_imgPath));

        // Cleared first so the shared field holds a bitmap only after a crop succeeds here;
        // backing out leaves it null for the caller.
        Constants.dCropBitmap = null;

        bindToolbar();
        // Must run before clickEvents and loadData, which use the views found here.
        bindControls();
        clickEvents();
        loadData();
        dOriginalBitmap = BitmapFactory.decodeFile(dImgFile.getAbsolutePath());
        dCropImageView.setImageBitmap(dOriginalBitmap);
    }

    private void bindControls() {
        dRecyclerViewCrop = findViewById(R.id.recyclerViewCrop);
        dLinearLayoutManager = new CustomLinearlayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        dRecyclerViewCrop.setLayoutManager(dLinearLayoutManager);

        dCropImageView = findViewById(R.id.cropImageview);
        dCropImageView.setScaleType(CropImageView.ScaleType.CENTER_INSIDE);
        dCropImageView.setFixedAspectRatio(false);
        dCropImageView.setAutoZoomEnabled(false);
        dCropImageView.setShowCropOverlay(true);
        dCropImageView.setGuidelines(CropImageView.Guidelines.ON_TOUCH);
        // Registering both listeners here means load errors and the result of getCroppedImageAsync
        // come back to this activity's callbacks.
        dCropImageView.setOnSetImageUriCompleteListener(this);
        dCropImageView.setOnCropImageCompleteListener(this);

        dFlipImage = findViewById(R.id.llFlip);
        dRotateImage = findViewById(R.id.llRotate1);
        dAngleImage = findViewById(R.id.actualNumber);
        // The picker reports angle changes through onValueChanged below.
        dAngleImage.setListener(this);
    }

    private void bindToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView dTopBarNameTv = toolbar.findViewById(R.id.tvTooltitle);
        dTopBarNameTv.setText("Crop Image");
    }

    private void clickEvents() {
        dFlipImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dFlipImage.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce));
                // flipImg already assigns the field; the assignment here stores the same bitmap
                // again, and the view is then given the mirrored copy.
                dOriginalBitmap = flipImg(dOriginalBitmap);
                dCropImageView.setImageBitmap(dOriginalBitmap);
            }
        });

        dRotateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dRotateImage.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce));
                // Each tap adds a quarter turn inside the crop view, separate from the picker's
                // absolute angle.
                dCropImageView.rotateImage(90);
            }
        });
    }

    private void loadData() {
        // clear() empties the old list object, then the field is replaced by the freshly fetched
        // list that backs the adapter.
        dCropArrayList.clear();

        dCropArrayList = DataBinder.fetchCrop();
        dCropAdapter = new CropAdapter(dActivity, dCropArrayList);
        dRecyclerViewCrop.setAdapter(dCropAdapter);
    }

    /**
     * Mirrors left to right: preScale(-1, 1) negates x, and createBitmap applies that matrix over
     * the full width and height to produce a new bitmap.
     */
    public Bitmap flipImg(Bitmap bmp) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1.0f, 1.0f);
        dOriginalBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, false);
        return dOriginalBitmap;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the done item that onOptionsItemSelected handles.
        getMenuInflater().inflate(R.menu.menu_done, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Leaving by the up button never sets RESULT_OK, so the caller sees no crop.
                onBackPressed();
                return true;

            case R.id.menu_done:
                // Returns at once; the bitmap arrives later in onCropImageComplete.
                dCropImageView.getCroppedImageAsync();
                return true;
        }
        return false;
    }

    @Override
    public void onValueChanged(int oldValue, int newValue) {
        // Sets an absolute angle rather than adding to the current one, so picking 30 after 45
        // gives 30 degrees, not 75.
        dCropImageView.setRotatedDegrees(newValue);
    }

    @Override
    public void onSetImageUriComplete(CropImageView view, Uri uri, Exception error) {
        // Only a failed load gets a response; a successful one needs no action.
        if (error != null) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(dActivity);

            alertDialog.setMessage(getResources().getString(R.string.sdcard_error));
            alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });

            // The dialog cannot be dismissed by back or an outside tap, so OK, which finishes the
            // activity, is the only way out.
            alertDialog.setCancelable(false);

            // Showing Alert Message
            alertDialog.show();
        }
    }

    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
        if (result.getError() == null) {
            Bitmap dCropResult;

            // An oval crop shape gets the rectangular result masked to an oval; other shapes use
            // the bitmap as returned.
            if (dCropImageView.getCropShape() == CropImageView.CropShape.OVAL) {

                dCropResult = CropImage.toOvalBitmap(result.getBitmap());

            } else {
                dCropResult = result.getBitmap();
            }

            dOriginalBitmap = dCropResult;
            Constants.dCropBitmap = dOriginalBitmap;

            // Passes no intent data: the editor opens with the crop from OriginalImages.
            OriginalImages = dOriginalBitmap;
            startActivity(new Intent(this, Act_Editor.class));
            setResult(RESULT_OK);
            finish();
            System.gc();

        } else {
            // On failure the activity stays open so the user can try again.
            Toast.makeText(this, "Image crop failed.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Lists the crop ratios horizontally; tapping one highlights it and reconfigures the outer
     * activity's crop view.
     */
    public class CropAdapter extends RecyclerView.Adapter<CropAdapter.ViewHolder> {

        public ArrayList<Crop> dList;
        public Context dContext;

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView dCropText;
            public LinearLayout dBorder;

            public ViewHolder(final View itemView) {
                super(itemView);
                dCropText = itemView.findViewById(R.id.cropText);
                dBorder = itemView.findViewById(R.id.border);
            }
        }

        public CropAdapter(Context context, ArrayList<Crop> list) {
            dList = list;
            dContext = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(dContext).inflate(R.layout.superadapter_crop, parent, false);
            return new ViewHolder(row);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // The empty string means no selection, so every item gets the normal colour and no
            // border.
            if (dSelection.equals("")) {
                holder.dCropText.setTextColor(ContextCompat.getColor(getApplicationContext(), Constants.dNormalColor));
                holder.dCropText.setBackground(null);
            } else {
                // Assumes dSelection holds a numeric index when it is non-empty; for example "2"
                // highlights only position 2.
                if (position == Integer.parseInt(dSelection)) {
                    holder.dCropText.setTextColor(ContextCompat.getColor(getApplicationContext(), Constants.dSelectedColor));
                    holder.dCropText.setBackground(getResources().getDrawable(R.drawable.rectborder));

                } else {
                    holder.dCropText.setTextColor(ContextCompat.getColor(getApplicationContext(), Constants.dNormalColor));
                    holder.dCropText.setBackground(null);
                }
            }

            holder.dCropText.setText(dList.get(position).getText());

            holder.dBorder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.dBorder.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce));
                    // notifyDataSetChanged rebinds every row, so the old item loses its highlight
                    // and the new one gains it.
                    dSelection = String.valueOf(position);
                    notifyDataSetChanged();

                    // Position 0 is the free-form entry with no locked ratio; any other position
                    // locks the window to that item's left to right values, so values of 16 and 9
                    // give a 16:9 window.
                    if (position == 0) {
                        dCropImageView.setFixedAspectRatio(false);
                    } else {
                        dCropImageView.setFixedAspectRatio(true);
                        dCropImageView.setAspectRatio(dList.get(position).getLeft(), dList.get(position).getRight());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // One row per ratio fetched in loadData.
            return dList.size();
        }

    }

}
