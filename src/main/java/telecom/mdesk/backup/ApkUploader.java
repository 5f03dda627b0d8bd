package telecom.mdesk.backup;

import org.apache.http.entity.mime.FormBodyPart;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

import telecom.mdesk.cloud.util.UserAppAdapter;
import telecom.mdesk.utils.AppRuntimeException;
import telecom.mdesk.utils.IoUtils;
import telecom.mdesk.utils.LengthAwareEntity;
import telecom.mdesk.utils.Logger;
import telecom.mdesk.utils.ProgressInputStream;
import telecom.mdesk.utils.ProgressListener;
import telecom.mdesk.utils.http.Request;
import telecom.mdesk.utils.http.Response;
import telecom.mdesk.utils.http.ServerClient;
import telecom.mdesk.utils.http.ServerConfig;
import telecom.mdesk.utils.http.data.AppUseInfo;

public final class ApkUploader extends Thread {
    UserAppAdapter controller;
    private ServerClient httpService;
    private List<AppUseInfoWithIcon> items;

    public ApkUploader(UserAppAdapter controller0, List<AppUseInfoWithIcon> list,
            ServerClient httpService0) {
        controller = controller0;
        items = list;
        httpService = httpService0;
    }

    public final boolean isStopped() {
        return controller.isStopRequested();
    }

    public final void uploadAll() {
        for (int i = 0, size = items.size(); i < size; i++) {
            final AppUseInfoWithIcon item = items.get(i);
            if (controller.isStopRequested()) {
                break;
            }
            FileInputStream input = null;
            try {
                item.setState(ItemState.WORKING);
                controller.refresh();
                AppUseInfo flow = item.appUseInfo;
                Request request = httpService.newRequest("userapp upload");
                request.setData(flow);

                BasicHttpParams params = new BasicHttpParams();
                // set the timeout in milliseconds until a connection is established
                final int timeoutConnection = 15000;
                HttpConnectionParams.setConnectionTimeout(params, timeoutConnection);
                request.setHttpParams(params);

                controller.setRequest(request);
                Logger.debug("APPBACKUP", "backuping app :" + item.appUseInfo.toString());
                List<FormBodyPart> parts = new ArrayList<FormBodyPart>();
                Response response = null;
                if (item.isNeedUpload()) {
                    File uploadFile = item.getFile();
                    input = new FileInputStream(uploadFile);
                    final ProgressInputStream progressInput =
                            new ProgressInputStream(input, new ProgressListener() {
                                @Override
                                public void onProgress(int progress, Integer total) {
                                    if (isStopped()) {
                                        Logger.debug("APPBACKUP", "user stopped!!");
                                        throw new AppRuntimeException();
                                    }
                                    item.setProgress((int) ((progress * 100L) / total.intValue()));
                                    controller.refresh();

                                }
                            }, item.getFile().length());
                    LengthAwareEntity uploadEntity =
                            new LengthAwareEntity(progressInput, "application/zip", "upload.apk",
                                    uploadFile.length());
                    FormBodyPart part = new FormBodyPart("upload.apk", uploadEntity);
                    parts.add(part);
                    response = httpService.doFileUpload2(ServerConfig
                            .getCmdUri("userapp upload"), request, parts);

                }
                if (null == response || response.getRcd().intValue() == 0) {
                    item.setState(ItemState.SUCCESS);
                    controller.refresh();
                    Logger.debug("APPBACKUP", "upload successed :" + item.appUseInfo.toString());
                } else {
                    item.setState(ItemState.FAIL);
                    controller.refresh();
                    Logger.debug("APPBACKUP",
                            "upload failed :" + response.getRcd() + item.appUseInfo.toString());
                }
            } catch (Exception e) {
                item.setState(ItemState.FAIL);
                controller.refresh();
                Logger.error("APPBACKUP", "upload failed :" + item.appUseInfo.toString(), e);
            } finally {
                IoUtils.closeQuietly(input);
            }
        }
        controller.finish(controller.isStopRequested());
    }

    @Override
    public void run() {
        super.run();
        uploadAll();
    }

}
