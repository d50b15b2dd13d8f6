/*
 * Finds groups of visually similar photos among all images in the device's external MediaStore, on
 * a background thread. doInBackground decodes each image, reduces a 256x256 scaled copy to RGB
 * values, and updates both a progress notification and the SearchListener. It then drops photos
 * the user has locked and lets linearSearch group entries that Functions.compareRgb matches. Space
 * that could be freed, the duplicate count and the groups are stored through Functions statics.
 * initAndShowScanningProgressNotification must run before setContentProgress, because only it sets
 * builder and notificationManager.
 */
package com.selbetec.playit.videoplayer.similarimage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.selbetec.xnxplayer.R;

import java.util.ArrayList;
import java.util.List;

public class SearchSimilarDuplicatesTask extends AsyncTask<String, String, List<GrpData>> {
	public Activity activity;
	public Context context;
	public SearchListener searchListener;
	/**
	 * Number of groups kept so far, raised once per group of two or more, and used as that group's
	 * tag.
	 */
	public int groupCount = 0;
	/**
	 * Running total of matches found after the first member of each group, across the whole task.
	 */
	public int duplicateCount;
	/**
	 * Running sum of the file sizes of those later matches, in bytes.
	 */
	public long totalBytesFreed = 0;
	public NotificationCompat.Builder builder;
	public NotificationManager notificationManager;
	
	public SearchSimilarDuplicatesTask(Activity activity, Context context, SearchListener searchListener) {
		super();
		duplicateCount=0;
		this.activity = activity;
		this.context = context;
		this.searchListener = searchListener;
	}
		
	@SuppressLint("WrongConstant")
	private void initAndShowScanningProgressNotification() {
        Intent intent = new Intent(activity, ScanningActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        int pIntFlag = 0;
        // Tapping the notification opens ScanningActivity in a new task.
        PendingIntent pIntent = PendingIntent.getActivity(activity, 0, intent, pIntFlag);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android 8 a notification shows only in a channel, here the low "progress" one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel("1", "progress", NotificationManager.IMPORTANCE_LOW));
        }
        builder = new NotificationCompat.Builder(activity, "1")
                .setContentTitle(Helper.notification_title)
                .setSmallIcon(R.drawable.ic_stat_notify)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setAutoCancel(true)
                .setOngoing(true)
                .setContentIntent(pIntent);
    }
	
	/**
	 * Each pass takes the first remaining entry as the reference and compares every remaining
	 * entry with it, starting with the reference itself at index 0. All matches are removed, and a
	 * group is kept only if it has two or more items. Example: with [A, B, C], where A matches
	 * itself and B, pass one groups A and B and leaves [C].
	 */
	private List<GrpData> linearSearch(List<RGBValueAndPath> bmpList, int cursorSize, int fileScanned, String... progressArgs) { // [type,value]
		List<GrpData> list = new ArrayList<GrpData>();
		ArrayList<ImageItem> items = null;
		List<RgbObj> refList = null;
		List<RGBValueAndPath> matches = null;
		boolean isRgbMatched;
		long spaceSaving = 0;
		int totalDuplicates = 0;
		
		while (bmpList.size() > 0 && !Functions.getCancelFlag(context)) {
			matches = new ArrayList<RGBValueAndPath>();
			items = new ArrayList<ImageItem>();
			refList = bmpList.get(0).getListOfPixelsRgbValue();
			int k = 0;

			for (int i = 0; i < bmpList.size(); i++) {
				isRgbMatched = false;
				if (bmpList.get(i) != null) {
					List<RgbObj> rgbCompare = bmpList.get(i).getListOfPixelsRgbValue();
					isRgbMatched = Functions.compareRgb(refList, rgbCompare);
				}
				if (isRgbMatched == true) {
					// The first match of a pass counts as the original. Each later match adds its
					// file size to the freed-space total, adds one duplicate, and refreshes the
					// notification in sorting mode.
					if (k != 0) {

						spaceSaving = memoryRegainingSpace(Functions.getFileSize(bmpList.get(i).getFilePath())); // to know how much free space you will get
						totalDuplicates = totalNumberOfDuplicates();
						setContentProgress(cursorSize, fileScanned, totalDuplicates, progressArgs);
					}
					k++;
					ImageItem imgItem = new ImageItem();
					imgItem.setImage(bmpList.get(i).getFilePath());
					imgItem.setImageCheckBox(false);
					// This is the index within the list as it stands in this pass, which shrinks
					// after every pass.
					imgItem.setPosition(i);
					imgItem.setImageItemGrpTag(groupCount);
					imgItem.setSizeOfTheFile((Functions.getFileSize(bmpList.get(i).getFilePath())));
					imgItem.setImageResolution(bmpList.get(i).getImageResolution());
					imgItem.setDateAndTime(bmpList.get(i).getDateAndTime());
					items.add(imgItem);
					matches.add(bmpList.get(i));
				}
			}

			// Removing the matches shrinks the list, so the loop ends once every entry is grouped
			// or the cancel flag is set.
			bmpList.removeAll(matches);

			if (items.size() > 1) {
				groupCount = groupCount + 1;
				GrpData grpData = new GrpData();
				grpData.setGroupSetCheckBox(false);
				grpData.setGroupTag(groupCount);
				grpData.setIndividualGrpOfDupes(items);
				list.add(grpData);
			}
		}
		// Both values are running totals, so after the loop they cover every pass. Space is stored
		// as formatted text and as raw bytes.
		Functions.setMemoryRegainedSimilar(Functions.getStringSizeLengthFile(spaceSaving));
		Functions.setMemoryRegainedSimilarInLong(spaceSaving);
		Functions.setTotalDuplicatesSimilar(totalDuplicates);
		return list;
	}
		
	/**
	 * Adds to the running total and returns it: sizes of 1000 and 2500 bytes return 1000, then
	 * 3500.
	 */
	private long memoryRegainingSpace(long fileSize) {
		totalBytesFreed = totalBytesFreed + fileSize;// this returns total space like cummulative addition
		return totalBytesFreed;
	}
	
	/**
	 * progressArgs[0] picks the mode. In scanning mode, progressArgs[1] is the scanned count shown
	 * in the text. Sorting mode changes only the text, not the bar.
	 */
	private void setContentProgress(int cursorSize, int fileScanned, int totalDuplicates, String... progressArgs) {
		if (progressArgs[0].equalsIgnoreCase("scanning")) {
			builder.setProgress(cursorSize, fileScanned, false);
			String text = "Scanning Photos: " + progressArgs[1];
			builder.setStyle(new NotificationCompat.BigTextStyle().bigText(text));
			builder.setContentText(text);
			
		} else if (progressArgs[0].equalsIgnoreCase("sorting")) {
			// While SCANNING_FLAG_EXACT is set, the exact line shows fixed text instead of
			// Functions.getTotalDuplicatesExact.
			if (Functions.SCANNING_FLAG_EXACT) {
				String text = "Sorting Duplicates... \n" +
						"Exact Photos: " + "Sorting Duplicates" + " \n" +
						"Similar Photos: " + totalDuplicates ;
				builder.setStyle(new NotificationCompat.BigTextStyle().bigText(text));
				builder.setContentText(text);
			} else {
				String text = "Sorting Duplicates... \n" +
						"Exact Photos: " + Functions.getTotalDuplicatesExact() + "\n" +
						"Similar Photos: " + totalDuplicates ;
				builder.setStyle(new NotificationCompat.BigTextStyle().bigText(text));
				builder.setContentText(text);

			}

		}
		// Posted as notification 1, the progress one that ScanningActivity clears.
		notificationManager.notify(1, builder.build());
	}
	
	private int totalNumberOfDuplicates() {
		duplicateCount = duplicateCount+1;
		return duplicateCount;
	}

	/**
	 * Removes entries whose path matches a locked item's image path, ignoring case. It changes the
	 * given list in place and returns that same list.
	 */
	private List<RGBValueAndPath> unScanLockedPhotos(List<RGBValueAndPath> list, ArrayList<ImageItem> groupOfLockPhotos) {

		for(int j = 0; j<groupOfLockPhotos.size(); j++){
			String filepath = groupOfLockPhotos.get(j).getImage();
			for(int i = 0; i<list.size();i++) {
				RGBValueAndPath curElem = list.get(i);
				if(curElem.getFilePath().equalsIgnoreCase(filepath)){
					list.remove(curElem);
				}
			}
		}

		return list;
	}

	public void stopSimilarAsync(){
		SearchSimilarDuplicatesTask searchSimilarDuplicatesTask = new SearchSimilarDuplicatesTask(activity, context, searchListener);
		// The shared cancel flag is checked by the scan loop, the grouping loop and onPostExecute.
		Functions.setCancelFlag(activity, true);
	}

	@Override
	public List<GrpData> doInBackground(String... params) {

		// This flag is cleared only in onPostExecute, and only when the run was not cancelled.
		Functions.SCANNING_FLAG_SIMILAR = true;
		
		List<RGBValueAndPath> listRgbValueAndPaths = new ArrayList<RGBValueAndPath>();
		ContentResolver cr = context.getContentResolver();
		Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		
		String[] projection = new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, };
		Cursor cursor = cr.query(uri, projection, null, null, null);
		if (cursor != null) {

			final int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			int cursorSize = cursor.getCount();
			ArrayList<ImageItem> groupOfLockedPhotos = Functions.getLockSimilarPhotos(context);
			int fileScanned = 0;
			
			initAndShowScanningProgressNotification();
			
			while (cursor.moveToNext() && !Functions.getCancelFlag(context)) {
				
				fileScanned = fileScanned + 1;
				try {
					String filePath = cursor.getString(dataColumn);
					String[] progressArgs = new String[] { "scanning", "" + fileScanned };
					// During scanning no duplicates are counted yet, so zero is passed.
					setContentProgress(cursor.getCount(), fileScanned, 0, progressArgs);
					publishProgress(progressArgs);
                    String imageResolution = Functions.getImageResolution(filePath);
                    Log.e("SimilarDuplicates", "----path---" + filePath);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The image decodes at one eighth of its width and height, so a 4000x3000
                    // photo becomes 500x375. The 96-pixel check therefore skips originals smaller
                    // than about 768 pixels on a side.
                    options.inSampleSize = 8;
                    Bitmap b = BitmapFactory.decodeFile(filePath, options);
                    if (b!= null && b.getWidth() >= 96 && b.getHeight() >= 96) {
                        // Every image is scaled to a fixed 256x256 size whatever its aspect ratio,
                        // so all RGB lists have the same layout for comparison.
                        Bitmap resizedBmp = Bitmap.createScaledBitmap(b, 256, 256, true);
                        RgbValue rgbValue = new RgbValue();
                        RGBValueAndPath rgbValueAndPath = new RGBValueAndPath();
                        rgbValueAndPath.setListOfPixelsRgbValue(rgbValue.getRgbValue(resizedBmp));
                        rgbValueAndPath.setFilePath(filePath);
                        rgbValueAndPath.setImageResolution(imageResolution);
                        rgbValueAndPath.setDateAndTime(Functions.getDateAndTime(filePath));
                        listRgbValueAndPaths.add(rgbValueAndPath);
                    }

                } catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			// These sorting arguments are passed on to linearSearch for its notification updates.
			String[] progressArgs = new String[] { "sorting", "Sorting duplicates..." };
			publishProgress(progressArgs);
			List<GrpData> list = new ArrayList<GrpData>();

			// Unscanning file which are locked by user
			if(Functions.getLockSimilarPhotos(context) != null){
				listRgbValueAndPaths = unScanLockedPhotos(listRgbValueAndPaths, Functions.getLockSimilarPhotos(context));
			}

			list = linearSearch(listRgbValueAndPaths, cursor.getCount(), fileScanned,
					progressArgs);

			return list;

		} else {
			// Without a cursor the task sets the cancel flag and returns null, so onPostExecute
			// delivers nothing.
			try {
                stopSimilarAsync();
            } catch (Exception ex) {
            }
			return null;
		}
	}
	
	@Override
	public void onPostExecute(List<GrpData> result) {
		super.onPostExecute(result);
		// A cancelled run leaves SCANNING_FLAG_SIMILAR set and does not call the listener.
		if (!Functions.getCancelFlag(context)) {
			Functions.SCANNING_FLAG_SIMILAR = false;
			Functions.setGroupOfDuplicatesSimilar(result);
			searchListener.checkSearchFinish();
		}
	}
	
	@Override
	public void onProgressUpdate(String... values) {
		super.onProgressUpdate(values);
		searchListener.updateUi(values);
	}
}
