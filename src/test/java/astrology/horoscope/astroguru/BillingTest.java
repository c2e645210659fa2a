/*
 * Tests BillingManager through the BillingClient test fields, and tests Security.verifyPurchase
 * directly. Each test signs in and generates its own RSA key pair. Purchases are signed with that
 * key, so they look like store answers but never verify against the app's own key. Results are
 * read from log lines under the BillingManager, GAEventTracker and ExceptionHandler tags, and from
 * the toasts shown.
 */
package astrology.horoscope.astroguru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import astrology.horoscope.astroguru.billing.BillingManager;
import astrology.horoscope.astroguru.billing.Security;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Arrays;
import java.util.Base64;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    private StandInServer server;
    private KeyPair keys;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.signIn();
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // A fresh pair for each test means no signature carries over between tests; 1024 bits
        // keeps key generation quick.
        generator.initialize(1024);
        keys = generator.generateKeyPair();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The store's kind of answer: the JSON and its SHA1withRSA signature under the test's own key. */
    private String sign(String json) throws Exception {
        // The signature covers the JSON's UTF-8 bytes and is Base64-encoded.
        // securityVerifiesTheSignatureOverTheJson checks that verifyPurchase accepts this form
        // under the matching public key.
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(json.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(signer.sign());
    }

    private Purchase purchase(String sku) throws Exception {
        // Only the product id varies between purchases; the state, token and order id are fixed.
        String json = "{\"productId\":\"" + sku + "\",\"purchaseState\":1,\"purchaseToken\":\"t1\",\"orderId\":\"o1\"}";
        return new Purchase(json, sign(json));
    }

    private homeActivity start() {
        // setup runs create, start and resume, so the activity's start-up billing work begins
        // here.
        return Robolectric.buildActivity(homeActivity.class).setup().get();
    }

    private static int logged(String tag, String text) {
        int count = 0;
        // Counts the messages under the tag that contain the text, so an assertion counts matching
        // events rather than exact lines.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void startQueriesSubscriptionsButNoneVerifies() throws Exception {
        BillingClient.standInPurchases.add(purchase("astro_pro"));
        BillingClient.standInPurchases.add(purchase("astroguru.premium.features"));
        start();
        // The purchase query finishes asynchronously, so the looper is run before asserting.
        AppTestSupport.settle(200);
        assertNotNull(homeActivity.billingManager);
        // Both subscriptions were checked against the app's key, and neither verified.
        assertEquals(2, logged("BillingManager", "trying to validate a purchase"));
        assertFalse(BillingManager.premiumUpgraded);
    }

    @Test
    public void subscribeLaunchesTheFlowForTheKeptProductAndTheUserCancels() {
        homeActivity activity = start();
        AppTestSupport.settle(200);
        // Only the start of the purchase flow is checked. It is started once, no billing error is
        // logged, and since nothing is bought, premium stays off and no toast appears.
        homeActivity.billingManager.launchPremiumSubscriptionPay(activity, "YesNoTarot");
        AppTestSupport.settle(200);
        assertEquals(1, logged("GAEventTracker", "BillingEvent/BillingPurchaseInitiated"));
        assertEquals(0, logged("ExceptionHandler", "Billing"));
        assertFalse(BillingManager.premiumUpgraded);
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void subscribeStopsWhenUnsupportedOrAlreadyPremium() {
        homeActivity activity = start();
        AppTestSupport.settle(200);
        // Changed after start, so only this launch sees subscriptions as unsupported. The event
        // carries FEATURE_NOT_SUPPORTED, whose code is -2.
        BillingClient.standInSubscriptionsSupport = BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED;
        homeActivity.billingManager.launchPremiumSubscriptionPay(activity, "YesNoTarot");
        assertTrue(BillingManager.billingUnavailable);
        assertEquals(1, logged("GAEventTracker", "BillingEvent/BillingUnavailable/-2"));

        BillingClient.standInSubscriptionsSupport = BillingClient.BillingResponseCode.OK;
        // With support back to OK, a user who is already premium stops the launch. The handler
        // logs response code 0 and no purchase flow starts.
        BillingManager.premiumUpgraded = true;
        homeActivity.billingManager.launchPremiumSubscriptionPay(activity, "YesNoTarot");
        assertEquals(1, logged("ExceptionHandler", "BillingEventNotHandled: 0"));
        assertEquals(0, logged("GAEventTracker", "BillingPurchaseInitiated"));
    }

    @Test
    public void purchaseResultsGrantNothingUnverifiedAndToastStoreFailures() throws Exception {
        start();
        AppTestSupport.settle(200);
        BillingManager manager = homeActivity.billingManager;
        // Only the astro_pro purchase is handled; its signature is not the app's key's.
        manager.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.OK),
                Arrays.asList(purchase("astroguru.premium.features"), purchase("astro_pro")));
        assertFalse(BillingManager.premiumUpgraded);
        assertEquals(1, logged("GAEventTracker", "BillingEvent/BillingVerificationFailed"));

        // USER_CANCELED shows no toast, while SERVICE_UNAVAILABLE and ERROR each show one, two in
        // all.
        manager.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.USER_CANCELED), null);
        assertEquals(0, ShadowToast.shownToastCount());
        manager.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE), null);
        manager.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.ERROR), null);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Unable to connect to the internet.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void securityVerifiesTheSignatureOverTheJson() throws Exception {
        // getEncoded gives the X.509 form of the public key, which is Base64-encoded here as
        // verifyPurchase takes it.
        String key = Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
        String json = "{\"productId\":\"astro_pro\",\"purchaseState\":1}";
        String signature = sign(json);
        assertTrue(Security.verifyPurchase(key, json, signature));
        // Replacing every '1' changes the signed bytes, so the same signature must no longer
        // verify.
        assertFalse(Security.verifyPurchase(key, json.replace('1', '2'), signature));
        // With this key string, verifyPurchase is expected to throw IOException rather than return
        // false.
        assertThrows(IOException.class, () -> Security.verifyPurchase("YOUR_BASE64_ENCODED_PUBLIC_KEY", json, signature));
    }
}
