/*
 * Scans the device's images and then its videos through MediaStore on a background thread. Each
 * new item with coordinates is reverse-geocoded, stored in the place database and grouped into
 * per-city albums in the shared Act_Place.placesAlbums list. onPreExecute refills that list from
 * the database so stored cities show at once, onProgressUpdate hands it to the adapter every 50
 * counts, and onPostExecute reloads it, stops the refresh and ends first-time mode.
 * place_getAddress writes the shared area, city, state and country fields, and the scans read
 * them. paths gathers every scanned path so place_checkDeleted can drop rows for media no longer
 * listed.
 */
package com.selbetec.playit.videoplayer.Utils;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.selbetec.playit.videoplayer.Activity.Act_Place;
import com.selbetec.playit.videoplayer.Activity.MainActivity;
import com.selbetec.playit.videoplayer.DbHelper.PlaceDbHelper;
import com.selbetec.playit.videoplayer.DbHelper.PlaceDbManager;
import com.selbetec.playit.videoplayer.Models.Packaage;
import com.selbetec.playit.videoplayer.Models.PlacesAlbum;
import com.selbetec.playit.videoplayer.Models.PlacesAlbums;
import com.selbetec.playit.videoplayer.Models.PlacesImages;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes no parameters and returns no result; the progress values it publishes are the running
 * dCounts.
 */
public class LoadLocation extends AsyncTask<Void, Integer, Void> {
    /**
     * Endpoint read by place_loadpackages, which expects a JSON array of package objects in the
     * response.
     */
    public String URL = "http://apps.example/PackageBook/getimages.php";
    /**
     * Result slots written by place_getAddress and read by the scan loops right after; they are
     * reset to null before each lookup, so a lookup that finds nothing leaves city null.
     */
    public String area, city, state, country;
    /**
     * Static, so the value carries across task instances. The scans raise it once per located item
     * and once more per new album, zero it when the album search passes a different city, and
     * publish it as progress.
     */
    public static int dCounts;
    /**
     * Set by the album search: true when an existing album has the current city, and the scan's i
     * then holds that album's index.
     */
    public boolean dboolean_folder;
    public PlaceDbManager dbManager;
    /**
     * Copy of the album list handed to the adapter on progress updates, so the adapter holds a
     * separate list object from the one the scan keeps changing.
     */
    public ArrayList<PlacesAlbums> locationAlbums = new ArrayList<>();
    public Activity context;
    /**
     * Every path seen by both scans, located or not; place_getImages clears it and place_getVideos
     * only appends, so images must be scanned first.
     */
    public ArrayList<String> paths = new ArrayList<>();
    /**
     * Gets only items that joined an album that already existed; the first item of a new album is
     * not added here.
     */
    public ArrayList<PlacesImages> placesImages = new ArrayList<>();

    /**
     * Check item deleted on device
     */
    private void place_checkDeleted() {
        try {
            // Compares each stored path with the paths collected by the two scans; a stored path
            // not seen this run is deleted unless it contains "hidden". Any exception stops the
            // loop and is swallowed, leaving the remaining rows untouched.
            ArrayList<String> items = dbManager.getAllPaths();
            for (int i = 0; i < items.size(); i++) {
                if (!paths.contains(items.get(i))) {
                    if (!(items.get(i)).contains("hidden")) {
                        dbManager.deleteMediaOfCity(items.get(i));
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Collect images that carry a location and group them by city
     */
    private void place_getImages() {
        // Both lists restart here and place_getVideos does not clear them, so this scan must run
        // before the video scan.
        paths.clear();
        placesImages.clear();

        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.DATE_MODIFIED,
                MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.LATITUDE,
                MediaStore.Images.Media.LONGITUDE, MediaStore.Images.Media.SIZE};

        String sortOrder = MediaStore.Images.Media.DATE_TAKEN + " DESC";
        // Newest first by date taken; a null cursor skips the image scan entirely.
        final Cursor cur = context.getContentResolver().query(uri, projection, null, null, sortOrder);

        if (cur != null) {
            // These six columns must exist or getColumnIndexOrThrow throws; latitude, longitude
            // and size use getColumnIndex, which gives -1 when a column is absent.
            int columnIndex = cur.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
            int columnPath = cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            int columnFolder = cur.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int columnDate = cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN);
            int columnTitle = cur.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
            int columnFolderId = cur.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);
            int columnLat = cur.getColumnIndex(MediaStore.Images.Media.LATITUDE);
            int columnLong = cur.getColumnIndex(MediaStore.Images.Media.LONGITUDE);
            int columnSize = cur.getColumnIndex(MediaStore.Images.Media.SIZE);
            // index of the last album matching the current city
            int i = 0;

            // Stops early when the task is cancelled; rows already handled stay in the database.
            while (cur.moveToNext() && !isCancelled()) {
                int id = cur.getInt(columnIndex);
                String path = cur.getString(columnPath);

                String storedPath = "";
                // A non-empty storedPath means an earlier run already stored this item, so it is
                // not geocoded again.
                Cursor cursor = dbManager.getMediaInfo(path);
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    storedPath = cursor.getString(cursor.getColumnIndex(PlaceDbHelper.COLUMN_MEDIA_PATH));
                }
                cursor.close();
                // Recorded before the location test, so media without coordinates still count as
                // present for place_checkDeleted.
                paths.add(path);
                // Only items with both coordinate strings, no database row and no ".gaVault" in
                // the path go further; every other row just adds its path and a progress update.
                if (cur.getString(columnLat) != null && cur.getString(columnLong) != null && storedPath.isEmpty()
                        && !path.contains(".gaVault")) {
                    // Marks the place screen's task as busy once a new located item is found;
                    // onPostExecute clears the flag.
                    Act_Place.dIsTaskRunning = true;
                    dCounts++;
                    String title = cur.getString(columnTitle);
                    String size = cur.getString(columnSize);
                    // When MediaStore gives no size, the file's length in bytes on disk is used as
                    // a decimal string.
                    if (size == null) {
                        size = String.valueOf(new File(path).length());
                    }
                    Double longitude = cur.getDouble(columnLong);
                    Double latitude = cur.getDouble(columnLat);
                    // Each item starts with no place. A coordinate of exactly 0 skips geocoding,
                    // and an item the geocoder cannot name is left for a later run.
                    area = city = state = country = null;
                    if (longitude != 0 && latitude != 0) {
                        place_getAddress(latitude, longitude);
                    }
                    if (city == null) {
                        continue;
                    }
                    File f = new File(path);
                    // Linear search for an album with the same city, skipping albums that have
                    // none; the first match wins and its index goes into i.
                    for (int j = 0; j < Act_Place.placesAlbums.size(); j++) {
                        if (Act_Place.placesAlbums.get(j).getdCity() == null) {
                            continue;
                        }
                        if (Act_Place.placesAlbums.get(j).getdCity().equals(city)) {
                            dboolean_folder = true;
                            i = j;
                            break;
                        } else {
                            dboolean_folder = false;
                            dCounts = 0;
                        }
                    }
                    // Stored before the in-memory album update, so the next run's storedPath
                    // lookup skips this item; the file's parent directory is saved as its folder
                    // path.
                    dbManager.insert(id, title, path, size, cur.getString(columnFolder),
                            cur.getString(columnFolderId), new File(path).getParentFile().getAbsolutePath(), area,
                            city, state, country, cur.getString(columnDate), "img");
                    if (dboolean_folder == true) {
                        if (Act_Place.placesAlbums.size() != 0) {
                            PlacesAlbum album = (PlacesAlbum) Act_Place.placesAlbums.get(i);
                            ArrayList<PlacesImages> list = new ArrayList<>();
                            PlacesImages images = new PlacesImages();

                            images.setCity(city);
                            // Missing area and state become empty strings, while country may stay
                            // null.
                            images.setArea(area != null ? area : "");
                            images.setCountry(country);
                            images.setState(state != null ? state : "");
                            images.setChecked(false);
                            images.setDate(cur.getString(columnDate));
                            images.setFolder(cur.getString(columnFolder));
                            images.setFolderId(cur.getString(columnFolderId));
                            images.setPath(path);
                            images.setFolderPath(f.getParentFile().getAbsolutePath());
                            images.setTitle(title);
                            images.setId(id);
                            // Copies the album's images into a fresh list, appends this item and
                            // swaps the list in; an album whose list is null keeps it null, and
                            // the item then only reaches placesImages.
                            if (album.getPlacesImages() != null) {
                                Log.d("images_size", "getPlacesImages: " + album.getPlacesImages().size());
                                list.addAll(album.getPlacesImages());
                                list.add(images);
                                album.setPlacesImages(list);
                            }
                            placesImages.add(images);
                            // Writes the same album object back at its index, so the list keeps
                            // its order and size.
                            Act_Place.placesAlbums.set(i, album);
                        } else {
                            Log.d("Constraints", "getPlacesImages: 0");
                        }
                    } else {
                        // First item for this city: a new album is made with this item as its only
                        // image and its cover, then appended to the shared list.
                        ArrayList<PlacesImages> list = new ArrayList<>();
                        PlacesAlbum album = new PlacesAlbum();
                        PlacesImages images = new PlacesImages();
                        album.setdCity(city);
                        images.setCity(city);
                        images.setArea(area != null ? area : "");
                        images.setCountry(country);
                        images.setState(state != null ? state : "");
                        images.setChecked(false);
                        images.setDate(cur.getString(columnDate));
                        images.setFolder(cur.getString(columnFolder));
                        images.setFolderId(cur.getString(columnFolderId));
                        images.setPath(path);
                        images.setFolderPath(f.getParentFile().getAbsolutePath());
                        images.setTitle(title);
                        images.setId(id);
                        list.add(images);
                        album.setPlacesImages(list);
                        album.setChecked(false);
                        dCounts++;
                        album.setdCover(path);
                        Act_Place.placesAlbums.add(album);
                    }
                }
                // Published for every row, located or not; onProgressUpdate decides when the
                // adapter is refreshed.
                publishProgress(dCounts);
            }
            cur.close();
        }
    }

    /**
     * Collect videos that carry a location and group them by city
     */
    private void place_getVideos() {
        // Same pass as place_getImages but for videos, except that paths and placesImages are not
        // cleared and the stored date is DATE_MODIFIED while rows are still ordered by DATE_TAKEN.
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.BUCKET_ID,
                MediaStore.Video.Media.DATE_TAKEN, MediaStore.Video.Media.DATE_MODIFIED,
                MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.LATITUDE,
                MediaStore.Video.Media.LONGITUDE, MediaStore.Video.Media.SIZE};

        String sortOrder = MediaStore.Video.Media.DATE_TAKEN + " DESC";
        Cursor cur = context.getContentResolver().query(uri, projection, null, null, sortOrder);

        if (cur != null) {
            int columnPath = cur.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            int columnIndex = cur.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
            int columnFolder = cur.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
            int columnDate = cur.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED);
            int columnTitle = cur.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME);
            int columnFolderId = cur.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_ID);
            int columnLat = cur.getColumnIndex(MediaStore.Video.Media.LATITUDE);
            int columnLong = cur.getColumnIndex(MediaStore.Video.Media.LONGITUDE);
            int columnSize = cur.getColumnIndex(MediaStore.Video.Media.SIZE);
            // index of the last album matching the current city
            int i = 0;

            while (cur.moveToNext() && !isCancelled()) {
                int id = cur.getInt(columnIndex);
                String path = cur.getString(columnPath);

                String storedPath = "";
                Cursor cursor = dbManager.getMediaInfo(path);
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    storedPath = cursor.getString(cursor.getColumnIndex(PlaceDbHelper.COLUMN_MEDIA_PATH));
                }
                cursor.close();
                // Appended after the image paths, so paths covers both media types when
                // place_checkDeleted runs.
                paths.add(path);
                if (cur.getString(columnLat) != null && cur.getString(columnLong) != null && storedPath.isEmpty()
                        && !path.contains(".gaVault")) {
                    Act_Place.dIsTaskRunning = true;
                    dCounts++;

                    String date = cur.getString(columnDate);
                    String size = cur.getString(columnSize);
                    if (size == null) {
                        size = String.valueOf(new File(path).length());
                    }
                    String title = cur.getString(columnTitle);
                    Double longitude = cur.getDouble(columnLong);
                    Double latitude = cur.getDouble(columnLat);
                    area = city = state = country = null;
                    if (longitude != 0 && latitude != 0) {
                        place_getAddress(latitude, longitude);
                    }
                    if (city == null) {
                        continue;
                    }
                    File f = new File(path);
                    String folderId = cur.getString(columnFolderId);

                    for (int j = 0; j < Act_Place.placesAlbums.size(); j++) {
                        if (Act_Place.placesAlbums.get(j).getdCity() == null) {
                            continue;
                        }
                        if (Act_Place.placesAlbums.get(j).getdCity().equals(city)) {
                            dboolean_folder = true;
                            i = j;
                            break;
                        } else {
                            dboolean_folder = false;
                            dCounts = 0;
                        }
                    }
                    // Stored with the type "vid", where the image scan uses "img".
                    dbManager.insert(id, title, path, size, cur.getString(columnFolder),
                            cur.getString(columnFolderId), new File(path).getParentFile().getAbsolutePath(), area,
                            city, state, country, cur.getString(columnDate), "vid");
                    if (dboolean_folder == true) {
                        if (Act_Place.placesAlbums.size() != 0) {
                            PlacesAlbum album = (PlacesAlbum) Act_Place.placesAlbums.get(i);
                            ArrayList<PlacesImages> list = new ArrayList<>();
                            PlacesImages images = new PlacesImages();

                            images.setCity(city);
                            images.setArea(area != null ? area : "");
                            images.setCountry(country);
                            images.setState(state != null ? state : "");
                            images.setChecked(false);
                            images.setDate(cur.getString(columnDate));
                            images.setFolder(cur.getString(columnFolder));
                            images.setFolderId(cur.getString(columnFolderId));
                            images.setPath(path);
                            images.setId(id);
                            images.setFolderPath(f.getParentFile().getAbsolutePath());
                            images.setTitle(title);
                            if (album.getPlacesImages() != null) {
                                Log.d("images_size", "getPlacesImages: " + album.getPlacesImages().size());
                                list.addAll(album.getPlacesImages());
                                list.add(images);
                                album.setPlacesImages(list);
                            }
                            placesImages.add(images);
                            Act_Place.placesAlbums.set(i, album);
                        } else {
                            Log.d("Constraints", "getPlacesImages: 0");
                        }
                    } else {
                        ArrayList<PlacesImages> list = new ArrayList<>();
                        PlacesAlbum album = new PlacesAlbum();
                        PlacesImages images = new PlacesImages();
                        album.setdCity(city);
                        images.setCity(city);
                        images.setArea(area != null ? area : "");
                        images.setCountry(country);
                        images.setState(state != null ? state : "");
                        images.setChecked(false);
                        images.setDate(cur.getString(columnDate));
                        images.setFolder(cur.getString(columnFolder));
                        images.setFolderId(cur.getString(columnFolderId));
                        images.setPath(path);
                        images.setFolderPath(f.getParentFile().getAbsolutePath());
                        images.setTitle(title);
                        images.setId(id);
                        list.add(images);

                        album.setPlacesImages(list);
                        album.setChecked(false);
                        album.setdCover(path);
                        dCounts++;
                        Act_Place.placesAlbums.add(album);
                    }
                }
                Log.d("dCounts", "place_getVideos: " + dCounts);
                publishProgress(dCounts);
            }
            cur.close();
        }
    }

    /**
     * Load package list from server
     */
    private void place_loadpackages() {
        // Queues a GET on a new Volley queue; the response arrives later in the listener, not
        // during this call. Each element needs an integer id and the strings name, packege and
        // icon; the first element lacking one stops parsing, and packages added before it remain.
        Volley.newRequestQueue(context).add(new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        PlacesPhotoandVideo.dPackages.add(new Packaage(object.getInt("id"), object.getString("name"),
                                object.getString("packege"), object.getString("icon")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Network errors are ignored, leaving dPackages unchanged.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }));
    }

    public LoadLocation(Activity context) {
        this.context = context;
        // The database is opened once here, and every callback of the task uses this same manager.
        dbManager = new PlaceDbManager(context);
        dbManager.open();
    }

    @Override
    public void onCancelled() {
        Toast.makeText(context, "Open door request cancelled!", Toast.LENGTH_SHORT).show();
        // AsyncTask does not call onPostExecute after a cancel, so it is called here to reload
        // albums, stop the refresh indicator and clear the busy flag.
        this.onPostExecute(null);
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        Log.d("get location", "onPreExecute: start");
        /**
         * Update adapter before getting new items
         */
        if (!MainActivity.isFirstTime) {
            // Only on runs after the first: the shared list is rebuilt from the stored cities so
            // the adapter shows them before any scanning.
            try {
                if (Act_Place.placesAlbums != null) {
                    Act_Place.placesAlbums.clear();
                }
            } catch (Exception ignored) {
            }
            // Each album from getAllCities that is a PlacesAlbum is then filled with the media
            // that getMediaOfCity returns for its city.
            Act_Place.placesAlbums.addAll(dbManager.getAllCities());
            if (Act_Place.placesAlbums.size() > 0) {
                for (int i = 0; i < Act_Place.placesAlbums.size(); i++) {
                    if (Act_Place.placesAlbums.get(i) instanceof PlacesAlbum) {
                        PlacesAlbum album = (PlacesAlbum) Act_Place.placesAlbums.get(i);
                        Log.d("placesImages", "onPreExecute: " + new Gson().toJson(dbManager.getMediaOfCity(album.getdCity())));
                        album.setPlacesImages(dbManager.getMediaOfCity(album.getdCity()));
                        Act_Place.placesAlbums.set(i, album);
                    }
                }
            }

            // The adapter may not exist yet, in which case the early refresh is skipped.
            if (Act_Place.placeAdapter != null) {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Act_Place.placeAdapter.filterNewData(Act_Place.placesAlbums);
                    }
                });
            }
        }
    }

    /**
     * Load album country, state # area from latlong
     */
    public void place_getAddress(double lat1, double long1) {
        try {
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            // Asks for at most one address. This blocking call must stay on the background thread.
            // An IOException leaves the location fields unset.
            List<Address> addresses = geocoder.getFromLocation(lat1, long1, 1);
            if (addresses != null) {
                if (addresses != null && addresses.size() > 0) {
                    // Only the first match is read; a null or empty result leaves all four fields
                    // as the caller reset them.
                    Address returnedAddress = addresses.get(0);
                    StringBuilder strReturnedAddress = new StringBuilder();
                    // The address lines gathered here are used only for the log below.
                    for (int i = 0; i < returnedAddress.getMaxAddressLineIndex(); i++) {
                        strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("\n");
                    }

                    // Area falls back from sub-locality to feature name to thoroughfare, and city
                    // from locality to admin area to country name. An address with no locality but
                    // an admin area gets that admin area as both city and state, so its media join
                    // an album named after the state.
                    area = (returnedAddress.getSubLocality() != null) ? returnedAddress.getSubLocality()
                            : (returnedAddress.getFeatureName() != null) ? returnedAddress.getFeatureName() : returnedAddress.getThoroughfare();
                    city = (returnedAddress.getLocality() != null) ? returnedAddress.getLocality()
                            : (returnedAddress.getAdminArea() != null) ? returnedAddress.getAdminArea() : returnedAddress.getCountryName();
                    state = returnedAddress.getAdminArea();
                    country = returnedAddress.getCountryName();

                    Log.d("address",
                            "place_getAddress: " + strReturnedAddress.append(returnedAddress.getAddressLine(0)).append("\n")
                                    .append(returnedAddress.getSubLocality()).append("\n")
                                    .append(returnedAddress.getLocality()).append("\n")
                                    .append(returnedAddress.getAdminArea()).append("\n")
                                    .append(returnedAddress.getSubAdminArea()).append("\n")
                                    .append(returnedAddress.getPostalCode()).append("\n")
                                    .append(returnedAddress.getCountryName()));
                }
            }
        } catch (IOException e) {
            Log.e("Geocoder", "Unable connect to Geocoder", e);
        }
    }

    /**
     * @return images with a location
     */
    public ArrayList<PlacesImages> place_getLoactionImages() {
        // Returns the live list, not a copy; doInBackground replaces it at the start of each run,
        // so a reference taken before then goes stale.
        return placesImages;
    }

    @Override
    public Void doInBackground(Void... integers) {
        placesImages = new ArrayList<>();
        // Each geocoding call blocks this worker thread, so a run's length grows with the number
        // of new located items.
        place_getImages();
        place_getVideos();
        // A cancelled scan saw only part of the media, so nothing is judged deleted.
        if (!isCancelled()) {
            place_checkDeleted();
        }
        return null;
    }

    @Override
    public void onPostExecute(Void locationPhotos) {
        super.onPostExecute(locationPhotos);
        if (!MainActivity.isFirstTime) {
            Act_Place.placesAlbums.clear();
            // After the first run the adapter is given the albums as stored in the database,
            // replacing those built in memory during the scan; on the first run the in-memory
            // albums are shown as built.
            Act_Place.placesAlbums.addAll(dbManager.getAllCities());
        }

        // Assumes Act_Place.placeAdapter and srlPlace are set. Unlike onPreExecute, this call
        // does not check for null.
        Act_Place.placeAdapter.filterNewData(Act_Place.placesAlbums);

        if (MainActivity.isFirstTime) {
            MainActivity.isFirstTime = false;
            // The first run that reaches here, finished or cancelled, ends first-time mode both in
            // memory and in the default shared preferences under "is_first_time", so later runs
            // preload from the database.
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putBoolean("is_first_time", false);
            editor.apply();
        }

        Act_Place.srlPlace.setRefreshing(false);
        if (PlaceDbManager.isChanged) {
            // The change flag is cleared after every run, whether or not the scan found anything.
            PlaceDbManager.isChanged = false;
        }
        Act_Place.dIsTaskRunning = false;
    }

    @Override
    public void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        // Refreshes only when the count is a nonzero multiple of 50: of counts 49, 50 and 51, only
        // 50 triggers, and a count that never lands on a multiple gives no refresh.
        if (progress[0] != 0 && progress[0] % 50 == 0) {

            Log.d("update", "onProgressUpdate: " + progress[0]);
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    locationAlbums.clear();
                    locationAlbums.addAll(Act_Place.placesAlbums);
                    Act_Place.placeAdapter.filterNewData(locationAlbums);
                }
            });
        }
    }
}
