package telecom.mdesk.backup;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URI;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.message.BasicHeader;

import telecom.mdesk.cloud.util.UserAppAdapter;
import telecom.mdesk.utils.AppRuntimeException;
import telecom.mdesk.utils.IoUtils;
import telecom.mdesk.utils.Logger;
import telecom.mdesk.utils.Md5Utils;
import telecom.mdesk.utils.ProgressListener;
import telecom.mdesk.utils.StorageUtils;
import telecom.mdesk.utils.http.HttpClientFactory;
import telecom.mdesk.utils.http.InvalidPackageException;
import telecom.mdesk.utils.http.Request;
import telecom.mdesk.utils.http.ServerClient;
import telecom.mdesk.utils.http.ServerConfig;
import telecom.mdesk.utils.http.ServerRequests;
import telecom.mdesk.utils.http.data.AppUseInfo;

public final class ApkDownloader extends Thread {
    UserAppAdapter controller;
    private Context context;
    private ServerClient httpService;
    private List<AppUseInfoWithIcon> items;

    public ApkDownloader(UserAppAdapter controller0, List<AppUseInfoWithIcon> list, ServerClient httpService0,
            Context context0) {
        controller = controller0;
        items = list;
        context = context0;
        httpService = httpService0;
    }

    /**
     * Downloads the apk, resuming a partial temp file if present.
     * Returns null if the server answered with an unexpected status code.
     */
    private File downloadApk(AppUseInfo appUseInfo, URI downloadUri, final ProgressListener logger) throws Exception {
        String fileName = appUseInfo.getPackage() + "." + appUseInfo.getVercode() + ".apk";
        String tmpName = (appUseInfo.getMd5() != null) ? appUseInfo.getMd5()
                : (appUseInfo.getPackage() + "." + appUseInfo.getVercode() + ".tmp");
        File savedDir = StorageUtils.getArchiveDir(context);
        File file = fileInDir(savedDir, fileName);
        FileInputStream input = null;
        if (file.exists()) {
            try {
                input = new FileInputStream(file);
                final String md5ByFile = Md5Utils.streamMd5(input);
                if (md5ByFile != null && md5ByFile.equals(appUseInfo.getMd5())) {
                    return file;
                } else {
                    file.delete();
                }
            } catch (Exception e) {
                // unreadable file: download it again
            } finally {
                IoUtils.closeQuietly(input);
            }
        }
        File tmpFile = fileInDir(savedDir, tmpName);
        long skip = 0;
        if (tmpFile.exists()) {
            skip = tmpFile.length();
        }

        HttpClient client = new HttpClientFactory(context).createDefaultClient();
        HttpGet get = null;
        try {
            Logger.debug("APPRESTORE", "getApkSources() " + downloadUri);
            get = new HttpGet(downloadUri);
            ServerRequests.addHeaders(context, get);
            get.addHeader(new BasicHeader("Range", "bytes=" + skip + "-"));

            Request request = new Request();
            request.setLinkedHttpClientRequest(get);
            controller.setRequest(request);

            HttpResponse response = client.execute(get);
            int resCode = response.getStatusLine().getStatusCode();

            if (resCode == 200 || resCode == 206) {
                if (resCode == 200 && skip > 0) {
                    tmpFile.delete();
                    skip = 0;
                }
                Long contentLength = 0l;
                Header contentLengthHeader = response.getFirstHeader("Content-Length");
                if (contentLengthHeader != null) {
                    contentLength = Long.parseLong(contentLengthHeader.getValue());
                    contentLength += skip;
                }

                if (contentLength <= 0) {
                    HttpEntity temp1 = response.getEntity();
                    if (temp1 != null) {
                        temp1.consumeContent();
                    }
                    throw new InvalidPackageException();
                }

                Logger.info("APPRESTORE", "save package to path: " + tmpFile.getAbsolutePath());
                HttpEntity temp2 = response.getEntity();
                StorageUtils
                        .downloadWithProgress(temp2, tmpFile, contentLength, logger,
                                4096, 5);
                if (tmpFile.exists()) {
                    if (tmpFile.length() != contentLength) {
                        Logger.info("msg", "tmpFile.length():" + tmpFile.length() + ",contentLength+skip:" + (contentLength+skip) + ",contentLength:" + contentLength + "，skip：" + skip + "apkinfo:" + appUseInfo.getSize());
                        throw new InvalidPackageException();
                    }
                    Logger.info("APPRESTORE", "move package to path: " + file.getAbsolutePath());
                    StorageUtils.copyFileBuffered(tmpFile, file);
                    tmpFile.delete();
                }
            } else {
                Logger.warn("APPRESTORE", "download apk failed with code: " + resCode);
                return null;
            }
        } catch (AppRuntimeException e) {
            Logger.debug("APPRESTORE", "user canceled", e);
            if (get != null) {
                get.abort();
            }
            return file;
        } finally {
            if (client != null) {
                client.getConnectionManager().closeExpiredConnections();
            }
        }
        return file;
    }

    private static File fileInDir(File dir, String name) throws IOException {
        File base = dir.getCanonicalFile();
        File target = new File(base, name).getCanonicalFile();
        if (!base.equals(target.getParentFile())) {
            throw new IOException("invalid file name: " + name);
        }
        return new File(dir, name);
    }

    public final boolean isStopped() {
        return controller.isStopRequested();
    }

    public final void processItems() {
        for (int i = 0, size = items.size(); i < size; i++) {
            final AppUseInfoWithIcon item = items.get(i);
            if (controller.isStopRequested()) {
                break;
            }
            if (item.isDone()) {
                item.setState(ItemState.DOWNSUCCESS);
                controller.refresh();
            } else {
                try {
                    item.setState(ItemState.WORKING);
                    controller.refresh();

                    URI downloadUri = ServerConfig.toUriNormalized(item.getApkDownloadUrl());
                    File file = downloadApk(item.appUseInfo, downloadUri,
                            new ProgressListener() {
                                @Override
                                public void onProgress(int progress, Integer total) {
                                    if (isStopped())
                                        throw new AppRuntimeException();
                                    item.setProgress((int) (progress * 100L / total.intValue()));
                                    controller.refresh();
                                }
                            });
                    if (null != file && file.exists()) {
                        item.setFile(file);
                        item.setState(ItemState.DOWNSUCCESS);
                        controller.refresh();
                        Logger.debug("APPRESTORE", "apk down successed :" + item.toString());
                    } else {
                        item.setState(ItemState.FAIL);
                        controller.refresh();
                        Logger.error("APPRESTORE", "apk down failed :" + item.toString());
                    }
                } catch (Exception e) {
                    item.setState(ItemState.FAIL);
                    controller.refresh();
                    Logger.error("APPRESTORE", "apk down failed :" + item.toString(), e);
                }
            }
        }
        controller.finish(controller.isStopRequested());
    }

    @Override
    public void run() {
        super.run();
        processItems();
    }

}
