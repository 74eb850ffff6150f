/*
 * Serves native feed ads from a list of Meta_Group entries that the host app draws in its own
 * views. release (also reached through show) either hands the loaded list to the feed listener or,
 * when the list is empty, asks the change-ad listener to supply another ad. bindView and
 * bindViewWithType pick one entry, ping its win notice URLs, report an exposure and attach touch
 * and click handlers to the host view. The touch handler fills the shared coordinate arrays that
 * every later click, download and install tracking call reads. A click is routed by the entry's
 * interaction type to a deeplink, an in-app web page or a bound download service. The package
 * receiver registered in the constructor stays registered until recycle unregisters it.
 */
package com.cynetor.ad;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.cynetor.ad.listener.AdFeedRenderListener;
import com.cynetor.ad.listener.AppDownloadListener;
import com.cynetor.ad.listener.AppInstallListener;
import com.cynetor.ad.listener.ChangeAdListener;
import com.cynetor.ad.managers.AdManager;
import com.cynetor.ad.models.Ad_Trackings;
import com.cynetor.ad.models.Meta_Group;
import com.cynetor.ad.service.APPDownloadService;
import com.cynetor.ad.service.PackagesBroadcastReceiver;

import java.util.ArrayList;
import java.util.List;

public final class FeedRenderAdImpl
        implements FeedRenderAd
{
    private AdFeedRenderListener.VideoAdListener videoAdListener;
    
    private ChangeAdListener changeAdListener;
    /**
     * Stays 0 until setChangeAdListener sets it to 1, and is passed unchanged to changeAd.
     */
    private int changeAdMode;
    private List<Object> changeAdTags;
    
    private List<Meta_Group> metaGroups;
    /**
     * Registered in the constructor and unregistered in recycle; it receives the install listener
     * and the click's tracking data so that install events can be tracked.
     */
    PackagesBroadcastReceiver packagesReceiver;
    Activity activity;
    private String placementId;
    String userId;
    String channelId;
    AdFeedRenderListener feedRenderListener;
    AppDownloadListener appDownloadListener;
    AppInstallListener appInstallListener;
    /**
     * Screen coordinates of the last touch: [0] and [1] hold the down point and [2] and [3] the up
     * point. One array is shared by every view bound through this instance.
     */
    float[] rawTouchPoints;
    /**
     * Same layout as rawTouchPoints, but with coordinates relative to the touched view.
     */
    float[] localTouchPoints;
    APPDownloadService downloadService;
    ServiceConnection serviceConnection;
    /**
     * Holds the result of bindService and is cleared after the progress listener unbinds, so
     * unbinding happens at most once per bind.
     */
    boolean serviceBound;
    /**
     * The step that bindViewWithType divides its count by to choose an entry; it is 5 unless
     * setDuration changes it.
     */
    private int exposureInterval;
    
    public FeedRenderAdImpl(Activity activity,
                      String placementId, List<Meta_Group> metaGroups)
    {
        // Defaults are set before the try block so the fields hold values even if registering the
        // receiver throws.
        this.metaGroups = new ArrayList<>();
        this.rawTouchPoints = new float[4];
        this.localTouchPoints = new float[4];
        this.serviceBound = false;
        this.exposureInterval = 5;
        try
        {
            this.activity = activity;
            this.placementId = placementId;
            // The caller's list is stored by reference, so later changes the caller makes to it
            // are seen by bindView and release.
            this.metaGroups = metaGroups;
            this.packagesReceiver = new PackagesBroadcastReceiver();
            // Registration goes through the context returned by AdManager.getAdContext rather than
            // directly through the activity.
            this.packagesReceiver.register(AdManager.getAdContext(this.activity));
        }
        catch (Exception e)
        {
            e.getMessage();
            if (this.feedRenderListener != null)
                this.feedRenderListener.onError(e.getMessage(), 29931);
        }
    }
    
    @Override
    public final void show()
    {
        // Shares release's logic: it delivers the loaded entries or requests a replacement ad. It
        // does not free anything.
        this.release();
    }
    
    @Override
    public final void setDuration(int duration)
    {
        this.exposureInterval = duration;
    }
    
    @Override
    public final void bindView(View mainView)
    {
        try
        {
            if (this.metaGroups.size() > 0)
            {
                // Only the first entry is exposed here; bindViewWithType is the variant that steps
                // through later entries.
                TrackingUtils.pingTrackingUrls(this.metaGroups.get(0).getWin_Notice_Urls());
                if (this.feedRenderListener != null)
                    this.feedRenderListener.onAdExposure();
                
                this.bindClickHandlers(mainView, this.metaGroups.get(0));
            }
        }
        catch (Exception e)
        {
            if (this.feedRenderListener != null)
                this.feedRenderListener.onError(e.getMessage(), 29933);
        }
    }
    
    @Override
    public final void bindViewWithType(View mainView, int durationCount)
    {
        try
        {
            // Maps a running count to an entry index of count / interval - 1 using integer
            // division. With an interval of 5, counts 5 to 9 pick index 0 and 12 picks index 1.
            // Counts below 5 do nothing, and any index past the end of the list is skipped rather
            // than thrown.
            if (durationCount >= this.exposureInterval && durationCount / this.exposureInterval - 1 < this.metaGroups.size())
            {
                TrackingUtils.pingTrackingUrls(this.metaGroups.get(durationCount / this.exposureInterval - 1).getWin_Notice_Urls());
                if (this.feedRenderListener != null)
                    this.feedRenderListener.onAdExposure();
                
                this.bindClickHandlers(mainView, this.metaGroups.get(durationCount / this.exposureInterval - 1));
            }
        }
        catch (Exception e)
        {
            if (this.feedRenderListener != null)
                this.feedRenderListener.onError(e.getMessage(), 29934);
        }
    }
    
    @Override
    public final void setVideoAdListener(AdFeedRenderListener.VideoAdListener videoAdListener)
    {
        this.videoAdListener = videoAdListener;
    }
    
    @Override
    public final void setFeedRenderListener(AdFeedRenderListener listener)
    {
        this.feedRenderListener = listener;
    }
    
    @Override
    public final void setDownloadListener(AppDownloadListener downloadListener)
    {
        this.appDownloadListener = downloadListener;
    }
    
    @Override
    public final void setInstallListener(AppInstallListener installListener)
    {
        this.appInstallListener = installListener;
        // Forwards the listener to the package receiver so that install broadcasts reach it. This
        // relies on the constructor having created packagesReceiver.
        this.packagesReceiver.installListener = this.appInstallListener;
    }
    
    @Override
    public final void setChangeAdListener(ChangeAdListener changeAdListener, List<Object> changeAdTags)
    {
        this.changeAdListener = changeAdListener;
        this.changeAdTags = changeAdTags;
        // Mode 1 marks that a change-ad listener was set; release passes this mode to changeAd.
        this.changeAdMode = 1;
    }
    
    @Override
    public final void setUserId(String userId)
    {
        this.userId = userId;
    }
    
    @Override
    public final void release()
    {
        try
        {
            // A non-empty list is reported as loaded. Only an empty list falls through to the
            // change-ad request.
            if (this.metaGroups.size() > 0)
            {
                if (this.feedRenderListener != null)
                    this.feedRenderListener.onADLoades(this.metaGroups);
            }
            else if (changeAdListener != null)
            {
                // The check keeps the tag list free of duplicates, so repeated calls to release or
                // show add the tag at most once. The tag is appended to the caller's own list.
                if (!AdUtils.listContainsString(this.changeAdTags, "FeedsRenderZh"))
                    this.changeAdTags.add("FeedsRenderZh");
    
                changeAdListener.changeAd(this.changeAdTags, this.changeAdMode);
            }
        }
        catch (Exception e)
        {
            if (this.feedRenderListener != null)
                this.feedRenderListener.onError(e.getMessage(), 29932);
        }
    }
    
    @Override
    public final void setChannelId(String channelId)
    {
        this.channelId = channelId;
    }
    
    @Override
    public final void recycle()
    {
        try
        {
            // Empties the tag list handed in through setChangeAdListener, then unregisters the
            // receiver; errors from either step are reported to the listener.
            AdUtils.clearList(this.changeAdTags);
            if (this.packagesReceiver != null)
                this.packagesReceiver.unregister();
        }
        catch (Exception e)
        {
            if (this.feedRenderListener != null)
                this.feedRenderListener.onError(e.getMessage(), 29935);
        }
    }
    
    private void bindClickHandlers(View mainView, final Meta_Group data)
    {
        // A null entry leaves the view without handlers, so clicks on it are not tracked.
        if (data != null)
        {
            mainView.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public final boolean onTouch(View view, MotionEvent event)
                {
                    // On a down event both the start and end slots take the down point. If no up
                    // event follows, the end then equals the start instead of a stale earlier
                    // value.
                    if (event.getAction() == MotionEvent.ACTION_DOWN)
                    {
                        FeedRenderAdImpl.this.rawTouchPoints[2] = FeedRenderAdImpl.this.rawTouchPoints[0] = event.getRawX();
                        FeedRenderAdImpl.this.rawTouchPoints[3] = FeedRenderAdImpl.this.rawTouchPoints[1] = event.getRawY();
                        FeedRenderAdImpl.this.localTouchPoints[2] = FeedRenderAdImpl.this.localTouchPoints[0] = event.getX();
                        FeedRenderAdImpl.this.localTouchPoints[3] = FeedRenderAdImpl.this.localTouchPoints[1] = event.getY();
                    }
                    else if (event.getAction() == MotionEvent.ACTION_UP)
                    {
                        FeedRenderAdImpl.this.rawTouchPoints[2] = event.getRawX();
                        FeedRenderAdImpl.this.rawTouchPoints[3] = event.getRawY();
                        FeedRenderAdImpl.this.localTouchPoints[2] = event.getX();
                        FeedRenderAdImpl.this.localTouchPoints[3] = event.getY();
                    }
                    
                    // Returning false leaves the event unconsumed, so the view still reaches its
                    // click listener registered below.
                    return false;
                }
            });
            mainView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public final void onClick(View clickedView)
                {
                    // The host is notified before any tracking or navigation happens.
                    if (FeedRenderAdImpl.this.feedRenderListener != null)
                        FeedRenderAdImpl.this.feedRenderListener.onAdClicked(data.getInteraction_Type(), data);
                    
                    // Click-track URLs are sent with the coordinates recorded by the touch
                    // handler. The two trailing zeros are passed unchanged.
                    TrackingUtils.sendNoticeUrls(data.getClick_Track(), FeedRenderAdImpl.this.rawTouchPoints, FeedRenderAdImpl.this.localTouchPoints, FeedRenderAdImpl.this.activity, 0, 0);
                    // Hands the tracking list, coordinates and request id to the receiver so that
                    // a later install of this ad's package can be tracked against this click.
                    if (FeedRenderAdImpl.this.packagesReceiver != null)
                        FeedRenderAdImpl.this.packagesReceiver.setTrackingData(data.getAd_Trackings(), FeedRenderAdImpl.this.rawTouchPoints, FeedRenderAdImpl.this.localTouchPoints, data.getRequest_Id());
                    switch (data.getInteraction_Type())
                    {
                        case 6:
                            // For type 6, event 10000 is always sent first. 10001 then follows a
                            // successful deeplink open, while 10002 follows a failed or missing
                            // deeplink, which falls back to the web page.
                            TrackingUtils.sendTrackingEventWithAgent(FeedRenderAdImpl.this.activity, data.getAd_Trackings(), 10000, FeedRenderAdImpl.this.rawTouchPoints, FeedRenderAdImpl.this.localTouchPoints, 0, 0);
                            // A null or empty deeplink takes the same fallback path as a deeplink
                            // that fails to open.
                            if (!TextUtils.isEmpty(data.getDeeplink()))
                            {
                                if (AdUtils.openUrlInBrowser(FeedRenderAdImpl.this.activity, data.getDeeplink()))
                                    TrackingUtils.sendTrackingEventWithAgent(FeedRenderAdImpl.this.activity, data.getAd_Trackings(), 10001, FeedRenderAdImpl.this.rawTouchPoints, FeedRenderAdImpl.this.localTouchPoints, 0, 0);
                                else
                                {
                                    TrackingUtils.sendTrackingEventWithAgent(FeedRenderAdImpl.this.activity, data.getAd_Trackings(), 10002, FeedRenderAdImpl.this.rawTouchPoints, FeedRenderAdImpl.this.localTouchPoints, 0, 0);
                                    TrackingUtils.openWebActivity(FeedRenderAdImpl.this.activity, data.getClick_Url(), "feeds", FeedRenderAdImpl.this.userId, FeedRenderAdImpl.this.channelId);
                                }
                            }
                            else
                            {
                                TrackingUtils.sendTrackingEventWithAgent(FeedRenderAdImpl.this.activity, data.getAd_Trackings(), 10002, FeedRenderAdImpl.this.rawTouchPoints, FeedRenderAdImpl.this.localTouchPoints, 0, 0);
                                TrackingUtils.openWebActivity(FeedRenderAdImpl.this.activity, data.getClick_Url(), "feeds", FeedRenderAdImpl.this.userId, FeedRenderAdImpl.this.channelId);
                            }
                            break;
                        // Type 1 opens the click URL in the web activity without sending an agent
                        // event.
                        case 1:
                            TrackingUtils.openWebActivity(FeedRenderAdImpl.this.activity, data.getClick_Url(), "feeds", FeedRenderAdImpl.this.userId, FeedRenderAdImpl.this.channelId);
                            break;
                        // Type 2 downloads directly from the click URL.
                        case 2:
                            FeedRenderAdImpl.this.startDownloadService(data.getClick_Url(), data);
                            break;
                        default:
                            // Interaction types other than 6, 1, 2 and 99 get the listener call
                            // and click tracking above but no navigation.
                            if (data.getInteraction_Type() == 99)
                            {
                                AdRequestClient.getInstance();
                                // resolves the click URL into a download URL and a click id
                                String[] downloadInfo = AdRequestClient.resolveDstLink(data.getClick_Url());
                                // A null result ends the click with no download. Otherwise index 0
                                // is the download URL and index 1 replaces the click id.
                                if (downloadInfo != null)
                                {
                                    for (int i = 0; i < data.getAd_Trackings().size(); i++)
                                    {
                                        Ad_Trackings trackings = data.getAd_Trackings().get(i);
                                        List<String> trackingUrls = trackings.getTrackingUrls();
                                        // Rewrites the URLs in place. For example, with
                                        // downloadInfo[1] of "abc", "t?c=__CLICK_ID__" becomes
                                        // "t?c=abc", so later tracking calls send the resolved id.
                                        for (int j = 0; j < trackingUrls.size(); j++)
                                            trackingUrls.set(j, trackingUrls.get(j).replace("__CLICK_ID__", downloadInfo[1]));
                                        data.getAd_Trackings().set(i, trackings);
                                    }
                                    // Starts the download only after the placeholders are filled,
                                    // because the service receives these same tracking lists when
                                    // it connects.
                                    FeedRenderAdImpl.this.startDownloadService(downloadInfo[0], data);
                                }
                            }
                            break;
                    }
                }
            });
        }
    }
    
    private void startDownloadService(String url, final Meta_Group data)
    {
        // A new bind happens only while no service has connected. Once connected, a later click
        // only calls reportInstallResult, and only when getApkPath is non-empty; otherwise it does
        // nothing.
        if (this.downloadService == null)
        {
            // The connection is created once per instance and reuses it afterwards, so its
            // callbacks use the entry from the click that created it.
            if (this.serviceConnection == null)
                this.serviceConnection = new ServiceConnection()
                {
                    @Override
                    public final void onServiceConnected(ComponentName name, IBinder binder)
                    {
                        FeedRenderAdImpl.this.downloadService = ((APPDownloadService.ServiceBinder)binder).getService();
                        // The service is wired up only in this callback. Until the bind completes,
                        // downloadService stays null and further clicks start another bind.
                        FeedRenderAdImpl.this.downloadService.downloadListener = FeedRenderAdImpl.this.appDownloadListener;
                        FeedRenderAdImpl.this.downloadService.setTrackingData(data.getAd_Trackings(), FeedRenderAdImpl.this.rawTouchPoints, FeedRenderAdImpl.this.localTouchPoints);
                        // The progress listener is set through a static method on the service
                        // class, not on this service instance.
                        APPDownloadService.setOnProgressListener(new APPDownloadService.ProgressListener()
                        {
                            @Override
                            public final void onStarted()
                            {
                                // Event 1000 is sent when the service reports that the download
                                // has started, and the host listener then gets the app package.
                                TrackingUtils.sendTrackingEventWithAgent(FeedRenderAdImpl.this.activity, data.getAd_Trackings(), 1000, FeedRenderAdImpl.this.rawTouchPoints, FeedRenderAdImpl.this.localTouchPoints, 0, 0);
                                if (appDownloadListener != null)
                                    appDownloadListener.onDownloadActive(data.getApp_Package());
                            }
            
                            @Override
                            public final void onProgress(float progress)
                            {
                                // Unbinds only at a progress of exactly 1.0 and only while still
                                // bound, so repeated final reports do not unbind twice.
                                if (progress == 1.0F && FeedRenderAdImpl.this.serviceBound)
                                {
                                    AdManager.getAdContext(FeedRenderAdImpl.this.activity).unbindService(FeedRenderAdImpl.this.serviceConnection);
                                    FeedRenderAdImpl.this.serviceBound = false;
                                }
                            }
                        });
                        FeedRenderAdImpl.this.downloadService.setInstallListener(FeedRenderAdImpl.this.packagesReceiver, FeedRenderAdImpl.this.appInstallListener);
                        FeedRenderAdImpl.this.downloadService.trackingKey = data.getRequest_Id();
                    }
    
                    @Override
                    public final void onServiceDisconnected(ComponentName name)
                    {
                    
                    }
                };
            Intent intent = new Intent(AdManager.getAdContext(FeedRenderAdImpl.this.activity), APPDownloadService.class);
            intent.putExtra("download_url", url);
            intent.putExtra("app_name", data.getApp_Package());
            // Binding with BIND_AUTO_CREATE creates the service if needed and delivers
            // onServiceConnected. Both the bind and the start below carry the URL and package as
            // extras.
            FeedRenderAdImpl.this.serviceBound = AdManager.getAdContext(FeedRenderAdImpl.this.activity).bindService(intent, FeedRenderAdImpl.this.serviceConnection, Context.BIND_AUTO_CREATE);
            // Starting the service as well as binding it lets it keep running after onProgress
            // unbinds at completion.
            AdManager.getAdContext(FeedRenderAdImpl.this.activity).startService(intent);
        }
        else if (!TextUtils.isEmpty(APPDownloadService.getApkPath()))
            FeedRenderAdImpl.this.downloadService.reportInstallResult(AdManager.getAdContext(FeedRenderAdImpl.this.activity));
    }
}
