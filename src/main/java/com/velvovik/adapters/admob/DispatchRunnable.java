/*
 * Runs one of many deferred actions picked by an integer code, so one Runnable type can carry two
 * captured objects to whatever thread or handler a caller posts it on. The switch in run casts
 * first and second to the types the chosen action expects, so each creator must pair the code with
 * matching objects or a ClassCastException follows. The actions include building a native ad
 * holder from an AdMob native ad, driving the consent flow, showing ads, applying adapter
 * initialization results, keeping ActivityTracker's weak-reference activity list ordered and
 * pruned, deciding whether to show a return-to-app interstitial, and an inlined Picasso image
 * load. The rest forward to a callback, executor or listener. Every change to the activity list
 * happens under a lock on that list and updates lastActivity in the same step.
 */
package com.velvovik.adapters.admob;

import android.app.Activity;
import android.app.job.JobParameters;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.profileinstaller.ProfileInstallerInitializer;

import ads.AdError;
import ads.AdShowListener;
import ads.LoadCallback;

import kotlin.collections.CollectionsKt;

import com.velvovik.internal.consent.ConsentDialog;
import com.velvovik.internal.consent.ConsentFlow;
import com.velvovik.internal.consent.ConsentPlatform;
import com.velvovik.internal.SdkUtils;
import com.velvovik.internal.consent.UmpConsent;
import com.velvovik.internal.content.AdPresenter;
import com.velvovik.internal.impl.AdsManagerImpl;
import com.velvovik.internal.impl.AppOpenAdImpl;
import com.velvovik.internal.integration.CasVersion;
import com.velvovik.internal.integration.IntegrationStep;
import com.velvovik.internal.services.ActivityLifecycleHandler;
import com.velvovik.internal.services.ActivityTracker;
import com.velvovik.internal.services.ReturnToAppController;
import com.velvovik.internal.services.ServiceLocator;
import com.velvovik.mediation.AdPlacement;
import com.velvovik.mediation.InitTask;
import com.velvovik.mediation.MediationNetworkAdapter;
import com.velvovik.mediation.ContextService;
import com.velvovik.mediation.AdapterInitListener;
import com.velvovik.sdk.base.TaskScheduler;
import com.zentetro.blu.activity.SplashActivity;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.ump.UserMessagingPlatform;
import com.google.common.cache.RemovalListener;
import com.google.common.cache.RemovalNotification;
import com.ironsource.environment.thread.IronSourceThreadManager;
import com.ironsource.ld;
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd;
import com.ironsource.mediationsdk.ads.nativead.interfaces.NativeAdLoadListener;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.testSuite.TestSuiteActivity;
import com.ironsource.yc;

import strings.StringDecoder;

import executors.ContextTask;
import androidx.work.impl.utils.SerialExecutor;

import flow.ConsentRequest;

import androidx.core.content.res.ResourcesCompat.FontCallback;

import androidx.core.os.HandlerCompat;

import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;

import listeners.FlowListener;

import names.LoadedFromNames;

import com.squareup.picasso.BitmapAndSize;
import com.squareup.picasso.BitmapLruCache;
import com.squareup.picasso.ImageViewAction;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoDrawable;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestBuilder;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Stats;
import com.squareup.picasso.Utils;

import util.RefSlot;

import dispatch.TaskRunner;

import format.LogFormat;

/**
 * Runnable that performs one of several deferred actions, selected by {@link #actionId}.
 */
public final class DispatchRunnable implements Runnable {

    /**
     * Chooses the branch in run; any value outside 0 to 19 falls to the default branch, which
     * treats first as a font callback and second as a typeface.
     */
    public final int actionId;

    /**
     * First captured argument; its type depends on actionId and is usually the object whose work
     * is being deferred.
     */
    public final Object first;

    /**
     * Second captured argument, cast in run to whatever the chosen action needs, such as an error,
     * an activity, a script or a task.
     */
    public final Object second;

    /**
     * Stores both arguments as given; the caller must choose an actionId that matches their types,
     * because run casts without checking.
     */
    public DispatchRunnable(Object first, Object second, int actionId) {
        this.actionId = actionId;
        this.first = first;
        this.second = second;
    }

    /**
     * The int argument is not stored; this form always builds action 2, with the listener in first
     * and the flow in second.
     */
    public DispatchRunnable(int ignored, FlowListener consentFlowInfo, ConsentFlow consentFlow) {
        this.actionId = 2;
        this.first = consentFlowInfo;
        this.second = consentFlow;
    }

    /**
     * Used by action 8 to drop an activity from the tracker. It compacts the weak-reference list
     * in place, keeping only entries whose activity is still alive, is not the given one and is
     * not finishing, then trims the leftover tail. For example, with [A, cleared, B finishing, C]
     * and activity A, only C survives. It is copied to index 0, indices 3 down to 1 are removed,
     * and lastActivity becomes C.
     */
    private final void pruneActivities() {
        ActivityTracker activityTracker = (ActivityTracker) this.first;
        Activity activity = (Activity) this.second;
        Intrinsics.checkNotNullParameter(activityTracker, "this$0");
        Intrinsics.checkNotNullParameter(activity, "$activity");
        // Holding the list's monitor keeps the compact, trim and lastActivity update atomic with
        // respect to action 7, which locks the same list.
        synchronized (activityTracker.activities) {
            int size = activityTracker.activities.size();
            int writeIndex = 0;
            for (int readIndex = 0; readIndex < size; readIndex++) {
                Object item = activityTracker.activities.get(readIndex);
                Intrinsics.checkNotNullExpressionValue(item, "activities[readIndex]");
                Reference reference = (Reference) item;
                Activity trackedActivity = (Activity) reference.get();
                // A reference is kept only when all three checks pass, so every prune also removes
                // cleared references.
                if (trackedActivity != null && !Intrinsics.areEqual(trackedActivity, activity) && !trackedActivity.isFinishing()) {
                    // Copying only when the indexes differ avoids writing entries back onto
                    // themselves while nothing has been dropped yet.
                    if (writeIndex != readIndex) {
                        activityTracker.activities.set(writeIndex, reference);
                    }
                    writeIndex++;
                }
            }
            // After compaction the entries from writeIndex to the end are stale. They are removed
            // from the last index downward, so each remove takes the end of the list and no
            // elements shift.
            if (writeIndex < activityTracker.activities.size()) {
                int lastIndex = CollectionsKt.getLastIndex(activityTracker.activities);
                if (writeIndex <= lastIndex) {
                    while (true) {
                        activityTracker.activities.remove(lastIndex);
                        if (lastIndex == writeIndex) {
                            break;
                        } else {
                            lastIndex--;
                        }
                    }
                }
            }
            ArrayList arrayList = activityTracker.activities;
            Intrinsics.checkNotNullParameter(arrayList, "<this>");
            // The newest surviving entry becomes lastActivity; an empty list leaves it null.
            activityTracker.lastActivity = (WeakReference) (arrayList.isEmpty() ? null : arrayList.get(arrayList.size() - 1));
        }
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.actionId) {
            case 0:
                // Action 0 runs after an AdMob native ad loads. It hooks up the paid-event
                // listener, records the response id as the placement's creative id, copies the
                // ad's assets into a NativeAdHolder and hands the holder to the placement.
                NativeAd nativeAd = (NativeAd) this.first;
                Intrinsics.checkNotNullParameter(nativeAd, "$nativeAd");
                NativeAdListener nativeAdListener = (NativeAdListener) this.second;
                Intrinsics.checkNotNullParameter(nativeAdListener, "this$0");
                nativeAd.setOnPaidEventListener(nativeAdListener);
                ResponseInfo responseInfo = nativeAd.getResponseInfo();
                String responseId = responseInfo != null ? responseInfo.getResponseId() : null;
                AdPlacement adPlacement = nativeAdListener.agent;
                adPlacement.creativeId = responseId;
                NativeAdHolder nativeAdHolder = new NativeAdHolder();
                // A 16:9 aspect ratio and a 120 second video length apply by default until the
                // media checks below overwrite them.
                nativeAdHolder.mediaAspectRatio = 1.7777778f;
                nativeAdHolder.adLabel = "Ad";
                nativeAdHolder.videoDuration = 120;
                nativeAdHolder.nativeAd = nativeAd;
                nativeAdHolder.headline = nativeAd.getHeadline();
                nativeAdHolder.body = nativeAd.getBody();
                nativeAdHolder.callToAction = nativeAd.getCallToAction();
                NativeAd.Image icon = nativeAd.getIcon();
                nativeAdHolder.icon = icon != null ? icon.getDrawable() : null;
                NativeAd.Image icon2 = nativeAd.getIcon();
                nativeAdHolder.iconUri = icon2 != null ? icon2.getUri() : null;
                nativeAdHolder.rating = nativeAd.getStarRating();
                nativeAdHolder.advertiser = nativeAd.getAdvertiser();
                nativeAdHolder.store = nativeAd.getStore();
                nativeAdHolder.price = nativeAd.getPrice();
                nativeAdHolder.adLabel = "Ad";
                MediaContent mediaContent = nativeAd.getMediaContent();
                // When media content exists, the aspect ratio and video flag come from it.
                // Otherwise the first image, if any, supplies the picture, and its width over
                // height gives the ratio; for example, 600 by 300 pixels yields 2.0.
                if (mediaContent != null) {
                    nativeAdHolder.mediaAspectRatio = mediaContent.getAspectRatio();
                    nativeAdHolder.hasVideo = mediaContent.hasVideoContent();
                    nativeAdHolder.mediaImage = mediaContent.getMainImage();
                } else {
                    List<NativeAd.Image> images = nativeAd.getImages();
                    Intrinsics.checkNotNullExpressionValue(images, "ad.images");
                    // An empty image list leaves mediaImage null, so the default 16:9 ratio
                    // survives.
                    NativeAd.Image image = (NativeAd.Image) (!images.isEmpty() ? images.get(0) : null);
                    if (image != null) {
                        nativeAdHolder.mediaImage = image.getDrawable();
                        nativeAdHolder.mediaImageUri = image.getUri();
                    }
                    Drawable drawable = nativeAdHolder.mediaImage;
                    if (drawable != null) {
                        nativeAdHolder.mediaAspectRatio = ((float) drawable.getIntrinsicWidth()) / ((float) drawable.getIntrinsicHeight());
                    }
                }
                // Ads without video report a duration of 0; video ads keep 120.
                nativeAdHolder.videoDuration = !nativeAdHolder.hasVideo ? 0 : 120;
                adPlacement.onNativeAd(nativeAdHolder);
                break;
            case 1:
                // Action 1 starts a consent request. A flow that already has a platform finishes
                // at once with status 13, mode 0 finishes without showing anything, and any other
                // mode picks and presents a platform.
                ConsentFlow consentFlow = (ConsentFlow) this.first;
                Intrinsics.checkNotNullParameter(consentFlow, "this$0");
                ConsentRequest consentRequest = (ConsentRequest) this.second;
                Intrinsics.checkNotNullParameter(consentRequest, "$flow");
                // Clearing pending first marks this request as taken before any finish or
                // presentation happens.
                consentFlow.pending = null;
                if (((ConsentPlatform) consentFlow.platform) != null) {
                    consentFlow.finish(13, (FlowListener) consentRequest.listener);
                    break;
                }
                int status = 5;
                FlowListener flowListener;
                // Mode 0 skips any dialog: it reports status 5, or status 4 when the privacy
                // service says consent is not required.
                if (consentFlow.mode == 0) {
                    consentFlow.setStatus(5, null);
                    flowListener = (FlowListener) consentRequest.listener;
                    if (!ServiceLocator.privacy.isRequired()) {
                        status = 4;
                    }
                } else {
                    // Without an explicit activity, the tracker's current one is used and
                    // hasActivity stays false; a supplied activity is also attached to the
                    // lifecycle service.
                    Activity activity = (Activity) consentRequest.activity;
                    boolean hasActivity;
                    if (activity == null) {
                        activity = ((ActivityTracker) ServiceLocator.activityTracker).getCurrentActivity();
                        hasActivity = false;
                    } else {
                        ServiceLocator.lifecycle.attach(activity);
                        hasActivity = true;
                    }
                    Context applicationContext;
                    // The application context comes from the activity when possible, otherwise
                    // from the tracker; if both are missing, the flow finishes with status 12
                    // below.
                    if (activity == null || (applicationContext = activity.getApplicationContext()) == null) {
                        applicationContext = ((ActivityTracker) ServiceLocator.activityTracker).applicationContext;
                    }
                    if (applicationContext != null) {
                        consentFlow.presented = true;
                        Object umpClass = null;
                        // If the User Messaging Platform library is absent, resolving the class
                        // literal throws. That leaves umpClass null, so the simple dialog is
                        // chosen.
                        try {
                            umpClass = UserMessagingPlatform.class;
                        } catch (Throwable unused) {
                        }
                        ConsentPlatform consentPlatform;
                        choosePlatform:
                        {
                            // The UMP platform is used only when its library exists and either
                            // mode is 2 or shared preferences already hold the
                            // IABTCF_VendorConsents key. If creating it throws, control falls
                            // through to the dialog.
                            if (umpClass != null && (consentFlow.mode == 2 || SdkUtils.getPreferences().contains("IABTCF_VendorConsents"))) {
                                if (ServiceLocator.debugMode) {
                                    Log.println(Log.DEBUG, "CAS.AI", "Consent Flow: Google User Messaging platform");
                                }
                                try {
                                    consentPlatform = UmpConsent.create(applicationContext);
                                    break choosePlatform;
                                } catch (Exception unused2) {
                                }
                            }
                            if (ServiceLocator.debugMode) {
                                Log.println(Log.DEBUG, "CAS.AI", "Consent Flow: Simple GDPR platform");
                            }
                            consentPlatform = new ConsentDialog();
                        }
                        // The chosen platform is reset and given the listener, policy URL and
                        // activity, then stored on the flow. Because of that, a later request
                        // finds a platform and ends with status 13.
                        consentPlatform.finished = false;
                        consentPlatform.listener = (FlowListener) consentRequest.listener;
                        consentPlatform.privacyPolicyUrl = (String) consentRequest.privacyPolicyUrl;
                        consentPlatform.activity = activity;
                        consentPlatform.hasActivity = hasActivity;
                        consentFlow.platform = consentPlatform;
                        // A prepare result of 0 means the platform is ready, so it is posted to
                        // the main thread to present itself; any other result completes it at once
                        // with that status. Both paths leave the switch without calling finish
                        // here.
                        int prepareStatus = consentPlatform.prepare();
                        if (prepareStatus == 0) {
                            TaskScheduler.postMain(consentPlatform);
                            break;
                        }
                        consentPlatform.complete(prepareStatus);
                        break;
                    }
                    // Reached only when no context could be found from either the activity or the
                    // tracker.
                    status = 12;
                    consentFlow.setStatus(12, null);
                    flowListener = (FlowListener) consentRequest.listener;
                }
                consentFlow.finish(status, flowListener);
                break;
            case 2:
                // Action 2 runs the dismiss step for a consent flow listener. Any Throwable is
                // caught and logged, so a failing callback does not escape the runnable.
                FlowListener consentFlowInfo = (FlowListener) this.first;
                Intrinsics.checkNotNullParameter((ConsentFlow) this.second, "this$0");
                try {
                    consentFlowInfo.getClass();
                    int initialState = SplashActivity.INITIAL_STATE;
                    Log.e(StringDecoder.decode(9147008039085004080L), StringDecoder.decode(9147007983250429232L));
                    break;
                } catch (Throwable th) {
                    Log.e("CAS.AI", "Consent Flow on dismiss listener error: " + th.getClass().getName(), th);
                    break;
                }
            case 3:
                // Action 3 shows the placement's ad on the given activity; anything thrown while
                // showing is reported through showFailed instead of propagating.
                AdPlacement placement = (AdPlacement) this.first;
                Intrinsics.checkNotNullParameter(placement, "$agent");
                Activity hostActivity = (Activity) this.second;
                Intrinsics.checkNotNullParameter(hostActivity, "$activity");
                try {
                    placement.showAd(hostActivity);
                    break;
                } catch (Throwable th2) {
                    placement.showFailed(th2);
                    break;
                }
            case 4:
                // Action 4 begins loading an app open ad. After attaching the context and setting
                // flag 64 in the config, it initializes the AdMob adapter with the ad as its
                // listener. If that adapter cannot be loaded, it fails the load with error code 6.
                Context context = (Context) this.first;
                Intrinsics.checkNotNullParameter(context, "$context");
                AppOpenAdImpl appOpenAdImpl = (AppOpenAdImpl) this.second;
                Intrinsics.checkNotNullParameter(appOpenAdImpl, "this$0");
                ServiceLocator.lifecycle.attach(context);
                SdkUtils.updateFlags(ServiceLocator.config, 64);
                MediationNetworkAdapter adapter = ServiceLocator.adapters.loadAdapter("AdMob");
                if (adapter != null) {
                    adapter.initialize$com_velvovik_sdk_android(appOpenAdImpl);
                    break;
                } else {
                    Log.println(Log.WARN, "CAS.AI", "AppOpenAd: Google Ads adapter not integrated");
                    appOpenAdImpl.notifyLoadFailed(new AdError(6));
                    break;
                }
            case 5:
                // Action 5 delivers a stored load error to its callback on whichever thread runs
                // this runnable.
                LoadCallback loadAdCallback = (LoadCallback) this.first;
                Intrinsics.checkNotNullParameter(loadAdCallback, "$it");
                AdError adError = (AdError) this.second;
                Intrinsics.checkNotNullParameter(adError, "$error");
                loadAdCallback.onAdFailedToLoad(adError);
                break;
            case 6:
                // Action 6 publishes the version globally before applying the integration step, so
                // the step sees the same version through SdkUtils.
                CasVersion casVersion = (CasVersion) this.first;
                Intrinsics.checkNotNullParameter(casVersion, "$casVersion");
                IntegrationStep integrationStep = (IntegrationStep) this.second;
                Intrinsics.checkNotNullParameter(integrationStep, "$step");
                SdkUtils.casVersion = casVersion;
                integrationStep.apply(casVersion);
                break;
            case 7:
                // Action 7 handles an activity resume. It clears the paused flag, moves the
                // activity to the end of the tracker list, may trigger a return-to-app
                // interstitial, and always ends by notifying the service locator.
                ActivityLifecycleHandler lifecycleHandler = (ActivityLifecycleHandler) this.first;
                Activity resumedActivity = (Activity) this.second;
                Intrinsics.checkNotNullParameter(lifecycleHandler, "this$0");
                Intrinsics.checkNotNullParameter(resumedActivity, "$activity");
                // The earlier paused value is kept so that the return-to-app check below runs only
                // for a resume that follows a pause.
                boolean wasPaused = lifecycleHandler.paused;
                if (wasPaused) {
                    lifecycleHandler.paused = false;
                    if (ServiceLocator.debugMode) {
                        Log.d("CAS.AI", "Activity Resumed");
                    }
                }
                ContextService provider = ServiceLocator.activityTracker;
                if (provider instanceof ActivityTracker) {
                    ActivityTracker activityTracker = (ActivityTracker) provider;
                    activityTracker.getClass();
                    // While an ad presenter is active the tracker is left unchanged; a resume of
                    // the activity that is already last is also skipped.
                    if (AdPresenter.activeInstance == null) {
                        Reference lastReference = activityTracker.lastActivity;
                        if (!Intrinsics.areEqual(lastReference != null ? (Activity) lastReference.get() : null, resumedActivity)) {
                            // Move the resumed activity to the end of the list and make it the current one
                            synchronized (activityTracker.activities) {
                                int count = activityTracker.activities.size();
                                int writeIndex = 0;
                                // References to the resumed activity are dropped by compaction,
                                // then one new reference is written at writeIndex. For example,
                                // [A, B, C] with B resumed compacts to [A, C] and writes B at
                                // index 2, giving [A, C, B]. With [A, C] and B absent, writeIndex
                                // 2 equals the size, so B is appended.
                                for (int readIndex = 0; readIndex < count; readIndex++) {
                                    if (!Intrinsics.areEqual(((WeakReference) activityTracker.activities.get(readIndex)).get(), resumedActivity)) {
                                        if (readIndex != writeIndex) {
                                            ArrayList list = activityTracker.activities;
                                            list.set(writeIndex, list.get(readIndex));
                                        }
                                        writeIndex++;
                                    }
                                }
                                WeakReference newReference = new WeakReference<>(resumedActivity);
                                // Setting instead of adding reuses the slot freed by the dropped
                                // entry, keeping the list the same length.
                                if (writeIndex == activityTracker.activities.size()) {
                                    activityTracker.activities.add(newReference);
                                } else {
                                    activityTracker.activities.set(writeIndex, newReference);
                                }
                                activityTracker.lastActivity = newReference;
                            }
                            if (ServiceLocator.debugMode) {
                                Log.d("CAS.AI", "Activity changed");
                            }
                        }
                    }
                }
                if (wasPaused) {
                    // The resume time is recorded for every resume that follows a pause, even when
                    // no return-to-app controller exists.
                    lifecycleHandler.resumeTime = System.currentTimeMillis();
                    ReturnToAppController returnToAppController = ServiceLocator.returnToApp;
                    if (returnToAppController != null) {
                        // skipNext swallows exactly one resume and is then cleared.
                        if (returnToAppController.skipNext) {
                            returnToAppController.skipNext = false;
                        } else {
                            Reference reference2 = (WeakReference) ((RefSlot) returnToAppController.managerHolder).value;
                            AdsManagerImpl adsManagerImpl = (AdsManagerImpl) (reference2 != null ? reference2.get() : null);
                            // A controller whose ads manager has been collected is discarded by
                            // clearing the global slot.
                            if (adsManagerImpl == null) {
                                if (ServiceLocator.debugMode) {
                                    Log.d("CAS.AI", "Destroy Return to App Ad with no Mediation manager");
                                }
                                ServiceLocator.returnToApp = null;
                            } else if (AdPresenter.activeInstance == null) {
                                long currentTimeMillis = System.currentTimeMillis();
                                // Two time gates decide whether the ad shows: the current time
                                // must be at or past resumeAfter, and at least 60000 ms must have
                                // passed since the last interstitial closed. For example, a close
                                // at 100000 and a resume at 150000 is skipped, because 150000 is
                                // below 160000.
                                if (currentTimeMillis < returnToAppController.resumeAfter) {
                                    if (ServiceLocator.debugMode) {
                                        Log.d("CAS.AI", "Skip Return to App Ad with short time user left");
                                    }
                                } else if (currentTimeMillis >= AdPresenter.lastCloseTime.get() + 60000) {
                                    if (ServiceLocator.debugMode) {
                                        Log.d("CAS.AI", "Trigger Interstitial Ad by 'Return to App'");
                                    }
                                    try {
                                        // Show failures are logged and not rethrown, so onResumed
                                        // below still runs.
                                        adsManagerImpl.showAd(500, resumedActivity, (AdShowListener) returnToAppController.callback);
                                    } catch (Throwable th3) {
                                        SdkUtils.logError(th3, "Return to App Ad failed: ", th3);
                                    }
                                } else if (ServiceLocator.debugMode) {
                                    Log.d("CAS.AI", "Skip Return to App Ad with interval after last Interstitial Ad");
                                }
                            }
                        }
                    }
                }
                ServiceLocator.onResumed();
                break;
            case 8:
                // Action 8 removes the given activity, plus any cleared or finishing ones, from
                // the tracker.
                pruneActivities();
                break;
            case 9:
                // Action 9 loads the URI into the image view through an inlined Picasso call. It
                // runs on the main thread only. A memory-cache hit sets the bitmap at once, and a
                // miss clears the view and enqueues a fetch.
                Uri uri = (Uri) this.first;
                Intrinsics.checkNotNullParameter(uri, "$uri");
                ImageView imageView = (ImageView) this.second;
                Intrinsics.checkNotNullParameter(imageView, "$this_withImageFrom");
                Picasso picasso = ServiceLocator.getPicasso();
                RequestCreator requestCreator = new RequestCreator(picasso, uri);
                long nanoTime = System.nanoTime();
                StringBuilder sb = Utils.MAIN_THREAD_KEY_BUILDER;
                // Any other thread gets an exception, because the shared key builder and the view
                // are used here without locking.
                if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
                    throw new IllegalStateException("Method call should happen from the main thread.");
                }
                RequestBuilder requestBuilder = requestCreator.data;
                // A request with neither a URI nor a resource id only cancels any pending load for
                // the view and clears it.
                if (((Uri) requestBuilder.uri) == null && requestBuilder.resourceId == 0) {
                    picasso.cancelRequest(imageView);
                    Paint paint3 = PicassoDrawable.DEBUG_PAINT;
                    imageView.setImageDrawable(null);
                    if (imageView.getDrawable() instanceof Animatable) {
                        ((Animatable) imageView.getDrawable()).start();
                    }
                } else {
                    int andIncrement = RequestCreator.nextId.getAndIncrement();
                    RequestBuilder requestBuilder2 = requestCreator.data;
                    // Priority 0 means unset and is replaced with 2 before the request is built.
                    if (requestBuilder2.priority == 0) {
                        requestBuilder2.priority = 2;
                    }
                    int priority = requestBuilder2.priority;
                    Uri uri2 = (Uri) requestBuilder2.uri;
                    int resourceId = requestBuilder2.resourceId;
                    Bitmap.Config config = (Bitmap.Config) requestBuilder2.config;
                    Request request = new Request(uri2, resourceId, 0, 0, config, priority);
                    request.id = andIncrement;
                    request.started = nanoTime;
                    if (picasso.loggingEnabled) {
                        Utils.log("Main", "created", request.logId(), request.toString());
                    }
                    picasso.requestTransformer.getClass();
                    // The cache key is the URI text, or the resource id when there is no URI,
                    // followed by a newline, plus a resize line only when a size is set. For
                    // example, resource id 42 with no size gives the key 42 followed by a newline.
                    StringBuilder sb2 = Utils.MAIN_THREAD_KEY_BUILDER;
                    if (uri2 != null) {
                        String string = uri2.toString();
                        sb2.ensureCapacity(string.length() + 50);
                        sb2.append(string);
                    } else {
                        sb2.ensureCapacity(50);
                        sb2.append(resourceId);
                    }
                    sb2.append('\n');
                    if (request.hasSize()) {
                        sb2.append("resize:");
                        sb2.append(0);
                        sb2.append('x');
                        sb2.append(0);
                        sb2.append('\n');
                    }
                    String key = sb2.toString();
                    // The builder is shared, so it is emptied after producing the key, ready for
                    // the next main-thread request.
                    sb2.setLength(0);
                    BitmapAndSize cached = (BitmapAndSize) ((BitmapLruCache) picasso.cache.cache).get(key);
                    Bitmap bitmap = cached != null ? cached.bitmap : null;
                    Stats stats = picasso.stats;
                    if (bitmap != null) {
                        // The stats handler receives message 0 on a cache hit and message 1 on a
                        // miss.
                        stats.handler.sendEmptyMessage(0);
                    } else {
                        stats.handler.sendEmptyMessage(1);
                    }
                    if (bitmap != null) {
                        // On a hit, any pending request for the view is cancelled and a running
                        // animation on the old drawable is stopped. The cached bitmap is then
                        // wrapped, with the old drawable passed along as placeholder.
                        picasso.cancelRequest(imageView);
                        Context context2 = picasso.context;
                        boolean indicators = picasso.indicatorsEnabled;
                        Paint paint2 = PicassoDrawable.DEBUG_PAINT;
                        Drawable drawable2 = imageView.getDrawable();
                        if (drawable2 instanceof Animatable) {
                            ((Animatable) drawable2).stop();
                        }
                        imageView.setImageDrawable(new PicassoDrawable(context2, bitmap, drawable2, 1, false, indicators));
                        if (picasso.loggingEnabled) {
                            Utils.log("Main", "completed", request.logId(), "from ".concat(LoadedFromNames.nameOf(1)));
                        }
                    } else {
                        Paint paint = PicassoDrawable.DEBUG_PAINT;
                        // On a miss, the view is cleared and an ImageViewAction keyed by the same
                        // string is submitted to fetch the image.
                        imageView.setImageDrawable(null);
                        if (imageView.getDrawable() instanceof Animatable) {
                            ((Animatable) imageView.getDrawable()).start();
                        }
                        picasso.enqueueAndSubmit(new ImageViewAction(picasso, imageView, request, key));
                    }
                }
                break;
            case 10:
                // Action 10 applies an adapter's initialization result; a null error string means
                // success.
                MediationNetworkAdapter mediationNetworkAdapter = (MediationNetworkAdapter) this.first;
                Intrinsics.checkNotNullParameter(mediationNetworkAdapter, "this$0");
                String error = (String) this.second;
                String network = mediationNetworkAdapter.getNetwork();
                if (error == null) {
                    if (ServiceLocator.debugMode) {
                        Log.println(Log.DEBUG, "CAS.AI", "Initialization [" + network + "] Successes");
                    }
                    // Success sets state 0 and clears the error before the isInitialized check, so
                    // that check sees the updated state.
                    mediationNetworkAdapter.setState$com_velvovik_sdk_android(0);
                    mediationNetworkAdapter.setErrorMessage$com_velvovik_sdk_android(null);
                }
                // If the adapter still reports uninitialized, a null error is replaced by a
                // logic-error message. State 52 and the message are then stored, and
                // initialization is retried after 30000 ms on a background thread.
                if (!mediationNetworkAdapter.isInitialized()) {
                    String message;
                    if (error == null) {
                        message = "Adapter logic error. Override isInitialized is wrong!";
                    } else {
                        message = error;
                    }
                    Log.println(Log.ERROR, "CAS.AI", LogFormat.format("Initialization [", network, "] ", message));
                    mediationNetworkAdapter.setState$com_velvovik_sdk_android(52);
                    mediationNetworkAdapter.setErrorMessage$com_velvovik_sdk_android(message);
                    TaskScheduler.postBackgroundDelayed(30000, new InitTask(2, mediationNetworkAdapter));
                }
                // Listeners hear about every result, but the list is dropped only after success,
                // so after a failure they stay registered for the retry.
                Iterable iterable = mediationNetworkAdapter.getInitListeners$com_velvovik_sdk_android();
                if (iterable != null) {
                    for (AdapterInitListener listener : (Iterable<AdapterInitListener>) iterable) {
                        listener.onInitStateChanged(mediationNetworkAdapter);
                    }
                }
                if (error == null) {
                    mediationNetworkAdapter.setInitListeners$com_velvovik_sdk_android(null);
                }
                break;
            case 11:
                // Action 11 forwards the job parameters to the job service's static helper.
                JobInfoSchedulerService.a((JobInfoSchedulerService) this.first, (JobParameters) this.second);
                break;
            // Action 12 delivers a cache removal notification to its listener.
            case 12:
                ((RemovalListener) this.first).onRemoval((RemovalNotification) this.second);
                break;
            case 13:
                // Action 13 runs one queued task for the serial executor. The finally block
                // schedules the next task even if this one throws, so one failure never stalls the
                // queue.
                Runnable runnable = (Runnable) this.second;
                SerialExecutor serialExecutor = (SerialExecutor) this.first;
                serialExecutor.getClass();
                try {
                    runnable.run();
                    break;
                } finally {
                    serialExecutor.scheduleNext();
                }
            case 14:
                // Action 14 posts a context task to the main looper after a random delay of 5000
                // to 5999 ms, since nextInt(1000) yields 0 to 999. From API 28 the handler is
                // asynchronous, so synchronization barriers do not hold its messages back.
                ProfileInstallerInitializer profileInstallerInitializer = (ProfileInstallerInitializer) this.first;
                profileInstallerInitializer.getClass();
                Handler handler;
                if (Build.VERSION.SDK_INT >= 28) {
                    handler = HandlerCompat.createAsync(Looper.getMainLooper());
                } else {
                    handler = new Handler(Looper.getMainLooper());
                }
                int nextInt = new Random().nextInt(Math.max(1000, 1));
                handler.postDelayed(new ContextTask((Context) this.second, 1), nextInt + 5000);
                break;
            case 15:
                // Action 15 hands the script to loadUrl with the javascript: scheme prefixed.
                ld bridge = (ld) this.first;
                Intrinsics.checkNotNullParameter(bridge, "this$0");
                String script = (String) this.second;
                Intrinsics.checkNotNullParameter(script, "$script");
                bridge.c.loadUrl("javascript:" + script);
                break;
            case 16:
                // Action 16 adds the second view into the group when that group exists, then adds
                // the group to the test suite activity's container.
                yc suite = (yc) this.first;
                Intrinsics.checkNotNullParameter(suite, "this$0");
                ViewGroup viewGroup = suite.c;
                if (viewGroup != null) {
                    viewGroup.addView(suite.d);
                }
                ((TestSuiteActivity) this.second).getContainer().addView(suite.c);
                break;
            case 17:
                // Action 17 runs the wrapped task and then a TaskRunner built from the latch, in
                // that order on the same thread.
                IronSourceThreadManager manager = IronSourceThreadManager.INSTANCE;
                Runnable runnable2 = (Runnable) this.first;
                Intrinsics.checkNotNullParameter(runnable2, "$it");
                CountDownLatch countDownLatch = (CountDownLatch) this.second;
                Intrinsics.checkNotNullParameter(countDownLatch, "$latch");
                runnable2.run();
                new TaskRunner(countDownLatch, 21).run();
                break;
            case 18:
                // Action 18 reports a native ad load failure to the ad's listener; when no
                // listener is set, the error is dropped.
                LevelPlayNativeAd levelPlayNativeAd = (LevelPlayNativeAd) this.first;
                Intrinsics.checkNotNullParameter(levelPlayNativeAd, "this$0");
                NativeAdLoadListener nativeAdLoadListener = levelPlayNativeAd.c;
                if (nativeAdLoadListener != null) {
                    nativeAdLoadListener.onAdLoadFailed(levelPlayNativeAd, (IronSourceError) this.second);
                    break;
                }
                break;
            case 19:
                com.ironsource.sdk.controller.v_2 controller = (com.ironsource.sdk.controller.v_2) this.first;
                int controllerValue = controller.r();
                controller.T.a(new com.ironsource.sdk.controller.m.b_2((String) this.second, controllerValue).a());
                break;
            // Every other actionId hands the typeface to the font callback.
            default:
                ((FontCallback) this.first).onFontRetrieved((Typeface) this.second);
                break;
        }
    }
}
