/*
 * Wraps one Activity to give screens shared helpers: starting activities, short toasts, tagged
 * logging gated by the static LOG_ENABLED switch, string preferences in a private store named
 * after the app name resource, and date parsing, reformatting and weekday naming. Every instance
 * method uses the Activity passed to the constructor, so an instance lives as long as that screen,
 * while deleteFiles and md5 are static and need none. Date helpers build on parseDate, which
 * returns null instead of throwing, and callers such as didDatePass check for that null.
 */
package com.sylano.indiaweather;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Utils {
    /**
     * Static, so one switch silences logInfo and logError for every instance; it starts false.
     */
    public static boolean LOG_ENABLED = false;
    Activity _activity;

    TextView loadingDialogStatus;
    public Utils(final Activity activity) {
        _activity = activity;
    }

    Dialog loadingDialog;

    public void openActivity(Class destination_class, boolean finish_current)
    {
        // Launches destination_class from the wrapped Activity; finishing afterwards takes the
        // current screen off the back stack so Back skips it.
        Intent startIntent = new Intent(_activity, destination_class);
        _activity.startActivity(startIntent);
        if (finish_current)
        {
            _activity.finish();
        }
    }

    public void toast(Object msg)
    {
        Toast.makeText(_activity, msg.toString(), Toast.LENGTH_SHORT).show();
    }

    public void logInfo(Object msg)
    {
        // The tag is the app name string resource, so all entries share one filter tag.
        if (LOG_ENABLED) Log.i(_activity.getString(R.string.app_name), msg.toString());
    }

    public void logError(Object msg)
    {
        if (LOG_ENABLED) Log.e(_activity.getString(R.string.app_name), msg.toString());
    }

    public void logInfo(Object contextclass,String method, Object msg)
    {
        // Tag example: an app named "Weather" logging from a MainActivity in method "load" gives
        // "Weather::MainActivity->load".
        if (LOG_ENABLED) Log.i(_activity.getString(R.string.app_name) + "::"+ contextclass.getClass().getSimpleName() + "->" + method, msg.toString());
    }

    public void logError(Object contextclass,String method, Object msg)
    {
        if (LOG_ENABLED) Log.e(_activity.getString(R.string.app_name) + "::"+ contextclass.getClass().getSimpleName() + "->" + method, msg.toString());
    }


    public void playErrorSound()
    {
    }



    public void savePreference(String key, String value)
    {
        SharedPreferences.Editor pref;
        // When _activity is set, the store is the private file named after the app name resource;
        // readPreference and deleteAllPreferences choose the file the same way, so they see what
        // is written here.
        if (_activity==null)
            pref = PreferenceManager.getDefaultSharedPreferences(_activity).edit();
        else
            pref = _activity.getSharedPreferences(_activity.getString(R.string.app_name), Context.MODE_PRIVATE).edit();
        pref.putString(key,value);
        // commit writes synchronously, so a readPreference right after sees the value.
        pref.commit();
    }

    public String readPreference(String key)
    {
        SharedPreferences pref;
        if (_activity==null)
            pref = PreferenceManager.getDefaultSharedPreferences(_activity);
        else
            pref = _activity.getSharedPreferences(_activity.getString(R.string.app_name), Context.MODE_PRIVATE);
        // Null for a key never saved or cleared by deleteAllPreferences.
        return pref.getString(key,null);
    }

    public void deleteAllPreferences()
    {
        SharedPreferences.Editor pref;
        if (_activity==null)
            pref = PreferenceManager.getDefaultSharedPreferences(_activity).edit();
        else
            pref = _activity.getSharedPreferences(_activity.getString(R.string.app_name), Context.MODE_PRIVATE).edit();
        pref.clear();
        pref.commit();
    }

    public int dpToPixel(int dps)
    {
        Resources r = _activity.getResources();
        // Scales by display density and truncates, e.g. 10 dp at density 1.5 gives 15 px and 3 dp
        // gives 4.5, truncated to 4.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, r.getDisplayMetrics());
        return px;
    }

    public Date parseDate(String date, String format)
    {
        // Locale.US keeps month and day names parsed in English whatever the device locale.
        SimpleDateFormat parser = new SimpleDateFormat(format, Locale.US);
        Date d = null;
        try {
            d = parser.parse(date);
        }
        catch (ParseException exc) {}
        return d;
    }

    public boolean didDatePass(String dateStr, String format)
    {
        if (dateStr == null || dateStr.length() == 0) return false;
        boolean conclusion = false;
        // Formatting now and parsing it back drops every field the pattern lacks, so both dates
        // compare at the pattern's precision; with "yyyy-MM-dd" the time becomes midnight.
        DateFormat dateFormat = new SimpleDateFormat(format);
        Date now = new Date();
        String nowFormattedStr = dateFormat.format(now);
        Date nowFormatted = parseDate(nowFormattedStr, format);
        Date targetDate =  parseDate(dateStr, format);
        if (targetDate == null) return false;
        // With "yyyy-MM-dd", now is today 00:00 and a target of today becomes 00:01, which is
        // after now, so it has not passed; yesterday becomes yesterday 00:01 and has passed.
        targetDate.setMinutes(nowFormatted.getMinutes() + 1);
        // This call does not check LOG_ENABLED.
        Log.e("sampleuser", "now:"  + nowFormatted.toString() + " bit:" +  targetDate.toString() );

        // True when the target is at or before now.
        if (targetDate.after(nowFormatted) == false)
        {
            conclusion = true;
        }


        return conclusion;
    }

    public String changeDateFormat(String tarih, String srcFormat, String targetFormat){
        String dateSTR = "";
        // A null or blank target format returns "" without parsing.
        if((targetFormat != null) && (targetFormat.trim().length() != 0)) {
            try {
                Date serverDate = parseDate(tarih, srcFormat);
                // Any exception here is logged below and leaves the result as "".
                dateSTR = android.text.format.DateFormat.format(targetFormat, serverDate).toString();
            } catch (Exception e) {
                logError(this, "tarihFormatlaForWCF", "Failed for format the date for wcf. date:" + tarih + ". e:" + e.toString());
            }
        }
        return dateSTR;
    }

    public void setSpinnerSelections(Spinner spinner, String targetText)
    {
        try {
            ArrayAdapter myAdap = (ArrayAdapter) spinner.getAdapter();
            // getPosition gives -1 when targetText is absent; an adapter that is not an
            // ArrayAdapter throws ClassCastException, which is logged.
            int spinnerPosition = myAdap.getPosition(targetText);
            spinner.setSelection(spinnerPosition);
        }
        catch (Exception e)
        {
            logError(this, "setSpinnerSelections", "Target text probably not found on spinner. e" + e.toString());
        }
    }

    /**
     * Depth-first: each subdirectory is emptied before its delete, since File.delete removes only
     * empty directories, and the argument itself goes last; a plain file reaches only the last
     * delete.
     */
    public static void deleteFiles(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (String child : fileOrDirectory.list())
            {
                File f = new File(fileOrDirectory, child);
                if (f.isDirectory()) {
                    deleteFiles(f);
                    f.delete();
                }
                else {
                    f.delete();
                }
            }

        fileOrDirectory.delete();
    }

    public void setMargins(View view, int left, int top, int right, int bottom) {

        // Only params that carry margins are changed; otherwise nothing happens. Values are
        // pixels, so convert dp with dpToPixel first.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {

            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams)
                    view.getLayoutParams();

            p.setMargins(left, top, right, bottom);

            // The new margins take effect on the next layout pass.
            view.requestLayout();

        }

    }

    /**
     * Recurses so every descendant, not only direct children, gets the same state.
     */
    public void toggleChildrenEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup)view;
            for (int idx = 0 ; idx < group.getChildCount() ; idx++) {
                toggleChildrenEnabled(group.getChildAt(idx), enabled);
            }
        }
    }

    public void confirm(String text, String strYesButton)
    {
        // The message is also written to the error log when LOG_ENABLED is true.
        logError(text);
        AlertDialog.Builder builder = new AlertDialog.Builder(_activity);
        // Only a positive button is added, and its listener just dismisses.
        builder.setMessage(text).setPositiveButton(strYesButton, dialogClickListener)

        .show();
    }

    /**
     * Shared by every dialog that confirm shows; both handled buttons only dismiss.
     */
    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which){
                case DialogInterface.BUTTON_POSITIVE:
                    //Yes button clicked
                    dialog.dismiss();
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    //No button clicked
                    dialog.dismiss();
                    break;
            }
        }
    };

    public static final String md5(final String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input hashes depend on it.
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF maps a negative byte into 0..255: byte -1 becomes "ff", and 10
                // becomes "a", padded to "0a", giving 32 hex characters in all.
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when MD5 is unavailable.
        return "";
    }

    public String dateToWeekday(String dateStr)
    {
        Date date = new Date();
        // Expects "yyyy-MM-dd"; if parsing fails, date keeps its initial value, the current time,
        // so today's weekday is returned.
        SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();

        try {
            date = date_format.parse(dateStr);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        calendar.setTime(date);


        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, matching the cases in
        // getDayOfWeek.
        return getDayOfWeek(calendar.get(Calendar.DAY_OF_WEEK));

    }

    public String getDayOfWeek(int value)
    {
        // Any value other than the seven Calendar weekday constants returns "".
        String day = "";

        switch (value){

            case Calendar.SUNDAY:
                day = "Domingo";
                break;
            case Calendar.MONDAY:
                day = "Segunda";
                break;
            case Calendar.TUESDAY:
                day = "Terça";
                break;
            case Calendar.WEDNESDAY:
                day = "Quarta";
                break;
            case Calendar.THURSDAY:
                day = "Quinta";
                break;
            case Calendar.FRIDAY:
                day = "Sexta";
                break;
            case Calendar.SATURDAY:
                day = "Sabado";
                break;
        }

        return day;
    }


    public String TranslateDayOfWeek(String value)
    {
        String day = "";


        // Matches English three-letter abbreviations ignoring case, so "mon" or "MON" give
        // "Segunda"; any other text gives "" and null throws.
        if(value.compareToIgnoreCase("Sun") == 0) {
            day = "Domingo";
        }else if(value.compareToIgnoreCase("Mon") == 0) {
            day = "Segunda";
        }else if(value.compareToIgnoreCase("Tue") == 0) {
            day = "Terça";
        }else if(value.compareToIgnoreCase("Wed") == 0) {
            day = "Quarta";
        }else if(value.compareToIgnoreCase("Thu") == 0) {
            day = "Quinta";
        }else if(value.compareToIgnoreCase("Fri") == 0) {
            day = "Sexta";
        }else if(value.compareToIgnoreCase("Sat") == 0) {
            day = "Sabado";
        }

        return day;

    }



}
