/*
 * Process-wide singleton that sets up the SDK on first use. Creating it runs init, which enables
 * StrictMode in debug builds, initializes HttpClient and creates the PreferenceStore that
 * LoginInfo receives. init also starts a background thread for emoji setup and the location
 * database copy, configures the image loader and initializes LoginHelper. That thread reads prefs
 * through getPrefs, so prefs must be assigned before it starts. The class also keeps a list of
 * added activities, a status value and the logout steps.
 */
package com.netease.vshow.android.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.StrictMode;

import com.netease.vshow.android.sdk.R;
import com.netease.vshow.android.sdk.entity.LoginInfo;
import com.netease.vshow.android.sdk.http.HttpClient;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

public class PrefsManager {
    /**
     * Package-visible because InitRunnable reads it from the background thread.
     */
    Context context;

    private String city = "";
    private String province = "";
    
    private static PrefsManager instance;
    private PreferenceStore prefs;
    
    private final List<Activity> activities = new LinkedList<Activity>();
    
    private int status = -1;
    private String errorMessage = null;
    
	
    private PrefsManager(Context appContext) {
		context = appContext;
		init();
	}
    
    /**
     * Only the first call's context is kept; later calls return the same instance and ignore their
     * argument.
     */
    public static PrefsManager getInstance(Context appContext)
	{
		if(instance==null)
			instance = new PrefsManager( appContext);
		return instance;
	}
    
    private Thread initThread;

    /**
     * Runs on the init thread. The saved version defaults to 0, so a first run with version code 5
     * stores 5 and copies, and later runs with code 5 skip. The new code is stored before copying,
     * so a copy that fails is not retried while that version stays installed.
     */
    final void checkDbVersion() {
        PreferenceStore store = getPrefs();
        int versionSaved = store.getInt("versionInitDB", 0);
        int versionNow = KeyboardUtils.getVersionCode(context);
        if (versionNow > versionSaved) {
            store.putInt("versionInitDB", versionNow);
            copyLocationDb();
            copyLocationDbFallback();
        }
    }

    /**
     * Copies the bundled raw location resource into the app's database directory, but only when no
     * file exists yet, so an existing database is never overwritten on upgrade.
     */
    private void copyLocationDb() {
        File dbFile = context.getDatabasePath("location.db");
        if (!dbFile.exists()) {
            Resources res = context.getResources();
            try {
                // mkdirs makes sure the database directory exists before the file and the output
                // stream are opened.
                new File(dbFile.getParent()).mkdirs();
                dbFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                InputStream is = res.openRawResource(R.raw.location);
                byte[] buffer = new byte[1024];
                int count = 0;
                FileOutputStream fos = new FileOutputStream(dbFile.getAbsolutePath());
                // read returns -1 at end of stream, which ends the loop; each pass writes only the
                // bytes actually read into the 1024-byte buffer.
                while((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
                fos.flush();
                fos.close();
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Repeats the same copy; since the first copy creates the file, this one acts only if
     * location.db is still absent afterwards.
     */
    private void copyLocationDbFallback() {
        File dbFile = context.getDatabasePath("location.db");
        if (!dbFile.exists()) {
            Resources res = context.getResources();
            try {
                new File(dbFile.getParent()).mkdirs();
                dbFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                InputStream is = res.openRawResource(R.raw.location);
                byte[] buffer = new byte[1024];
                int count = 0;
                FileOutputStream fos = new FileOutputStream(dbFile.getAbsolutePath());
                while((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
                fos.flush();
                fos.close();
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        
    }
	
    
    public void init() {
		Logger.info("lisi", "ApplicationUtils-----init>");

		// In the test environment, flags every detectable violation both on the thread that calls init and
		// across the whole VM.
		if (ApiUrls.isTestEnvironment) {
		    StrictMode.ThreadPolicy threadPolicy = new StrictMode.ThreadPolicy.Builder()
				.detectAll().build();
		    StrictMode.setThreadPolicy(threadPolicy);
		    StrictMode.VmPolicy vmPolicy = new StrictMode.VmPolicy.Builder()
				.detectAll().build();
		    StrictMode.setVmPolicy(vmPolicy);
		}

		HttpClient.init(context);
		
		
		// Assigned before the thread below starts, because checkDbVersion reads it through
		// getPrefs.
		prefs = new PreferenceStore(context);
		LoginInfo.init(prefs);
		
		// The emoji setup and database copy run off the calling thread, and init returns without
		// waiting for them.
		initThread = new Thread(new InitRunnable(this));
		initThread.start();
		initImageLoader(context.getApplicationContext());
		LoginHelper.init( context);
		
	}

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Activities are appended in call order, and the list keeps a strong reference to each one.
     */
    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * With true, the token is destroyed first; then LoginInfo is cleared and LoginHelper is
     * notified, in that order.
     */
    public void logout(boolean destroyToken) {
        if (destroyToken) {
            LoginInfo.destroyToken();
        }
        LoginInfo.clear(context);
        LoginHelper.onLogout(context);
    }

    
    public PreferenceStore getPrefs() {
        return prefs;
    }

    public void initImageLoader(Context context) {  
        BitmapFactory.Options decodingOptions = new BitmapFactory.Options();
        // inSampleSize 4 makes BitmapFactory decode at a quarter of the width and height, and
        // RGB_565 uses two bytes per pixel, lowering memory per image.
        decodingOptions.inSampleSize = 4;
        DisplayImageOptions displayImageOptions =  new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true).decodingOptions(decodingOptions)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
            
        ImageLoaderConfiguration configuration =  new ImageLoaderConfiguration.Builder(context)
                .threadPriority(3)
                .memoryCache(new WeakMemoryCache())
                .threadPoolSize(3).denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(52428800)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs().defaultDisplayImageOptions(displayImageOptions).build();
        // The built configuration, which includes the display options above, is passed to
        // ImageLoader.getInstance().init.
        ImageLoader.getInstance().init(configuration);
    }
    
}
