/*
 * Shows a full-screen ad behind a progress indicator by racing an ad SDK load against a timer that
 * falls back to a MobileCore interstitial. showAd shows progress, posts the timeout runnable to
 * the UI thread and starts AdSdkApi.loadAdBean with a listener. The shared mIsShowAd flag is
 * claimed with compareAndSet, so the timer and the load callbacks cannot both put an ad on screen.
 * The caller's callback is wrapped so that the timeout, failure, load and close paths can each
 * report completion while the caller sees only the first report.
 */
package com.sytadex.go.launcherex.theme.classic;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.ironsource.mobilcore.CallbackResponse;
import com.ironsource.mobilcore.MobileCore;
import com.jiubang.business.ThemeApplication;
import com.jiubang.commerce.ad.AdSdkApi;
import com.jiubang.commerce.ad.bean.AdModuleInfoBean;
import com.jiubang.commerce.ad.http.bean.BaseModuleDataItemBean;
import com.jiubang.commerce.ad.manager.AdSdkManager;
import com.jiubang.commerce.ad.params.AdSdkParamsBuilder;
import com.jiubang.commerce.ad.sdk.bean.SdkAdSourceAdInfoBean;
import com.jiubang.commerce.ad.sdk.bean.SdkAdSourceAdWrapper;
import com.jiubang.commerce.thread.AdSdkThreadExecutorProxy;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdCoreController {
    
    /** 动态请求广告延迟时间 */
	public static final int DELAYED_TIME = 15000;
    /** mobilecore 广告出现次数 */
	public static int sMobilCoreAdCount = 0;
	/** facebook广告出现次数 records facebook ad count */
	public static int sFacebookAdCount = 0;
	/** admob广告出现次数 records admob ad count */
	public static int sAdmobAdCount = 0;

	/** 全屏广告模块ID */
	public static final int MODULE_ID = Constants.FULLSCREEN_AD_MODULE_ID;
    private static final String TAG = "DWM";
    
    private static final boolean DBG = false;
    
	
	/** 是否展示广告 */
	private final AtomicBoolean mIsShowAd = new AtomicBoolean(false);
	/**
	 * When false, showAd reports completion at once without showing progress or loading anything.
	 */
	private boolean mIsOpenAd = true;
	
	private Activity mActivity;
	/**
	 * Taken from uptimeMillis, which changes of the wall clock do not affect.
	 */
	private long mRequestStartTime;
	
	public AdCoreController(Activity activity) {
		mActivity = activity;
	}
	
	private void showMobileCoreAd(final IShowAdFinished showFinished) {
		// The confirmation callback counts the impression and then reports completion through the
		// wrapper it was given.
		MobileCore.showInterstitial(mActivity, MobileCore.AD_UNIT_SHOW_TRIGGER.APP_START, new CallbackResponse() {
			
			@Override
			public void onConfirmation(CallbackResponse.TYPE type) {
				sMobilCoreAdCount++;
				if (null != showFinished) {
					showFinished.showAdFinished();
				}
			}
		});
	}
		/**
	 * 
	 * @param showFinished 显示结束的回调
	 * @param filterAdSourceArray 广告源过滤，比如说只是请求admob的广告，那么传过来的是一个Admob的对象数组
	 */
    public void showAd(IShowAdFinished showFinished, Integer[] filterAdSourceArray) {
        // Delegates with DELAYED_TIME as the fallback timeout.
        showAd(showFinished, filterAdSourceArray, DELAYED_TIME);
    }
	/**
	 * @param showFinished 显示结束的回调
	 * @param filterAdSourceArray 广告源过滤，比如说只是请求admob的广告，那么传过来的是一个Admob的对象数组
	 * @param timeout 超过该时间仍未展示广告，则改为显示mobilecore广告
	 */
	public void showAd(IShowAdFinished showFinished,Integer[] filterAdSourceArray, long timeout) {
		// Every completion path below calls this wrapper rather than the raw callback, so repeated
		// reports from the timer and SDK callbacks are dropped.
		final IShowAdFinished showFinishedOnce = new ShowAdFinishedWrapper(showFinished);
		if (!mIsOpenAd) {
			if (null != showFinishedOnce) {
				showFinishedOnce.showAdFinished();
			}
			return;
		}
		// Each path below dismisses this progress indicator: the timer, the failure callback, the
		// close callback or the load result.
		showProgress();
		mRequestStartTime = SystemClock.uptimeMillis();
		// 超时后仍未展示广告，则显示mobilecore广告
		ThemeApplication.postRunOnUiThread(new Runnable() {
			@Override
			public void run() {
				dismissProgress();
				// If the SDK has already claimed the flag (say at 3 s of a 15 s timeout), this
				// finds true and only dismisses progress.
				if (mIsShowAd.compareAndSet(false, true)) {
					showMobileCoreAd(showFinishedOnce);
				}
			}
		}, timeout);
		// The listener built here receives every SDK result for this one request; the filter array
		// limits which ad sources are asked.
		AdSdkParamsBuilder builder = new AdSdkParamsBuilder.Builder(mActivity, MODULE_ID, "1", new AdSdkManager.ILoadAdvertDataListener() {
			
			@Override
			public void onAdInfoFinish(boolean isCache, final AdModuleInfoBean adModuleInfoBean) {
				// Results that arrive after another path has claimed the flag are ignored.
				if (!mIsShowAd.get()) {
					// Only ad type 2 is shown; a null bean or any other type reports completion
					// without showing anything.
					if (adModuleInfoBean != null && adModuleInfoBean.getAdType() == 2) {
						// The slot is claimed atomically before switching to the main thread, so a
						// timeout firing in between cannot also show MobileCore.
						if (!mIsShowAd.compareAndSet(false, true)) {
							return;
						}
						// Captured here because inside the Runnable below, this would refer to the
						// Runnable and not to the listener.
						final AdSdkManager.ILoadAdvertDataListener listener = this;
						AdSdkThreadExecutorProxy.runOnMainThread(new Runnable() {
							
							@Override
							public void run() {
								BaseModuleDataItemBean bean = adModuleInfoBean.getModuleDataItemBean();
							// Data source 9 is shown through MobileCore instead of through an SDK
							// ad object.
							if (bean != null && bean.getAdvDataSource() == 9) {
								showMobileCoreAd(showFinishedOnce);
							} else {
								dismissProgress();
								SdkAdSourceAdInfoBean sdkAdSourceAdInfoBean = adModuleInfoBean.getSdkAdSourceAdInfoBean();
								if (sdkAdSourceAdInfoBean == null) {
									// Nothing can be shown, so the claim is released before
									// completion is reported.
									mIsShowAd.set(false);
									if (null != showFinishedOnce) {
										showFinishedOnce.showAdFinished();
									}
								} else {
									List<SdkAdSourceAdWrapper> lstAdvertInfoBean = sdkAdSourceAdInfoBean.getAdViewList();
									if (lstAdvertInfoBean == null || lstAdvertInfoBean.isEmpty()) {
										mIsShowAd.set(false);
										if (null != showFinishedOnce) {
											showFinishedOnce.showAdFinished();
										}
										return;
									}
									// Only the first wrapper in the list is used.
									Object adView = lstAdvertInfoBean.get(0).getAdObject();
									// Each ad class is handled differently: a Facebook
									// interstitial and an AdMob interstitial are shown directly, a
									// Facebook native ad is shown through MyFullscreenAdActivity,
									// and any other object releases the claim.
									if (adView instanceof InterstitialAd) {
										InterstitialAd interstitialAd = ((InterstitialAd) adView);
										 if (interstitialAd.isAdLoaded()) {
												interstitialAd.show();
												// The show statistic is sent only when show() was
												// actually called.
												AdSdkApi.sdkAdShowStatistic(mActivity, adModuleInfoBean.getModuleDataItemBean(), lstAdvertInfoBean.get(0), null);
									    } else {
											mIsShowAd.set(false);
											showFinishedOnce.showAdFinished();
										}
										// Counted even when the ad was not loaded and nothing was
										// shown.
										sFacebookAdCount++;
									} else if (adView instanceof NativeAd) {
										 NativeAd nativeAd = ((NativeAd) adView);
										 if (nativeAd.isAdLoaded()) {
											 // The ad and this listener are handed to
											 // MyFullscreenAdActivity before it is started.
											 MyFullscreenAdActivity.prepareAdArgs(adView, listener);
											 Intent intent = new Intent(mActivity, MyFullscreenAdActivity.class);
											 mActivity.startActivity(intent);
											 AdSdkApi.sdkAdShowStatistic(mActivity, adModuleInfoBean.getModuleDataItemBean(), lstAdvertInfoBean.get(0), null);
										 } else {
											 mIsShowAd.set(false);
											 showFinishedOnce.showAdFinished();
										 }
									} else if (adView instanceof com.google.android.gms.ads.InterstitialAd) {
										com.google.android.gms.ads.InterstitialAd interstitialAd = ((com.google.android.gms.ads.InterstitialAd) adView);
										if (interstitialAd.isLoaded()) {
											interstitialAd.show();
											AdSdkApi.sdkAdShowStatistic(mActivity, adModuleInfoBean.getModuleDataItemBean(), lstAdvertInfoBean.get(0), null);
										} else {
											mIsShowAd.set(false);
											showFinishedOnce.showAdFinished();
										}
										sAdmobAdCount++;
									} else {
										mIsShowAd.set(false);
										if (null != showFinishedOnce) {
											showFinishedOnce.showAdFinished();
										}
									}
								}
							}
							}
						});
					} else {
						// A null bean or a type other than 2 lands here: progress goes away and
						// completion is reported without claiming the flag.
						dismissProgress();
						if (null != showFinishedOnce) {
							showFinishedOnce.showAdFinished();
						}
					}
					
				}
			}
			
			@Override
			public void onAdImageFinish(AdModuleInfoBean adModuleInfoBean) {}
			
			@Override
			public void onAdFail(int statusCode) {
				// A failure switches to MobileCore at once unless some path has already claimed
				// the flag.
				if (mIsShowAd.compareAndSet(false, true)) {
					showMobileCoreAd(showFinishedOnce);
				}
				AdSdkThreadExecutorProxy.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						dismissProgress();
					}
				});

			}
			
			@Override
			public void onAdShowed(Object adViewObj) {
			}
			
			@Override
			public void onAdClicked(Object adViewObj) {
			}
			
			@Override
			public void onAdClosed(final Object adViewObj) {
				// Posted to the main thread because dismissProgress and the caller's callback
				// touch the activity.
				AdSdkThreadExecutorProxy.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						dismissProgress();
				        
				        // 如果对应广告是fb就销毁
						if (adViewObj instanceof InterstitialAd) {
							InterstitialAd interstitialAd = (InterstitialAd) (adViewObj);
							interstitialAd.destroy();
						}
						if (null != showFinishedOnce) {
							showFinishedOnce.showAdFinished();
						}
					}
				});
			}
		}).filterAdSourceArray(filterAdSourceArray).build();
		// Starts the load; every result comes back through the listener above.
		AdSdkApi.loadAdBean(builder);
	
	}
	public interface IShowAdFinished {
		void showAdFinished();
	}
	/**
	 * Passes on only the first call; with a null inner callback it does nothing and does not mark
	 * itself invoked.
	 */
	public class ShowAdFinishedWrapper implements IShowAdFinished {
		private IShowAdFinished mIShowAdFinished;
		private boolean mIsInvoked = false;
		
		public ShowAdFinishedWrapper(IShowAdFinished showAdFinished) {
			this.mIShowAdFinished = showAdFinished;
		}
		@Override
		public void showAdFinished() {
			if (!mIsInvoked && null != mIShowAdFinished ) {
				mIsInvoked = true;
				mIShowAdFinished.showAdFinished() ;
			}
		}
		
	}
	
    /**
     * Only these two activity types have a progress indicator; for any other activity this does
     * nothing, and so does dismissProgress.
     */
    private void showProgress() {
        if (mActivity instanceof ViewPageActivity) {
            ((ViewPageActivity) mActivity).showProgress();
        } else if (mActivity instanceof RecommendedForYouActivity) {
            ((RecommendedForYouActivity) mActivity).showProgress();
        }
    }
    
    private void dismissProgress() {
        if (mActivity instanceof ViewPageActivity) {
            ((ViewPageActivity) mActivity).dismissProgress();
        } else if (mActivity instanceof RecommendedForYouActivity) {
            ((RecommendedForYouActivity) mActivity).dismissProgress();
        }
    }
}
