/*
 * Manages Google Play Billing for a subscription upgrade. It connects a BillingClient, reads owned
 * subscriptions and product details, launches the purchase flow and processes the result.
 * initialiseBilling has to succeed before the other calls, because it creates billingClient and
 * sets context, and launchPremiumSubscriptionPay runs its purchase step as that setup's callback.
 * Results are kept in static fields (premiumUpgraded, billingUnavailable, skuDetails,
 * featureName), so every instance shares them and the public ones can be read without an instance.
 * Purchases reported through onPurchasesUpdated go to handlePurchase, which checks the signature,
 * sets premiumUpgraded, sends analytics events and acknowledges the purchase.
 */
package astrology.horoscope.astroguru.billing;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;

import astrology.horoscope.astroguru.Application;
import astrology.horoscope.astroguru.ExceptionHandler;
import astrology.horoscope.astroguru.GAEventTracker;
import astrology.horoscope.astroguru.R;
import astrology.horoscope.astroguru.utils.LocaleHelper;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the client's purchases listener in initialiseBilling and as the callback for
 * acknowledgePurchase.
 */
public class BillingManager implements PurchasesUpdatedListener, AcknowledgePurchaseResponseListener {

    private static String logTag = "BillingManager"; // Used to filter the logcat output.
    private BillingClient billingClient;
    private Context context;
    private static String featureName;
    /**
     * Set true only after a successful setup and cleared when the service disconnects; with a
     * non-null billingClient it lets initialiseBilling skip reconnecting.
     */
    private boolean connected = false;
    /**
     * Static and only ever set to true in this class, so it holds for the rest of the process, and
     * launchPremiumSubscriptionPay then refuses to open the purchase flow.
     */
    public static boolean premiumUpgraded;
    /**
     * Filled asynchronously by checkForProducts with the astro_pro details, and the purchase flow
     * is built from it; it stays null until that query has answered.
     */
    private static SkuDetails skuDetails;
    /**
     * Set when the device reports subscriptions unsupported or billing unavailable; nothing in
     * this class clears it.
     */
    public static boolean billingUnavailable;
    private String price;
    private Application application;

    /**
     * Keeps only the application, which is passed to the analytics tracker; the client and context
     * come later from initialiseBilling.
     */
    public BillingManager(SharedPreferences sharedPreferences, Application app) {
        application = app;
    }

    /**
     * Reads cached subscription purchases synchronously and sets premiumUpgraded if either known
     * SKU is in PURCHASED state with a valid signature. It only ever sets the flag and never
     * clears it. It is called from the setup callback, so the client is connected by then.
     */
    private void queryActivePurchases(){
        try {
            Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
            if (result.getPurchasesList() != null) {
                for (Purchase purchase : result.getPurchasesList()) {
                    if (("astro_pro".equals(purchase.getSku())||"astroguru.premium.features".equals(purchase.getSku()))
                            && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                            && verifySignature(purchase.getOriginalJson(), purchase.getSignature())) {
                        premiumUpgraded = true;
                    }
                }
            }
        } catch (Exception e) {
            // Failures are reported rather than rethrown, which leaves premiumUpgraded unchanged.
            ExceptionHandler.handleException(new Exception("BillingException", e), context);
            e.printStackTrace();
        }
    }

    /**
     * Requests details for both subscription SKUs but keeps only astro_pro, storing its price and
     * SkuDetails for the purchase flow. A non-OK response or a null list leaves the earlier values
     * in place.
     */
    public void checkForProducts() {
        try {
            List<String> skuList = new ArrayList<> ();
            skuList.add("astro_pro");
            skuList.add("astroguru.premium.features");
            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
            billingClient.querySkuDetailsAsync(params.build(),
                    new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList!=null) {
                                for (SkuDetails skuDetails : skuDetailsList){
                                    String sku = skuDetails.getSku();
                                    String price = skuDetails.getPrice();
                                    if ("astro_pro".equals(sku)) {
                                        // Qualified with BillingManager.this because the local
                                        // price and the loop variable skuDetails shadow the
                                        // fields.
                                        BillingManager.this.price = price;
                                        BillingManager.skuDetails = skuDetails;
                                    }
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            ExceptionHandler.handleException(new Exception("BillingException", e), context);
        }
    }

    /**
     * Static and never reset, so the limit of 20 retries counts failures across all calls and
     * instances in the process.
     */
    private static int retryCount = 0;

    /**
     * Builds and connects a new BillingClient, or runs onSetupFinished at once if already
     * connected. On a failed setup it pauses and calls itself again. Once the shared retry budget
     * is spent, onSetupFinished is never run. A null activity returns without running the
     * callback.
     */
    public void initialiseBilling(final Activity activity, final Runnable onSetupFinished) {
        if(activity == null){
            return;
        }
        try {
            if(connected && billingClient != null){
                if(onSetupFinished != null){
                    onSetupFinished.run();
                }
                return;
            }
            // Because the manager itself is the purchases listener, the outcome of
            // launchBillingFlow arrives in onPurchasesUpdated.
            billingClient = BillingClient.newBuilder(activity).enablePendingPurchases().setListener(this).build();
            // The activity also serves as the context for toasts and exception reports in the
            // other methods.
            context = activity;
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                        connected = true;
                        // Owned subscriptions are read synchronously before the callback, so
                        // premiumUpgraded is current when launchPremiumSubscriptionPay checks it.
                        queryActivePurchases();
                        checkForProducts();
                        if(onSetupFinished != null){
                            onSetupFinished.run();
                        }
                    } else {
                        // The first five retries (retryCount 0 to 4) wait 100 ms and the next
                        // fifteen wait 500 ms. For example, the sixth failure sees retryCount 5
                        // and sleeps 500 ms before trying again.
                        if(retryCount <20) {
                            if(retryCount>4) {
                                try {
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    Thread.sleep(100);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            retryCount++;
                            // The recursive call builds a fresh client, because connected is still
                            // false.
                            initialiseBilling(activity,onSetupFinished);
                        }
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    // This only clears the flag; the next initialiseBilling call then builds a new
                    // client.
                    connected = false;
                }
            });
        }catch (final Exception e) {
            ExceptionHandler.handleException(new Exception("BillingException", e), activity);
            e.printStackTrace();
        }catch (final Error e) {
            ExceptionHandler.handleException(new Exception("BillingError", e), activity);
            e.printStackTrace();
        }
    }

    /**
     * Stores fName for the completion analytics event. After setup it checks subscription support
     * and then launches the flow for the stored astro_pro SkuDetails.
     */
    public void launchPremiumSubscriptionPay(final Activity activity, String fName) {
        featureName = fName;
        initialiseBilling(activity, new Runnable() {
            @Override
            public void run() {
                BillingResult result = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
                int code = result.getResponseCode();
                // When billing is unsupported or unavailable, this is recorded in
                // billingUnavailable and tracked, and no flow starts.
                if(code == BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED || code == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE){
                    new GAEventTracker().trackGAEvent(application,"BillingEvent","BillingUnavailable",String.valueOf(code));
                    billingUnavailable = true;
                    return;
                }
                // An already-premium user or any other non-OK code stops here. Only
                // SERVICE_DISCONNECTED triggers a reconnect, and it passes no callback, so the
                // purchase has to be started again.
                if (premiumUpgraded || code != BillingClient.BillingResponseCode.OK) {
                    if(code == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED){
                        initialiseBilling(activity,null);
                    } else{
                        ExceptionHandler.handleException(new Exception("BillingEventNotHandled: "+code), activity);
                    }
                    return;
                }
                try {
                    new GAEventTracker().trackGAEvent(application,"BillingEvent","BillingPurchaseInitiated");
                    BillingFlowParams purchaseParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails)
                            .build();
                    billingClient.launchBillingFlow(activity, purchaseParams);
                } catch (Exception e) {
                    ExceptionHandler.handleException(new Exception("BillingException", e), activity);
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * Only astro_pro purchases go to handlePurchase, and other SKUs in the list are ignored.
     * SERVICE_UNAVAILABLE and ERROR show the same connectivity toast, and any other code shows
     * nothing.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> list) {
        try {
            if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                if (list != null) {
                    for (Purchase purchase : list) {
                        String sku = purchase.getSku();
                        if (sku.equals("astro_pro")) {
                            handlePurchase(purchase);
                        }
                    }
                }
            } else if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                // The user cancelled the purchase flow; nothing to show.
            } else if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE) {
                Toast.makeText(context, context.getResources().getString(R.string.UnableToConnectToTheInternet), Toast.LENGTH_SHORT).show();
            } else if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.ERROR) {
                Toast.makeText(context, context.getResources().getString(R.string.UnableToConnectToTheInternet), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            ExceptionHandler.handleException(new Exception("BillingException", e), context);
            e.printStackTrace();
        }
    }

    /**
     * A purchase with a bad signature is logged and tracked but changes nothing. A PURCHASED one
     * sets premiumUpgraded, shows a toast and sends analytics if a context exists, and is
     * acknowledged if it isn't already. Pending or other states only send a failure event carrying
     * the state number.
     */
    private void handlePurchase(Purchase purchase) {
        try {
            if (!verifySignature(purchase.getOriginalJson(), purchase.getSignature())) {
                Log.i(logTag, "Got a purchase: " + purchase.getOrderId() + "; but signature is bad. Skipping...");
                new GAEventTracker().trackGAEvent(application,"BillingEvent","BillingVerificationFailed");
                return;
            }
            if(purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                premiumUpgraded = true;
                if (context != null) {
                    Toast.makeText(context, context.getResources().getString(R.string.premium_upgraded), Toast.LENGTH_SHORT).show();
                    new GAEventTracker().trackGAEvent(application,"BillingEvent","BillingCompleted");
                    new GAEventTracker().trackGAEvent(application,"BillingEvent","BillingCompletedFeature", featureName);
                    new GAEventTracker().trackGAEvent(application,"BillingEvent","BillingCompletedLocale", LocaleHelper.language);
                    new GAEventTracker().trackGAEvent(application,"BillingEvent","BillingCompletedCountry", LocaleHelper.countrySaved);
                }
                if (!purchase.isAcknowledged()) {
                    AcknowledgePurchaseParams acknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();
                    // The acknowledgement result is delivered to onAcknowledgePurchaseResponse on
                    // this manager.
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, this);
                }
            } else {
                new GAEventTracker().trackGAEvent(application,"BillingEvent","BillingPurchaseFailure",purchase.getPurchaseState()+"");
            }
        } catch (Exception e) {
            ExceptionHandler.handleException(new Exception("BillingException", e), context);
            e.printStackTrace();
        }
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {

    }

    /**
     * Passes the purchase JSON and its signature, together with the embedded public key constant,
     * to Security.verifyPurchase. An IOException is logged and the purchase counts as not
     * verified.
     */
    private boolean verifySignature(String purchaseJson, String signature) {
        String signedData = purchaseJson;
        boolean result = false;
        try {
            String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
            result = Security.verifyPurchase(base64EncodedPublicKey, signedData, signature);
        }  catch (IOException e) {
            Log.e(logTag, "Got an exception trying to validate a purchase: " + e);
        }
        return result;
    }
}
