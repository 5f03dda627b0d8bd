/*
 * Installs a process-wide uncaught exception handler. On a crash it gathers app version, SIM and
 * device build details plus the stack trace into one shared Properties object, writes them to a
 * crash-<millis>.cr file in the app's files directory, and ends the process. The constructor
 * registers the handler and schedules a CrashUploadTask. That task later calls sendCrashFiles,
 * which uploads and deletes the .cr files left by earlier runs. Only the first getInstance call
 * creates the handler, so its context is the one used for both writing and uploading.
 */
package telecom.mdesk.utils;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.http.entity.mime.FormBodyPart;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;

import telecom.mdesk.stat.StatManager;
import telecom.mdesk.utils.http.ApiErrorException;
import telecom.mdesk.utils.http.Request;
import telecom.mdesk.utils.http.ServerClient;
import telecom.mdesk.utils.http.ServerConfig;
import telecom.mdesk.utils.http.TelecomUserOnlyException;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance;

    Context context;

    /**
     * Handler that was installed before this one, and it may be null; uncaughtException hands the
     * crash to it only when reporting fails before the report step ends.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * Accumulates every report entry; writeReport serialises the whole object, so anything put
     * here before the write ends up in the file.
     */
    private Properties reportData = new Properties();
    private final String packageName;
    private final String versionName;
    private final String versionCode;

    private CrashHandler(Context paramContext) {
        context = paramContext;
        // Read before the call below replaces it, so the earlier handler is kept rather than this
        // instance.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        packageName = AppFlavor.DesktopCapability.getPackageName();
        String version = AppFlavor.DesktopCapability.getVersionName();
        // A null version name becomes "not set"; versionCode is stringified from the value, so
        // none of these version texts is null.
        versionName = version != null ? version : "not set";
        versionCode = String.valueOf(AppFlavor.DesktopCapability.getVersionCode());
        Thread.setDefaultUncaughtExceptionHandler(this);
        
        Logger.verbose("CrashHandler", 
        "BuildConfig.DEBUG = false");
        // Upload of crash files from earlier runs starts later on a background task, not during
        // construction.
        new CrashUploadTask(this).schedule();
    }

    public static CrashHandler getInstance(Context context) {
        // Not synchronized; later calls get the first instance and their context argument is
        // ignored.
        if (instance == null) instance = new CrashHandler(context);

        return instance;
    }

    /**
     * Copies the static fields declared by cls itself into properties as name to toString text,
     * including private ones through setAccessible. Inherited fields are not read, and a null
     * value is stored as the text "null". Instance fields are skipped because there is no object
     * to read them from.
     */
    private static void collectFields(Properties properties, Class<?> cls)
            throws IllegalAccessException {

        for (Field field : cls.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()))
                continue;
            field.setAccessible(true);
            Object value = field.get(null); //field.get(null)取class的变量
            properties.put(field.getName(), value != null ? value.toString() : "null");
            Logger.debug("CrashHandler", field.getName() + " : " + value);
        }
    }

    /**
     * Uploads each .cr file from the files directory in name order, one multipart part named
     * exception_file per request, then deletes the file. A TelecomUserOnlyException or IOException
     * for one file is only logged, and that file is still deleted. An ApiErrorException ends the
     * whole loop before the current file's delete, so that file and any later ones stay for the
     * next run.
     */
    void sendCrashFiles(Context paramContext) {
        String[] files = paramContext.getFilesDir().list(new FilenameFilter() {
            public boolean accept(File arg0, String name) {
                return name.endsWith(".cr");
            }
        });

        if (files == null || files.length <= 0)
            return;

        // Name order puts crash-<millis>.cr files in time order while the millisecond values have
        // the same digit count.
        TreeSet<String> treeSet = new TreeSet<String>();
        treeSet.addAll(Arrays.asList(files));
        
        try {

            Iterator<String> it = treeSet.iterator();

            while (it.hasNext()) {

                String fileName = (String) it.next();
                File file = new File(paramContext.getFilesDir(), fileName);

                ServerClient client = ServiceLocator.resolve(ServerClient.class);
                try {
                    InputStream stream = FileUtils.openInputStream(file);
                    LengthAwareEntity entity = new LengthAwareEntity(stream, file.getName(), file.length());
                    FormBodyPart part = new FormBodyPart("exception_file", entity);
                    Request request = client.newRequest("upload_exception");
                    List<FormBodyPart> parts = Arrays.asList(part);
                    client.doFileUpload2(
                            ServerConfig.getCmdUri("upload_exception"),
                            request, parts);

                } catch (TelecomUserOnlyException e) {
                    Logger.error("CrashHandler", "", e);
                } catch (IOException e) {
                	Logger.error("CrashHandler", "", e);
                }

                file.delete();
                Logger.info("CrashHandler",
                        "success sent crash file:" + fileName);

            }

        } catch (ApiErrorException e) {
        	Logger.warn("CrashHandler", e.getMessage());
            return;
        }
    }

    /**
     * Adds the stack trace to reportData and stores all its entries with Properties.store into a
     * new crash-<millis>.cr file. A failure while creating or writing the file is logged at debug
     * level only. The method still logs and returns the built path, and it returns null only if
     * something outside that inner block throws.
     */
    @SuppressWarnings("deprecation")
    private String writeReport(final Throwable crashException){
    	String result = null;
    	String crashMsg = Logger.stackTraceOf(crashException);
    	this.reportData.put("STACK_TRACE", crashMsg);
    	String fileName = null;
    	String filePath = null;
        try {
        	// 保存到文件
            fileName = "crash-" + System.currentTimeMillis() + ".cr";
            Logger.error("CrashHandler", crashMsg);
            filePath = context.getFilesDir().getAbsolutePath();
            Exception inError = null;
            FileOutputStream crashOutputStream = null;
            try {
                File fileDir = new File(filePath);
                File crashFile = new File(filePath, fileName);
                if(!fileDir.exists()){
                	fileDir.mkdirs();
                }
                if(!crashFile.exists()){
                	crashFile.createNewFile();
                }
				crashOutputStream = FileUtils.openOutputStream(crashFile);
				this.reportData.store(crashOutputStream, null);
            	
			} catch (Exception e) {
				inError = e;
			}finally{
				// Runs whether or not the write failed, so an opened stream is not left open.
				IoUtils.close(crashOutputStream);
			}
            if(null != inError){
            	Logger.debug("CrashHandler", "file create error", inError);
            }
            Logger.error("CrashHandler", "saved crash to"+filePath + fileName);
            result = filePath + fileName;
        } catch (Exception e) {
        	Logger.error("CrashHandler", "an error occured while writing report file...", e);
        }
        return result;
    }
    
	@SuppressWarnings("deprecation")
	@Override
    public void uncaughtException(Thread paramThread,
            Throwable throwableFromUnCaughtExcpetion) {
		// 为 true 时直接结束进程，不再交给默认处理器
		boolean result = false;
        try {
        	// 收集报错信息
        	if(null != throwableFromUnCaughtExcpetion) {
        		// A null throwable skips collection and writing, but the code still goes on to set
        		// result, so the process is killed.
        		Context context = this.context;
        		Properties reportData = this.reportData;
        		Properties reportData2 = reportData;
        		// defaultString turns null into an empty string; Properties is a Hashtable and
        		// rejects null values, so each put here needs that guard.
        		reportData2.put("packageName", StringUtils.defaultString(packageName));
        		reportData2.put("versionName", StringUtils.defaultString(versionName));
        		reportData2.put("versionCode", StringUtils.defaultString(versionCode));
        		Logger.debug("CrashHandler", "packageName : " + StringUtils.defaultString(packageName));
        		Logger.debug("CrashHandler", "versionName : " + StringUtils.defaultString(versionName));
        		Logger.debug("CrashHandler", "versionCode : " + StringUtils.defaultString(versionCode));
        		// One try covers SIM, time and build fields. A failure here, such as a null
        		// telephony service, skips every entry after it but keeps the version entries
        		// above.
        		try {
        			TelephonyManager telephonyManager = (TelephonyManager) context
        					.getSystemService(Context.TELEPHONY_SERVICE);
        			reportData2.put("SIM_OPERATOR",
        					StringUtils.defaultString(telephonyManager
        							.getSimOperator()));
        			// From Android 10 only privileged apps may read the IMSI.
        			try {
        				reportData2.put("IMSI",
        						StringUtils.defaultString(telephonyManager
        								.getSubscriberId()));
        			} catch (SecurityException e) {
        				reportData2.put("IMSI", "");
        			}
        			long currentTimeMillis = System.currentTimeMillis();
        			reportData2.put("TIME_MILLIS",
        					String.valueOf(currentTimeMillis));
        			// Same instant as TIME_MILLIS, written as yyyy-MM-dd HH-mm-ss text.
        			reportData2.put("LOCAL_DATE", FormatUtils.formatDateTimeSeconds(Long.valueOf(currentTimeMillis)));
        			// Adds the static fields of Build, such as model and manufacturer, then those
        			// of Build.VERSION, such as the SDK level.
        			collectFields(reportData2, Build.class);
        			collectFields(reportData2, Build.VERSION.class);
        		} catch (Throwable e2) {
        			Logger.error("CrashHandler",
        					"Error while collect crash info", e2);
        		}

        		// Runs after collection, so the file holds every entry gathered above.
        		writeReport(throwableFromUnCaughtExcpetion);
        	}
        	// Set before the flush, so a throwing flush still leads to the kill branch. The
        	// earlier handler runs only when an exception escapes before this line and that
        	// handler exists.
        	result = true;
        	StatManager.init();
        	StatManager.getInstance().flush();
        } catch (Exception e4) {
        	Logger.error("CrashHandler", "error on handle exception", e4);
        } finally {
			// The process ends with exit status 10 whenever the report step was reached, bypassing
			// the earlier handler.
			if (result || this.defaultHandler == null) {
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(10);
			} else {
				this.defaultHandler.uncaughtException(
						paramThread, throwableFromUnCaughtExcpetion);
			}
        }
        
    }
}
