/*
 * Hosts the Unity game view in one activity and connects it to ads, analytics and in-app billing.
 * onCreate reads the stored A/B setting, starts the Unity player, then builds the purchase
 * verifier and the billing helper with this activity as every listener. initSDK, which onCreate
 * does not call, starts the ad and analytics SDKs. A purchase starts in BuyCoin, which stores the
 * chosen product id in the shared sku field. onPurchaseCompleted and onVerifyFinish later read
 * that field to report the product's index to Unity through UnitySendMessage, while onQuerySuccess
 * caches product prices as JSON for getIapJson.
 */
package com.evdavia.blast.cubecrush.free;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.fineboost.core.plugin.BaseAgent;
import com.fineboost.core.plugin.InfoUpdateCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.ironsource.mediationsdk.IronSource;
import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.MultiWindowSupport;
import com.unity3d.player.UnityPlayer;
import com.yifants.sdk.purchase.GoogleBillingUtil;
import com.yifants.sdk.purchase.GooglePurchase;
import com.yifants.sdk.purchase.VerifyPurchaseUtil;

import java.util.List;
import java.util.Map;

/**
 * Implements the billing helper's setup, query, purchase, consume, unconsumed-order and history
 * callbacks and the verifier's callback, so every billing result is delivered to this one
 * instance.
 */
public class LongMainActivity extends Activity implements IUnityPlayerLifecycleEvents,
        GoogleBillingUtil.OnStartSetupFinishedListener,
        GoogleBillingUtil.OnQueryFinishedListener,
        GoogleBillingUtil.OnPurchaseFinishedListener,
        GoogleBillingUtil.OnConsumeFinishedListener,
        GoogleBillingUtil.OnQueryUnConsumeOrderListener,
        VerifyPurchaseUtil.OnVerifyPurchaseListener,
        GoogleBillingUtil.OnQueryHistoryQurchaseListener {
    protected UnityPlayer mUnityPlayer; // don't change the name of this variable; referenced from native code

    /**
     * These are product ids. Unity never sees them directly: it uses an entry's position in
     * inAppSKUS, both when it calls BuyCoin and in the callbacks it receives.
     */
    static final String SKU_COIN1 = "g7_cpba011907004.removeads.099";
    static final String SKU_COIN2 = "g7_cpba011907004.coins150.199";
    static final String SKU_COIN3 = "g7_cpba011907004.coins500.499";
    static final String SKU_COIN4 = "g7_cpba011907004.coins1000.999";
    static final String SKU_COIN5 = "g7_cpba011907004.coins2000.1999";
    static final String SKU_COIN6 = "g7_cpba011907004.coins4000.3999";
    static final String SKU_COIN7 = "g7_cpba011907004.coins8000.7999";

    static final String SKU_PACK1 = "g7_cpba011907004.newpack.199";
    static final String SKU_PACK2 = "g7_cpba011907004.pack2.699";
    static final String SKU_PACK3 = "g7_cpba011907004.pack3.1299";
    static final String SKU_PACK4 = "g7_cpba011907004.pack4.2499";
    static final String SKU_PACK5 = "g7_cpba011907004.pack5.4999";
    static final String SKU_PACK6 = "g7_cpba011907004.pack6.9999";

    static final String SKU_PACK7 = "g7_cpba011907004.gift1.199";
    static final String SKU_PACK8 = "g7_cpba011907004.gift2.399";
    static final String SKU_PACK9 = "g7_cpba011907004.gift3.799";
    static final String SKU_PACK10 = "g7_cpba011907004.gift4.1999";
    static final String SKU_PACK11 = "g7_cpba011907004.gift5.3999";
    static final String SKU_PACK12 = "g7_cpba011907004.gift6.8999";

    static final String SKU_PACK13 = "g7_cpba011907004.halloween.199";
    static final String SKU_PACK14 = "g7_cpba011907004.halloween.999";

    static final String SKU_PACK15 = "g7_cpba011907004.christmas.099";
    static final String SKU_PACK16 = "g7_cpba011907004.christmas.999";
    static final String SKU_PACK17 = "g7_cpba011907004.christmas.3999";
    static final String SKU_PACK18 = "g7_cpba011907004.christmas.9999";

    static final String SKU_PACK19 = "g7_cpba011907004.easterpack1.199";
    static final String SKU_PACK20 = "g7_cpba011907004.easterpack2.999";
    static final String SKU_PACK21 = "g7_cpba011907004.easterpack3.4999";

    static final String SKU_PACK22 = "g7_cpba011907004.mothersdaypack1.199";
    static final String SKU_PACK23 = "g7_cpba011907004.mothersdaypack2.999";
    static final String SKU_PACK24 = "g7_cpba011907004.mothersdaypack3.4999";
    static final String SKU_PACK25 = "g7_cpba011907004.dailygift.799";

    static final String SKU_PACK26 = "g7_cpba011907004.piggybank.499";

    static final String SKU_PACK27 = "g7_cpba011907004.fatherdaypack1.199";
    static final String SKU_PACK28 = "g7_cpba011907004.fathersdaypack2.999";
    static final String SKU_PACK29 = "g7_cpba011907004.fathersdaypack3.4999";
    static final String SKU_PACK30 = "g7_cpba011907004.dailygift.199";
    static final String SKU_PACK31 = "g7_cpba011907004.summerdaypack1.199";
    static final String SKU_PACK32 = "g7_cpba011907004.summerdaypack2.999";
    static final String SKU_PACK33 = "g7_cpba011907004.summerdaypack3.4999";

    static final String SKU_PACK34 = "g7_cpba011907004.independencedaypack1.199";
    static final String SKU_PACK35 = "g7_cpba011907004.independencedaypack2.999";
    static final String SKU_PACK36 = "g7_cpba011907004.independencedaypack3.4999";
    static final String SKU_PACK37 = "g7_cpba011907004.purchasesteps.099";

    static final String SKU_PACK38 = "g7_cpba011907004.anniversarypack1.199";
    static final String SKU_PACK39 = "g7_cpba011907004.anniversarypack2.999";
    static final String SKU_PACK40 = "g7_cpba011907004.anniversarypack3.4999";

    static final String SKU_PACK41 = "g7_cpba011907004.maritimefestival1.199";
    static final String SKU_PACK42 = "g7_cpba011907004.maritimefestival2.999";
    static final String SKU_PACK43 = "g7_cpba011907004.maritimefestival3.4999";

    static final String SKU_PACK44 = "g7_cpba011907004.halloween1.199";
    static final String SKU_PACK45 = "g7_cpba011907004.halloween2.999";
    static final String SKU_PACK46 = "g7_cpba011907004.halloween3.4999";

    static final String SKU_PACK47 = "g7_cpba011907004.thanksgivingday1.199";
    static final String SKU_PACK48 = "g7_cpba011907004.thanksgivingday2.999";
    static final String SKU_PACK49 = "g7_cpba011907004.thanksgivingday3.4999";

    static final String SKU_PACK50 = "g7_cpba011907004.2020christmas1.199";
    static final String SKU_PACK51 = "g7_cpba011907004.2020christmas2.999";
    static final String SKU_PACK52 = "g7_cpba011907004.2020christmas3.4999";

    static final String SKU_PACK53 = "g7_cpba011907004.2021springfestival1.199";
    static final String SKU_PACK54 = "g7_cpba011907004.2021springfestival2.999";
    static final String SKU_PACK55 = "g7_cpba011907004.2021springfestival3.4999";
    static final String SKU_PACK56 = "g7_cpba011907004.sakurafestival.099";
    static final String SKU_PACK57 = "g7_cpba011907004.sakurafestival.199";
    static final String SKU_PACK58 = "g7_cpba011907004.endless_treasure.299";
    static final String SKU_PACK59 = "g7_cpba011907004.endless_treasure.399";
    static final String SKU_PACK60 = "g7_cpba011907004.endless_treasure.499";
    static final String SKU_PACK61 = "g7_cpba011907004.holidaypack.099";
    static final String SKU_PACK62 = "g7_cpba011907004.holidaypack.199";


    GoogleBillingUtil googleBillingUtil=null;
    VerifyPurchaseUtil verifyPurchaseUtil=null;


    /**
     * Order matters. BuyCoin indexes into this array and getID maps an id back to its position, so
     * inserting or reordering entries shifts every index Unity uses. The same array is registered
     * with the billing helper as the in-app product list.
     */
    private String[] inAppSKUS = {SKU_COIN1,SKU_COIN2,SKU_COIN3,SKU_COIN4,SKU_COIN5,SKU_COIN6,SKU_COIN7,
            SKU_PACK1,SKU_PACK2,SKU_PACK3,SKU_PACK4,SKU_PACK5,SKU_PACK6,
            SKU_PACK7,SKU_PACK8,SKU_PACK9,SKU_PACK10,SKU_PACK11,SKU_PACK12,SKU_PACK13,SKU_PACK14,
            SKU_PACK15,SKU_PACK16,SKU_PACK17,SKU_PACK18,SKU_PACK19,SKU_PACK20,SKU_PACK21,SKU_PACK22,
            SKU_PACK23,SKU_PACK24,SKU_PACK25,SKU_PACK26,SKU_PACK27,SKU_PACK28,SKU_PACK29,SKU_PACK30,
            SKU_PACK31,SKU_PACK32,SKU_PACK33,
            SKU_PACK34,SKU_PACK35,SKU_PACK36,SKU_PACK37,
            SKU_PACK38,SKU_PACK39,SKU_PACK40,
            SKU_PACK41,SKU_PACK42,SKU_PACK43,
            SKU_PACK44,SKU_PACK45,SKU_PACK46,
            SKU_PACK47,SKU_PACK48,SKU_PACK49,
            SKU_PACK50,SKU_PACK51,SKU_PACK52,
            SKU_PACK53,SKU_PACK54,SKU_PACK55,
            SKU_PACK56,SKU_PACK57,SKU_PACK58,
            SKU_PACK59,SKU_PACK60,SKU_PACK61,SKU_PACK62

    };
    /**
     * Empty, so no subscription products are registered with the billing helper.
     */
    private String[] subsSKUS = {};

    private final String TAG = "EvdaVia";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Window features must be requested before any content is set, so this runs ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);


        super.onCreate(savedInstanceState);
        // PlayerPrefab cannot read storage until it has the application; before that, GetInt just
        // returns the default. This assignment must therefore come before the next line.
        PlayerPrefab.m_application = getApplication();
        PlayerPrefab.mConfigType = PlayerPrefab.GetInt("AbTest_Setting", 0);

        // The update callback passed below has an empty body, so nothing runs in this class when
        // BaseAgent calls it.
        BaseAgent.autoShowPolicy(false);
        BaseAgent.onCreate(this, new InfoUpdateCallback() {
            @Override
            public void onCall() {

            }
        });

        // updateUnityCommandLineArguments returns its input unchanged here. The result is written
        // back into the launch intent before the UnityPlayer is constructed.
        String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));

        getIntent().putExtra("unity", cmdLine);

        // The second argument registers this activity as the player's lifecycle listener, so
        // onUnityPlayerUnloaded and onUnityPlayerQuitted are called on it.
        mUnityPlayer = new UnityPlayer(this, this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

        // Stored statically so LongAdSDK code can reach this activity.
        LongAdSDK._activity = this;


        addSplash();


        //谷歌内购初始化
        sku = "";
        // The verifier is built before the billing helper because onPurchaseCompleted hands every
        // completed purchase to it. Its results come back through onVerifyFinish or onVerifyError.
        verifyPurchaseUtil = VerifyPurchaseUtil.getInstance()
                .setMaxVerifyTime(15)
                .setOnVerifyPurchaseListener(this)
                .build(this);
        // Builds the billing helper with auto-consume enabled and this activity registered for
        // setup, query, unconsumed-order, purchase, consume and history results.
        this.googleBillingUtil = GoogleBillingUtil.getInstance()
                .setDebugAble(false)
                .setInAppSKUS(inAppSKUS)
                .setSubsSKUS(subsSKUS)
                .setAutoConsumeAsync(true)
                .setOnStartSetupFinishedListener(this)
                .setOnQueryFinishedListener(this)
                .setOnQueryUnConsumeOrderListener(this)
                .setOnPurchaseFinishedListener(this)
                .setOnConsumeFinishedListener(this)
                .setOnQueryHistoryQurchaseListener(this)
                .build(this);
    }

    /**
     * Ad units are created only after the mobile ads SDK reports completion; at that point
     * m_bAdsLoadSuccess is also set. FacebookUtils and FirebaseUtils start right away, without
     * waiting for the ads SDK.
     */
    public void initSDK() {

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                for (String adapterClass : statusMap.keySet()) {
                    AdapterStatus status = statusMap.get(adapterClass);
                }
                // Runs inside the completion callback, so banner, interstitial and rewarded ads
                // are created only once the SDK is ready.
                InitAllAdsSDK();
                LongAdSDK.m_bAdsLoadSuccess = true ;
            }
        });

        FacebookUtils.onCreate(this);

        FacebookUtils.getInstance().onInit();
        FacebookUtils.getInstance().hasLogin();

        FirebaseUtils.onCreate(this);
        FirebaseUtils.getInstance().onInit();
    }


    /**
     * Called only from the ads initialization callback in initSDK.
     */
    void InitAllAdsSDK()
    {
        AdmobBanner.getInstance().CreateBannerAd(this);
        AdmobInterstitial.getInstance().CreateInterstitialAd(this);
        AdmobVideo.getInstance().CreateRewardedAd(this) ;
    }


    // When Unity player unloaded move task to background.
    @Override
    public void onUnityPlayerUnloaded()
    {
        // Passing true lets the task move to the background even when this activity is not the
        // root of its task.
        moveTaskToBack(true);
    }



    // Callback before Unity player process is killed.
    @Override
    public void onUnityPlayerQuitted()
    {
    }


    @Override protected void onNewIntent(Intent intent)
    {
        // To support deep linking, we need to make sure that the client can get access to
        // the last sent intent. The clients access this through a JNI api that allows them
        // to get the intent set on launch. To update that after launch we have to manually
        // replace the intent with the one caught here.
        setIntent(intent);
        mUnityPlayer.newIntent(intent);
    }

    @Override protected void onDestroy()
    {
        mUnityPlayer.destroy();
        super.onDestroy();
    }

    // onPause()/onResume() must be sent to UnityPlayer to enable pause and resource recreation on resume.
    @Override protected void onStop()
    {
        super.onStop();
        // When resizable multi-window mode is allowed, the app can stay visible without focus, so
        // Unity is paused on stop and resumed on start. onPause and onResume skip the player in
        // that case, so exactly one of the two pairs drives the player.
        if (!MultiWindowSupport.getAllowResizableWindow(this))
            return;
        mUnityPlayer.pause();
    }

    @Override protected void onStart()
    {
        super.onStart();
        if (!MultiWindowSupport.getAllowResizableWindow(this))
            return;
        mUnityPlayer.resume();
    }

    @Override protected void onPause()
    {
        // The banner and IronSource are paused on every pause, whatever the window mode.
        AdmobBanner.getInstance().OnPause();
        IronSource.onPause(this);
        super.onPause();
        if (MultiWindowSupport.getAllowResizableWindow(this))
            return;
        mUnityPlayer.pause();
    }

    @Override protected void onResume()
    {
        super.onResume();
        // This mirrors onPause: without resizable windows, Unity resumes here rather than in
        // onStart.
        if (!MultiWindowSupport.getAllowResizableWindow(this))
            mUnityPlayer.resume();
        BaseAgent.onResume(this);
        IronSource.onResume(this);
        AdmobBanner.getInstance().OnResume();
    }

    @Override public void onLowMemory()
    {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    @Override public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        // Only the critical running level is forwarded to Unity; other trim levels go to the
        // superclass alone.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL)
            mUnityPlayer.lowMemory();
    }

    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override public boolean dispatchKeyEvent(KeyEvent event)
    {
        // ACTION_MULTIPLE events, which carry repeated keys or a character string, go straight to
        // Unity. Other keys take the normal dispatch path, which ends in onKeyDown and onKeyUp
        // below.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    /**
     * Key, touch and generic motion events all go to Unity. Its return value tells Android whether
     * the event was consumed.
     */
    @Override public boolean onKeyUp(int keyCode, KeyEvent event)       {  return mUnityPlayer.injectEvent(event); }
    @Override public boolean onKeyDown(int keyCode, KeyEvent event)     { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onTouchEvent(MotionEvent event)            {   return mUnityPlayer.injectEvent(event); }
    @Override public boolean onGenericMotionEvent(MotionEvent event)    {  return mUnityPlayer.injectEvent(event); }

    protected String updateUnityCommandLineArguments(String cmdLine) {
        return cmdLine;
    }

    //商城内购
    public void BuyCoin(int nIndex)
    {
        // A negative index is ignored and starts no purchase.
        if(nIndex<0)
        {
            return;
        }
        // The id is stored in sku before the purchase starts because the completion and
        // verification callbacks rely on it. For example, index 7 selects SKU_PACK1, the eighth
        // entry.
        sku = inAppSKUS[nIndex];
        googleBillingUtil.purchaseInApp(this,inAppSKUS[nIndex]);
    }

    /*************** 谷歌支付 Start***************************************************/
    //初始化成功
    @Override
    public void onSetupSuccess() {
        Log.i(TAG, "onSetupSuccess ");
    }

    //初始化失败
    @Override
    public void onSetupFail(int responseCode) {
        Log.i(TAG, "onSetupFail responseCode= "+responseCode );
    }

    //初始化异常
    @Override
    public void onSetupError() {
        Log.i(TAG, "onSetupError ");
    }

    private List<SkuDetails> list;
    /**
     * Holds the product id of the purchase in progress; it is set by BuyCoin and reset to empty in
     * onCreate. Until BuyCoin sets it, onPurchaseCompleted finds no matching product and sends
     * Unity nothing.
     */
    String sku = "";
    @Override
    public void onQuerySuccess(String skuType, List<SkuDetails> list) {
        this.list = list;
        // A null or empty list leaves mIapJson and Unity untouched.
        if(this.list!=null)
        {
            if (list.isEmpty()) {
                return;
            }
            // Build a JSON array of product id, currency code and price in micros for Unity
            StringBuilder stringBuilder = new StringBuilder("[");
            for(SkuDetails s: list){

                // Before the first item the buffer holds only "[", so a length above 1 means an
                // earlier item needs a separating comma. Two products produce
                // [{"productId":"a","price_currency_code":"EUR","price":990000},{...}], where
                // price is in micros, so 990000 means 0.99.
                if (stringBuilder.length()>1)
                {
                    stringBuilder.append(",");
                    stringBuilder.append("{");
                }
                else
                {
                    stringBuilder.append("{");
                }
                stringBuilder.append("\"productId\":");
                stringBuilder.append("\"").append(s.getSku()).append("\"");
                stringBuilder.append(",");
                stringBuilder.append("\"price_currency_code\":");
                stringBuilder.append("\"").append(s.getPriceCurrencyCode()).append("\"");
                stringBuilder.append(",");
                stringBuilder.append("\"price\":");
                stringBuilder.append(s.getPriceAmountMicros());
                stringBuilder.append("}");
                if(sku.equals(s.getSku()))
                {
                    s.getTitle();
                }
            }


            stringBuilder.append("]");
            // Even a single item gives far more than 10 characters, so every non-empty list
            // reaches here. The JSON is cached for getIapJson and sent to the GameInterface
            // object's SetCommodityInfo method.
            if(stringBuilder.length()>10)
            {
                mIapJson = stringBuilder.toString();
                UnityPlayer.UnitySendMessage("GameInterface","SetCommodityInfo",stringBuilder.toString());
            }

        }

    }

    //查询商品结果 失败
    @Override
    public void onQueryFail(int responseCode, String skuType, List<SkuDetails> list) {

    }

    //查询商品结果 异常
    @Override
    public void onQueryError() {

    }

    //查询玩家未消耗产品结果 成功
    @Override
    public void onQueryUnConsumeSuccess(int responseCode, List<GooglePurchase> orders) {
        if(orders == null || orders.isEmpty()){
        }else{

            StringBuffer sb = new StringBuffer();
            for(GooglePurchase order : orders){
                sb.append(order.getProductId()+"\n");
                // Only leftover unconsumed orders for SKU_COIN4 or SKU_PACK2 are consumed here;
                // orders for every other product are left as they are.
                if(SKU_COIN4.equals(order.getProductId()) ||
                        SKU_PACK2.equals(order.getProductId())){
                    googleBillingUtil.consumeAsync(order.getPurchaseToken());
                }

            }



        }

    }

    //查询玩家未消耗产品结果 失败
    @Override
    public void onQueryUnConsumeFail(int responseCode, String msg) {

    }

    /**
     * 消费成功
     *
     * @param purchaseToken
     */
    @Override
    public void onConsumeSuccess(String purchaseToken) {

    }

    /**
     * 重复消费
     *
     * @param purchaseToken
     */

    @Override
    public void onRepeatConsume(String purchaseToken) {

    }

    /**
     * 消费失败
     *
     * @param purchaseToken
     */
    @Override
    public void onConsumeFail(int responseCode, String purchaseToken) {

    }

    /**
     * 历史购买记录查询结果
     *
     * @param skuType
     * @param responseCode
     * @param purchasesList
     */
    @Override
    public void onPurchaseHistoryResponse(String skuType, int responseCode, List<Purchase> purchasesList) {

    }


    //购买成功 需要验证是否有效
    @Override
    public void onPurchaseCompleted(int responseCode, Purchase purchase) {
        // The order status is updated first. The purchase then goes to the verifier, together with
        // notes from LongAdSDK, and the verifier later answers through onVerifyFinish or
        // onVerifyError.
        Log.i(TAG, "onPurchaseSuccess responseCode: "+responseCode);

        if(purchase!=null)
        {
            //更新订单状态
            GoogleBillingUtil.getInstance().updateStatus(purchase.getOrderId(), purchase.getPurchaseState());
            String notes = LongAdSDK.GetVerifyPurchaseNotes() ;
            verifyPurchaseUtil.verifyPurchase(responseCode, purchase, notes);

            // BuyCoinsOk_CallBack is sent only for a product id that equals the one BuyCoin
            // stored, and its argument is that id's inAppSKUS index. This happens immediately,
            // before verification reports back.
            List<String> skuList = purchase.getSkus();
            for(String s: skuList){
                if(sku.equals(s))
                {
                    UnityPlayer.UnitySendMessage("GameInterface","BuyCoinsOk_CallBack",String.valueOf(getID(s)));
                }
            }
        }
    }

    //验证结束结果
    @Override
    public void onVerifyFinish(final GooglePurchase order) {
        // The index sent with BuyCoinsVerify comes from the sku field that BuyCoin set, mapped
        // through getID.
        UnityPlayer.UnitySendMessage("GameInterface","BuyCoinsVerify",String.valueOf(getID(sku)));
    }

    @Override
    public void onVerifyError(final int responseCode, final GooglePurchase order) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    //购买取消
    @Override
    public void onPurchaseCanceled() {

    }

    //待处理、
    @Override
    public void onPurchasePending(int responseCode, Purchase purchase) {

    }

    //购买失败
    @Override
    public void onPurchaseFailed(int responseCode) {
        Log.i(TAG, "onPurchaseFail responseCode: "+responseCode);

    }


    //购买异常
    @Override
    public void onPurchaseError(String msg) {
        Log.i(TAG, "onPurchaseError:" +msg);
    }

    /**
     * Returns the JSON last built by onQuerySuccess, or an empty string if no query has produced
     * one yet.
     */
    public String getIapJson() {
        return mIapJson;
    }

    public void Set_RankValue(int nLev,int nType)
    {
    }

    public void on_RankMain()
    {
    }

    private int getID(String n){
        // Scans inAppSKUS linearly and returns the first matching position. A null or unlisted id
        // gives 0, the same value as the first entry; for example, SKU_COIN3 gives 2.
        int rel = 0;
        for(int i=0;i< inAppSKUS.length;i++){
            if(n!=null&&n.equals(inAppSKUS[i])){
                rel = i;
                break;
            }
        }
        return rel;
    }

    private String mIapJson = "";
    void addSplash()
    {
    }

    public void hideSplash()
    {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is forwarded to FacebookUtils before the default handling runs.
        FacebookUtils.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    public String GetPackageName()
    {
          return  getPackageName() ;
    }

}
