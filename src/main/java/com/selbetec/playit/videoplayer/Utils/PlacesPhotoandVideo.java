/*
 * Builds, on a background thread, a date-grouped list of the device's photos and videos from
 * MediaStore. Image rows and video rows are each grouped by the local day they were taken, newest
 * day first, into Model_dates entries that hold parallel lists of path, modified time, title and
 * size. place_combine then merges days that have both images and videos, slots video-only days
 * into the descending order, and flattens the result into dDatess. Each day becomes a Header
 * followed by one ContentItem per file, with one AdItem after the first day. Results live in
 * public static fields that each run replaces, and the two queries must finish before
 * place_combine reads their lists.
 */
package com.selbetec.playit.videoplayer.Utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;

import com.selbetec.playit.videoplayer.Models.AdItem;
import com.selbetec.playit.videoplayer.Models.ContentItem;
import com.selbetec.playit.videoplayer.Models.Header;
import com.selbetec.playit.videoplayer.Models.ListItems;
import com.selbetec.playit.videoplayer.Models.Model_dates;
import com.selbetec.playit.videoplayer.Models.Packaage;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public
class PlacesPhotoandVideo extends AsyncTask<Void, Void, Void>
{


    /**
     * Image day groups, newest day first; place_combine reads them back, and each run replaces
     * them with new lists.
     */
    public static ArrayList<Model_dates> dImagesDates = new ArrayList<>();
    public static ArrayList<Model_dates> dVideoDates = new ArrayList<>();
    /**
     * Merged day groups in descending date order, rebuilt by place_combine and then flattened into
     * dDatess.
     */
    public static ArrayList<Model_dates> dDates = new ArrayList<>();
    /**
     * Flat list for display: a Header per day followed by that day's ContentItems, plus one AdItem
     * after the first day's items.
     */
    public static ArrayList<ListItems> dDatess = new ArrayList<>();
    public static ArrayList<Packaage> dPackages = new ArrayList<>();
    /**
     * Number of ContentItems added to dDatess in the last run, photos and videos together; paths
     * skipped as vault files are not counted.
     */
    public static int photovideocounts;
    public Context dContext;
    /**
     * Set by the day search in the image and video loops: true when the current row's day already
     * has a group.
     */
    public boolean dBoolean_folder,dBoolean_folder1;
    /**
     * Day strings in the order their groups were created, so index j here names the day of
     * dImagesDates.get(j); dVideoDatess matches dVideoDates the same way, and place_combine relies
     * on that for videos.
     */
    public ArrayList<String> dImageDatess=new ArrayList<>();
    public ArrayList<String> dVideoDatess=new ArrayList<>();
    public boolean dIsAdded;
    /**
     * Insertion index written by place_positionget for each day of its own in place_combine.
     */
    public int position = 0;



    public PlacesPhotoandVideo(Context context)
    {
        this.dContext = context;
    }

    /**
     * Starts the task only when change is true; an AsyncTask instance can be executed once, so a
     * second true call on the same object throws IllegalStateException.
     */
    public void setChangedStorage(boolean change)
    {
        if (change)
        {
            execute();
        }
    }

    @Override
    public Void doInBackground(Void... voids)
    {
        // photovideocounts must start at zero because place_combine only increments it; the lists
        // get new objects, so lists taken from an earlier run keep their contents.
        photovideocounts=0;
        dImagesDates = new ArrayList<>();
        dVideoDates = new ArrayList<>();
        dDates = new ArrayList<>();
        dDatess = new ArrayList<>();
        // Order matters: place_combine reads both day lists, so both queries run first.
        place_fn_imagespath();
        place_fn_videospath();
        place_combine();

        return null;
    }


    @Override
    public void onPostExecute(Void aVoid)
    {


        for(int i=0;i<dDatess.size();i++)
        {
        }
        // Runs on the main thread once doInBackground has returned, so the static lists are
        // complete here.
        Log.d("gallary","onPostExecute: updated");
    }

    public ArrayList<Model_dates> place_fn_imagespath()
    {
        dImagesDates.clear();
        Uri uri;
        Cursor cursor;
        int column_index_data, column_index_folder_name, column_index_datetaken, column_index_datemodified, column_index_display_name, column_index_size;
        String absolutePathOfImage;

        uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        String[] projection = { MediaStore.MediaColumns.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.ImageColumns.SIZE, MediaStore.Images.Media.DISPLAY_NAME };

        // Sorting by DATE_TAKEN descending means days are met newest first and each day's files
        // stay newest first within its group.
        cursor = dContext.getContentResolver().query(uri, projection, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");

        // getColumnIndexOrThrow throws IllegalArgumentException if a projected column is missing
        // from the cursor.
        column_index_data = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        column_index_folder_name = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        column_index_datetaken = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN);
        column_index_datemodified = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED);
        column_index_display_name = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
     column_index_size = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.SIZE);


        while (cursor.moveToNext())
        {

            absolutePathOfImage = cursor.getString(column_index_data);

            // Rows with no date taken are skipped, since the day key is built from that value.
            if(cursor.getString(column_index_datetaken)!=null) {

                String last_modified = cursor.getString(column_index_datemodified);
                String title = cursor.getString(column_index_display_name);

                String size = cursor.getString(column_index_size);
                // When MediaStore gives no size, both size and modified time are read from the
                // file itself; File.length and lastModified return 0 for a file that can't be
                // read.
                if(size==null){
                    size = String.valueOf(new File(absolutePathOfImage).length());
                    last_modified = String.valueOf(new File(absolutePathOfImage).lastModified());
                }


                // DATE_TAKEN is epoch milliseconds; formatting as dd/MM/yyyy drops the time of
                // day, so all files from one local calendar day share one key. A non-numeric value
                // throws NumberFormatException here.
                String day = place_getDate(Long.parseLong(cursor.getString(column_index_datetaken)), "dd/MM/yyyy");


                int count;

                // Linear search for a group with the same day: on a hit, count stays at that
                // index; otherwise it ends at the list size.
                for (count = 0; count < dImagesDates.size(); count++) {
                    if (dImagesDates.get(count).getDate().equals(day)) {
                        dBoolean_folder = true;
                        break;

                    } else {
                        dBoolean_folder = false;

                    }

                }

                if (dBoolean_folder) {
                    // Paths containing .gaVault are left out of every group.
                    if(absolutePathOfImage.contains(".gaVault")){}
                    else{
                        // The group's lists are copied, extended by one and set back, keeping them
                        // parallel: index k in each list refers to the same file.
                        ArrayList<String> al_path = new ArrayList<>();
                        ArrayList<String> al_last_modified = new ArrayList<>();
                        ArrayList<String> al_title = new ArrayList<>();
                        ArrayList<String> al_Size = new ArrayList<>();



                        al_path.addAll(dImagesDates.get(count).getAl_imagepath());
                        al_path.add(absolutePathOfImage);
                        al_last_modified.addAll(dImagesDates.get(count).getLast_modified());
                        al_last_modified.add(last_modified);


                        al_title.addAll(dImagesDates.get(count).getTitle());
                        al_title.add(title);
                        al_Size.addAll(dImagesDates.get(count).getSize());
                        al_Size.add(size);




                        dImagesDates.get(count).setAl_imagepath(al_path);
                        dImagesDates.get(count).setLast_modified(al_last_modified);
                        dImagesDates.get(count).setTitle(al_title);
                        dImagesDates.get(count).setSize(al_Size);
                    }

                } else {
                    // A vault path that would start a new day is only logged, and no group is
                    // created for it.
                    if(absolutePathOfImage.contains(".gaVault")){
                        Log.d("vault","place_fn_imagespath: "+absolutePathOfImage);
                    }
                    if(absolutePathOfImage.contains(".gaVault")){}
                    else {
                        ArrayList<String> al_path = new ArrayList<>();
                        ArrayList<String> al_last_modified = new ArrayList<>();
                        ArrayList<String> al_title = new ArrayList<>();
                        ArrayList<String> al_Size = new ArrayList<>();


                        al_path.add(absolutePathOfImage);

                        al_last_modified.add(last_modified);
                        al_title.add(title);
                        al_Size.add(size);



                        // First file of a new day: the group starts with one-element lists, and
                        // the day is also recorded in dImageDatess.
                        Model_dates obj_model_photos = new Model_dates();
                        obj_model_photos.setDate(day);

                        obj_model_photos.setAl_imagepath(al_path);
                        obj_model_photos.setLast_modified(al_last_modified);
                        obj_model_photos.setTitle(al_title);
                        obj_model_photos.setSize(al_Size);
                        dImageDatess.add(day);

                        Log.d("image_datee","place_fn_imagespath: "+day);

                        dImagesDates.add(obj_model_photos);
                    }

                }
            }
            else {
                continue;}

        }

        cursor.close();
        return dImagesDates;
    }

    /**
     * Builds a new SimpleDateFormat on every call, using the default time zone and locale, so each
     * call gets a formatter of its own.
     */
    public static String place_getDate(long milliSeconds, String dateFormat)
    {

        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);


        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }


    /**
     * Groups video rows the same way place_fn_imagespath groups images, except that no path is
     * filtered out.
     */
    public ArrayList<Model_dates> place_fn_videospath() {
        dVideoDates.clear();
        Uri uri;
        Cursor cursor;
        int column_index_data, column_index_folder_name, column_index_datetaken, column_index_display_name, column_index_datemodified, column_index_size;
        String absolutePathOfImage;

        uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.DATE_TAKEN, MediaStore.Video.Media.DATE_MODIFIED, MediaStore.Video.VideoColumns.SIZE, MediaStore.Video.Media.DISPLAY_NAME};

        cursor = dContext.getContentResolver().query(uri, projection, null, null, MediaStore.Video.Media.DATE_TAKEN + " DESC");

        column_index_data = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        column_index_folder_name = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
        column_index_datetaken = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_TAKEN);
        column_index_datemodified = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED);
        column_index_display_name = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME);
        column_index_size = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.SIZE);


        while (cursor.moveToNext()) {
            if(cursor.getString(column_index_datetaken)!=null) {
                absolutePathOfImage = cursor.getString(column_index_data);

                String last_modified = cursor.getString(column_index_datemodified);
                String title = cursor.getString(column_index_display_name);
                String size = cursor.getString(column_index_size);


                if(size==null){
                    size = String.valueOf(new File(absolutePathOfImage).length());
                    last_modified = String.valueOf(new File(absolutePathOfImage).lastModified());
                }

                String videoDay = place_getDate(Long.parseLong(cursor.getString(column_index_datetaken)), "dd/MM/yyyy");


                int count_video;

                for (count_video = 0; count_video < dVideoDates.size(); count_video++) {
                    if (dVideoDates.get(count_video).getDate().equals(videoDay)) {
                        dBoolean_folder1 = true;

                        break;

                    } else {
                        dBoolean_folder1 = false;

                    }

                }

                // Existing day: the file is appended to that group's parallel lists at index
                // count_video.
                if (dBoolean_folder1) {

                    ArrayList<String> al_path = new ArrayList<>();
                    ArrayList<String> al_last_modified = new ArrayList<>();
                    ArrayList<String> al_title = new ArrayList<>();
                    ArrayList<String> al_Size = new ArrayList<>();


                    al_path.addAll(dVideoDates.get(count_video).getAl_imagepath());
                    al_path.add(absolutePathOfImage);
                    al_last_modified.addAll(dVideoDates.get(count_video).getLast_modified());
                    al_last_modified.add(last_modified);


                    al_title.addAll(dVideoDates.get(count_video).getTitle());
                    al_title.add(title);
                    al_Size.addAll(dVideoDates.get(count_video).getSize());
                    al_Size.add(size);


                    dVideoDates.get(count_video).setAl_imagepath(al_path);
                    dVideoDates.get(count_video).setLast_modified(al_last_modified);
                    dVideoDates.get(count_video).setTitle(al_title);
                    dVideoDates.get(count_video).setSize(al_Size);
                } else {

                    ArrayList<String> al_path = new ArrayList<>();
                    ArrayList<String> al_last_modified = new ArrayList<>();
                    ArrayList<String> al_title = new ArrayList<>();
                    ArrayList<String> al_Size = new ArrayList<>();


                    al_path.add(absolutePathOfImage);

                    al_last_modified.add(last_modified);
                    al_title.add(title);

                    al_Size.add(size);
                    Model_dates obj_model_photos = new Model_dates();
                    obj_model_photos.setDate(videoDay);
                    obj_model_photos.setAl_imagepath(al_path);
                    obj_model_photos.setLast_modified(al_last_modified);
                    obj_model_photos.setTitle(al_title);
                    obj_model_photos.setSize(al_Size);
                    // Added together with its group, so dVideoDatess.get(j) names the day of
                    // dVideoDates.get(j).
                    dVideoDatess.add(videoDay);
                    Log.d("video_datee","place_fn_imagespath: "+videoDay);

                    dVideoDates.add(obj_model_photos);
                }
            }
            else{
                continue;
            }

        }

        cursor.close();

        return dVideoDates;
    }


    /**
     * Merges the day lists into dDates and then flattens them; with no days at all, nothing is
     * built and dDatess stays empty.
     */
    private void place_combine() {
        // Rebuilt from scratch on each call; an image group is added as the same object when no
        // video shares its day.
        dDates.clear();

        if (dImagesDates.size() > 0 || dVideoDates.size() > 0) {


            for (int z = 0; z < dImagesDates.size(); z++) {

                dIsAdded = false;
                // For each image day, the matching video day gives a merged model with image
                // entries before video entries; if no video day matches, the image day is added
                // once as it stands, after all video days were looked at.
                if(dVideoDates.size()>0) {
                    // Video days are unique, so at most one merged model is made per image day.
                    for (int i = 0; i < dVideoDates.size(); i++) {
                        if (dImagesDates.get(z).getDate().equals(dVideoDates.get(i).getDate())) {
                            Model_dates obj_model = new Model_dates();
                            ArrayList<String> al_path = new ArrayList<>();
                            ArrayList<String> al_last_modified = new ArrayList<>();

                            ArrayList<String> al_title = new ArrayList<>();
                            ArrayList<String> al_Size = new ArrayList<>();


                            al_path.addAll(dImagesDates.get(z).getAl_imagepath());
                            al_path.addAll(dVideoDates.get(i).getAl_imagepath());

                            al_last_modified.addAll(dImagesDates.get(z).getLast_modified());
                            al_last_modified.addAll(dVideoDates.get(i).getLast_modified());


                            al_title.addAll(dImagesDates.get(z).getTitle());
                            al_title.addAll(dVideoDates.get(i).getTitle());
                            al_Size.addAll(dImagesDates.get(z).getSize());
                            al_Size.addAll(dVideoDates.get(i).getSize());

                            obj_model.setAl_imagepath(al_path);
                            obj_model.setLast_modified(al_last_modified);

                            obj_model.setTitle(al_title);
                            obj_model.setSize(al_Size);



                            obj_model.setDate(dImagesDates.get(z).getDate());

                            dDates.add(obj_model);
                            dIsAdded = true;

                        }
                    }
                    if (!dIsAdded) {
                        // The image group object itself goes into dDates, not a copy.
                        dDates.add(dImagesDates.get(z));
                    }
                }
                else{
                    dDates.add(dImagesDates.get(z));
                }




            }


            // Second pass, over video days: days already merged with an image day are found in
            // dDates and skipped, and only video-only days get inserted.
            for (int j = 0; j < dVideoDatess.size(); j++) {

                dIsAdded = false;
                // A day of its own is always placed by its date, never after a day matched before.
                position = 0;

                Log.d("videodatess","place_combine: "+dVideoDatess.get(j));



                // On a hit, dIsAdded becomes true and position holds the index, so nothing is
                // inserted.
                for (int z = 0; z < dDates.size(); z++) {

                    Log.d("datessss","place_combine: "+dDates.get(z).getDate());


                    if (dVideoDatess.get(j).equals(dDates.get(z).getDate())) {
                        dIsAdded = true;
                        position = z;
                        break;
                    } else {
                        dIsAdded = false;

                    }





                }
                if (!dIsAdded) {
                    Log.d("position","place_combine: "+position);

                    // place_positionget sets position; it scans from index 0 for the gap where the
                    // new date falls between two neighbours.
                    if (position == 0) {
                        // Example: with days 10, 8 and 5 of one month in dDates, video-only day 9
                        // gives position 1 (between 10 and 8), day 3 gives 3 (appended) and day 12
                        // gives 0 (front). Each insertion keeps dDates descending for later video
                        // days; with dDates empty, the scan does nothing and position stays 0.
                        place_positionget(0,dVideoDatess.get(j));
                        // dVideoDates.get(j) is the group for dVideoDatess.get(j), since the two
                        // lists grow together.
                        dDates.add(position, dVideoDates.get(j));


                    } else {
                        dDates.add(position + 1, dVideoDates.get(j));
                    }

                }






            }
            // Flatten: a Header carrying the day, then one ContentItem per file of that day.
            if (dDates.size() > 0) {
                dDatess.clear();


                for (int x = 0; x < dDates.size(); x++) {

                    Model_dates obj_model = dDates.get(x);
                    Header section = new Header();
                    section.setDate(obj_model.getDate());
                    dDatess.add(section);



                    // Reads all four parallel lists at the same index y; they have equal lengths
                    // because every grouping step grows them together.
                    for (int y = 0; y < obj_model.getAl_imagepath().size(); y++) {

                        ContentItem dContentItem=new ContentItem();
                        dContentItem.setAl_imagepath(obj_model.getAl_imagepath().get(y));
                        dContentItem.setLast_modified(obj_model.getLast_modified().get(y));

                        dContentItem.setTitle(obj_model.getTitle().get(y));
                        dContentItem.setSize(obj_model.getSize().get(y));
                        dDatess.add(dContentItem);


                        photovideocounts++;



                    }
                    // One AdItem only, placed after the first day's files and before the second
                    // Header.
                    if(x==0)
                    {
                        AdItem dAdItem = new AdItem();
                        dDatess.add(dAdItem);


                    }

                }

            }

        }



    }

    /**
     * Sets position to the index after j where date is on or before dDates[j] and after
     * dDates[j+1], fitting the descending order; if none is found it sets the end of the list for
     * a date older than the last day, else 0.
     */
    private void place_positionget(int i, String date) {
        Log.d("post","place_positionget: ");
        // Only neighbouring pairs j and j+1 are compared, which assumes dDates is already in
        // descending order.
        for (int j=i;j<dDates.size();j++) {
            if (j + 1 < dDates.size()) {
            String string1 = dDates.get(j).getDate();
            String string2 = dDates.get(j + 1).getDate();
            DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
            Date date1 = null;
                try {
                    date1 = dateFormat.parse(string1);
                } catch (ParseException e) {
                    e.printStackTrace();
                    // A day string not in dd/MM/yyyy form prints the stack trace and then ends the
                    // task with NullPointerException.
                    throw new NullPointerException();
                }
            Date date2 = null;
                try {
                    date2 = dateFormat.parse(string2);
                } catch (ParseException e) {
                    e.printStackTrace();
                    throw new NullPointerException();
                }
            Date date3 = null;
                try {
                    date3 = dateFormat.parse(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                    throw new NullPointerException();
                }

            // The new day fits between two neighbours when it is not after the newer one and
            // strictly after the older one; a tie with the older day moves the scan on to the next
            // pair.
            if ((!date3.after(date1)) && date3.after(date2)) {
                        position = j + 1;
                        break;

            }
        }
             else {
                    try {
                        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                        // With a single day in dDates, this is the only check: day 4 against day 6
                        // gives 1 (after it), and day 7 gives 0.
                        position = dateFormat.parse(date).before(dateFormat.parse(dDates.get(j).getDate())) ? dDates.size() : 0;
                    } catch (ParseException e) {
                        e.printStackTrace();
                        throw new NullPointerException();
                    }
                    break;
                }
    }

    }

    }
