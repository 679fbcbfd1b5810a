/*
 * Holds process-wide static state shared by the activities: the more-apps endpoint and request
 * keys, the cached more-apps list, one-shot flags, and the interstitial click counter with its
 * bounds. These values last only as long as the process, and nothing here is persisted.
 */
package com.example.admin.whatsappannouncer;

import android.util.Log;

import java.util.ArrayList;
import java.util.Random;

    public class CC {

        public static final String BASE_URL = "http://apps.example/more-apps/";
        /**
         * TAG_KEY_CATEGORY and TAG_VALUE_CATEGORY form the POST body sent by MoreApps, and
         * TAG_ARRAY names the JSON array read from the reply.
         */
        public static final String TAG_ARRAY = "frontlink";
        public static final String TAG_KEY_CATEGORY = "categoryName";
        public static final String TAG_VALUE_CATEGORY = "Royal Global Dev";

        public static String[] IMAGES_POPULAR;
        public static ArrayList<String> moreId;
        public static ArrayList<String> moreIMG;
        public static ArrayList<String> splashIMG;
        public static int  moreTotal = 0;
        /**
         * MoreApps clears this once a fetch is sent while online.
         */
        public static boolean firstMoreAppsFetch =true;
        public static int pos;
        /**
         * firstStartStopPress lets the Start and Stop buttons trigger only one interstitial per
         * process; firstTextFieldTap is cleared on the first text field tap.
         */
        public static boolean firstStartStopPress=true,firstTextFieldTap=true;
        public static int totalClick;
        public static int startAd = 0;
        /**
         * Bounds for the counter in BannerAndFullAD; randInt draws between them inclusively.
         */
        public static int minBig = 5, maxBig = 6;
        public static String imageName;
        public static String[] IMAGES_NEW;
        public static int splashTotal = 0;
        /**
         * Returns a uniform integer in [min, max]: nextInt(max - min + 1) yields 0 to max - min,
         * and adding min shifts it, so min 5 and max 6 give 5 or 6. max must be at least min, or
         * nextInt throws.
         */
        public static int randInt(int min, int max) {
            Random rand = new Random();
            int randomNum = rand.nextInt((max - min) + 1) + min;
            Log.d(" random value", "" + randomNum);
            return randomNum;
        }
        public static int temp = 0;
        public static boolean gcmflag=true;
        public static int numberOfClick = 3;
        /**
         * Stays null until a more-apps fetch parses completely; MoreApps checks it to decide
         * whether to draw the grid without a new request.
         */
        public static ArrayList<MoreAppData> liveMoreAppDatas = null;

        public static class Extra {
            public static final String IMAGES = "com.nostra13.example.universalimageloader.IMAGES";
            public static final String IMAGE_POSITION = "com.nostra13.example.universalimageloader.IMAGE_POSITION";
        }
    }
