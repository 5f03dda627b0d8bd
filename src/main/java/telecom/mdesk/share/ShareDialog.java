/*
 * Shows an AlertDialog grid of share destinations and hands the configured content to the one
 * tapped. showText and showWithCustomTarget set the content and call showDialog, which, outside
 * SMS mode, lists an optional custom entry and four fixed weixin and yixin entries ahead of the
 * installed apps that queryTargets finds and filterResolvedTargets orders. A tap dismisses the
 * dialog and goes to the caller's click or item listener, or else to shareItem, which routes the
 * fixed entries to sendToYixin or sendToWeixin and others to an ACTION_SEND intent, with
 * reportResult telling the ShareCallback. The SDK handles are static, shared by every instance and
 * counted by acquire and release.
 */
package telecom.mdesk.share;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import im.yixin.sdk.api.YXImageMessageData;
import im.yixin.sdk.api.YXMessage;
import im.yixin.sdk.api.YXMusicMessageData;
import im.yixin.sdk.api.YXTextMessageData;
import im.yixin.sdk.api.YXVideoMessageData;
import im.yixin.sdk.api.YXWebPageMessageData;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import telecom.mdesk.share.config.ShareAppKeys;

/**
 * 分享对话框，必须先调用{@link #acquire(Context)}获得一个引用,使用完毕后必须调用{@link #release()}
 */
public final class ShareDialog {
    /**
     * Content-type tags compared with contentType to pick the message kind in sendToYixin and
     * sendToWeixin and the MIME type in queryTargets; makeRequestId also puts them at the front of
     * request ids.
     */
    private static final String TEXT = "text";
    private static final String IMAGE = "img";
    private static final String MUSIC = "music";
    private static final String VIDEO = "video";
    private static final String WEBPAGE = "webpage";

    /**
     * Built on demand by acquire and kept after release brings refCount to zero, so every dialog
     * reuses the same two handles.
     */
    private static im.yixin.sdk.api.c_2 yixinApi;
    private static com.tencent.mm.sdk.openapi.e weixinApi;
    private static final String externalDir = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * Number of acquire calls not yet matched by release; acquire calls yixinApi.a() and
     * weixinApi.a(appId) only while this is zero, and release calls yixinApi.b() and weixinApi.a()
     * when it drops back to zero.
     */
    private static int refCount = 0;

    /**
     * Content fields read by buildShareText and the SDK message builders; each keeps its value
     * across shows until something overwrites it.
     */
    private String title;
    private String description;
    private String webPageUrl;
    private Bitmap thumbnail;
    /**
     * One of the type tags above, or null; null makes queryTargets use text/plain and matches no
     * branch in sendToYixin or sendToWeixin, so an SDK entry then sends nothing.
     */
    private String contentType;
    private String imageUrl;
    private String imagePath;
    private byte[] imageData;
    private String musicUrl;
    private String musicDataUrl;
    private String musicLowBandUrl;
    private String musicLowBandDataUrl;
    private String videoUrl;
    private String videoLowBandUrl;
    /**
     * Caller-supplied entry placed first in the grid; it has no package, which is how the click
     * handler tells it apart from a queried app with the same label.
     */
    private ShareTarget customTarget;
    /**
     * True only via the three-argument constructor: the SDK and custom entries are left out,
     * queryTargets asks for SMS senders, and shareItem targets a package rather than a class.
     */
    private boolean smsMode;
    private ShareCallback callback;
    /**
     * When set, only queried packages it accepts are listed, in query order, and the
     * telecom.mdesk.cloud front placement is skipped.
     */
    private ShareFilter<String> targetFilter;

    // 第三方分享(weixin,yixin)的label
    private String weixinCycleLabel;
    /**
     * Filled from string resources by each non-SMS showDialog; shareItem compares the tapped label
     * with them to route a tap to an SDK, so they can be null in SMS mode.
     */
    private String weixinShareLabel;
    private String yixinShareLabel;
    private String yixinCycleLabel;
    /**
     * Grid rows in display order; the click position indexes it, so it must not change between
     * showDialog and a tap. It is package-private, so same-package classes handed this dialog can
     * reach it.
     */
    List<ShareTarget> targets = new ArrayList<ShareTarget>();
    /**
     * Null until the first showDialog; the listener setters apply to it directly once it exists.
     */
    AlertDialog dialog;
    private PackageManager packageManager;

    private DialogInterface.OnDismissListener dismissListener;
    private DialogInterface.OnKeyListener keyListener;
    Context context;
    private AlertDialog.Builder dialogBuilder;
    private ShareAdapter adapter;

    /**
     * Checked in this order on a tap: customClickListener, then itemListener, and only when both
     * are null does the dialog share by itself.
     */
    ShareClickListener customClickListener;
    String customTargetLabel;
    ShareItemListener itemListener;

    /**
     * Any flag value turns on SMS mode; the byte only tells this overload apart from the
     * two-argument one.
     */
    public ShareDialog(Context context, AlertDialog.Builder builder, byte flag) {
        this(context, builder);
        smsMode = true;
    }

    /**
     * Stores the builder that showDialog reuses for title and view; the static SDK handles are not
     * touched here, so acquire is still needed before a weixin or yixin share.
     */
    public ShareDialog(Context context, AlertDialog.Builder builder) {
        this.context = context;
        this.dialogBuilder = builder;
        packageManager = context.getPackageManager();
    }

    /**
     * Drops non-exported activities and the weixin and yixin packages, which already have their
     * own entries. With a targetFilter, accepted packages keep query order; without one,
     * telecom.mdesk.cloud activities move to the front, e.g. [a, cloud, b] becomes [cloud, a, b].
     */
    private List<ResolveInfo> filterResolvedTargets(List<ResolveInfo> infos) {
        List<ResolveInfo> ret1 = new ArrayList<ResolveInfo>();
        List<ResolveInfo> ret2 = new ArrayList<ResolveInfo>();
        for (int i = 0; i < infos.size(); i++) {
            ResolveInfo info = infos.get(i);
            String packageName = info.activityInfo.packageName;
            String className = info.activityInfo.name;
            
            // An activity its app has not exported cannot be started by another app, so listing it
            // would only lead to a failed launch.
            if (!info.activityInfo.exported) {
                continue;
            }
            
            // Only exact package names are excluded; a package whose name merely starts with one
            // of these stays listed.
            List<String> excludePkgs = new ArrayList<String>();
            excludePkgs.add("im.yixin");
            excludePkgs.add("com.tencent.mm");
            
            if (excludePkgs.contains(packageName)) {
                continue;
            }

            if (targetFilter != null) {
                if (targetFilter.accept(packageName)) {
                    ret2.add(info);
                }
            } else {
                if (packageName.equals("telecom.mdesk.cloud")) {
                    ret1.add(info);
                    continue;
                }

                ret2.add(info);

            }
        }

        // Front-placed entries first, then the rest, each group in query order.
        ret1.addAll(ret2);
        return ret1;

    }

    /**
     * Synchronized with acquire because both change the static count. The handle fields stay set
     * after the count reaches zero, so a later acquire reuses them and repeats its zero-count
     * calls.
     */
    public static synchronized void release() {
        refCount--;

        if (refCount == 0) {
            yixinApi.b();
            weixinApi.a();
        }
    }

    private void shareItem(final int position) {
        String label = targets.get(position).label;

        // The SMS check comes first because these labels are only filled outside SMS mode and may
        // be null there.
        if (!smsMode && yixinShareLabel.equals(label)) {
            // 发送一条信息到易信
            sendToYixin(0);
            return;
        }

        if (!smsMode && yixinCycleLabel.equals(label)) {
            // 发送到易信朋友圈
            sendToYixin(1);
            return;
        }

        if (!smsMode && weixinShareLabel.equals(label)) {
            // Scene 0 for the chat entry and 1 for the moments entry, matching the yixin pair
            // above.
            sendToWeixin(0);
            return;
        }

        if (!smsMode && weixinCycleLabel.equals(label)) {
            sendToWeixin(1);
            return;
        }

        ShareTarget target = targets.get(position);

        if (callback != null) {
            ShareContent content = new ShareContent();
        }

        Intent intent = new Intent();
        // A Context that is not an Activity can only start an activity with NEW_TASK, and the
        // dialog accepts any Context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String text = buildShareText();
        // Both the text and the image branch stop here silently, with no callback, when this check
        // holds for the built text.
        if (im.yixin.sdk.a.d.a(text)) {
            return;
        }

        if (!im.yixin.sdk.a.d.b(imagePath)) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
            intent.setType("text/plain");
        } else {
            Uri imageUri;
            
            // Accepts either a file: URI or a bare path, e.g. /x/a.jpg becomes file:/x/a.jpg.
            if (imagePath.startsWith("file:")) {
                imageUri = Uri.parse(imagePath);
            } else {
                imageUri = Uri.parse("file:" + imagePath);
            }
            
            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
            // The description goes under both sms_body and EXTRA_TEXT and the title under subject,
            // so a receiver reading any of these keys gets text with the image.
            intent.putExtra("sms_body", description);
            intent.putExtra("subject", title);
            intent.putExtra(Intent.EXTRA_TEXT, description);
            intent.setType("image/*");
        }

        // SMS targets come from an ACTION_SENDTO query, so their class may not take ACTION_SEND;
        // naming only the package lets the system choose. Other targets came from an ACTION_SEND
        // query and get their exact class.
        if (smsMode) {
            intent.setPackage(target.packageName);
        } else {
            intent.setClassName(target.packageName, target.className);
        }

        intent.setAction(Intent.ACTION_SEND);
        // Success is reported as soon as startActivity returns, not when the other app finishes;
        // the item passed is the ShareTarget.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            reportResult(target, e);
            return;
        }
        reportResult(target, null);
    }

    /**
     * Tells the caller's callback, if any, how the share of item went: error null means it was
     * handed on.
     */
    private void reportResult(Object item, Throwable error) {
        // With no callback the outcome is dropped. The item is a ShareTarget for intent shares and
        // the SDK request object for weixin and yixin shares.
        if (callback != null) {
            if (error == null) {
                callback.shareToClientOk(item);
            } else {
                callback.shareToClientFailed(item, error);
            }
        }
    }

    /**
     * Synchronized with release since both touch the static count and handles. Handles are built
     * once with app ids from ShareAppKeys and the given Context; later calls only raise the count,
     * except after a full release, when the zero-count calls run again.
     */
    public static synchronized void acquire(Context context) {
        String yixinAppId = ShareAppKeys.getYixinAppId();
        String weixinAppId = ShareAppKeys.getWeixinAppId();

        if (yixinApi == null) {
            yixinApi = im.yixin.sdk.api.g.a(context, yixinAppId);
        }

        if (weixinApi == null) {
            weixinApi = com.tencent.mm.sdk.openapi.n.a(context, weixinAppId);
        }

        if (refCount == 0) {
            yixinApi.a();
            weixinApi.a(weixinAppId);
        }

        refCount++;
    }

    private void sendWeixinRequest(com.tencent.mm.sdk.openapi.j req) {
        // A false return from weixinApi.a(req) becomes an ActivityNotFoundException whose message
        // is the weixin entry label.
        reportResult(req, weixinApi.a(req) ? null : new ActivityNotFoundException(weixinShareLabel));
    }

    private void sendYixinRequest(im.yixin.sdk.api.e req) {
        // Same mapping as sendWeixinRequest, with the yixin entry label as message.
        reportResult(req, yixinApi.a(req) ? null : new ActivityNotFoundException(yixinShareLabel));
    }

    /**
     * Merges content into the dialog field by field: a string is taken only when
     * im.yixin.sdk.a.d.b holds for it and the thumbnail only when non-null, so the other fields
     * keep their values; null content changes nothing.
     */
    private void applyContent(ShareContent content) {
        if (content != null) {
            if (im.yixin.sdk.a.d.b(content.url)) {
                webPageUrl = content.url;
            }

            if (im.yixin.sdk.a.d.b(content.title)) {
                title = content.title;
            }

            if (im.yixin.sdk.a.d.b(content.description)) {
                description = content.description;
            }

            if (content.thumbnail != null) {
                thumbnail = content.thumbnail;
            }
        }
    }

    /**
     * Returns JPEG bytes at quality 70 of the 200x200 bitmap from scaleThumbnail, which is
     * recycled once compressed since only the bytes leave this method.
     */
    public static byte[] compressThumbnail(Bitmap thumbnail) {
        Bitmap b = scaleThumbnail(thumbnail);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 70, baos);
        b.recycle();
        byte[] bitmapData = baos.toByteArray();

        try {
            // Closing a ByteArrayOutputStream has no effect, so an exception here is only printed.
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmapData;
    }

    /**
     * Always 200x200 with filtering, ignoring aspect ratio: a 400x100 image is stretched to
     * 200x200.
     */
    private static Bitmap scaleThumbnail(Bitmap thumbnail) {
        return Bitmap.createScaledBitmap(thumbnail, 200, 200, true);
    }

    /**
     * Tag followed by the current milliseconds; two requests of one type in the same millisecond
     * get the same id, and a null type gives the bare number.
     */
    private static String makeRequestId(String type) {
        if (type == null) {
            return String.valueOf(System.currentTimeMillis());
        }

        return type + System.currentTimeMillis();
    }

    /**
     * Builds a fresh target list and AlertDialog on every call from the shared builder, with fixed
     * entries ahead of queried apps. The click handler reads fields at tap time, so later changes
     * to listeners or content apply to that tap.
     */
    @SuppressLint("NewApi")
    private void showDialog() {

        // The builder is reused, so the title and view set here replace those of an earlier show.
        dialogBuilder.setTitle(ShareStringIds.share_dialog_title);

        AlertDialog.Builder builder = dialogBuilder;

        // 加载布局文件
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(ShareLayoutIds.share_dialog_view, null);

        // 加载分享选项
        GridView gridView = (GridView) dialogView.findViewById(ShareViewIds.share_grid);
        // Cleared first so a second show does not list every entry twice.
        targets.clear();
        if (!smsMode) {
            // Local alias of the field, the same list object.
            List<ShareTarget> targets = this.targets;
            List<ShareTarget> targetList = new ArrayList<ShareTarget>();

            if (customTarget != null) {
                // Remembered so the click handler can recognize a tap on the custom entry.
                customTargetLabel = customTarget.label;
                targetList.add(customTarget);
            }
            Resources rs = context.getResources();

            // yixin
            ShareTarget yixinTarget = new ShareTarget();
            yixinShareLabel = rs.getString(ShareStringIds.yixin_share);
            yixinTarget.label = yixinShareLabel;
            yixinTarget.icon = rs.getDrawable(ShareDrawables.yixin_logo);
            targetList.add(yixinTarget);

            // yixin friend cycle
            ShareTarget yixinCycleTarget = new ShareTarget();
            yixinCycleLabel = rs.getString(ShareStringIds.yixin_friend_cycle);
            yixinCycleTarget.label = yixinCycleLabel;
            yixinCycleTarget.icon = rs.getDrawable(ShareDrawables.yixin_cycle_logo);
            targetList.add(yixinCycleTarget);

            // weixin
            ShareTarget weixinTarget = new ShareTarget();
            weixinShareLabel = rs.getString(ShareStringIds.weixin_share);
            weixinTarget.label = weixinShareLabel;
            weixinTarget.icon = rs.getDrawable(ShareDrawables.weixin_logo);
            targetList.add(weixinTarget);

            // weixin friend cycle
            ShareTarget weixinMomentTarget = new ShareTarget();
            weixinCycleLabel = rs.getString(ShareStringIds.weixin_friend_cycle);
            weixinMomentTarget.label = weixinCycleLabel;
            weixinMomentTarget.icon = rs.getDrawable(ShareDrawables.weixin_time_line_logo);
            targetList.add(weixinMomentTarget);

            targets.addAll(targetList);
        }

        targets.addAll(queryTargets());
        // Two columns once there is more than one entry, e.g. one SMS app gives a single column
        // and five entries give two.
        int column = targets.size() > 1 ? 2 : 1;
        gridView.setNumColumns(column);
        adapter = new ShareAdapter(this);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    final int position, long id) {
                String itemLabel = targets.get(position).label;
                // A pick that the caller's click listener takes over is the caller's to end, so
                // only Back or a pick the dialog shares itself reports the dismiss.
                if (customClickListener != null) {
                    dialog.setOnDismissListener(null);
                }
                dialog.dismiss();

                // Treated as the custom entry only when the label matches and there is no package;
                // queried apps always carry one, so an app named like the custom label goes to
                // onShareClick instead.
                if (customTargetLabel != null && customTargetLabel.equals(itemLabel)
                        && !(targets.get(position).packageName != null)) {

                    customClickListener.onClick();

                } else if (customClickListener != null) {
                    // The package is null for the four SDK entries; the dialog does not share for
                    // any tap that reaches here.
                    ShareTarget target = targets.get(position);
                    customClickListener.onShareClick(position, target.label, target.packageName);
                } else if (itemListener != null) {
                    itemListener.onItemSelected(position);
                } else {
                    shareItem(position);
                }
            }
        });

        builder.setView(dialogView);
        dialog = dialogBuilder.create();
        // Outside taps leave it open, while Back still cancels it because it is cancelable.
        dialog.setCanceledOnTouchOutside(false);

        // Listeners set before the dialog existed are applied here.
        if (dismissListener != null) {
            dialog.setOnDismissListener(dismissListener);
        }

        if (keyListener != null) {
            dialog.setOnKeyListener(keyListener);
        }

        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Sends the content to yixin as a chat (scene 0) or circle (scene 1) message. When
     * yixinApi.c() is false it stops with the no_yixin_message toast only if no activity handles
     * ACTION_VIEW for a web URL; otherwise it goes on. Each branch fills an im.yixin.sdk.api.e
     * with a makeRequestId value, the message and the scene, and sendYixinRequest reports the
     * result.
     */
    private void sendToYixin(int scene) {
        if (!yixinApi.c()) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            Uri url = Uri.parse("http://www.baidu.com");
            intent.setData(url);

            List<ResolveInfo> infos = packageManager.queryIntentActivities(intent, 0);
            boolean hasApp = infos.size() > 0;

            if (!hasApp) {
                Toast toast = Toast
                        .makeText(context, ShareStringIds.no_yixin_message, Toast.LENGTH_SHORT);
                toast.show();
                return;
            }
        }

        if (TEXT.equals(contentType)) {
            String text = buildShareText();
            if (im.yixin.sdk.a.d.a(text)) {
                return;
            }

            YXTextMessageData textData = new YXTextMessageData();
            textData.text = text;
            YXMessage msg = new YXMessage();
            msg.messageData = textData;
            msg.description = text;

            YXMessage message = msg;

            im.yixin.sdk.api.e req = new im.yixin.sdk.api.e();
            req.a = makeRequestId(TEXT);
            req.b = message;
            req.c = scene;
            sendYixinRequest(req);

        } else if (IMAGE.equals(contentType)) {
            YXImageMessageData imageData = new YXImageMessageData();

            YXMessage msg = new YXMessage();
            // Image source priority: imageUrl, then imagePath, then non-empty imageData; with none
            // of them nothing is sent.
            if (im.yixin.sdk.a.d.b(imageUrl)) {
                imageData.imageUrl = imageUrl;
            } else if (im.yixin.sdk.a.d.b(imagePath)) {
                imageData.imagePath = imagePath;
            } else if (this.imageData != null && this.imageData.length > 0) {
                imageData.imageData = this.imageData;
            } else {
                return;
            }

            msg.messageData = imageData;
            msg.title = title;
            msg.description = description;

            // Sent only with a thumbnail or non-empty imageData, so an image given by URL or path
            // with no thumbnail sends nothing and reports nothing.
            if (thumbnail != null || (this.imageData != null && this.imageData.length > 0)) {

                if (thumbnail != null) {
                    msg.thumbData = compressThumbnail(thumbnail);
                }

                im.yixin.sdk.api.e req = new im.yixin.sdk.api.e();
                req.a = makeRequestId(IMAGE);
                req.b = msg;
                req.c = scene;
                sendYixinRequest(req);
            }

        } else if (MUSIC.equals(contentType)) {
            YXMusicMessageData musicData = new YXMusicMessageData();
            // musicUrl is preferred over the low-band URL and one of them is required; the data
            // URL is optional, again preferring the normal one.
            if (im.yixin.sdk.a.d.b(musicUrl)) {
                musicData.musicUrl = musicUrl;
            } else if (im.yixin.sdk.a.d.b(musicLowBandUrl)) {
                musicData.musicLowBandUrl = this.musicLowBandUrl;
            } else {
                return;
            }

            if (im.yixin.sdk.a.d.b(musicDataUrl)) {
                musicData.musicDataUrl = musicDataUrl;
            } else if (im.yixin.sdk.a.d.b(musicLowBandDataUrl)) {
                musicData.musicLowBandDataUrl = musicLowBandDataUrl;
            }

            YXMessage msg = new YXMessage();
            msg.title = title;
            msg.messageData = musicData;
            msg.description = description;

            // Music and video thumbnails go through im.yixin.sdk.a.a_2.a on the scaled copy rather
            // than through compressThumbnail.
            if (thumbnail != null) {
                Bitmap b = scaleThumbnail(thumbnail);
                msg.thumbData = im.yixin.sdk.a.a_2.a(b);
            }

            im.yixin.sdk.api.e req = new im.yixin.sdk.api.e();
            req.a = makeRequestId(MUSIC);
            req.b = msg;
            req.c = scene;
            sendYixinRequest(req);

        } else if (VIDEO.equals(contentType)) {
            YXVideoMessageData videoData = new YXVideoMessageData();
            // videoUrl is preferred over videoLowBandUrl; with neither, nothing is sent.
            if (im.yixin.sdk.a.d.b(videoUrl)) {
                videoData.videoUrl = videoUrl;
            } else if (im.yixin.sdk.a.d.b(videoLowBandUrl)) {
                videoData.videoLowBandUrl = videoLowBandUrl;
            } else {
                return;
            }

            YXMessage msg = new YXMessage(videoData);
            msg.title = title;
            msg.description = description;

            if (thumbnail != null) {
                Bitmap b = scaleThumbnail(thumbnail);
                msg.thumbData = im.yixin.sdk.a.a_2.a(b);
            }

            im.yixin.sdk.api.e req = new im.yixin.sdk.api.e();
            req.a = makeRequestId(VIDEO);
            req.b = msg;
            req.c = scene;
            sendYixinRequest(req);

        } else if (WEBPAGE.equals(contentType)) { // 网页
            if (callback != null) {
                ShareContent content = new ShareContent();
                applyContent(content);
            }

            YXWebPageMessageData webData = new YXWebPageMessageData();
            // Only the web page URL is required here; title, description and thumbnail may be
            // absent.
            if (!im.yixin.sdk.a.d.b(webPageUrl)) {
                return;
            }

            webData.webPageUrl = webPageUrl;
            YXMessage msg = new YXMessage(webData);
            msg.title = title;
            msg.description = description;
            if (thumbnail != null) {
                msg.thumbData = compressThumbnail(thumbnail);
            }

            im.yixin.sdk.api.e req = new im.yixin.sdk.api.e();
            req.a = makeRequestId(WEBPAGE);
            req.b = msg;
            req.c = scene;

            sendYixinRequest(req);
        }
    }

    /**
     * Asks PackageManager for default-category activities taking a fixed smsto: URI in SMS mode,
     * or ACTION_SEND of a MIME type from contentType otherwise, then filters and orders them and
     * wraps each in a ShareTarget with icon, label, package and class.
     */
    private List<ShareTarget> queryTargets() {
        Intent intent;
        if (smsMode) {
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:10000"));
        } else {
            intent = new Intent(Intent.ACTION_SEND, null);
            String type = "text/plain";
            if (contentType != null) {
                if (contentType.equals(IMAGE)) {
                    type = "image/*";
                } else if (contentType.equals(MUSIC)) {
                    type = "music/*";
                } else if (contentType.equals(VIDEO)) {
                    type = "video/*";
                } else {
                    type = "text/plain";
                }
            }

            intent.setType(type);
        }

        intent.addCategory(Intent.CATEGORY_DEFAULT);
        List<ResolveInfo> infos = packageManager.queryIntentActivities(intent, 0);

        // 过滤
        infos = filterResolvedTargets(infos);

        List<ShareTarget> targets = new ArrayList<ShareTarget>();

        for (ResolveInfo info : infos) {
            ShareTarget target = new ShareTarget();
            target.icon = info.loadIcon(packageManager);
            target.label = info.loadLabel(packageManager).toString();

            target.className = info.activityInfo.name;
            target.packageName = info.activityInfo.packageName;

            targets.add(target);
        }

        return targets;
    }

    /**
     * Sends the content to weixin as a chat (scene 0) or moments (scene 1) message; a false
     * weixinApi.b() shows no_weixin_message and stops. Music and video send nothing and report
     * nothing. Images follow the same source order and thumbnail rule as sendToYixin.
     */
    private void sendToWeixin(final int scene) {
        if (!weixinApi.b()) {
            Toast toast = Toast
                    .makeText(context, ShareStringIds.no_weixin_message, Toast.LENGTH_SHORT);
            toast.show();
            return;
        }

        if (TEXT.equals(contentType)) {
            String text = buildShareText();
            if (im.yixin.sdk.a.d.a(text)) {
                return;
            }

            WXTextObject textObj = new WXTextObject();
            textObj.text = text;

            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = textObj;
            msg.description = text;

            com.tencent.mm.sdk.openapi.j req = new com.tencent.mm.sdk.openapi.j();
            req.a = makeRequestId(TEXT);
            req.b = msg;
            req.c = scene;

            sendWeixinRequest(req);
        } else if (IMAGE.equals(contentType)) {
            WXImageObject imageObj = new WXImageObject();

            WXMediaMessage msg = new WXMediaMessage();
            if (im.yixin.sdk.a.d.b(imageUrl)) {
                imageObj.imageUrl = imageUrl;
            } else if (im.yixin.sdk.a.d.b(imagePath)) {
                imageObj.setImagePath(imagePath);
            } else if (imageData != null && imageData.length > 0) {
                imageObj.imageData = this.imageData;
            } else {
                return;
            }

            msg.mediaObject = imageObj;
            msg.title = title;
            msg.description = description;

            if (thumbnail != null || (imageData != null && imageData.length > 0)) {
                if (thumbnail != null) {
                    byte[] b = compressThumbnail(thumbnail);
                    msg.thumbData = b;
                }

                com.tencent.mm.sdk.openapi.j req = new com.tencent.mm.sdk.openapi.j();
                req.a = makeRequestId(IMAGE);
                req.b = msg;
                req.c = scene;
                sendWeixinRequest(req);
            }

        } else if (MUSIC.equals(contentType)) {
            // not supported for weixin

        } else if (VIDEO.equals(contentType)) {
            // not supported for weixin

        } else if (WEBPAGE.equals(contentType)) {
            if (callback != null) {
                ShareContent content = new ShareContent();
                applyContent(content);
            }

            WXWebpageObject webPage = new WXWebpageObject();
            webPage.webpageUrl = this.webPageUrl;

            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = webPage;
            msg.title = title;
            msg.description = description;

            msg.thumbData = compressThumbnail(this.thumbnail);

            com.tencent.mm.sdk.openapi.j req = new com.tencent.mm.sdk.openapi.j();
            req.b = msg;
            req.c = scene;
            req.a = makeRequestId(WEBPAGE);
            sendWeixinRequest(req);
        }
    }

    /**
     * Concatenates title and description with no separator, then adds 链接: and the first URL in
     * this order: image, music data, low-band music data, music, low-band music, video, low-band
     * video, web page. E.g. title A, description B and webPageUrl as the only URL, all passing
     * im.yixin.sdk.a.d.b, give AB链接: followed by that URL.
     */
    private String buildShareText() {
        String ret = "";
        if (im.yixin.sdk.a.d.b(title)) {
            ret += title;
        }

        if (im.yixin.sdk.a.d.b(description)) {
            ret += description;
        }

        if (im.yixin.sdk.a.d.b(imageUrl)) {
            ret += "链接:" + imageUrl;
        } else if (im.yixin.sdk.a.d.b(musicDataUrl)) {
            ret += "链接:" + musicDataUrl;
        } else if (im.yixin.sdk.a.d.b(musicLowBandDataUrl)) {
            ret += "链接:" + musicLowBandDataUrl;
        } else if (im.yixin.sdk.a.d.b(musicUrl)) {
            ret += "链接:" + musicUrl;
        } else if (im.yixin.sdk.a.d.b(musicLowBandUrl)) {
            ret += "链接:" + musicLowBandUrl;
        } else if (im.yixin.sdk.a.d.b(videoUrl)) {
            ret += "链接:" + videoUrl;
        } else if (im.yixin.sdk.a.d.b(videoLowBandUrl)) {
            ret += "链接:" + videoLowBandUrl;
        } else if (im.yixin.sdk.a.d.b(webPageUrl)) {
            ret += "链接:" + webPageUrl;
        }

        return ret;
    }

    /**
     * 分享到指定target
     *
     * @param position item位置
     * @param txt      自定义文本
     */
    public final void shareItemWithText(int position, String txt) {
        // Overwrites description for this and later shares, then shares directly, skipping both
        // listeners; position indexes the list from the last showDialog.
        description = txt;
        shareItem(position);
    }

    public final void setDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        // Stored for later shows and applied now if the dialog exists; passing null clears the
        // stored one but leaves the live dialog's listener.
        dismissListener = onDismissListener;

        if (dialog != null && onDismissListener != null) {
            dialog.setOnDismissListener(dismissListener);
        }
    }

    public final void setKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        // Same rule as setDismissListener, for key events.
        keyListener = onKeyListener;

        if (dialog != null && onKeyListener != null) {
            dialog.setOnKeyListener(keyListener);
        }
    }

    public final void showWithCustomTarget(Drawable icon, String label, ShareClickListener listener, ShareCallback callback, ShareFilter<String> targetFilter) {
        // Forces TEXT content and replaces any earlier filter and callback.
        customTarget = new ShareTarget();
        // showDialog puts this entry first, ahead of the SDK entries, but leaves it out in SMS
        // mode.
        customTarget.icon = icon;
        customTarget.label = label;
        customClickListener = listener;
        this.targetFilter = targetFilter;
        this.callback = callback;
        contentType = TEXT;
        showDialog();
    }

    public final void showText(String text) {
        // Clears any filter from showWithCustomTarget so telecom.mdesk.cloud goes first again; the
        // callback, custom entry and its listener stay from earlier calls.
        description = text;
        contentType = TEXT;
        targetFilter = null;
        showDialog();
    }
}
