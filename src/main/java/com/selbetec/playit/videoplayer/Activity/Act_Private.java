/*
 * Builds the vault on the shared PIN screen. onCreate shows the PIN prompt and a forgot link, and
 * either a matching PIN or a matching security answer calls openVault, which swaps in the grid
 * layout. The hidden items come from DBHelper into the static Constants.PRIVATE_IMAGE_LIST, which
 * the adapter draws and whose positions the slideshow is given. Unhide copies each file back to
 * its recorded original path before dropping its database row, while delete removes the hidden
 * file and the row. Afterwards the entries leave the list and the empty placeholder is updated.
 */
package com.selbetec.playit.videoplayer.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.selbetec.playit.videoplayer.Activity.Pinlock.Act_PinLock;
import com.selbetec.playit.videoplayer.Adapter.Adapter_Thumbnails;
import com.selbetec.playit.videoplayer.Models.CustomMediaPrivate;
import com.selbetec.playit.videoplayer.Utils.AppUtils;
import com.selbetec.playit.videoplayer.Utils.Constants;
import com.selbetec.playit.videoplayer.Utils.DBHelper;
import com.selbetec.playit.videoplayer.Utils.SharedPref;
import com.selbetec.xnxplayer.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The private vault. It asks for the PIN (or, when forgotten, the answer to the security
 * question), then shows the hidden media in a grid of "GridColumn" columns. A tap starts the
 * private slideshow there; a long press selects items to unhide or delete.
 */
public class Act_Private extends Act_PinLock {
    public DBHelper dDBHelper;
    public GridView dGridPrivate;
    public PrivateAdapter dAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dDBHelper = new DBHelper(dActivity);
        // The PIN pad from Act_PinLock stays on screen until openVault replaces the layout.
        askPin("Enter your PIN");
        TextView forgot = findViewById(R.id.tvForgot);
        forgot.setVisibility(View.VISIBLE);
        forgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final EditText answer = new EditText(dActivity);
                new AlertDialog.Builder(dActivity).setTitle(SharedPref.getSharedPrefData(dActivity, SharedPref.dSecurityQue)).setView(answer)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The typed answer is trimmed and compared ignoring case, so "
                                // Blue " matches a stored "blue".
                                if (answer.getText().toString().trim().equalsIgnoreCase(SharedPref.getSharedPrefData(dActivity, SharedPref.dSecurityAns))) {
                                    openVault();
                                } else {
                                    Toast.makeText(dActivity, "Wrong answer", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }).setNegativeButton("Cancel", null).show();
            }
        });
    }

    @Override
    public void onPinEntered(String pin) {
        // A wrong PIN clears the entry and asks again, with no limit on attempts.
        if (isSavedPin(pin)) {
            openVault();
        } else {
            Toast.makeText(dActivity, "Wrong PIN", Toast.LENGTH_SHORT).show();
            askPin("Enter your PIN");
        }
    }

    public void openVault() {
        // Replaces the PIN layout, so the views of the PIN screen are gone after this call.
        setContentView(R.layout.superactivity_private);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ((TextView) toolbar.findViewById(R.id.tvTooltitle)).setText("Private");
        dGridPrivate = findViewById(R.id.gridPrivate);
        // The stored column count is parsed as an integer, and zero or a negative value falls back
        // to 3 columns.
        int columns = Integer.parseInt(SharedPref.getSharedPrefData(dActivity, SharedPref.dGridColumn));
        dGridPrivate.setNumColumns(columns > 0 ? columns : 3);
        ArrayList<CustomMediaPrivate> hidden = dDBHelper.getPrivateData();
        // A null result from the database becomes an empty list, so getCount and the empty check
        // always have a list to read.
        Constants.PRIVATE_IMAGE_LIST = hidden == null ? new ArrayList<CustomMediaPrivate>() : hidden;
        dAdapter = new PrivateAdapter();
        dGridPrivate.setAdapter(dAdapter);
        showEmpty();
        dGridPrivate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the grid position is passed; it refers to the order of the static
                // PRIVATE_IMAGE_LIST.
                Intent intent = new Intent(dActivity, Act_SlideShowPrivate.class);
                intent.putExtra(Constants.INT_position, position);
                startActivity(intent);
            }
        });
        dGridPrivate.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        dGridPrivate.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                mode.getMenuInflater().inflate(R.menu.menu_private, menu);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                mode.setTitle(dGridPrivate.getCheckedItemCount() + " Selected");
                // The adapter reads selection straight from the grid's checked state, so a redraw
                // is all it needs.
                dAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                // Checked positions are read once, before any removal. They map grid positions to
                // booleans, and positions never checked read as false.
                SparseBooleanArray checked = dGridPrivate.getCheckedItemPositions();
                // From the end down, so removing an entry never shifts one still to be visited.
                for (int i = Constants.PRIVATE_IMAGE_LIST.size() - 1; i >= 0; i--) {
                    if (checked.get(i)) {
                        // Any action other than unhide is carried out as delete.
                        if (item.getItemId() == R.id.unhide) {
                            unhide(Constants.PRIVATE_IMAGE_LIST.get(i));
                        } else {
                            new File(Constants.PRIVATE_IMAGE_LIST.get(i).getMediaNewPath()).delete();
                            dDBHelper.removeFromPrivate(Constants.PRIVATE_IMAGE_LIST.get(i).getMediaId());
                        }
                        Constants.PRIVATE_IMAGE_LIST.remove(i);
                    }
                }
                // finish makes the framework call onDestroyActionMode, which redraws; showEmpty
                // then sets the placeholder for the shortened list.
                mode.finish();
                showEmpty();
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                dAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Puts the hidden copy back at its original path and tells MediaStore.
     */
    public void unhide(CustomMediaPrivate media) {
        // The recorded original path is expected to have a parent directory, and mkdirs recreates
        // that folder if it no longer exists.
        File original = new File(media.getMediaPath());
        original.getParentFile().mkdirs();
        // The hidden copy and its row are removed only after the copy back succeeds, so a failed
        // copy leaves the hidden file and its row in place.
        if (AppUtils.copyFileToOther(media.getMediaNewPath(), original.getAbsolutePath())) {
            new File(media.getMediaNewPath()).delete();
            dDBHelper.removeFromPrivate(media.getMediaId());
            AppUtils.refreshMediaStore(dActivity, original);
        }
    }

    public void showEmpty() {
        // The placeholder shows exactly when the list is empty, and the grid is redrawn in both
        // cases.
        findViewById(R.id.llNomedia).setVisibility(Constants.PRIVATE_IMAGE_LIST.isEmpty() ? View.VISIBLE : View.GONE);
        dAdapter.notifyDataSetChanged();
    }

    public class PrivateAdapter extends Adapter_Thumbnails {
        public PrivateAdapter() {
            super(Act_Private.this);
        }

        @Override
        public int getCount() {
            return Constants.PRIVATE_IMAGE_LIST.size();
        }

        @Override
        public String getPath(int position) {
            // Thumbnails load from the hidden copy's path, not from the original path.
            return Constants.PRIVATE_IMAGE_LIST.get(position).getMediaNewPath();
        }

        @Override
        public boolean isSelected(int position) {
            // Selection comes from the grid itself, so there is no separate selection array to
            // keep in step with removals.
            return dGridPrivate.isItemChecked(position);
        }
    }
}
