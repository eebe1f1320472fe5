package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.android.vending.billing.BillingService;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * Asks the store's billing service what this app's user owns. A purchase counts only when its
 * data carries a valid signature under the app's public key (Base64 X.509 RSA).
 */
public class Inventory {
    private static final TagLogger LOG = new TagLogger(Inventory.class.getSimpleName());
    private final Context context;
    private final String publicKey;
    private final BillingService service;
    volatile boolean cancelled;
    private volatile boolean refreshing;

    public Inventory(Context context, String publicKey) {
        this.context = context.getApplicationContext();
        this.publicKey = publicKey;
        this.service = new BillingService(this.context);
    }

    /**
     * Loads what is owned on a background thread; the callback runs on the main thread unless
     * dispose was called first. One refresh at a time: a call while one runs is ignored.
     */
    public void refreshAsync(boolean forceRefresh, List<String> skus, InventoryCallback callback) {
        if (refreshing) {
            LOG.warn("refreshAsync(): a refresh is already running");
            return;
        }
        refreshing = true;
        new Thread(new InventoryRefreshTask(this, forceRefresh, skus, callback,
                new Handler(Looper.getMainLooper()))).start();
    }

    /**
     * No callback is delivered after this.
     */
    public void dispose() {
        cancelled = true;
    }

    /**
     * The service keeps no cache here, so every load asks it afresh; skus name what the caller
     * will look up, and every owned product is returned.
     */
    InventoryData load(boolean forceRefresh, List skus) throws InventoryException {
        List<String> purchases = new ArrayList<>();
        List<String> signatures = new ArrayList<>();
        int response = service.getPurchases(context.getPackageName(), purchases, signatures);
        if (response != BillingService.RESULT_OK) {
            throw new InventoryException(new InventoryResult(response, "Error refreshing inventory (querying owned items)."));
        }
        InventoryData data = new InventoryData();
        for (int i = 0; i < purchases.size(); i++) {
            if (!isSigned(purchases.get(i), signatures.get(i))) {
                LOG.warn(String.format("purchase with an invalid signature ignored: %s", purchases.get(i)));
                continue;
            }
            try {
                data.addPurchase(new JSONObject(purchases.get(i)).getString("productId"));
            } catch (JSONException e) {
                throw new InventoryException(new InventoryResult(-1, "Unreadable purchase data."));
            }
        }
        return data;
    }

    void clearRefreshing() {
        refreshing = false;
    }

    /**
     * False for a missing or unusable key as well.
     */
    private boolean isSigned(String purchase, String signature) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            verifier.update(purchase.getBytes("UTF-8"));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }
}
